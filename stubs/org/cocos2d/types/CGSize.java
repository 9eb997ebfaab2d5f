// Stand-in for the cocos2d-android engine (org.cocos2d): a mutable width and height.
package org.cocos2d.types;

public class CGSize {
    public float width, height;

    private CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static CGSize make(float width, float height) {
        return new CGSize(width, height);
    }

    public static CGSize zero() {
        return new CGSize(0, 0);
    }

    @Override
    public String toString() {
        return "<" + width + " x " + height + ">";
    }
}

// Stand-in for the cocos2d-android engine (org.cocos2d): an image from the app's assets, known by its
// file name and pixel size; nothing is uploaded or drawn.
package org.cocos2d.opengl;

public class CCTexture2D {
    private final String name;
    private final int width, height;

    public CCTexture2D(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The asset file name. */
    @Override
    public String toString() {
        return name;
    }
}

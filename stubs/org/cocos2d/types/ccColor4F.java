// Stand-in for the cocos2d-android engine (org.cocos2d): an RGBA colour with float components.
package org.cocos2d.types;

public class ccColor4F {
    public float r, g, b, a;
}

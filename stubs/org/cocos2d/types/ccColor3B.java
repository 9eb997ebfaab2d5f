// Stand-in for the cocos2d-android engine (org.cocos2d): an RGB colour with int components.
package org.cocos2d.types;

public class ccColor3B {
    public int r, g, b;

    public static final ccColor3B ccWHITE = new ccColor3B(255, 255, 255);
    public static final ccColor3B ccRED = new ccColor3B(255, 0, 0);
    public static final ccColor3B ccGREEN = new ccColor3B(0, 255, 0);
    public static final ccColor3B ccORANGE = new ccColor3B(255, 127, 0);
    public static final ccColor3B ccGRAYORANGE = new ccColor3B(255, 160, 64);

    /**
     * This stub makes the constructor private, so only ccc3 builds colours; the engine's
     * constructor is public.
     */
    private ccColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public static ccColor3B ccc3(int r, int g, int b) {
        return new ccColor3B(r, g, b);
    }
}

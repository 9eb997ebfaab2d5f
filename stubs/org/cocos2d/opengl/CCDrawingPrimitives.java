// Stand-in for the cocos2d-android engine (org.cocos2d): drawing primitives; nothing is rendered.
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

public class CCDrawingPrimitives {
    public static void ccDrawLine(GL10 gl, CGPoint from, CGPoint to) {
    }
}

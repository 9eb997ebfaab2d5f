// Stand-in for the cocos2d-android engine (org.cocos2d): the view an activity shows and attaches the
// director to. It draws nothing; its touch events go to the director, which delivers them next frame.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCDirector.sharedDirector().queueTouch(MotionEvent.obtain(event));
        return true;
    }
}

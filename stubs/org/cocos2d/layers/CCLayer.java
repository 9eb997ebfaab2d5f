// Stand-in for the cocos2d-android engine (org.cocos2d): a node that can take touches and
// accelerometer samples. While it runs with input enabled, the director delivers them each frame.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    private boolean isTouchEnabled_;
    private boolean isAccelerometerEnabled_;

    protected CCLayer() {
    }

    public void setIsTouchEnabled(boolean enabled) {
        isTouchEnabled_ = enabled;
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled_;
    }

    public void setIsAccelerometerEnabled(boolean enabled) {
        isAccelerometerEnabled_ = enabled;
    }

    public boolean isAccelerometerEnabled() {
        return isAccelerometerEnabled_;
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public void ccAccelerometerChanged(float x, float y, float z) {
    }
}

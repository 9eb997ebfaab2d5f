// Stand-in for the cocos2d-android engine (org.cocos2d): blinks a node a number of times; it is
// visible in the second half of each blink.
package org.cocos2d.actions.interval;

public class CCBlink extends CCIntervalAction {
    private final int times_;

    private CCBlink(float duration, int times) {
        super(duration);
        times_ = times;
    }

    public static CCBlink action(float duration, int times) {
        return new CCBlink(duration, times);
    }

    @Override
    protected void update(float t) {
        float slice = 1f / times_;
        target.setVisible(t % slice > slice / 2);
    }

    @Override
    public CCBlink copy() {
        return new CCBlink(duration, times_);
    }
}

// Stand-in for the cocos2d-android engine (org.cocos2d): repeats an action without end, carrying
// the time past each run's end into the next run.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction inner_;

    private CCRepeatForever(CCIntervalAction inner) {
        inner_ = inner;
    }

    public static CCRepeatForever action(CCIntervalAction inner) {
        return new CCRepeatForever(inner);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        inner_.startWithTarget(node);
    }

    @Override
    public void step(float dt) {
        inner_.step(dt);
        while (inner_.isDone()) {
            float over = inner_.getElapsed() - inner_.getDuration();
            inner_.startWithTarget(target);
            if (over <= 0 || inner_.getDuration() <= 0)
                break;
            inner_.step(over);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}

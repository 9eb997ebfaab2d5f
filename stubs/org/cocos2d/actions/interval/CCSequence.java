// Stand-in for the cocos2d-android engine (org.cocos2d): runs actions one after another. Each step is
// restarted when its turn comes (one instance may appear several times), and the time past a step's
// end goes to the next step.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions_;
    private int index_;

    private CCSequence(CCFiniteTimeAction[] actions) {
        super(totalDuration(actions));
        actions_ = actions;
    }

    private static float totalDuration(CCFiniteTimeAction[] actions) {
        float d = 0;
        for (CCFiniteTimeAction a : actions)
            d += a.getDuration();
        return d;
    }

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSequence(all);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        index_ = 0;
        actions_[0].startWithTarget(node);
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        while (index_ < actions_.length) {
            CCFiniteTimeAction a = actions_[index_];
            a.step(dt);
            if (!a.isDone())
                return;
            dt = a.getElapsed() - a.getDuration();
            if (++index_ < actions_.length)
                actions_[index_].startWithTarget(target);
        }
    }

    @Override
    public boolean isDone() {
        return index_ >= actions_.length;
    }

    /** A deep copy: every step is copied too. */
    @Override
    public CCSequence copy() {
        CCFiniteTimeAction[] copies = new CCFiniteTimeAction[actions_.length];
        for (int i = 0; i < copies.length; i++)
            copies[i] = actions_[i].copy();
        return new CCSequence(copies);
    }
}

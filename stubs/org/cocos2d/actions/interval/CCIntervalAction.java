// Stand-in for the cocos2d-android engine (org.cocos2d): an action that runs over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
    protected CCIntervalAction(float duration) {
        super(duration);
    }

    @Override
    public abstract CCIntervalAction copy();

    /** The opposite action; only the kinds the game reverses (scale, rotate, tint) have one. */
    public CCIntervalAction reverse() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse");
    }
}

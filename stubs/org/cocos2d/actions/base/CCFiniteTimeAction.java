// Stand-in for the cocos2d-android engine (org.cocos2d): an action with a duration. Each step hands
// update() the progress t from 0 to 1; it is done once its elapsed time reaches the duration.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
    protected final float duration;
    protected float elapsed;

    protected CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    public float getElapsed() {
        return elapsed;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        update(duration > 0 ? Math.min(1f, elapsed / duration) : 1f);
    }

    /** Sets the target to the state at progress t (0 to 1). */
    protected void update(float t) {
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    /** A fresh, unstarted action of the same kind. */
    public abstract CCFiniteTimeAction copy();
}

// Stand-in for the cocos2d-android engine (org.cocos2d): something that changes a node over time.
// A node steps its actions once per director tick and drops them when done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    /** (Re)starts the action on a node: records the node and resets progress. */
    public void startWithTarget(CCNode node) {
        target = node;
    }

    /** Advances the action by dt seconds. */
    public abstract void step(float dt);

    public abstract boolean isDone();
}

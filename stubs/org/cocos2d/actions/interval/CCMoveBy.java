// Stand-in for the cocos2d-android engine (org.cocos2d): moves a node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    private final CGPoint delta_;

    private CCMoveBy(float duration, CGPoint delta) {
        super(duration, delta);
        delta_ = CGPoint.ccp(delta.x, delta.y);
    }

    public static CCMoveBy action(float duration, CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    /** The end is the start plus the offset, so the move is a MoveTo from there. */
    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        end_ = CGPoint.ccpAdd(start_, delta_);
    }

    @Override
    public CCMoveBy copy() {
        return new CCMoveBy(duration, delta_);
    }
}

// Stand-in for the cocos2d-android engine (org.cocos2d): moves a node in a straight line to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
    CGPoint end_;
    CGPoint start_;

    CCMoveTo(float duration, CGPoint end) {
        super(duration);
        end_ = CGPoint.ccp(end.x, end.y);
    }

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        start_ = node.getPosition();
    }

    @Override
    protected void update(float t) {
        target.setPosition(start_.x + (end_.x - start_.x) * t, start_.y + (end_.y - start_.y) * t);
    }

    @Override
    public CCMoveTo copy() {
        return new CCMoveTo(duration, end_);
    }
}

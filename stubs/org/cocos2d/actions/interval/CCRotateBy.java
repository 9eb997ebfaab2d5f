// Stand-in for the cocos2d-android engine (org.cocos2d): turns a node by an angle (degrees, clockwise).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
    private final float angle_;
    private float start_;

    private CCRotateBy(float duration, float angle) {
        super(duration);
        angle_ = angle;
    }

    public static CCRotateBy action(float duration, float angle) {
        return new CCRotateBy(duration, angle);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        start_ = node.getRotation();
    }

    @Override
    protected void update(float t) {
        target.setRotation(start_ + angle_ * t);
    }

    @Override
    public CCRotateBy reverse() {
        return new CCRotateBy(duration, -angle_);
    }

    @Override
    public CCRotateBy copy() {
        return new CCRotateBy(duration, angle_);
    }
}

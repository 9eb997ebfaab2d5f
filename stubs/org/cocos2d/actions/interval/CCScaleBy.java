// Stand-in for the cocos2d-android engine (org.cocos2d): multiplies a node's X and Y scale by a factor.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleBy extends CCIntervalAction {
    private final float factor_;
    private float startX_, startY_;

    private CCScaleBy(float duration, float factor) {
        super(duration);
        factor_ = factor;
    }

    public static CCScaleBy action(float duration, float factor) {
        return new CCScaleBy(duration, factor);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        startX_ = node.getScaleX();
        startY_ = node.getScaleY();
    }

    @Override
    protected void update(float t) {
        float f = 1 + (factor_ - 1) * t;
        target.setScaleX(startX_ * f);
        target.setScaleY(startY_ * f);
    }

    @Override
    public CCScaleBy reverse() {
        return new CCScaleBy(duration, 1 / factor_);
    }

    @Override
    public CCScaleBy copy() {
        return new CCScaleBy(duration, factor_);
    }
}

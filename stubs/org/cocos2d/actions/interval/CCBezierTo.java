// Stand-in for the cocos2d-android engine (org.cocos2d): moves a node along a cubic Bezier curve from
// where it starts, through two absolute control points, to an absolute end point. It does not rotate.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CCBezierTo extends CCIntervalAction {
    private final CCBezierConfig config_;
    private CGPoint start_;

    private CCBezierTo(float duration, CCBezierConfig config) {
        super(duration);
        config_ = config;
    }

    public static CCBezierTo action(float duration, CCBezierConfig config) {
        return new CCBezierTo(duration, config);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        start_ = node.getPosition();
    }

    @Override
    protected void update(float t) {
        target.setPosition(
                bezier(start_.x, config_.controlPoint_1.x, config_.controlPoint_2.x, config_.endPosition.x, t),
                bezier(start_.y, config_.controlPoint_1.y, config_.controlPoint_2.y, config_.endPosition.y, t));
    }

    private static float bezier(float a, float b, float c, float d, float t) {
        float u = 1 - t;
        return u * u * u * a + 3 * u * u * t * b + 3 * u * t * t * c + t * t * t * d;
    }

    @Override
    public CCBezierTo copy() {
        return new CCBezierTo(duration, config_);
    }
}

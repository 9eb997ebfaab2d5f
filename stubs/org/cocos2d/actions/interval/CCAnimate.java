// Stand-in for the cocos2d-android engine (org.cocos2d): shows an animation's frames on a sprite,
// each for the animation's delay.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation_;

    private CCAnimate(CCAnimation animation) {
        super(animation.getFrames().size() * animation.getDelay());
        animation_ = animation;
    }

    /**
     * The last frame stays shown, whereas cocos2d's action(animation) restores the sprite's
     * original frame when it stops.
     */
    public static CCAnimate action(CCAnimation animation) {
        return new CCAnimate(animation);
    }

    @Override
    protected void update(float t) {
        List<CCAnimation.Frame> frames = animation_.getFrames();
        if (frames.isEmpty())
            return;
        CCAnimation.Frame f = frames.get(Math.min(frames.size() - 1, (int) (t * frames.size())));
        CCSprite sprite = (CCSprite) target;
        sprite.setTexture(f.texture);
        sprite.setTextureRect(f.rect);
    }

    @Override
    public CCAnimate copy() {
        return new CCAnimate(animation_);
    }
}

// Stand-in for the cocos2d-android engine (org.cocos2d): raises a sprite's opacity from 0 to 255.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCSprite;

public class CCFadeIn extends CCIntervalAction {
    private CCFadeIn(float duration) {
        super(duration);
    }

    public static CCFadeIn action(float duration) {
        return new CCFadeIn(duration);
    }

    @Override
    protected void update(float t) {
        ((CCSprite) target).setOpacity((int) (255 * t));
    }

    @Override
    public CCFadeIn copy() {
        return new CCFadeIn(duration);
    }
}

// Stand-in for the cocos2d-android engine (org.cocos2d): an action that takes no time.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCInstantAction extends CCFiniteTimeAction {
    protected CCInstantAction() {
        super(0);
    }
}

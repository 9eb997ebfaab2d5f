// Stand-in for the cocos2d-android engine (org.cocos2d): shifts a sprite's colour by an RGB delta.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class CCTintBy extends CCIntervalAction {
    private final int dr_, dg_, db_;
    private ccColor3B from_;

    private CCTintBy(float duration, int dr, int dg, int db) {
        super(duration);
        dr_ = dr;
        dg_ = dg;
        db_ = db;
    }

    public static CCTintBy action(float duration, ccColor3B delta) {
        return new CCTintBy(duration, delta.r, delta.g, delta.b);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        // Casting the target to CCSprite lets only sprites be tinted in this stub; the engine
        // casts to its RGBA colour protocol instead.
        from_ = ((CCSprite) node).getColor();
    }

    @Override
    protected void update(float t) {
        ((CCSprite) target).setColor(ccColor3B.ccc3(
                (int) (from_.r + dr_ * t), (int) (from_.g + dg_ * t), (int) (from_.b + db_ * t)));
    }

    @Override
    public CCTintBy reverse() {
        return new CCTintBy(duration, -dr_, -dg_, -db_);
    }

    @Override
    public CCTintBy copy() {
        return new CCTintBy(duration, dr_, dg_, db_);
    }
}

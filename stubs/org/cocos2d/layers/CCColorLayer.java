// Stand-in for the cocos2d-android engine (org.cocos2d): a layer filled with one colour (kept as
// state only).
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    private final ccColor4B color_;

    protected CCColorLayer(ccColor4B color) {
        this(color, CCDirector.sharedDirector().winSize());
    }

    private CCColorLayer(ccColor4B color, CGSize size) {
        color_ = ccColor4B.ccc4(color.r, color.g, color.b, color.a);
        contentSize_.width = size.width;
        contentSize_.height = size.height;
    }

    public static CCColorLayer node(ccColor4B color, float width, float height) {
        return new CCColorLayer(color, CGSize.make(width, height));
    }

    public void setColor(ccColor3B color) {
        color_.r = color.r;
        color_.g = color.g;
        color_.b = color.b;
    }
}

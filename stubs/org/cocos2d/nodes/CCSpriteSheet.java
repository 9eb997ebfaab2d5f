// Stand-in for the cocos2d-android engine (org.cocos2d): a node that groups sprites drawn from one
// texture. Capacity is ignored.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
    private final CCTexture2D texture_;

    private CCSpriteSheet(CCTexture2D texture) {
        texture_ = texture;
    }

    public static CCSpriteSheet spriteSheet(String file, int capacity) {
        return new CCSpriteSheet(CCTextureCache.sharedTextureCache().addImage(file));
    }

    public CCTexture2D getTexture() {
        return texture_;
    }
}

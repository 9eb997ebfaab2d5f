// Stand-in for the cocos2d-android engine (org.cocos2d): a node showing a rect of a texture. The rect
// sets the content size; colour, opacity and flip are kept as state only.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
    private CCTexture2D texture_;
    private final CGRect rect_ = CGRect.make(0, 0, 0, 0);
    private ccColor3B color_ = copy(ccColor3B.ccWHITE);
    private int opacity_ = 255;
    private boolean flipX_;
    private CCSpriteSheet spriteSheet_;
    private final Map<String, CCAnimation> animations_ = new HashMap<>();

    public CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    /** A sprite showing the whole image of an asset. */
    public static CCSprite sprite(String file) {
        CCTexture2D t = CCTextureCache.sharedTextureCache().addImage(file);
        CCSprite s = new CCSprite();
        s.init(t, CGRect.make(0, 0, t.getWidth(), t.getHeight()));
        return s;
    }

    /** A sprite showing rect of the sheet's texture; it is not added to the sheet. */
    public static CCSprite sprite(CCSpriteSheet sheet, CGRect rect) {
        CCSprite s = new CCSprite();
        s.init(sheet.getTexture(), rect);
        s.useSpriteSheetRender(sheet);
        return s;
    }

    protected void init(CCTexture2D texture, CGRect rect) {
        setTexture(texture);
        setTextureRect(rect);
    }

    public void useSpriteSheetRender(CCSpriteSheet sheet) {
        spriteSheet_ = sheet;
    }

    public void setTexture(CCTexture2D texture) {
        texture_ = texture;
    }

    public CCTexture2D getTexture() {
        return texture_;
    }

    public void setTextureRect(CGRect r) {
        setTextureRect(r.origin.x, r.origin.y, r.size.width, r.size.height, false);
    }

    public void setTextureRect(float x, float y, float w, float h, boolean rotated) {
        rect_.set(x, y, w, h);
        contentSize_.width = w;
        contentSize_.height = h;
    }

    public CGRect getTextureRect() {
        return CGRect.make(rect_.origin.x, rect_.origin.y, rect_.size.width, rect_.size.height);
    }

    public void addAnimation(CCAnimation animation) {
        animations_.put(animation.getName(), animation);
    }

    /** Shows frame idx of an added animation; an unknown name or index throws. */
    public void setDisplayFrame(String animationName, int idx) {
        CCAnimation.Frame f = animations_.get(animationName).getFrames().get(idx);
        setTexture(f.texture);
        setTextureRect(f.rect);
    }

    public void setColor(ccColor3B color) {
        color_ = copy(color);
    }

    public ccColor3B getColor() {
        return copy(color_);
    }

    private static ccColor3B copy(ccColor3B c) {
        return ccColor3B.ccc3(c.r, c.g, c.b);
    }

    public void setOpacity(int opacity) {
        opacity_ = opacity;
    }

    public int getOpacity() {
        return opacity_;
    }

    public void setFlipX(boolean flipX) {
        flipX_ = flipX;
    }
}

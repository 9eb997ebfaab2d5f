// Stand-in for the cocos2d-android engine (org.cocos2d): a text label drawn from a character-map
// image with fixed-size cells; its content size is (length x cell width, cell height).
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

/**
 * Nothing is drawn here, since draw is the empty one inherited from CCNode, whereas the engine's
 * label renders each character cell from the character map.
 */
public class CCLabelAtlas extends CCNode {
    private final CCTexture2D charMap_;
    private final int itemWidth_, itemHeight_;
    private final char startChar_;
    private String string_;
    private ccColor3B color_ = ccColor3B.ccc3(255, 255, 255);

    private CCLabelAtlas(String text, CCTexture2D charMap, int itemWidth, int itemHeight, char startChar) {
        charMap_ = charMap;
        itemWidth_ = itemWidth;
        itemHeight_ = itemHeight;
        startChar_ = startChar;
        setString(text);
    }

    public static CCLabelAtlas label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        CCTexture2D charMap = CCTextureCache.sharedTextureCache().addImage(charMapFile);
        return new CCLabelAtlas(text, charMap, itemWidth, itemHeight, startChar);
    }

    public void setString(String text) {
        string_ = text;
        contentSize_.width = text.length() * itemWidth_;
        contentSize_.height = itemHeight_;
    }

    public String getString() {
        return string_;
    }

    public void setColor(ccColor3B color) {
        color_ = ccColor3B.ccc3(color.r, color.g, color.b);
    }

    public float getWidth() {
        return contentSize_.width;
    }

    public float getHeight() {
        return contentSize_.height;
    }
}

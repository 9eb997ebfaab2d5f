// Stand-in for the cocos2d-android engine (org.cocos2d): a named list of frames (texture and rect)
// shown delay seconds each.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCAnimation {
    private final String name_;
    private final float delay_;
    private final List<Frame> frames_ = new ArrayList<>();

    /**
     * Frames here are bare texture-and-rect pairs, unlike the engine, which stores its own
     * sprite-frame objects.
     */
    public static final class Frame {
        public final CCTexture2D texture;
        public final CGRect rect;

        Frame(CCTexture2D texture, CGRect rect) {
            this.texture = texture;
            this.rect = rect;
        }
    }

    private CCAnimation(String name, float delay) {
        name_ = name;
        delay_ = delay;
    }

    public static CCAnimation animation(String name, float delay) {
        return new CCAnimation(name, delay);
    }

    public void addFrame(CCTexture2D texture, CGRect rect) {
        frames_.add(new Frame(texture, CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height)));
    }

    public String getName() {
        return name_;
    }

    public float getDelay() {
        return delay_;
    }

    public List<Frame> getFrames() {
        return frames_;
    }
}

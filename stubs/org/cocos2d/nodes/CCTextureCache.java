// Stand-in for the cocos2d-android engine (org.cocos2d): textures by asset file name, loaded once.
// Only the PNG header is read, for the image size; a missing asset throws.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache sharedTextureCache_ = new CCTextureCache();
    private final Map<String, CCTexture2D> textures_ = new HashMap<>();

    private CCTextureCache() {
    }

    public static CCTextureCache sharedTextureCache() {
        return sharedTextureCache_;
    }

    public synchronized CCTexture2D addImage(String file) {
        CCTexture2D t = textures_.get(file);
        if (t == null) {
            t = load(file);
            textures_.put(file, t);
        }
        return t;
    }

    private static CCTexture2D load(String file) {
        byte[] head = new byte[24];
        int n;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
            n = in.readNBytes(head, 0, head.length);
        } catch (IOException e) {
            throw new RuntimeException("cannot load texture " + file, e);
        }
        boolean png = n == head.length && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
        ByteBuffer b = ByteBuffer.wrap(head);
        // A non-PNG asset gets size 0 x 0 here, while the engine decodes the whole bitmap and
        // takes its real size.
        return png ? new CCTexture2D(file, b.getInt(16), b.getInt(20)) : new CCTexture2D(file, 0, 0);
    }
}

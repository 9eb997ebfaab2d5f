// Stand-in for the cocos2d-android engine (org.cocos2d): a particle emitter node. Its settings are
// kept; no particles are simulated or drawn.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * Nothing is emitted or moved, since there is no update step, whereas the engine's emitter spawns
 * particles at emissionRate and moves them each frame.
 */
public class CCParticleSystem extends CCNode {
    public static final int kCCParticleModeGravity = 0;

    protected float duration, radialAccel, radialAccelVar, speed, speedVar, angle, angleVar, life, lifeVar,
            emissionRate;
    protected CGPoint posVar = CGPoint.zero();
    protected ccColor4F startColor = new ccColor4F(), startColorVar = new ccColor4F(),
            endColor = new ccColor4F(), endColorVar = new ccColor4F();
    protected CCTexture2D texture;
    protected boolean blendAdditive;

    private final int totalParticles_;
    private int emitterMode_;
    private final CGPoint gravity_ = CGPoint.zero();
    private float startSize_, startSizeVar_, endSize_;

    protected CCParticleSystem(int totalParticles) {
        totalParticles_ = totalParticles;
    }

    public void setEmitterMode(int mode) {
        emitterMode_ = mode;
    }

    public void setGravity(CGPoint gravity) {
        gravity_.x = gravity.x;
        gravity_.y = gravity.y;
    }

    public void setStartSize(float size) {
        startSize_ = size;
    }

    public void setStartSizeVar(float sizeVar) {
        startSizeVar_ = sizeVar;
    }

    public void setEndSize(float size) {
        endSize_ = size;
    }
}

// Stand-in for the cocos2d-android engine (org.cocos2d): the engine's ready-made smoke emitter (the
// game only declares fields of this type).
package org.cocos2d.particlesystem;

public class CCParticleSmoke extends CCQuadParticleSystem {
    protected CCParticleSmoke(int totalParticles) {
        super(totalParticles);
    }
}

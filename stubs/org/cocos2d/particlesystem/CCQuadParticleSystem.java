// Stand-in for the cocos2d-android engine (org.cocos2d): a particle emitter drawn with quads (nothing
// is drawn here).
package org.cocos2d.particlesystem;

public class CCQuadParticleSystem extends CCParticleSystem {
    protected CCQuadParticleSystem(int totalParticles) {
        super(totalParticles);
    }
}

/*
 * Configures a cocos2d quad particle emitter that never stops emitting and sends short-lived
 * particles downward from near the bottom of the screen, fading from light grey to black. Every
 * setting is fixed in the constructor, and the only input is the size of the particle pool.
 */
package com.drarilix.jungle.keeper.achievement;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;

public class FireParticleSystem extends CCQuadParticleSystem {
	protected FireParticleSystem() {
		// With 15 particles and a one-second life, at most 15 particles are alive at any time.
		this(15);
	}

	protected FireParticleSystem(int totalParticles) {
		super(totalParticles);

		// duration
		duration = -1;

		// Gravity Mode
		setEmitterMode(CCParticleSystem.kCCParticleModeGravity);

		// Gravity Mode: gravity
		setGravity(CGPoint.zero());

		// This replaces the zero gravity set just above, so particles accelerate downward at 300
		// units per second squared.
		setGravity(CGPoint.ccp(0, -300));

		radialAccel = 10;
		radialAccelVar = 0;

		// speed of particles
		speed = 150;
		speedVar = 10;

		// emission angle
		angle = 270;
		angleVar = 5;

		// emitter position
		setPosition(CGPoint.ccp(160, 0));
		posVar = CGPoint.ccp(10, 10);

		// life of particles
		life = 1;
		lifeVar = 0;

		// size of particles
		setStartSize(15.0f);
		setStartSizeVar(2.0f);

		// In cocos2d, an end size of -1 keeps each particle at its start size for its whole life.
		setEndSize(-1f);

		// emits per second
		emissionRate = totalParticles / life;

		// color of particles
		startColor.r = 0.8f;
		startColor.g = 0.8f;
		startColor.b = 0.8f;
		startColor.a = 1.0f;
		startColorVar.r = 0.02f;
		startColorVar.g = 0.02f;
		startColorVar.b = 0.02f;
		startColorVar.a = 0.0f;
		endColor.r = 0.0f;
		endColor.g = 0.0f;
		endColor.b = 0.0f;
		endColor.a = 1.0f;
		endColorVar.r = 0.0f;
		endColorVar.g = 0.0f;
		endColorVar.b = 0.0f;
		endColorVar.a = 0.0f;

		texture = CCTextureCache.sharedTextureCache().addImage("fire.png");
		// additive
		blendAdditive = false;
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

}

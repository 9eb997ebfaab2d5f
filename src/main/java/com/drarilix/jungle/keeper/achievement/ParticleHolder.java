package com.drarilix.jungle.keeper.achievement;

/**
 * One smoke emitter. GameManager keeps four of them (mSmokeParticle1..4), GameScene adds them to
 * its layer hidden, and a damaged BossItem borrows one through getFreeSmokeParticle and moves it
 * with the part. The smoke itself is the project's FireParticleSystem.
 */
public class ParticleHolder extends FireParticleSystem {
	public ParticleHolder() {
		super();
	}
}

/*
 * A projectile sprite for both player and enemy shots. One of two InitBullit overloads resets its
 * per-shot flags, picks a sheet region, damage and velocity from the BulletType, and places it.
 * Each visitBullit call then moves it by its speed. Player types scale damage with the shared
 * GameManager's XPBullitStrength, and enemy types scale it with Difficulty. DoDamage, DoHitEnemy
 * and ReflectOnShield set the public flags that other code reads. An attached shadow sprite
 * follows at a fixed offset.
 */
package com.drarilix.jungle.keeper.uc.Bullit;

import com.drarilix.jungle.keeper.uc.EMenuItem.BulletType;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.achievement.Explosion;
import com.drarilix.jungle.keeper.uc.model.GameManager;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleSmoke;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Bullit extends CCSprite {

    /**
     * Regions (x, y, width, height) of the bullet sprite sheet, one per look; EEnemyBullit and
     * EBossBullit both use EBossBullitrect.
     */
    static CGRect EBullitrect=CGRect.make(9, 0, 5, 12);
	static CGRect EStrongBullitrect=CGRect.make(204, 1, 5, 13);
	static CGRect EMiniGunBullitrect=CGRect.make(197, 0, 6, 17);
	static CGRect EBossBullitrect=CGRect.make(14, 0, 7, 12);
	static CGRect EEnemyRoundBullitrect=CGRect.make(32, 0, 9, 10);
	static CGRect ERoundSmallerBullitrect=CGRect.make(32, 11, 8, 8);
	static CGRect EEnemyPurpleBullitrect=CGRect.make(21, 0, 11, 12);

    public boolean ToBeDeleted;
	public int mDamage;
	public boolean CanBeDestroyed;
	public boolean addedToLayer;

	public CCSprite mShadow;
	int mHealth;
	float mSpeedX;
	float mSpeedY;
	public boolean ToBeReflected;
	BulletType mType;
	public CCParticleSmoke mSmokeParticle;
	int mBossTick;

    /**
     * Resets every per-shot flag so a sprite can be reused, then sets values by type. For example,
     * XPBullitStrength 10 on EBullit gives 10/2+6 = 11 damage with integer division, moving up 10
     * per step. The default branch sets only the rect, so mDamage and the speeds stay as they
     * were.
     */
    public void InitBullit(float ix, float iy, BulletType iType) {
        this.addedToLayer = false;
        this.CanBeDestroyed = false;
		this.ToBeDeleted = false;
		this.mShadow = null;
		this.mHealth = 0;
		this.mSmokeParticle=null;
		mType = iType;
		this.ToBeReflected = false;
		this.mBossTick=0;
		CGRect tempRect=EBullitrect;
		switch (mType) {
		case EBullit:
			tempRect = EBullitrect;
			mDamage = GameManager.sharedDirector().XPBullitStrength / 2 + 6;
			mSpeedY = 10;
			mSpeedX=0;
			break;
		case EEnemyBullit:
			tempRect = EBossBullitrect;
			// Integer division truncates: Difficulty 45 gives 45/20+10 = 12.
			mDamage = GameManager.sharedDirector().Difficulty / 20 + 10;
			mSpeedY = -4;
			mSpeedX=0;
			break;
		case EBossBullit:
			tempRect = EBossBullitrect;
			mDamage = GameManager.sharedDirector().Difficulty / 20 + 10;
			mSpeedY = -4;
			mSpeedX=0;
			break;
		case EEnemyRoundBullit:
			tempRect = EEnemyRoundBullitrect;
			mDamage = GameManager.sharedDirector().Difficulty / 10 + 20;
			mSpeedY = -4;
			mSpeedX=0;
			break;
		case EEnemyPurpleBullit:
			tempRect = EEnemyPurpleBullitrect;
			mDamage = GameManager.sharedDirector().Difficulty / 15 + 30;
			mSpeedY = -4;
			mSpeedX=0;
			break;
		case EMiniGunBullit:
			tempRect = EMiniGunBullitrect;
			mDamage =  GameManager.sharedDirector().XPBullitStrength/2 + 9;
			mSpeedY = 12;
			mSpeedX=0;
			break;
		case ERoundSmallerBullit:
			tempRect = ERoundSmallerBullitrect;
			mDamage = GameManager.sharedDirector().Difficulty / 15 + 25;
			mSpeedY = -3;
			mSpeedX=0;
			break;
		case EStrongBullit:
			tempRect = EStrongBullitrect;
			mDamage =  GameManager.sharedDirector().XPBullitStrength/2 + 11;
			mSpeedY = 10;
			mSpeedX=0;
			break;
		default:
			tempRect = EBullitrect;
			break;
		}
        // This overload retextures the existing sprite with setTexture and setTextureRect and
        // passes the shared static rect.
        this.setTexture(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture());
		this.setTextureRect(tempRect);
		this.useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr());
        // mShadow was just set to null, so only the bullet itself is placed here.
        SetNewPosition(ix, iy);
	}

    public void InitBullit(CGPoint ip, BulletType iType) {
        this.addedToLayer = false;
        this.CanBeDestroyed = false;
		this.ToBeDeleted = false;
		this.mShadow = null;
		this.mHealth = 0;
		this.mSmokeParticle=null;
		mType = iType;
		this.ToBeReflected = false;
		this.mBossTick=0;
		CGRect tempRect;
		// fresh rects here, so the sprite never shares the static ones
		switch (mType) {
		case EBullit:
			tempRect = CGRect.make(9, 0, 5, 12);
			mDamage = GameManager.sharedDirector().XPBullitStrength / 2 + 6;
			mSpeedY = 10;
			mSpeedX=0;
			break;
		case EEnemyBullit:
			tempRect = CGRect.make(14, 0, 7, 12);
			mDamage = GameManager.sharedDirector().Difficulty / 20 + 10;
			mSpeedY = -4;
			mSpeedX=0;
			break;
		case EBossBullit:
			tempRect = CGRect.make(14, 0, 7, 12);
			mDamage = GameManager.sharedDirector().Difficulty / 20 + 10;
			mSpeedY = -4;
			mSpeedX=0;
			break;
		case EEnemyRoundBullit:
			tempRect = CGRect.make(32, 0, 9, 10);
			mDamage = GameManager.sharedDirector().Difficulty / 10 + 20;
			mSpeedY = -4;
			mSpeedX=0;
			break;
		case EEnemyPurpleBullit:
			tempRect = CGRect.make(21, 0, 11, 12);
			mDamage = GameManager.sharedDirector().Difficulty / 15 + 30;
			mSpeedY = -4;
			mSpeedX=0;
			break;
		case EMiniGunBullit:
			tempRect = CGRect.make(197, 0, 6, 17);
			mDamage = GameManager.sharedDirector().XPBullitStrength/2 + 9;
			mSpeedY = 12;
			mSpeedX=0;
			break;
		case ERoundSmallerBullit:
			tempRect = CGRect.make(32, 11, 8, 8);
			mDamage = GameManager.sharedDirector().Difficulty / 15 + 25;
			mSpeedY = -3;
			mSpeedX=0;
			break;
		case EStrongBullit:
			tempRect = CGRect.make(204, 1, 5, 13);
			mDamage =  GameManager.sharedDirector().XPBullitStrength/2 + 11;
			mSpeedY = 10;
			mSpeedX=0;
			break;
		default:
			tempRect = CGRect.make(9, 0, 5, 12);
			break;
		}
        // init takes the sheet texture and the newly built rect in one call.
        this.init(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), tempRect);
        this.useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr());
        SetNewPosition(ip);
	}
    /**
     * Keeps the shadow 20 right of and 20 below the bullet.
     */
    private void SetNewPosition(CGPoint ip) {
        this.setPosition(ip);
		if (mShadow != null)
            this.mShadow.setPosition(ip.x + 20, ip.y - 20);
	}

    private void SetNewPosition(float ix, float iy) {
        this.setPosition(ix, iy);
		if (mShadow != null)
            this.mShadow.setPosition(ix + 20, iy - 20);
	}

	/**
	 * A plain bullet reports false.
	 */
	public boolean isBeam() {
		return false;
	}

    /**
     * Adds the current speed to the position once per call, moving any shadow with it.
     */
    public void visitBullit() {
        SetNewPosition(position_.x + mSpeedX, position_.y + mSpeedY);

		// Only a hidden boss bullet counts calls, and it becomes visible on the fifth call after
		// init.
		if (mType == BulletType.EBossBullit)
			if (getVisible() == false) {
				mBossTick++;
				if (mBossTick == 5)
					setVisible(true);
			}
	}

	public void SetXSpeed(float iXSpeed) {
		mSpeedX = iXSpeed;
	}

	/**
	 * mHealth starts at 0 after init, so any positive damage brings it to zero or below. Deletion
	 * still needs CanBeDestroyed to be true.
	 */
	public void DoDamage(int iDamage) {
		mHealth = mHealth - iDamage;
		if (mHealth <= 0 && CanBeDestroyed)
			ToBeDeleted = true;
	}

	/**
	 * iDirection is in degrees, and dividing by 57.3 gives roughly radians. For speed 4, 0 degrees
	 * gives (0, -4), straight down, and 90 degrees gives (-4, 0).
	 */
	public void SetDirection(float iDirection) {
		float cos = (float) Math.cos(iDirection / 57.3);
		float sin = (float) Math.sin(iDirection / 57.3);

        this.rotation_ = iDirection;

		// Speed magnitude is 4 for purple, 8 for boss and 3 for every other type, replacing
		// whatever speed init set.
		if (mType == BulletType.EEnemyPurpleBullit) {
			mSpeedY=cos*-4;
			mSpeedX=sin*-4;
		} else if(mType==BulletType.EBossBullit)
		{
			mSpeedY=cos*-8;
			mSpeedX=sin*-8;
		}
		else {
            mSpeedY =cos*-3;
            mSpeedX=sin*-3;
        }
	}

	/**
	 * Reverses only the vertical speed and leaves X unchanged. The 180-degree turn keeps the
	 * sprite pointing along its new path.
	 */
	public void ReflectOnShield() {
        this.mSpeedY = -this.mSpeedY;
        rotation_ -= 180;
		ToBeReflected = true;
	}

    /**
     * Spawns a small explosion at the current position before marking the bullet for deletion.
     */
    public void DoHitEnemy() {
        GameManager.sharedDirector().AddExplosion(new Explosion(position_.x, position_.y,
                ExplosionSize.ESmall, 0));
		ToBeDeleted = true;
	}

	@Override
	public void cleanup() {
		// Releases the shadow and type references after the sprite's own cleanup.
		super.cleanup();
		if (mShadow != null)
			mShadow = null;
		mType=null;
	}
}

/*
 * Drives a ground tank enemy that scrolls down the screen, with a separate turret sprite that
 * turns toward the player and fires. InitEnemy picks the body, wreck and turret frames, health and
 * reload times by GroundTargetType, and must run before the enemy is visited, because positioning,
 * aiming and firing all use the turret and wreck sprites it creates. Each visitEnemy call moves
 * body, wreck and turret together through SetNewPosition, turns the turret once every eight visits
 * through RotateTurrets, advances the fire and damage-flash counters, and then calls shoot.
 * DoDamage lowers health and, on a kill, scores, records kill statistics and swaps the body and
 * turret for the wreck sprite.
 */
package com.drarilix.jungle.keeper.uc.Enemies;

import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.Bullit.AntiAirCraftBullit;
import com.drarilix.jungle.keeper.uc.Bullit.Bullit;
import com.drarilix.jungle.keeper.uc.Bullit.Rocket;
import com.drarilix.jungle.keeper.uc.EMenuItem.BulletType;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.EMenuItem.GroundTargetType;
import com.drarilix.jungle.keeper.uc.EMenuItem.RocketType;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.achievement.Explosion;
import com.drarilix.jungle.keeper.achievement.TempText;
import com.drarilix.jungle.keeper.uc.model.GameManager;

import java.util.Random;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class GroundEnemy extends Enemy{
	/**
	 * Shared by every instance as scratch space: each InitEnemy call overwrites it with the body
	 * frame for its type just before passing it to init, so it only ever holds the frame from the
	 * most recent call.
	 */
	static CGRect rect = CGRect.make(0, 0, 1, 1);
	
	/**
	 * Wreck sprite shown in place of the body once health reaches zero; it is hidden from creation
	 * until then.
	 */
	public CCSprite mDestroyed;
	/**
	 * Turret sprite; its position is where shots spawn and its rotation is the direction they fly.
	 */
	public CCSprite mRotating;
	GroundTargetType mGroundEnemyType;
	float mOriginalSpeed;
	/**
	 * Countdown of visits until the next turret turn; it starts at 0, so the first visit turns the
	 * turret at once.
	 */
	int LastRotate;
	int BeamLife;
	
	/**
	 * Sets up a tank of the given type at X, Y. Every listed type starts at speed (0, -1) and adds
	 * one to Enemie7Total (gray and green gun tanks) or Enemie8Total (rocket and anti-aircraft
	 * tanks), the same split DoDamage uses for the destroyed counters. For a type not listed, the
	 * turret and wreck stay null and rect keeps the frame from the previous call.
	 */
	public void InitEnemy(float X, float Y, GroundTargetType rType)
    {
		addedToLayer = false;
		ToBeDeleted = false;
		mGroundEnemyType = rType;
		mShadow = null;
		mWieken1 = null;
		mWieken2 = null;
		mDestroyed = null;
		mRotating = null;
		LastRotate = 0;
		int lRand = 0;

		if (mGroundEnemyType == GroundTargetType.EGrayTankLeft) {
			rect.set(1, 244, 48.0f, 35.0f);
			mDestroyed = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(99, 244,
							48.0f, 35.0f));
			mRotating = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(3, 202,
							16.0f, 30.0f));
			mRotating.setAnchorPoint(0.5f, 0.66f);
			mHealth = 95 + GameManager.sharedDirector().DifficultyWeighted / 2;
			mSpeedX = 0;
			mSpeedY = -1;
			GameManager.sharedDirector().Enemie7Total += 1;
		}
		else if (mGroundEnemyType == GroundTargetType.EGrayTankFront) {
			rect.set(48, 193, 35.0f, 48.0f);
			mDestroyed = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(121, 193,
							35.0f, 48.0f));
			mRotating = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(3, 202,
							16.0f, 30.0f));
			mRotating.setAnchorPoint(0.5f, 0.66f);
			mHealth = 95 + GameManager.sharedDirector().DifficultyWeighted / 2;
			mSpeedX = 0;
			mSpeedY = -1;
			GameManager.sharedDirector().Enemie7Total += 1;
		}
		else if (mGroundEnemyType == GroundTargetType.EGrayRocketTankLeft) {
			rect.set(1, 244, 48.0f, 35.0f);
			mDestroyed = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(99, 244,
							48.0f, 35.0f));
			mRotating = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(3, 279,
							28.0f, 30.0f));
			mRotating.setAnchorPoint(0.5f, 0.6f);
			mHealth = 115 + GameManager.sharedDirector().DifficultyWeighted / 2;
			mSpeedX = 0;
			mSpeedY = -1;
			GameManager.sharedDirector().Enemie8Total += 1;
		}
		else if (mGroundEnemyType == GroundTargetType.EGrayRocketTankFront) {
			rect.set(48, 193, 35.0f, 48.0f);
			mDestroyed = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(121, 193,
							35.0f, 48.0f));
			mRotating = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(3, 279,
							28.0f, 30.0f));
			mRotating.setAnchorPoint(0.5f, 0.6f);
			mHealth = 115 + GameManager.sharedDirector().DifficultyWeighted / 2;
			mSpeedX = 0;
			mSpeedY = -1;
			GameManager.sharedDirector().Enemie8Total += 1;
		}
		else if (mGroundEnemyType == GroundTargetType.EAntiAircraftTankLeft) {
			rect.set(49, 244, 48.0f, 35.0f);
			mDestroyed = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(99, 280,
							48.0f, 35.0f));
			mRotating = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(34, 281,
							28.0f, 30.0f));
			mRotating.setAnchorPoint(0.5f, 0.6f);
			mHealth = 105 + GameManager.sharedDirector().DifficultyWeighted / 2;
			mSpeedX = 0;
			mSpeedY = -1;
			GameManager.sharedDirector().Enemie8Total += 1;
		}
		else if (mGroundEnemyType == GroundTargetType.EAntiAircraftTankFront) {
			rect.set(84, 193, 35.0f, 48.0f);
			mDestroyed = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(65, 280,
							35.0f, 48.0f));
			mRotating = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(34, 281,
							28.0f, 30.0f));
			mRotating.setAnchorPoint(0.5f, 0.6f);
			mHealth = 105 + GameManager.sharedDirector().DifficultyWeighted / 2;
			mSpeedX = 0;
			mSpeedY = -1;
			GameManager.sharedDirector().Enemie8Total += 1;
		}
		else if (mGroundEnemyType == GroundTargetType.EGreenTankLeft) {
			rect.set(49, 244, 48.0f, 35.0f);
			mDestroyed = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(99, 280,
							48.0f, 35.0f));
			mRotating = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(20, 202,
							17.0f, 34.0f));
			mRotating.setAnchorPoint(0.5f, 0.75f);
			mHealth = 85 + GameManager.sharedDirector().DifficultyWeighted / 2;
			mSpeedX = 0;
			mSpeedY = -1;
			GameManager.sharedDirector().Enemie7Total += 1;
		}
		else if (mGroundEnemyType == GroundTargetType.EGreenTankFront) {
			rect.set(84, 193, 35.0f, 48.0f);
			mDestroyed = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(65, 280,
							35.0f, 48.0f));
			mRotating = CCSprite.sprite(
					GameManager.sharedDirector().GameScenePtr
							.GetGroundEnemieSpriteMgr(), CGRect.make(20, 202,
							17.0f, 34.0f));
			mRotating.setAnchorPoint(0.5f, 0.75f);
			mHealth = 85 + GameManager.sharedDirector().DifficultyWeighted / 2;
			mSpeedX = 0;
			mSpeedY = -1;
			GameManager.sharedDirector().Enemie7Total += 1;
		}

		// Only the wreck is hidden here; the turret keeps its default visibility.
		if (mDestroyed != null) {
			mDestroyed.setVisible(false);
		}
		// Health is cut to 89.9% and truncated. A gray gun tank with DifficultyWeighted 30 gets 95
		// + 15 = 110, then (int) 98.89 = 98, which also becomes the base for the kill score and
		// the floating value text.
		mHealth = (int) (mHealth * 0.899);
		mOriginalHealth = mHealth;
		// Positioning comes after the turret and wreck exist, so SetNewPosition places them along
		// with the body.
		SetNewPosition(X, Y);

		mWeapon = 1;
		long currentTime;
		currentTime = System.currentTimeMillis();
		Random lRandom = new Random(currentTime);
		// lRand is 0 to 39 and lowers both reload times, so tanks of one level fire at staggered
		// rates.
		lRand = lRandom.nextInt(40);

		int lRocketBase = (210 - (10 * GameManager.sharedDirector().Level + lRand));
		int lLevelFactor = 4 * GameManager.sharedDirector().Level;
		// Counted in visits, because visitEnemy adds one to each fire counter per call. With Level
		// 2, lRand 20, DifficultyWeighted 30 and shootEnemyFactor 1, lLevelFactor is 8 and the gun
		// waits 90 - (10 + 8) - 3 = 69 visits; each level shortens this by 4.
		mGunReloadTime = (int) ((90 - (lRand / 2 + lLevelFactor) - GameManager
				.sharedDirector().DifficultyWeighted / 10) * GameManager
				.sharedDirector().shootEnemyFactor);
		// The same inputs give lRocketBase = 210 - (20 + 20) = 170, so 170 - 3 = 167 visits
		// between rockets. Each level lowers lRocketBase by 10.
		mRocketReloadTime = (int) ((lRocketBase - GameManager.sharedDirector().DifficultyWeighted / 10) * GameManager
				.sharedDirector().shootEnemyFactor);

		// Both counters start at zero, so the first shot comes only after a full reload time of
		// visits.
		mCannonLastFiredTicks = 0;
		mRocketLastFiredTicks = 0;

		// The body uses the frame chosen above in rect and draws through the same ground-enemy
		// sprite sheet as the turret and wreck.
		init(GameManager.sharedDirector().GameScenePtr
				.GetGroundEnemieSpriteMgr().getTexture(), rect);
		useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr
				.GetGroundEnemieSpriteMgr());
	}

    @Override
    public boolean CanBeHitByRocket(){
		return true;
    }

	@Override
	public void SetNewPosition(CGPoint pos)
    {
        setPosition(pos);
        if (mShadow != null) {
            mShadow.setPosition(pos.x + 25, pos.y - 25);
        }
        if (mDestroyed != null) {
        	mDestroyed.setPosition(pos);
        }
        if (mRotating != null) {
        	if (mGroundEnemyType == GroundTargetType.EGreenTankFront) {
        		mRotating.setPosition(pos.x-2, pos.y+8);
        	}else if(mGroundEnemyType == GroundTargetType.EGreenTankLeft){
        		mRotating.setPosition(pos.x-5, pos.y+3);
        	}else if(mGroundEnemyType == GroundTargetType.EGrayTankFront){
        		mRotating.setPosition(pos.x-2, pos.y+3);
        	}else if(mGroundEnemyType == GroundTargetType.EGrayTankLeft){
        		mRotating.setPosition(pos.x-4, pos.y+3);
        	}else if(mGroundEnemyType == GroundTargetType.EGrayRocketTankFront){
        		mRotating.setPosition(pos.x-2, pos.y+5);
        	}else if(mGroundEnemyType == GroundTargetType.EGrayRocketTankLeft){
        		mRotating.setPosition(pos.x-3, pos.y+5);
        	}else if(mGroundEnemyType == GroundTargetType.EAntiAircraftTankFront){
        		mRotating.setPosition(pos.x-2, pos.y+5);
        	}else if(mGroundEnemyType == GroundTargetType.EAntiAircraftTankLeft){
        		mRotating.setPosition(pos.x-3, pos.y+5);
        	}else{
        		// Types without their own offset put the turret exactly on the body position.
        		mRotating.setPosition(pos.x-0, pos.y+0);
        	}
        }
    }

	@Override
	public void SetNewPosition(float X, float Y)
    {
        setPosition(X, Y);
        if (mShadow != null) {
            mShadow.setPosition(X + 25, Y - 25);
        }
        if (mDestroyed != null) {
        	mDestroyed.setPosition(X, Y);
        }
        if (mRotating != null) {
        	if (mGroundEnemyType == GroundTargetType.EGreenTankFront) {
        		mRotating.setPosition(X-2, Y+8);	
        	}else if(mGroundEnemyType == GroundTargetType.EGreenTankLeft){
        		mRotating.setPosition(X-5, Y+3);	
        	}else if(mGroundEnemyType == GroundTargetType.EGrayTankFront){
        		mRotating.setPosition(X-2, Y+3);	
        	}else if(mGroundEnemyType == GroundTargetType.EGrayTankLeft){
        		mRotating.setPosition(X-4, Y+3);	
        	}else if(mGroundEnemyType == GroundTargetType.EGrayRocketTankFront){
        		mRotating.setPosition(X-2, Y+5);	
        	}else if(mGroundEnemyType == GroundTargetType.EGrayRocketTankLeft){
        		mRotating.setPosition(X-3, Y+5);	
        	}else if(mGroundEnemyType == GroundTargetType.EAntiAircraftTankFront){
        		mRotating.setPosition(X-2, Y+5);	
        	}else if(mGroundEnemyType == GroundTargetType.EAntiAircraftTankLeft){
        		mRotating.setPosition(X-3, Y+5);	
        	}else{
        		mRotating.setPosition(X, Y);	
        	}
        }
    }

	@Override
	public void DoDamage(int lPower)
    {

        mHealth -= lPower;
        GameManager.sharedDirector().Score += 5;
        // The flash starts only when none is running, so repeated hits do not restart its timer;
        // visitEnemy counts mLastDamageTicks from 1 up to 6 and then restores white, so the flash
        // lasts five visits.
        if (mLastDamageTicks == 0) {
        	setColor(ccColor3B.ccGRAYORANGE);
            mLastDamageTicks = 1;
        }
        if (mHealth <= 0) {
        	GameManager.sharedDirector().Score += (mOriginalHealth / 10) * 10;

        	GameManager.sharedDirector().UserAchievement.onKill();
        	GameManager.sharedDirector().UserAchievement.onStreak();
            // The explosion and the bonus sit three speed steps ahead of the tank, which for speed
            // (0, -1) is 3 points below it.
            GameManager.sharedDirector().AddExplosion(new Explosion(position_.x + mSpeedX * 3, position_.y + mSpeedY * 3, ExplosionSize.EBig, 1));
        	// Marks the tank for removal; the counters, bonus, text and wreck swap below still run
        	// in this call.
        	ToBeDeleted = true;
           // Gun tanks count toward Enemie7 and rocket and anti-aircraft tanks toward Enemie8,
           // matching the totals raised in InitEnemy.
           if (mGroundEnemyType == GroundTargetType.EGreenTankLeft ||
                mGroundEnemyType == GroundTargetType.EGreenTankFront ||
                mGroundEnemyType == GroundTargetType.EGrayTankLeft ||
                mGroundEnemyType == GroundTargetType.EGrayTankFront) {
               GameManager.sharedDirector().Enemie7Destroyed += 1;
               GameManager.sharedDirector().UserAchievement.onTank();
        	}else if(mGroundEnemyType == GroundTargetType.EGrayRocketTankLeft ||
            mGroundEnemyType == GroundTargetType.EGrayRocketTankFront ||
            mGroundEnemyType == GroundTargetType.EAntiAircraftTankLeft ||
            mGroundEnemyType == GroundTargetType.EAntiAircraftTankFront) {
        		
    			GameManager.sharedDirector().Enemie8Destroyed += 1;
    			
				GameManager.sharedDirector().UserAchievement.onTank();

        	}
        	GameManager.sharedDirector().CreateBonus(CGPoint.ccp(position_.x + mSpeedX * 3, position_.y + mSpeedY * 3));
        	TempText lText = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), position_.x, position_.y, FloatingMessage.EValue, mOriginalHealth, BonusType.EBonusNone, MedalTier.ENone);
        	GameManager.sharedDirector().AddText(lText);
        	  // The visual swap runs only when a wreck sprite exists; otherwise the body and
        	  // turret are left as they are.
        	  if (mDestroyed != null) {
        	setVisible(false);

        	if (mRotating != null) {
                mRotating.setVisible(false);
        	}
        	 if (mDestroyed != null) {
                  mDestroyed.setVisible(true);
               }

               // Speed is reset to the plain downward drift, so any further movement carries the
               // wreck straight down with the body position.
               mSpeedX = 0;
               mSpeedY = -1;
           }
        }
    }

	@Override
	public void shoot() {
		if (GameManager.sharedDirector().GameOver || mHealth <= 0)
			return;
		BeamLife = GameManager.sharedDirector().Level * 15;
		if (mGroundEnemyType == GroundTargetType.EGreenTankLeft
				|| mGroundEnemyType == GroundTargetType.EGreenTankFront
				|| mGroundEnemyType == GroundTargetType.EGrayTankLeft
				|| mGroundEnemyType == GroundTargetType.EGrayTankFront) {

			// Fires only when the counter equals the reload time exactly, then resets the counter;
			// the shot starts at the turret and flies along its rotation.
			if (mCannonLastFiredTicks == mGunReloadTime) {
				Bullit lBullit = new Bullit();
				lBullit.InitBullit(mRotating.getPosition().x, mRotating.getPosition().y, BulletType.EEnemyBullit);
				lBullit.SetDirection(mRotating.getRotation());
				GameManager.sharedDirector().AddEnemyBullit(lBullit);
				mCannonLastFiredTicks = 0;
			}
		}else if(mGroundEnemyType == GroundTargetType.EGrayRocketTankLeft ||
				   mGroundEnemyType == GroundTargetType.EGrayRocketTankFront){
		        // Rocket tanks and anti-aircraft tanks both use the rocket counter and
		        // mRocketReloadTime, so their fire rate comes from lRocketBase.
		        if (mRocketLastFiredTicks == mRocketReloadTime) {
		            Rocket lBullit = new Rocket();
		            lBullit.InitRocket(mRotating.getPosition().x, mRotating.getPosition().y, RocketType.EEnemyRocket);
		            lBullit.SetDirection(mRotating.getRotation());
					GameManager.sharedDirector().AddEnemyBullit(lBullit );
		            mRocketLastFiredTicks = 0;
		        }
		}else if(mGroundEnemyType == GroundTargetType.EAntiAircraftTankLeft ||
				 mGroundEnemyType == GroundTargetType.EAntiAircraftTankFront){
				if (mRocketLastFiredTicks == mRocketReloadTime) {
					AntiAirCraftBullit lBullit = new AntiAirCraftBullit();
					lBullit.InitAntiAircraftBullit(mRotating.getPosition().x, mRotating.getPosition().y);
      	              lBullit.SetDirection(mRotating.getRotation());
					GameManager.sharedDirector().AddEnemyBullit(lBullit );
	              mRocketLastFiredTicks = 0;
				}
		}
	}

	@Override
	public boolean isElectric(){
		return false;
	}
	
	@Override
	public void visitEnemy(){
		// Reverses horizontal speed before a step would leave x 10 to 310; every type set up in
		// InitEnemy starts with mSpeedX 0, and while it stays 0 the reversal changes nothing.
		if (position_.x+mSpeedX < 10 || position_.x+mSpeedX > 310) {
			mSpeedX = -mSpeedX;
		}
		// Turns the turret once every eight visits, 6 degrees each time, after which LastRotate
		// restarts at 8.
		LastRotate--;
			if (LastRotate <= 0) {
				RotateTurrets();
			LastRotate = 2;
			LastRotate = 8;
		}
		// Movement scales with the scene's scroll speed factor; with speed (0, -1) and a factor of
		// 2, the tank moves 2 points down per visit.
		SetNewPosition(
				position_.x + mSpeedX * GameManager.sharedDirector().GameScenePtr.GetScrollSpeedFactor(),
				position_.y + mSpeedY * GameManager.sharedDirector().GameScenePtr.GetScrollSpeedFactor());
		// Counters advance before shoot runs, so a reload time of 69 fires on the 69th visit after
		// the last shot.
		mCannonLastFiredTicks++;
		mRocketLastFiredTicks++;
		if (mLastDamageTicks > 0) {
			mLastDamageTicks++;
		}
		// Ends the hit flash started in DoDamage.
		if (mLastDamageTicks == 6) {
			setColor(ccColor3B.ccWHITE);
			mLastDamageTicks = 0;
		}
		// Shooting after the move spawns shots at the turret's new position.
		shoot();
	}

	/**
	 * Aims the turret by computing the angle from the turret to the player, taking the difference
	 * from the current rotation, and stepping 6 degrees toward it. In this angle, 0 means straight
	 * down: a player 10 right and 10 below gives atan(-1) = -45, while 10 right and 10 above gives
	 * 45 - 180 = -135.
	 */
	public void RotateTurrets() {
		// Dead tanks and tanks without a turret keep their current aim.
		if (mHealth <= 0 || mRotating == null) {
			return;
		}
		float lChangeAmount;
		float lAngle;
		CGPoint rTarget = GameManager.sharedDirector().PlayerPtr
				.getPosition();

		CGPoint rTurret = mRotating.getPosition();
		float lXDiff = rTarget.x - rTurret.x;
		float lYDiff = rTarget.y - rTurret.y;

		// With the player exactly on the turret, 0/0 gives NaN, none of the comparisons below
		// hold, and the turret steps -6.
		lAngle = (float) Math.atan(lXDiff / lYDiff);
		lAngle = lAngle * 57.3f; // radians to degrees
		// atan only covers -90 to 90, so a target above the turret (dy > 0) is moved into the
		// other half-turn by adding or subtracting 180.
		if (lYDiff > 0) {
			if (lAngle < 0) {
				lAngle += 180;
			} else {
				lAngle -= 180;
			}
		}
		// From here lAngle is the turn still needed, wrapped into -180..180. A value strictly
		// between 0 and 180 steps the turret +6 degrees and anything else steps it -6, so one call
		// moves it at most 6 degrees.
		lAngle -= mRotating.getRotation();
		while (lAngle > 180) {
			lAngle -= 360;
		}
		while (lAngle < -180) {
			lAngle += 360;
		}

		lChangeAmount = 6;

		// Keeps the stored rotation within -360 to 360 so that repeated steps in one direction do
		// not let it grow without limit. The difference above was taken before this, but the value
		// differs only by whole turns, so it wraps to the same result.
		while (mRotating.getRotation() > 360) {
			mRotating.setRotation(mRotating.getRotation() - 360);
		}
		while (mRotating.getRotation() < -360) {
			mRotating.setRotation(mRotating.getRotation() + 360);
		}
		if (lAngle > 0 && lAngle < 180) {
			mRotating.setRotation(mRotating.getRotation() + lChangeAmount);
		} else {
			mRotating.setRotation(mRotating.getRotation() - lChangeAmount);
		}
	}

	@Override
	public void cleanup() {
		// Runs the base cleanup first, then drops this class's references to its type, wreck and
		// turret.
		super.cleanup();
		mGroundEnemyType = null;
		if (mDestroyed != null) {
			mDestroyed = null;
		}
		if (mRotating != null) {
			mRotating = null;
		}
	}
}

/*
 * Moves a rocket projectile, fired by either the player or an enemy, one frame at a time.
 * InitRocket resets counters and health, builds the six-frame flame animation, and sets damage,
 * launch speed and turn speed from the RocketType. visitBullit then runs each frame: it steers and
 * accelerates the rocket, then hands over to the base class. Player rockets ask GetTargetXPos for
 * a target above them every 10 ticks and drift sideways toward its X, while enemy rockets turn
 * toward the player in 10-degree steps every 8 ticks. DoDamage (once health runs out),
 * ReflectOnShield and DoHitEnemy queue a big explosion through GameManager and set ToBeDeleted.
 */
package com.drarilix.jungle.keeper.uc.Bullit;

import com.drarilix.jungle.keeper.achievement.Boss;
import com.drarilix.jungle.keeper.achievement.BossItem;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.EMenuItem.RocketType;
import com.drarilix.jungle.keeper.uc.Enemies.Enemy;
import com.drarilix.jungle.keeper.uc.Enemies.GroundEnemy;
import com.drarilix.jungle.keeper.achievement.Explosion;
import com.drarilix.jungle.keeper.uc.model.GameManager;

import java.util.Iterator;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Rocket extends Bullit {
	
	/**
	 * Caps the sideways speed, and a fifth of it is the sideways change applied per tick while
	 * steering.
	 */
	float mMaxSpeedX;						// Also used as turn speed (rockets etc.)
	/**
	 * Holds the launch vertical speed copied in InitRocket. Its sign gives the flight direction: 6
	 * for player rockets and -5 for enemy rockets.
	 */
	float mMaxSpeedY;
	RocketType mRocketType;
	/**
	 * Counts visitBullit calls since InitRocket. Retargeting, the tick-4 stop and the turn steps
	 * are all keyed to exact values of this counter.
	 */
	int LaunchedTicks;
	/**
	 * Holds -100 when there is no target, which is the same sentinel GetTargetXPos returns.
	 */
	int TargetX;
	int TargetY;
	/**
	 * When true, the vertical stop and acceleration at the end of visitBullit are skipped for
	 * enemy rockets, so only the angle-based speeds apply.
	 */
	boolean Guided;
	
	// Check where to fly to
	public int GetTargetXPos() {
		
		// Sets the steepness a target must exceed: vertical distance divided by horizontal
		// distance. For a player rocket this is 6 / 2.5 = 2.4.
		float MaxAngle = mMaxSpeedY / mMaxSpeedX;
		
    	if (this.addedToLayer == true) {
    		
    		// Searches three groups in order: live enemies, ground enemies that rockets can hit,
    		// then boss items with health left. The first match wins, so a match in an earlier
    		// list hides any later one.
    		Iterator<Enemy> iter = GameManager.sharedDirector().mEnemyList.iterator();
    		Iterator<GroundEnemy> iterGroundEnemy = GameManager.sharedDirector().mGroundEnemyList.iterator();
    		Iterator<Boss> iterBoss = GameManager.sharedDirector().mBossList.iterator();
    		int EnemyXPos;
    		int EnemyYPos;
    		
    		int RocketXPos = (int)this.position_.x;
    		int RocketYPos = (int)this.position_.y;
    		
    		while (iter.hasNext()) {
    			Enemy currentEnemy = iter.next();
    			if (currentEnemy.addedToLayer == true && currentEnemy.ToBeDeleted == false) {
    				EnemyXPos = (int)currentEnemy.getPosition().x;
    				EnemyYPos = (int)currentEnemy.getPosition().y;
    				
    				// Holds the straight-line distance, truncated to whole units and compared
    				// against 2000 * 2000.
    				long dist = (long)Math.sqrt((EnemyXPos - RocketXPos)*(EnemyXPos - RocketXPos)+(EnemyYPos - RocketYPos)*(EnemyYPos - RocketYPos));
    				
    				if (dist < 2000 * 2000) {
    					
    					// Only targets above the rocket count. Targets level with or below it are
    					// never chosen.
    					if (EnemyYPos > RocketYPos) {
    					
	    					if (EnemyXPos - RocketXPos == 0) {
	    						return EnemyXPos;
	    					}
	    					// Compares the slope of the line to the target with MaxAngle. With
	    					// MaxAngle 2.4, a target 50 right and 200 up has slope 4 and is
	    					// chosen; one 100 right and 200 up has slope 2 and is skipped.
	    					float HelpAngle = ((float)(EnemyYPos - RocketYPos)/(float)(EnemyXPos - RocketXPos));
	    					
	    					if (HelpAngle > 0) {
		    					if (HelpAngle > MaxAngle) {
		    						return EnemyXPos;
		    					}
	    					}
	    					else {
	    						if (-1 * HelpAngle > MaxAngle) {
	    							return EnemyXPos;
	    						}
	    					}
    					}
    				}
    			}
    		}
    		
    		while (iterGroundEnemy.hasNext()) {
    			Enemy currentEnemy = iterGroundEnemy.next();
    			if (currentEnemy.addedToLayer == true && currentEnemy.ToBeDeleted == false) {
    				if (currentEnemy.CanBeHitByRocket() == true) {
	    				EnemyXPos = (int)currentEnemy.getPosition().x;
	    				EnemyYPos = (int)currentEnemy.getPosition().y;
	    				
	    				long dist = (long)Math.sqrt((EnemyXPos - RocketXPos)*(EnemyXPos - RocketXPos)+(EnemyYPos - RocketYPos)*(EnemyYPos - RocketYPos));
	    				
	    				if (dist < 2000 * 2000) {
	    					
	    					if (EnemyYPos > RocketYPos) {
	    					
		    					if (EnemyXPos - RocketXPos == 0) {
		    						return EnemyXPos;
		    					}
		    					float HelpAngle = ((float)(EnemyYPos - RocketYPos)/(float)(EnemyXPos - RocketXPos));
		    					
		    					if (HelpAngle > 0) {
			    					if (HelpAngle > MaxAngle) {
			    						return EnemyXPos;
			    					}
		    					}
		    					else {
		    						if (-1 * HelpAngle > MaxAngle) {
		    							return EnemyXPos;
		    						}
		    					}
	    					}
	    				}
    				}
    			}
    		}
    		
    		while (iterBoss.hasNext()) {
    			Boss currentBoss = iterBoss.next();
    			
    			if (currentBoss.addedToLayer == true) {
    				Iterator<BossItem> iterBossItem = currentBoss.BossItemList.iterator();
    				while (iterBossItem.hasNext()) {
    					BossItem currentBossItem = iterBossItem.next();

    					if (currentBossItem.Health > 0) {
    						
    						EnemyXPos = (int)currentBossItem.getPosition().x;
		    				EnemyYPos = (int)currentBossItem.getPosition().y;
		    				
		    				long dist = (long)Math.sqrt((EnemyXPos - RocketXPos)*(EnemyXPos - RocketXPos)+(EnemyYPos - RocketYPos)*(EnemyYPos - RocketYPos));
		    				
		    				if (dist < 2000 * 2000) {
		    					
		    					if (EnemyYPos > RocketYPos) {
		    					
			    					if (EnemyXPos - RocketXPos == 0) {
			    						return EnemyXPos;
			    					}
			    					float HelpAngle = ((float)(EnemyYPos - RocketYPos)/(float)(EnemyXPos - RocketXPos));
			    					
			    					if (HelpAngle > 0) {
				    					if (HelpAngle > MaxAngle) {
				    						return EnemyXPos;
				    					}
			    					}
			    					else {
			    						if (-1 * HelpAngle > MaxAngle) {
			    							return EnemyXPos;
			    						}
			    					}
		    					}
		    				}
    					}
    				}
    			}
    		}
    	}
		
    	// Returns -100 when no target qualified or the rocket is not on the layer yet.
    	return -100;
	}
		
	@Override
	public void visitBullit() {	
		
		LaunchedTicks++;
		
		int TurnDirection;
		
		if (mRocketType == RocketType.ERocket ||ToBeReflected == true) {			// Fly forwards
			if (ToBeReflected == true) {
				mMaxSpeedY = 5.0f;
			}
			// Retargets on every multiple of 10 from 10 to 200. After tick 200, TargetX keeps its
			// last value.
			if (LaunchedTicks == 10 ||LaunchedTicks == 20 ||LaunchedTicks == 30 ||LaunchedTicks == 40 ||LaunchedTicks == 50 ||LaunchedTicks == 60 ||LaunchedTicks == 70 ||LaunchedTicks == 80		// Search for targets
				 ||LaunchedTicks == 90 ||LaunchedTicks == 100 ||LaunchedTicks == 110 ||LaunchedTicks == 120 ||LaunchedTicks == 130 ||LaunchedTicks == 140 ||LaunchedTicks == 150 ||LaunchedTicks == 160
				 ||LaunchedTicks == 170 ||LaunchedTicks == 180 ||LaunchedTicks == 190 ||LaunchedTicks == 200) {
				
				TargetX = GetTargetXPos();
			}
			
			if (TargetX != -100) {					// Rocket got a useful Target
				// Treats a ±5 unit band around the target X as on target, so the rocket stops
				// drifting instead of swinging back and forth.
				if (this.position_.x >= TargetX - 5 && this.position_.x <= TargetX + 5) {
					mSpeedX = 0.0f;				// Fly straight ahead
				}
				else {
					if (this.position_.x < TargetX - 5) {		// Fly to the right
						// Ramps sideways speed in steps of a fifth of the cap. With cap 2.5 the
						// step is 0.5, reaching full sideways speed after 5 ticks.
						mSpeedX += mMaxSpeedX / 5;
						
						if (mSpeedX > mMaxSpeedX) {
							mSpeedX = mMaxSpeedX;
						}
					}
					else if (this.position_.x > TargetX + 5) {	// Fly to the left
						mSpeedX -= mMaxSpeedX / 5;
						
						if (mSpeedX < -1 * mMaxSpeedX) {
							mSpeedX = -1 * mMaxSpeedX;
						}
					}
				}
			}
		}
		else if (mRocketType == RocketType.EEnemyRocket) {
			// Enemy rockets always home in on the player
			TargetX = (int)GameManager.sharedDirector().PlayerPtr.getPosition().x;
			TargetY = (int)GameManager.sharedDirector().PlayerPtr.getPosition().y;
			
			// Guided is set before the test below, so enemy rockets take the else branch.
			Guided = true;
			
			if (Guided == false) {	// Fly towards a target
				if (TargetX != -100) {					// Rocket got a useful Target
					if (this.position_.x >= TargetX - 5 && this.position_.x <= TargetX + 5) {
						mSpeedX = 0.0f;				// Fly straight ahead
					}
					else {
						if (this.position_.x < TargetX - 5) {		// Fly to the right
							mSpeedX += mMaxSpeedX / 5;
							
							if (mSpeedX > mMaxSpeedX) {
								mSpeedX = mMaxSpeedX;
							}
						}
						else if (this.position_.x > TargetX + 5) {	// Fly to the left
							mSpeedX -= mMaxSpeedX / 5;
							
							if (mSpeedX < -1 * mMaxSpeedX) {
								mSpeedX = -1 * mMaxSpeedX;
							}
						}
					}
				}
			}
			else {
				// Steers on every multiple of 8 from 8 to 120. After that the rocket keeps its
				// last heading.
				if (LaunchedTicks == 8 ||LaunchedTicks == 16 ||LaunchedTicks == 24 ||LaunchedTicks == 32 ||LaunchedTicks == 40 ||LaunchedTicks == 48 ||LaunchedTicks == 56 ||LaunchedTicks == 64		// Steer towards the player
						 ||LaunchedTicks == 72 ||LaunchedTicks == 80 ||LaunchedTicks == 88 ||LaunchedTicks == 96 ||LaunchedTicks == 104 ||LaunchedTicks == 112 ||LaunchedTicks == 120) {
						
					if (Guided == true) {
						mMaxSpeedX = 5;
						
						if (mHealth > 0) {
							CGPoint Playerpos = GameManager.sharedDirector().PlayerPtr.getPosition();
							
							float TargetRocketAngle, StartRocketAngle;
							
							float AngleTargetXPos = Playerpos.x - this.position_.x;
							float AngleTargetYPos = Playerpos.y - this.position_.y;
							
							// Takes atan of dx/dy and multiplies by 57.3 to turn radians into
							// degrees. The adjustment of 180 when the player is above corrects for
							// atan covering only half a circle.
							TargetRocketAngle = ((float)Math.atan(AngleTargetXPos / AngleTargetYPos)) * 57.3f;
							
							if (AngleTargetYPos > 0) {
								if (TargetRocketAngle < 0) {
									TargetRocketAngle += 180.0f;
								}
								else {
									TargetRocketAngle -= 180.0f;
								}
							}
								
							// Brings both angles into 0 to 360 so the differences below compare
							// like with like.
							while (this.rotation_ < 0) {
								this.rotation_ += 360.0f;
							}
							
							while (TargetRocketAngle < 0) {
								TargetRocketAngle += 360.0f;
							}
							
							// TurnDirection only selects which way the 10° step below goes.
							if (this.rotation_ - TargetRocketAngle < 0) {
								if (this.rotation_ - TargetRocketAngle > -180) {
									TurnDirection = 1;
								}
								else {
									TurnDirection = 0;
								}
							}
							else {
								if (this.rotation_ - TargetRocketAngle > 180) {
									TurnDirection = 1;
								}
								else {
									TurnDirection = 0;
								}
							}
							
							StartRocketAngle = this.rotation_;
							
							// Example: rotation 90 and target 100 give -10, which the loop raises
							// to 350. Because that is over 180, the next step recomputes it as 360
							// - (-10) = 370, then reduces it to 10.
							float AngleDiff = StartRocketAngle - TargetRocketAngle;
							
							while (AngleDiff < 0) {
								AngleDiff = AngleDiff + 360;
							}
							
							if (AngleDiff > 180 || AngleDiff < -180) {
								AngleDiff = 360 - (StartRocketAngle - TargetRocketAngle);
								
								while (AngleDiff > 360) {
									AngleDiff = AngleDiff - 360;
								}
								
								while (AngleDiff < -360) {
									AngleDiff = AngleDiff + 360;
								}
							}
							
							// Skips the turn when AngleDiff lies within 23 of 180, meaning from
							// 157 to 203.
							if (Math.abs(AngleDiff - 180) <= 23) {								// Should I Turn ?	-> If the rocket is already on the way no need to turn			
								
							}
							else {																// Yes, Turn
								if (TurnDirection == 0) {
									// Moves the heading 10 degrees from the current rotation per
									// steering tick. Example: rotation 90 with TurnDirection 1
									// gives -100, and the rotation becomes 80.
									TargetRocketAngle = this.rotation_ - 180;
									TargetRocketAngle += 10;
								}
								else {
									TargetRocketAngle = this.rotation_ - 180;
									TargetRocketAngle -= 10;
								}
								
								float cosa = (float)Math.cos(TargetRocketAngle / 57.3);
								float sina = (float)Math.sin(TargetRocketAngle / 57.3);
								
								this.rotation_ = TargetRocketAngle + 180.0f;
								
								mShadow.setRotation(this.rotation_);
								
								// Sets the speed to 2.5 along the new heading, so turning also
								// resets speed magnitude.
								mSpeedY = -2.5f * cosa;
								mSpeedX = -2.5f * sina;
							}
						}
					}
				}
			}
		}
		
		// On tick 4 the vertical speed is zeroed and the player rocket picks its first target.
		// Tick 5 changes nothing, so acceleration starts again on tick 6.
		if (LaunchedTicks == 4) {
			// Stop the rocket
			if (mRocketType != RocketType.EEnemyRocket || Guided == false) {
				mSpeedY = 0.0f;
			}
			if (mRocketType == RocketType.ERocket) {
				TargetX = GetTargetXPos();
			}
		}
		else if (LaunchedTicks == 5) {
			
		}
		else {
			if (mRocketType != RocketType.EEnemyRocket || Guided == false) {
				// Otherwise accelerate the rocket
				mSpeedY += mMaxSpeedY * 0.03;
				
				// Clamps using the sign of the launch speed, so upward and downward rockets both
				// stop at their launch speed.
				if (mMaxSpeedY > 0 && mSpeedY > mMaxSpeedY) {
					mSpeedY = mMaxSpeedY;
				}
				else if (mMaxSpeedY < 0 && mSpeedY < mMaxSpeedY) {
					mSpeedY = mMaxSpeedY;
				}
			}
		}
		// Runs after every speed change of this tick.
		super.visitBullit();
	}
	
	public void InitRocket(CGPoint pos, RocketType pRocketType) {
		
		// Resets all per-flight state so a fresh rocket starts at tick 0 with 50 health and no
		// target.
		addedToLayer = false;
		
		ToBeDeleted = false;
		
		mMaxSpeedX = 2.5f;
		
		LaunchedTicks = 0;
		
		mHealth = 50;
		
		CanBeDestroyed = true;
		
		TargetX = -100;
    	TargetY = -100;
    	
    	// Uses six 11x21 frames spaced 11 apart, starting at x 51 on the bullet sheet, shown for
    	// 0.05 s each and looped.
    	CCAnimation RocketAnimation = CCAnimation.animation("RocketAnimation", 0.05f);
		 
		RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(51, 0, 11, 21));
		RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(62, 0, 11, 21));
    	RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(73, 0, 11, 21));
		RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(84, 0, 11, 21));
    	RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(95, 0, 11, 21));
    	RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(106, 0, 11, 21));
    	
		this.runAction(CCRepeatForever.action(CCAnimate.action(RocketAnimation)));
		
		// Runs before the switch creates this rocket's shadow, so it moves whatever mShadow
		// already held, or nothing when it is null.
		SetNewPosition(pos);
    	
    	mRocketType = pRocketType;
    	
    	Guided = false;
    	
		switch(mRocketType) {
		case ERocket:
			mDamage = 40;
			mSpeedY = 6.0f;											// Speed of the rocket
			mSpeedX = 0.0f;
			mMaxSpeedX = 2.5f;										// Turn speed
	    	mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(0,16,6,15));
	    	break;
		case EEnemyRocket:
			// Damage grows by a quarter of Difficulty using integer division. For example,
			// Difficulty 10 gives 82.
			mDamage = 80 + GameManager.sharedDirector().Difficulty / 4;
			mSpeedY = -5.0f;											// Speed of the rocket
			mSpeedX = 0.0f;
			mMaxSpeedX = 1.4f;										// Turn speed
	    	mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(0,16,6,15));
	    	mShadow.setRotation(180);
	    	setRotation(180);
	    	break;
		}
		
		// Saves the launch speed as the target that visitBullit accelerates back to after the
		// tick-4 stop.
		mMaxSpeedY = mSpeedY;
    	
		init(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(51, 0, 11, 21));
		useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr());
	}
	
	/**
	 * Does the same as the CGPoint overload, taking the position as two floats.
	 */
	public void InitRocket(float pPosX, float pPosY, RocketType pRocketType) {
		this.addedToLayer = false;
		
		this.ToBeDeleted = false;
		
		mMaxSpeedX = 2.5f;
		
		LaunchedTicks = 0;
		
		mHealth = 50;
		
		CanBeDestroyed = true;
		
		TargetX = -100;
    	TargetY = -100;
    	
    	CCAnimation RocketAnimation = CCAnimation.animation("RocketAnimation", 0.05f);
    	
    	RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(51, 0, 11, 21));
		RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(62, 0, 11, 21));
    	RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(73, 0, 11, 21));
		RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(84, 0, 11, 21));
    	RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(95, 0, 11, 21));
    	RocketAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(106, 0, 11, 21));
    	
		this.runAction(CCRepeatForever.action(CCAnimate.action(RocketAnimation)));
		
		this.SetNewPosition(pPosX, pPosY);
    	
    	mRocketType = pRocketType;
    	
    	Guided = false;
    	
		switch(mRocketType) {
		case ERocket:
			mDamage = 40;
			mSpeedY = 6.0f;											// Speed of the rocket
			mSpeedX = 0.0f;
			mMaxSpeedX = 2.5f;										// Turn speed
	    	mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(0,16,6,15));
	    	break;
		case EEnemyRocket:
			mDamage = 80 + GameManager.sharedDirector().Difficulty / 4;
			mSpeedY = -5.0f;											// Speed of the rocket
			mSpeedX = 0.0f;
			mMaxSpeedX = 1.4f;										// Turn speed
	    	mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(0,16,6,15));
	    	mShadow.setRotation(180);
	    	setRotation(180);
	    	break;
		}
		
		mMaxSpeedY = mSpeedY;

		init(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(),  CGRect.make(51, 0, 11, 21));
		useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr());
	}
	
	@Override
	public void SetDirection(float pAngle) {
    	
    	// Treats pAngle as degrees: dividing by 57.3 gives radians. Example: 0 gives speed (0,
    	// -3.5) and rotation 180, which is straight down like a fresh enemy rocket.
    	float cosa = (float)Math.cos(pAngle / 57.3);
		float sina = (float)Math.sin(pAngle / 57.3);
		
		rotation_ = pAngle + 180;
		mShadow.setRotation(rotation_);
		
		mSpeedY = -3.5f * cosa;
		mSpeedX = -3.5f * sina;
		
		// Marks the rocket as guided so visitBullit's vertical stop and acceleration leave this
		// set speed alone.
		Guided = true;
    }
	
	public void SetNewPosition(float pPosX, float pPosY) {
		if (mSmokeParticle != null) {
			// Places smoke six speed-steps behind the old position. Example: at (100, 200) with
			// speed (0, 6) it goes to (100, 164).
			mSmokeParticle.setPosition(this.position_.x - 6 * mSpeedX, this.position_.y - 6 * mSpeedY);		
		}
		
		this.setPosition(pPosX, pPosY);
		if (mShadow != null) {
			// Keeps the shadow 20 right of and 20 below the rocket.
			mShadow.setPosition(pPosX + 20, pPosY - 20);
		}
	}
	
	public void SetNewPosition(CGPoint pPos) {
		if (mSmokeParticle != null) {
			mSmokeParticle.setPosition(this.position_.x - 6 * mSpeedX, this.position_.y - 6 * mSpeedY);		
		}
		
		this.setPosition(pPos);
		if (mShadow != null) {
			mShadow.setPosition(pPos.x + 20, pPos.y - 20);
		}
	}
	
	@Override
	public void DoDamage(int pDamage) {
		mHealth -= pDamage;
		
		// Explodes only when health reaches zero or below and the rocket is destroyable. A player
		// rocket's 50 health survives one hit of 40 but not a second.
		if (mHealth <= 0 && CanBeDestroyed == true) {
			
			ToBeDeleted = true;
			
			GameManager.sharedDirector().AddExplosion(new Explosion(this.position_.x, this.position_.y, ExplosionSize.EBig, 0));
		}
	}
	
	@Override
	public void ReflectOnShield() {
		// Ends the rocket with the same big explosion used on a hit, rather than sending it back.
		ToBeDeleted = true;
		
		GameManager.sharedDirector().AddExplosion(new Explosion(this.position_.x, this.position_.y, ExplosionSize.EBig, 0));
	}
	
	@Override
	public void DoHitEnemy() {
		GameManager.sharedDirector().AddExplosion(new Explosion(this.position_.x, this.position_.y, ExplosionSize.EBig, 0));
		
		ToBeDeleted = true;
	}
	
	@Override
	public void cleanup() {
		// Lets the base class clean up first, then drops the type reference.
		super.cleanup();
		
		mRocketType = null;
	}
	
}

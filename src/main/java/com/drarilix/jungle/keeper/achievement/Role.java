/*
 * Runs the player's plane in a cocos2d shooter: its sprite, shadow, shield and two wingmen, its
 * steering, its weapons and its lives. InitPlayer builds the sprites and animations and then calls
 * PlayerStarts, which resets one life; InitPlayer must run before anything else because
 * SetNewPosition and PlayerVisit use the sprites it creates. Each PlayerVisit call is one game
 * tick: it counts bonus timers down, ends expired effects, moves the plane from the current
 * mSpeedX/mSpeedY, counts down spawning and then calls Shoot. Speeds come from
 * HandleTargetPosition for touch control or from SetAccelerometer for motion control. PickUpBonus
 * and the Init*Bonus methods start effects, and DoDamage loses health, spends lives and respawns
 * through PlayerStarts.
 */
package com.drarilix.jungle.keeper.achievement;

import com.drarilix.jungle.keeper.uc.Bonus.Bonus;
import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.Bullit.Bullit;
import com.drarilix.jungle.keeper.uc.Bullit.Rocket;
import com.drarilix.jungle.keeper.uc.EMenuItem.BulletType;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.EMenuItem.PlaneModel;
import com.drarilix.jungle.keeper.uc.EMenuItem.RocketType;
import com.drarilix.jungle.keeper.uc.model.GameData;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCTintBy;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class Role extends CCSprite {	
		
		/**
		 * Length of the spawn phase in ticks; PlayerStarts also uses it to work out how far below
		 * the resting point the plane enters the screen.
		 */
		int SPAWNING_TIME = 200;
		// spawning ticks left from which the player may already move and shoot
		int SHOOTBEFORESPAWNDONETIME = 130;
				
		/**
		 * Picks which row of frame rectangles InitPlayer loads into PlaneAnimation, and which
		 * level frame PlayerVisit shows at spawning tick 170.
		 */
		PlaneModel mPlaneType;

		/**
		 * Gun level that selects the fire pattern in Shoot: 1 single alternating shots, 2 a centre
		 * shot followed by a four-bullet spread, 3 angled pairs, and 4 the same as 3 with strong
		 * bullets. Any other value fires nothing from the gun unless the mini gun is active.
		 */
		short mGunWeapon;
		/**
		 * Rocket level read by Shoot: 1 fires counted rockets only when a target exists, 2 fires
		 * uncounted pairs, and any other value fires none.
		 */
		short mRocketWeapon;
		/**
		 * While set, the left wingman is steered toward its slot by HandleLeftInitWingMan and is
		 * not snapped into place by SetNewPosition, so it trails the plane with a lag.
		 */
		boolean initleftwingman;
		boolean initrightwingman;
		/**
		 * While set, the left wingman drifts down and to the left every tick until
		 * LeftWingManTimer reaches 0 and hides it; this flag takes priority over the init flag.
		 */
		boolean exitleftwingman;
		boolean exitrightwingman;
		
		/**
		 * Tick counts compared against mCannonLastFiredTicks and mRocketLastFiredTicks in Shoot;
		 * most patterns complete one cycle in twice the reload time.
		 */
		int mGunReloadTime;
		int mRocketReloadTime;
		
		/**
		 * Speed caps in pixels per tick that clamp mSpeedX and mSpeedY; mMaxSpeedX also sets the
		 * per-call acceleration step, which is one sixth of it.
		 */
		float mMaxSpeedX;
		float mMaxSpeedY;
		
		/**
		 * Per-tick counters that Shoot increments and resets to 0 at the end of each firing cycle.
		 * They keep counting while the plane is spawning, so the cycle timing does not depend on
		 * whether the shots were actually fired.
		 */
		int mCannonLastFiredTicks;
		int mRocketLastFiredTicks;
		CCSprite mShadow;
		public CCSprite mShield;
		public CCSprite mLeftWingMan;
		public CCSprite mRightWingMan;
		CGPoint mShadowOffset;
		CGPoint mWiekenOffset;
		/**
		 * Once set, PlayerVisit stops steering and shooting and flies the plane off the top of the
		 * screen, and DoDamage stops subtracting health.
		 */
		boolean mBossKilled;
		
		
		/**
		 * Nine banking frames registered by name, so that setDisplayFrame can pick a frame by
		 * index. Index 4 is level flight, 0 to 3 bank toward negative x speed, and 5 to 8 bank
		 * toward positive x speed.
		 */
		CCAnimation PlaneAnimation;
		CCAnimation WingManAnimation;
		
		
		/**
		 * Static factory with a CCSprite return type; it delegates to roleSprite, so the object it
		 * returns is still a Role.
		 */
		public static CCSprite sprite(CCSpriteSheet spritesheet, CGRect inRect) {
			return Role.roleSprite(spritesheet, inRect);
		}
		/**
		 * Sets the texture and rectangle from the sprite sheet and renders through that sheet; the
		 * player fields stay unset until InitPlayer is called.
		 */
		public Role(CCSpriteSheet spritesheet, CGRect inRect)
		{
			super();
			
			init(spritesheet.getTexture(), inRect);
			useSpriteSheetRender(spritesheet);			
		}
		public static Role roleSprite(CCSpriteSheet spritesheet, CGRect inRect)
		{
			return new Role(spritesheet, inRect);
		}

		
		
		/**
		 * Builds every sprite and animation, sets the reload times, rocket cap and speed caps from
		 * the game manager's XP values, and then starts the first life. The shield, wingmen and
		 * shadow must all exist before PlayerStarts runs, because PlayerStarts calls
		 * SetNewPosition, which moves them. The gun and rocket levels are assigned after
		 * PlayerStarts returns.
		 */
		public void InitPlayer(PlaneModel InPlaneType)
		{
			// A touch target of (0,0) means there is no target, so HandleTargetPosition keeps the
			// plane still until SetTargetPosition supplies one.
			TouchTargetPosition  = CGPoint.ccp(0, 0);
			
			mPlaneType = InPlaneType;
			
			mSpeed = 1.3f;
			
			mGunReloadTime = 1;
			mRocketReloadTime = 13;
			mRocketsLeft = 0;
			
			mSpeedX = 0.0f;
			mSpeedY = 0.0f;		
			
			initleftwingman = false;
			initrightwingman = false;
			exitleftwingman = false;
			exitrightwingman = false;
			
			// A value of -1 marks each timed effect as inactive; PlayerVisit only counts down
			// timers that are above 0.
			ShieldTimer = -1;
			StrongBullitTimer = -1;		
			LeftWingManTimer = -1;
			RightWingManTimer = -1;
			InvulnarableTimer = -1;
			MiniGunTimer = -1;
			CarpetBombTimer = -1;
			
			// A value of 0 means no red damage flash is running; DoDamage starts the flash and
			// PlayerVisit ends it.
			mLastDamageTicks = 0;
			
			// The wingman sprites are created with the same rectangle as frame 4 of
			// WingManAnimation, so they start in the level-flight pose.
			mLeftWingMan = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),
					  CGRect.make(152, 131, 48 , 39));
			mRightWingMan = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),
					  CGRect.make(152, 131, 48 , 39));
			
			// The delay is zero because these animations are never played as actions; PlayerVisit
			// selects their frames by index through setDisplayFrame.
			PlaneAnimation = CCAnimation.animation("PlaneAnimation", 0.00f);
			WingManAnimation = CCAnimation.animation("WingManAnimation", 0.00f);
			
			// Each plane model adds nine frames whose widths rise and then fall around the widest
			// middle frame. For Plane2 the widths are 33, 42, 50, 58, 62, 58, 51, 42 and 33, so
			// index 4 is the level pose.
			if( mPlaneType == PlaneModel.Plane2 )
			{
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(2, 374, 33 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(37, 374, 42 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(81, 374, 50 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(134, 374, 58 , 57));
				
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(194, 374, 62 , 57));
				
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(257, 374, 58 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(317, 374, 51 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(371, 374, 42 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(415, 374, 33 , 57));
			}
			else if( mPlaneType == PlaneModel.Plane3 )
			{
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(2, 435, 33 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(37, 435, 42 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(81, 435, 50 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(134, 435, 58 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(194, 435, 62 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(257, 435, 58 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(317, 435, 51 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(371, 435, 42 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(415, 435, 33 , 56));
			}
			else if( mPlaneType == PlaneModel.Plane4 )
			{
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(977, 3, 33 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(973,63, 42 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(969, 123,50 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(964,183, 58 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(960,243, 62 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(961,300, 58 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(963,360, 51 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(968,421, 42 , 56));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(970,420, 40 , 57));
			}
			else
			{
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						 CGRect.make(2, 68, 33 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						 CGRect.make(37, 68, 42 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						 CGRect.make(81, 68, 50 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						 CGRect.make(134, 68, 58 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						 CGRect.make(194, 68, 62 , 57));

				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						 CGRect.make(257, 68, 58 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						 CGRect.make(317, 68, 51 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						 CGRect.make(371, 68, 42 , 57));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						 CGRect.make(415, 68, 33 , 57));
				
			}

			
			// The wingman frames use the same nine-step banking order as the plane, with level
			// flight at index 4.
			WingManAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
					  CGRect.make(3, 131, 26 , 39));
			WingManAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
					  CGRect.make(30, 131, 33 , 39));
			WingManAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
					  CGRect.make(64, 131, 39 , 39));
			WingManAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
					  CGRect.make(105, 131, 45 , 39));
			WingManAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
					  CGRect.make(152, 131, 48 , 39));
			WingManAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
					  CGRect.make(201, 131, 45 , 39));
			WingManAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
					  CGRect.make(247, 131, 40 , 39));
			WingManAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
					  CGRect.make(289, 131, 33 , 39));
			WingManAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
					  CGRect.make(323, 131, 26 , 39));
			

			mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(),
					  CGRect.make(127, 0, 44 , 39));
							
			// The hit box is stored relative to the sprite's centre. For example, with a content
			// size of 62 by 57 its origin is (6-31, 12-28.5) = (-25, -16.5), which gives a 50 by
			// 28 box offset toward the right and upper part of the sprite.
			HitArea = CGRect.make(6-this.contentSize_.width/2, 12-this.contentSize_.height/2, 50, 28);
			
			// With the reload bonus, gun level 1 fires at ticks 5 and 10 and rockets at level 1
			// fire every 24 ticks. Without it, the gun fires at ticks 7 and 14 and rockets every
			// 40 ticks.
			if( GameData.getInstance().getBullitSpeedUpBonus() == true)
			{
				mGunReloadTime = 5;
				mRocketReloadTime = 12;
			}
			else
			{
				mGunReloadTime = 7;
				mRocketReloadTime = 20;
			}
					
			// The rocket cap uses integer division. An XPBonusTime of 7 gives 7/2+25 = 28 rockets,
			// and 10 gives 30.
			mMaxRockets = GameManager.sharedDirector().XPBonusTime/2+25;
					
			// An XPSpeed of 10 gives 4.5 + 30/20 = 6.0 pixels per tick on both axes, which makes
			// the acceleration step 1.0.
			mMaxSpeedX = 4.5f + (GameManager.sharedDirector().XPSpeed*3.0f)/20;
			mMaxSpeedY = 4.5f + (GameManager.sharedDirector().XPSpeed*3.0f)/20;
			
			// The shield cycles through three frames spaced 74 pixels apart, at 0.05 seconds each,
			// forever. It stays hidden until InitShieldBonus shows it and ShieldTimer reaches 0.
			mShield = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),
					  CGRect.make(374, 23, 69 , 36));			
			
			CCAnimation shieldAnimation = CCAnimation.animation("shield", 0.05f);
			int pos = 0;
			for( int i=0; i<3; i++)
			{
				shieldAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(),
						  CGRect.make(374+pos, 23, 69 , 36));
				pos += 74;
			}
			CCAnimate animate = CCAnimate.action(shieldAnimation);
			mShield.runAction(CCRepeatForever.action(animate));
			
			
			
			
			// Both wingmen register the same CCAnimation object, so their frame sets are
			// identical.
			this.addAnimation(PlaneAnimation);
			mLeftWingMan.addAnimation(WingManAnimation);
			mRightWingMan.addAnimation(WingManAnimation);
			
			
			mShield.setVisible(false);
			mLeftWingMan.setVisible(false);
			mRightWingMan.setVisible(false);
			
			PlayerStarts();

			// The starting gun level depends on the level number: level 6 starts at gun 2, level 7
			// at gun 3, and every other level at gun 1.
			mGunWeapon = 1;
			mRocketWeapon = 1;
			if( GameManager.sharedDirector().Level == 6 ) mGunWeapon = 2;
			if( GameManager.sharedDirector().Level == 7 ) mGunWeapon = 3;
			
			mCannonLastFiredTicks = 0;
			mRocketLastFiredTicks = 0;
			
		}

		
		/**
		 * Resets one life: 500 health, a full spawn countdown, 25 blinks over 3.3 seconds ending
		 * in SpawnDone, and no mini gun. The plane is placed at y = 60 - 200*1.6 + 160 = -100 and
		 * rises 2 pixels per spawning tick, reaching y 60 after 80 ticks. Steering is allowed
		 * after 70 ticks, when y is 40. Permanent bonuses are re-applied on each life.
		 */
		private void PlayerStarts()
		{
			mBossKilled = false;
			
			mOriginalHealth = 500;
			mHealth = mOriginalHealth;
			
			mSpawningTicks = SPAWNING_TIME;
			
			this.runAction(CCSequence.actions(
					CCBlink.action(3.3f, 25),
					CCCallFunc.action(this, "SpawnDone") ));
			
			TouchTargetPosition  = CGPoint.ccp(0, 0);
			
			// When the game is already over, the new life starts with no health, and its health
			// cap becomes 600 - 2*Difficulty; a Difficulty of 10 gives 580.
			if( GameManager.sharedDirector().GameOver )
			{
				mHealth = 0;
				mOriginalHealth = 600 - (2 * GameManager.sharedDirector().Difficulty);
			}
					
			// The resting point that the spawn fly-in climbs toward.
			mOriginalPos = CGPoint.ccp(160, 60);
					
					
			GameManager.sharedDirector().MerciHealths = 0;
					
			mCannonLastFiredTicks = 0;
			
			MiniGunTimer = -1;
			
			// start below the original position and fly in while spawning
			SetNewPosition( mOriginalPos.x,(float)(mOriginalPos.y-SPAWNING_TIME*1.6+160) );
			
			
			// A permanent wingman bonus makes the wingman available again on each life. A
			// permanent strong-bullet bonus sets gun level 4 and drops a strong-bullet pickup at
			// (160, 240), and a permanent rocket bonus drops a rocket pickup at the same point.
			if( GameData.getInstance().getwingmanForeverBonus())
			{
				GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusWingman);
			}
			if( GameData.getInstance().getStrongBullitBonus())
			{
				this.SetGunWeapon((short)4);
				Bonus tempp = new Bonus();
				tempp.InitBonus(CGPoint.make(160, 240), BonusType.EBonusStrongBullit );
				GameManager.sharedDirector().AddBonus(tempp);
			}
			if( GameData.getInstance().getRocketWeaponBonus())
			{
				Bonus tempp = new Bonus();
				tempp.InitBonus(CGPoint.make(160, 240), BonusType.EBonusRocket );
				GameManager.sharedDirector().AddBonus(tempp);
			}
			
		}
		
		/**
		 * Converts the stored hit box into world coordinates. With the plane at (160, 60) and a
		 * box origin of (-25, -16.5), the result is a 50 by 28 rectangle at (135, 43.5).
		 */
		public CGRect GetHitArea()
		{
			return CGRect.make(this.position_.x+HitArea.origin.x,
					this.position_.y+HitArea.origin.y, HitArea.size.width, HitArea.size.height);
		}
		
		public short GetGunWeapon()
		{
				return mGunWeapon;
		}
		
		/**
		 * Stores the value without a range check; Shoot only recognises levels 1 to 4.
		 */
		public void SetGunWeapon(short val)
		{
				mGunWeapon = val;
		}
		public short GetRocketWeapon()
		{
			return mRocketWeapon;
		}
		
		public void DoBossKilled()
		{
			mBossKilled = true;
		}
		
		/**
		 * Each call moves the left wingman 3.7 pixels per axis toward a dead zone spanning x from
		 * plane-38 to plane-32 and y from plane-18 to plane-12. The 6-pixel zone is wider than the
		 * 3.7-pixel step, so the wingman settles instead of oscillating. Starting from (-20, -20)
		 * with the plane at x 160, the wingman needs about 38 calls to reach the x range of 122 to
		 * 128. While exiting, it instead drifts 2.5 pixels left and 2 down per call.
		 */
		public void HandleLeftInitWingMan()
		{	
			if( exitleftwingman == true )
			{
				this.mLeftWingMan.setPosition(this.mLeftWingMan.getPosition().x-2.5f, this.mLeftWingMan.getPosition().y-2);
			}
			else if( initleftwingman == true )
			{
				boolean xInPlace = false;
				
				if( mLeftWingMan.getPosition().x  < this.position_.x - 38 )
				{
					mLeftWingMan.setPosition(mLeftWingMan.getPosition().x + 3.7f, this.mLeftWingMan.getPosition().y);	
				}
				else if( mLeftWingMan.getPosition().x  > this.position_.x - 32 )
				{
					mLeftWingMan.setPosition(mLeftWingMan.getPosition().x - 3.7f, this.mLeftWingMan.getPosition().y);	
				}
				else xInPlace = true;
				
				
				if( mLeftWingMan.getPosition().y  < this.position_.y - 18 )
				{
					mLeftWingMan.setPosition(mLeftWingMan.getPosition().x, this.mLeftWingMan.getPosition().y+3.7f);	
				}
				else if( mLeftWingMan.getPosition().y  > this.position_.y - 12 )
				{
					mLeftWingMan.setPosition(mLeftWingMan.getPosition().x, this.mLeftWingMan.getPosition().y-3.7f);	
				}
			}
		}
		/**
		 * Mirror of HandleLeftInitWingMan: the right slot spans x from plane+32 to plane+38, and
		 * while exiting the wingman drifts 2.5 pixels right and 2 down per call.
		 */
		public void HandleRightInitWingMan()
		{	
			if( exitrightwingman == true )
			{
				this.mRightWingMan.setPosition(this.mRightWingMan.getPosition().x+2.5f, this.mRightWingMan.getPosition().y-2);
			}
			else if( initrightwingman == true )
			{
				boolean xInPlace = false;
				
				if( mRightWingMan.getPosition().x  < this.position_.x + 32 )
				{
					mRightWingMan.setPosition(mRightWingMan.getPosition().x + 3.7f, this.mRightWingMan.getPosition().y);	
				}
				else if( mRightWingMan.getPosition().x  > this.position_.x + 38 )
				{
					mRightWingMan.setPosition(mRightWingMan.getPosition().x - 3.7f, this.mRightWingMan.getPosition().y);	
				}
				else xInPlace = true;
				
				
				if( mRightWingMan.getPosition().y  < this.position_.y - 18 )
				{
					mRightWingMan.setPosition(mRightWingMan.getPosition().x, this.mRightWingMan.getPosition().y+3.7f);	
				}
				else if( mRightWingMan.getPosition().y  > this.position_.y - 12 )
				{
					mRightWingMan.setPosition(mRightWingMan.getPosition().x, this.mRightWingMan.getPosition().y-3.7f);	
				}
			}
		}

		
		 /**
		  * Weapon, health, extra-life and rocket bonuses take effect immediately. Bomb, wingman,
		  * shield, carpet-bomb, invulnerability and mini-gun bonuses are only registered with the
		  * game manager through SetAvailableBonus. Each handled type plays a sound and adds a
		  * floating bonus message at the plane's position.
		  */
		 public void PickUpBonus(Bonus bonus)
		 {
		        BonusType btype = bonus.GetBonusType();
		        
		        switch (btype)
		        {
		        	case EBonusBullit:
		        	case EBonusStrongBullit:
		        	{
		                // Either gun bonus raises the level from 1 to 2 to 3. Only the
		                // strong-bullet bonus, picked up at level 3 or higher, switches to level 4
		                // and starts its timer; an XPBonusTime of 4 gives 4*25+350 = 450 ticks. At
		                // level 4 a plain bullet bonus changes nothing except the reset counters.
		                if( mGunWeapon < 3 ) mGunWeapon++;
		                else if( btype == BonusType.EBonusStrongBullit )
		                {
		                	mGunWeapon = 4;
		                	StrongBullitTimer = GameManager.sharedDirector().XPBonusTime*25 + 350;
		                }
		                
		                // Resetting both counters makes the new fire pattern start from the
		                // beginning of its cycle, instead of carrying over a count that could
		                // already be past the new pattern's trigger ticks.
		                mCannonLastFiredTicks = 0;
		       		    mRocketLastFiredTicks = 0;
		                
		       		 	SoundManager.sharedDirector().PlayBonusGun();
		       		 	
		       		    TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,
		       		    		FloatingMessage.EBonus, 0, BonusType.EBonusBullit, MedalTier.ENone);		 		    
				 		GameManager.sharedDirector().AddText(text);
		                
		                break;
		        	}
		        	case EBonusHealth:
		            {            	
		            	// The heal amount is healFactor times one third of the health cap, where
		            	// the third is computed with integer division. An XPBonusTime of 10 gives
		            	// a factor of 1.0, so 500/3 = 166 health; an XPBonusTime of 0 gives
		            	// 0.5*166 = 83. The result is capped at mOriginalHealth.
		            	double healFactor = (0.5 + (GameManager.sharedDirector().XPBonusTime/20.0));
		            	mHealth = (int)(healFactor * (mOriginalHealth/3) + mHealth);
		            	if( mHealth > mOriginalHealth ) mHealth = mOriginalHealth; 
		            	
		       		 	SoundManager.sharedDirector().PlayBonusHealth();
		       		 	
		       		 	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,
		       		 			FloatingMessage.EBonus, 0, BonusType.EBonusHealth,MedalTier.ENone);		 		    
				 		GameManager.sharedDirector().AddText(text);
		       		 		            	
		            	break;
		            }
		        	case EBonusExtraLife:
			        {
			        	// Lives has no upper limit.
			        	GameManager.sharedDirector().Lives++;
			        	
			   		 	SoundManager.sharedDirector().PlayBonusHealth();
			   		 	
			   		 	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,
			   		 			FloatingMessage.EBonus, 0, BonusType.EBonusExtraLife, MedalTier.ENone);		 		    
					 		GameManager.sharedDirector().AddText(text);
			        	
			            break;
			        }
		        	case EBonusBomb:
		        	{		        		
		        		GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusBomb);
		        		
			   		 	SoundManager.sharedDirector().PlayBonusHealth();
			   		 	
			   		 	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,
			   		 			FloatingMessage.EBonus, 0, BonusType.EBonusBomb, MedalTier.ENone);		 		    
					 		GameManager.sharedDirector().AddText(text);
		            	
		            	break;
		        	}
		        	case EBonusWingman:
		        	{
		        		GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusWingman);
		        		
			   		 	SoundManager.sharedDirector().PlayBonusHealth();
			   		 	
			   		 	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,
			   		 			FloatingMessage.EBonus, 0, BonusType.EBonusWingman, MedalTier.ENone);		 		    
					 		GameManager.sharedDirector().AddText(text);
		            	
		            	break;
		        	}
		        	case EBonusShield:
		            {
		        		GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusShield);
		        		
			   		 	SoundManager.sharedDirector().PlayBonusHealth();
			   		 	
			   		 	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,
			   		 			FloatingMessage.EBonus, 0, BonusType.EBonusShield, MedalTier.ENone);		 		    
					 		GameManager.sharedDirector().AddText(text);
		            	
		            	break;
		            }
		        	case EBonusRocket:
		            {	
		        		// Only raises the rocket level from 0 to 1, so it never lowers or raises
		        		// level 2. An XPBonusTime of 10 adds 10/2+5 = 10 rockets, capped at
		        		// mMaxRockets.
		        		if( mRocketWeapon < 1 ) mRocketWeapon++;
		        		mRocketsLeft += (GameManager.sharedDirector().XPBonusTime/2+5);
		        		
		        		if( mRocketsLeft > mMaxRockets ) mRocketsLeft = mMaxRockets; 
		        		
		        		 mCannonLastFiredTicks = 0;
			       		 mRocketLastFiredTicks = 0;
			       		 
				   		 SoundManager.sharedDirector().PlayBonusRocket();
				   		 
				   		 TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,
				   				FloatingMessage.EBonus, 0, BonusType.EBonusRocket, MedalTier.ENone);		 		    
							GameManager.sharedDirector().AddText(text);
		        		
		        		
		            	break;
		            }
		            case EBonusCarpetBomb:
		            {
		            	GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusCarpetBomb);
		            	
			   		 	SoundManager.sharedDirector().PlayBonusHealth();
			   		 	
			   		 	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,
			   		 			FloatingMessage.EBonus, 0, BonusType.EBonusCarpetBomb, MedalTier.ENone);		 		    
					 		GameManager.sharedDirector().AddText(text);
		            	
		            	break;    	
		            }
		            case EBonusInvulnarable:
		            {
		            	GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusInvulnarable);
		            	
			   		 	SoundManager.sharedDirector().PlayBonusHealth();
			   		 	
			   		 	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,
			   		 			FloatingMessage.EBonus, 0, BonusType.EBonusInvulnarable, MedalTier.ENone);		 		    
					 		GameManager.sharedDirector().AddText(text);
		            	
		            	break;    	
		            }
		            case EBonusMiniGun:
		            {
		            	GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusMiniGun);
		            	
		       		 	SoundManager.sharedDirector().PlayBonusGun();
		       		 	
		       		 	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,
		       		 			FloatingMessage.EBonus, 0, BonusType.EBonusMiniGun, MedalTier.ENone);		 		    
				 		GameManager.sharedDirector().AddText(text);
		            	
		            	break;    	
		            }

		            // Bonus types not listed above are ignored and show no message.
		            default:
		            	break;
		        }
		 }
		
		/**
		 * Ignored while the plane is spawning. Health is lost only when the boss is alive and no
		 * invulnerability is running, but the death check below runs in every case once spawning
		 * is over.
		 */
		public void DoDamage(int damage)
		{
			if( this.IsSpawning() ) return;
						
			if( mBossKilled == false )			
			{
				if( InvulnarableTimer <= 0  )
				{
					// The armor modifier scales the damage: an XPArmor of 10 gives 1.0, so a hit
					// of 30 costs 30 health, while an XPArmor of 0 gives 1.5 and costs 45. The
					// cast truncates the result toward zero.
					float mod = 1.50f - GameManager.sharedDirector().XPArmor/20f;			
					mHealth = (int)(mHealth - mod*damage);
					
					// A red flash starts only when none is running; PlayerVisit turns the sprite
					// white again when the tick count reaches 6.
					if( mLastDamageTicks == 0 )
					{
						this.setColor(ccColor3B.ccRED);
		                mLastDamageTicks = 1;
					}
				}
			}
			
			if( mHealth <= 0 )
			{
				
				// Posts message 1000 to the activity's shared handler on each death.
				MyGameActivity.helper.obtainMessage(1000).sendToTarget();
				
				TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),160,240,
		       		 	FloatingMessage.EBloodSpatters, 0, BonusType.EBonusNone, MedalTier.ENone);		 		    
				GameManager.sharedDirector().AddText(text);
				// Lives is decremented only when it is 0 or more, so it can fall to -1 but no
				// lower; -1 triggers the game-over branch below.
				if( GameManager.sharedDirector().Lives >= 0 )
				{
					GameManager.sharedDirector().Lives--;
					
		         	// When two or more lives remain after the loss, one stored extra life is
		         	// consumed: the count is read, reduced by one, written back through
		         	// setExtraLifeNum, and then setExtraLifeNumBonus is called.
		         	if( GameManager.sharedDirector().Lives>=2 )
		         	{
		         		int temp = GameData.getInstance().getExtraLifeNumBonus();
		         		temp = temp -1;
		         		GameData.getInstance().setExtraLifeNum(temp);
		     			GameData.getInstance().setExtraLifeNumBonus();		         		
		         	}
					GameManager.sharedDirector().UserAchievement.setUntouched(true);
					
		         	 		
				}
				// Each death clears the current bonus, silences the mini gun and places a big
				// explosion at the plane's position before the next life starts.
				GameManager.sharedDirector().SetCurrentBonus(BonusType.EBonusNone);
			
		 		SoundManager.sharedDirector().StopMiniGun();
		 		
				Explosion explosion = new Explosion(this.position_.x, this.position_.y,ExplosionSize.EBig, 2 );
				GameManager.sharedDirector().AddExplosion(explosion);
				
				
				
				// On the last life, the victory-rush timer is unscheduled when KillTime is 0 or
				// more, and the game is flagged as over with a 200-tick countdown.
				if( GameManager.sharedDirector().Lives == -1 )
				{
					if( GameManager.sharedDirector().KillTime >= 0 )
					{
							GameManager.sharedDirector().UnscheduleVictoryRushTimer();
					}
					
					GameManager.sharedDirector().GameOver = true;
					GameManager.sharedDirector().GameOverTicks = 200;
					
				}
				
				// Respawns even after game over; because GameOver is now true, PlayerStarts sets
				// health to 0.
				PlayerStarts();
			}					
		}
		
		/**
		 * Shows both wingmen at off-screen corners, (-20,-20) and (340,-20), and sets the init
		 * flags so the Handle*InitWingMan methods fly them into their slots. Any exit that was
		 * running is cancelled.
		 */
		public void InitWingManBonus()
		{
			initleftwingman = true;
			initrightwingman = true;		
			exitleftwingman = false;
			exitrightwingman = false;
					
			this.mLeftWingMan.setVisible(true);
			this.mRightWingMan.setVisible(true);
			
			mLeftWingMan.setPosition(-20, -20);
			mRightWingMan.setPosition(340, -20);
					
			RightWingManTimer = 750;
			LeftWingManTimer = 650;
			
			// The right wingman lasts 100 ticks longer than the left. An XPBonusTime of 4 gives
			// 600 and 500 ticks. Each wingman starts drifting away when its timer reaches 100 and
			// is hidden at 0, so the left one leaves first.
			RightWingManTimer = GameManager.sharedDirector().XPBonusTime*25 + 500;
			LeftWingManTimer = GameManager.sharedDirector().XPBonusTime*25 + 400;
			
			SoundManager.sharedDirector().PlayWingMan();
		}
		
		/**
		 * Shows the shield for XPBonusTime*25+350 ticks; PlayerVisit hides it when ShieldTimer
		 * reaches 0.
		 */
		public void InitShieldBonus()
		{
			this.mShield.setVisible(true);
			
			ShieldTimer = GameManager.sharedDirector().XPBonusTime*25 + 350;
			
			SoundManager.sharedDirector().PlayShield();
		}
		
		/**
		 * While MiniGunTimer is above 0, Shoot uses the mini-gun pattern instead of the mGunWeapon
		 * pattern.
		 */
		public void InitMiniGunBonus()
		{
			MiniGunTimer = GameManager.sharedDirector().XPBonusTime*25 + 350;
			SoundManager.sharedDirector().PlayMiniGun();
		}
		
		/**
		 * PlayerVisit counts the timer down before Shoot runs, so Shoot sees 104 first and drops
		 * bombs at 90, 45 and 1, which is three bombs in total.
		 */
		public void InitCarpetBombBonus()
		{
			CarpetBombTimer = 105;
		}
		
		/**
		 * InvulnarableTimer is held at 1, since PlayerVisit never counts it down, so damage is
		 * blocked until BlinkDone sets it to -1 at the end of the tint sequence. The length is
		 * time-based: an XPBonusTime of 10 gives 0.15+0.15 = 0.3 seconds per tint, and the 16
		 * tint-and-reverse pairs last 32*0.3 = 9.6 seconds.
		 */
		public void InitInvulnarabilityBonus()
		{
			InvulnarableTimer = 1;
			
			CCIntervalAction tintToBG  = CCTintBy.action(1.5f*GameManager.sharedDirector().XPBonusTime/100+0.15f, ccColor3B.ccc3(0, -106, 100));
			CCIntervalAction tintToBG_R  = tintToBG.reverse(); 
			this.runAction(CCSequence.actions(
					tintToBG, tintToBG_R, tintToBG, tintToBG_R, tintToBG, tintToBG_R, tintToBG, tintToBG_R,
					tintToBG, tintToBG_R, tintToBG, tintToBG_R, 
					tintToBG, tintToBG_R,
					tintToBG, tintToBG_R,
					tintToBG, tintToBG_R,
					tintToBG, tintToBG_R,
					tintToBG, tintToBG_R,
					tintToBG, tintToBG_R,
					tintToBG, tintToBG_R,
					tintToBG, tintToBG_R,
					tintToBG, tintToBG_R,
					tintToBG, tintToBG_R,
					CCCallFunc.action(this, "BlinkDone")));	
			
			SoundManager.sharedDirector().PlayInvincible();
		}
		
		/**
		 * Moves the plane and keeps its attachments in place: the shadow sits 25 pixels right and
		 * 25 down, and the shield 20 pixels up. Visible wingmen that are not flying in are snapped
		 * to (x-35, y-15) and (x+35, y-15), which are the centres of their fly-in dead zones.
		 */
		private void SetNewPosition( float ax, float ay)
		{
			this.setPosition(ax, ay);
			this.mShadow.setPosition(ax+25, ay-25);
			this.mShield.setPosition(ax, ay+20);
					
			if( this.mLeftWingMan.getVisible() == true && initleftwingman == false )
				this.mLeftWingMan.setPosition(ax-35, ay-15);
					
			if( this.mRightWingMan.getVisible() == true && initrightwingman == false )
				this.mRightWingMan.setPosition(ax+35, ay-15);
		}
		private void SetNewPosition(CGPoint point)
		{
			this.setPosition(point);			
			this.mShadow.setPosition(point.x+25, point.y-25);
			this.mShield.setPosition(point.x, point.y+20);
					
			if( this.mLeftWingMan.getVisible() == true && initleftwingman == false )
				this.mLeftWingMan.setPosition(point.x-35, point.y-15);
					
			if( this.mRightWingMan.getVisible() == true && initrightwingman == false )
				this.mRightWingMan.setPosition(point.x+35, point.y-15);
		}

	    /**
	     * Runs at the end of the invulnerability tint sequence; it restores the normal colour and
	     * ends the damage immunity.
	     */
	    public void BlinkDone()
	    {
	        this.setVisible(true);
	        this.setColor(ccColor3B.ccWHITE);
	        InvulnarableTimer = -1;
	    }
	    /**
	     * Only restores visibility and colour after the spawn blink; the spawn phase itself ends
	     * through the mSpawningTicks countdown in PlayerVisit.
	     */
	    public void SpawnDone()
	    {
	        this.setVisible(true);
	        this.setColor(ccColor3B.ccWHITE);
	    }

	    public boolean IsSpawning()
	    {
	    	if( mSpawningTicks > 0 )
	    		return true;
	    	else return false;
	    }
		/**
		 * True once the spawn countdown has dropped to 130, which is 70 ticks after a life starts,
		 * and also once spawning has ended.
		 */
		public boolean ReadyToMove()
	    {
	    	if( mSpawningTicks <= SHOOTBEFORESPAWNDONETIME )
	    		return true;
	    	else return false;
	    }

	    /**
	     * One game tick. Timers are decremented first, so any effect that reaches 0 is ended later
	     * in the same call. The strong-bullet and wingman timers are frozen while the matching
	     * permanent bonus is owned. Movement and shooting run only while the boss is alive.
	     */
	    public void PlayerVisit()
	    {
	        if( ShieldTimer > 0 ) ShieldTimer--;
	        if( (GameData.getInstance().getStrongBullitBonus() == false) &&  StrongBullitTimer > 0 ) StrongBullitTimer--;	        
	        
	        if( GameData.getInstance().getwingmanForeverBonus() == false )
	        {
		        if( LeftWingManTimer > 0 ) LeftWingManTimer--;
		        if( RightWingManTimer > 0 ) RightWingManTimer--;
	        }

	        if( MiniGunTimer > 0 ) MiniGunTimer--;
	        if( CarpetBombTimer > 0 ) CarpetBombTimer--;
	        
	        // At spawning tick 170, which is 30 ticks into a life, planes 2 to 4 switch to their
	        // level-flight rectangle and the wingman sound plays, as long as the game is not lost.
	        // The default model keeps its current rectangle.
	        if( mSpawningTicks == 170 )
	        {
				if( GameManager.sharedDirector().Lives >= 0)
				{
					if( mPlaneType == PlaneModel.Plane2 )
					{
						this.setTextureRect(194, 374, 62 , 57, false);
					}
					else if( mPlaneType == PlaneModel.Plane3 )
					{
						this.setTextureRect(194, 435, 62 , 56, false);	
					}
					else if( mPlaneType == PlaneModel.Plane4 )
					{
						this.setTextureRect(960, 243, 62 , 56, false);	
					}

					SoundManager.sharedDirector().PlayWingMan();
				}
			}
	        
	        // The flash counter runs from 1 to 6, so a hit shows red for five ticks before the
	        // sprite turns white again.
	        if( mLastDamageTicks > 0 )
	            mLastDamageTicks++;
	        if( mLastDamageTicks == 6 )
	        {
	        	this.setColor(ccColor3B.ccWHITE);

	            mLastDamageTicks = 0;
	        }
	        
	        if( CarpetBombTimer == 0 ) CarpetBombTimer = -1;
	        // When the mini gun expires, the cannon counter is reset so that the mGunWeapon
	        // pattern starts from a fresh cycle, and the looping sound is stopped.
	        if( MiniGunTimer == 0 )
	        {
	            mCannonLastFiredTicks = 0;
	            MiniGunTimer = -1;
	            
	            SoundManager.sharedDirector().StopMiniGun();
	        }
	        if( ShieldTimer == 0 ) this.mShield.setVisible(false);
	        // StrongBullitTimer stays at 0 after it expires, so this line sets level 3 again on
	        // every call until another strong-bullet bonus restarts the timer.
	        if( StrongBullitTimer == 0 ) this.mGunWeapon = 3;

	        if( LeftWingManTimer == 100 ) exitleftwingman = true;
	        if( RightWingManTimer == 100 ) exitrightwingman = true;
	        
	        if( LeftWingManTimer == 0 ) this.mLeftWingMan.setVisible(false);
	        if( RightWingManTimer == 0 ) this.mRightWingMan.setVisible(false);
	        
	        if( mBossKilled == true )
	        {
	        	// after the boss is killed the plane centres and flies off upwards
	        	float sx = position_.x;
		        float sy = position_.y;

		        float targx = 160.0f;
		        float targy = 500.0f;
		        
				// The plane moves 5 pixels per tick toward x 160 within a 10-pixel band and climbs
				// 5 pixels per tick until y reaches 500. Clearing the init flags lets
				// SetNewPosition carry the wingmen along with it.
				if( position_.x < targx - 5 ) sx += 5;
				else if( position_.x > targx + 5 ) sx -= 5;
				if( position_.y < targy ) sy+=5;
				
				initleftwingman = false;
				initrightwingman = false;

			
				SetNewPosition(sx, sy);
				this.setDisplayFrame("PlaneAnimation", 4);
				mLeftWingMan.setDisplayFrame("WingManAnimation", 4);	
				mRightWingMan.setDisplayFrame("WingManAnimation", 4);
	        }
	        else
	        {	            
	            HandleLeftInitWingMan();
	            HandleRightInitWingMan();

				// Under motion control, mSpeedX and mSpeedY come from SetAccelerometer instead of
				// being recomputed here.
				if (GameManager.sharedDirector().MotionControl == false) 
				{
					HandleTargetPosition();				
				}
	            
	            // The plane moves only if the next position stays strictly inside x 20 to 300 and
	            // y 20 to 460. The banking thresholds work out to 3.4, 2.55, 1.7 and 0.85 for both
	            // the plane and the wingmen. For example, an mSpeedX of -2.0 is below -1.7, so
	            // frame 2 is shown.
	            if( position_.x+mSpeedX > 20 && position_.x+mSpeedX < 300 &&
	            		position_.y+mSpeedY > 20 && position_.y+mSpeedY < 460 )
	            {  	
	    			SetNewPosition(position_.x+mSpeedX, position_.y+mSpeedY);
	        			
					if (mSpeedX < -6.8 * 0.5f) this.setDisplayFrame("PlaneAnimation", 0);
					else if (mSpeedX < -5.1 * 0.5f)this.setDisplayFrame("PlaneAnimation", 1);
					else if (mSpeedX < -3.4 * 0.5f)this.setDisplayFrame("PlaneAnimation", 2);
					else if (mSpeedX < -1.7 * 0.5f)this.setDisplayFrame("PlaneAnimation", 3);
					else if (mSpeedX > 6.8 * 0.5f)this.setDisplayFrame("PlaneAnimation", 8);
					else if (mSpeedX > 5.1 * 0.5f)this.setDisplayFrame("PlaneAnimation", 7);
					else if (mSpeedX > 3.4 * 0.5f)this.setDisplayFrame("PlaneAnimation", 6);
					else if (mSpeedX > 1.7 * 0.5f)this.setDisplayFrame("PlaneAnimation", 5);
					else this.setDisplayFrame("PlaneAnimation", 4);
			         
					if( mLeftWingMan.getVisible() == true )
					{
						if (mSpeedX < -3.4)
							mLeftWingMan.setDisplayFrame("WingManAnimation", 0);
						else if (mSpeedX < -2.55)
							mLeftWingMan.setDisplayFrame("WingManAnimation", 1);
						else if (mSpeedX < -1.7)
							mLeftWingMan.setDisplayFrame("WingManAnimation", 2);
						else if (mSpeedX < -0.85)
							mLeftWingMan.setDisplayFrame("WingManAnimation", 3);
						else if (mSpeedX > 3.4)
							mLeftWingMan.setDisplayFrame("WingManAnimation", 8);
						else if (mSpeedX > 2.55)
							mLeftWingMan.setDisplayFrame("WingManAnimation", 7);
						else if (mSpeedX > 1.7)
							mLeftWingMan.setDisplayFrame("WingManAnimation", 6);
						else if (mSpeedX > 0.85)
							mLeftWingMan.setDisplayFrame("WingManAnimation", 5);
						else
							mLeftWingMan.setDisplayFrame("WingManAnimation", 4);
					}

					if( mRightWingMan.getVisible() == true )
					{
						if (mSpeedX < -3.4)
							mRightWingMan.setDisplayFrame("WingManAnimation", 0);
						else if (mSpeedX < -2.55)
							mRightWingMan.setDisplayFrame("WingManAnimation", 1);
						else if (mSpeedX < -1.7)
							mRightWingMan.setDisplayFrame("WingManAnimation", 2);
						else if (mSpeedX < -0.85)
							mRightWingMan.setDisplayFrame("WingManAnimation", 3);
						else if (mSpeedX > 3.4)
							mRightWingMan.setDisplayFrame("WingManAnimation", 8);
						else if (mSpeedX > 2.55)
							mRightWingMan.setDisplayFrame("WingManAnimation", 7);
						else if (mSpeedX > 1.7)
							mRightWingMan.setDisplayFrame("WingManAnimation", 6);
						else if (mSpeedX > 0.85)
							mRightWingMan.setDisplayFrame("WingManAnimation", 5);
						else
							mRightWingMan.setDisplayFrame("WingManAnimation", 4);
					}
	      			
	            }
	            else
	            {
	            	// When the x step would leave the bounds, the plane keeps only its vertical
	            	// move and shows the level frame. When only the y step would leave, it keeps
	            	// only its horizontal move. When both would leave, it stays where it is.
	            	if( position_.x+mSpeedX <= 20 || position_.x+mSpeedX >= 300 )
	            	{
	            		if( position_.y+mSpeedY > 20 && position_.y+mSpeedY < 460 )
	            			SetNewPosition(position_.x, position_.y+mSpeedY);         	
	            		this.setDisplayFrame("PlaneAnimation", 4);
	            	}
	            	if( (position_.y+mSpeedY <= 20 || position_.y+mSpeedY >= 460)
	            			&& position_.x+mSpeedX > 20 && position_.x+mSpeedX < 300 )
	            		SetNewPosition(position_.x+mSpeedX, position_.y);
	            }
	            	

	            // The spawn countdown pauses while the game is over. While the plane is below
	            // mOriginalPos.y, it climbs 2 pixels per tick in addition to its steering speed.
	            if( mSpawningTicks > 0 && GameManager.sharedDirector().GameOver == false )
	            {
	            	mSpawningTicks--;
	            	
	            	if( (position_.y+1) < mOriginalPos.y )
	            		SetNewPosition(position_.x, position_.y+2);
	            }
	            
	            // Shooting after the move places new bullets at the plane's updated position.
	            Shoot();
	        }

	        	            
	    }

	    /**
	     * The gun pattern and the rocket pattern each run on their own counter. Every shot is
	     * gated by mSpawningTicks being at most 130, while the counters advance regardless of
	     * spawning. A carpet bomb can drop in the same tick as other shots.
	     */
	    private void Shoot()
	    {
	        if( CarpetBombTimer == 1 || CarpetBombTimer == 45 || CarpetBombTimer == 90 )
	        {
	            CarpetBomb bomb = new CarpetBomb();
	            bomb.InitCarpetBomb(this.position_.x, this.position_.y + 10);
	            GameManager.sharedDirector().AddCarpetBomb(bomb);
	        }

	        // A 16-tick cycle that fires one mini-gun bullet every 2 ticks at x offsets 0, -4, -8,
	        // -6, 0, +2, +8 and +4, giving eight per cycle. The wingmen fire ordinary bullets at
	        // ticks 8 and 16.
	        if( MiniGunTimer > 0  )
	        {
	            mCannonLastFiredTicks++;
                
	            if( mCannonLastFiredTicks == 2 && mSpawningTicks<=SHOOTBEFORESPAWNDONETIME)
	            {
	            	Bullit bul = new Bullit();
	                bul.InitBullit(position_.x -0, position_.y + 10, BulletType.EMiniGunBullit );
	                GameManager.sharedDirector().AddBullit(bul);
	            }
	            if( mCannonLastFiredTicks == 4 && mSpawningTicks<=SHOOTBEFORESPAWNDONETIME)
	            {
	            	Bullit bul = new Bullit();
	                bul.InitBullit(position_.x -4, position_.y + 10, BulletType.EMiniGunBullit );
	                GameManager.sharedDirector().AddBullit(bul);
	            }
	            if( mCannonLastFiredTicks == 6 && mSpawningTicks<=SHOOTBEFORESPAWNDONETIME)
	            {
	            	Bullit bul = new Bullit();
	                bul.InitBullit(position_.x -8, position_.y + 10, BulletType.EMiniGunBullit );
	                GameManager.sharedDirector().AddBullit(bul);
	            }
	            if( mCannonLastFiredTicks == 8 && mSpawningTicks<=SHOOTBEFORESPAWNDONETIME)
	            {
	            	Bullit bul = new Bullit();
	                bul.InitBullit(position_.x -6, position_.y + 10, BulletType.EMiniGunBullit );
	                GameManager.sharedDirector().AddBullit(bul);
	                
	                // wing men
					if (mLeftWingMan.getVisible() == true) {
						Bullit bullit = new Bullit();
						bullit.InitBullit(mLeftWingMan.getPosition().x,
								mLeftWingMan.getPosition().y + 10,
								BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit);
					}
					if (mRightWingMan.getVisible() == true) {
						Bullit bullit = new Bullit();
						bullit.InitBullit(mRightWingMan.getPosition().x,
								mRightWingMan.getPosition().y + 10,
								BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit);
					}	                
	                
	            }
	            if( mCannonLastFiredTicks == 10 && mSpawningTicks<=SHOOTBEFORESPAWNDONETIME)
	            {
	            	Bullit bul = new Bullit();
	                bul.InitBullit(position_.x, position_.y + 10, BulletType.EMiniGunBullit );
	                GameManager.sharedDirector().AddBullit(bul);
	            }
	            if( mCannonLastFiredTicks == 12 && mSpawningTicks<=SHOOTBEFORESPAWNDONETIME)
	            {
	            	Bullit bul = new Bullit();
	                bul.InitBullit(position_.x+2, position_.y + 10, BulletType.EMiniGunBullit );
	                GameManager.sharedDirector().AddBullit(bul);
	            }
	            if( mCannonLastFiredTicks == 14 && mSpawningTicks<=SHOOTBEFORESPAWNDONETIME)
	            {
	            	Bullit bul = new Bullit();
	                bul.InitBullit(position_.x+8, position_.y + 10, BulletType.EMiniGunBullit );
	                GameManager.sharedDirector().AddBullit(bul);
	            }
	            if( mCannonLastFiredTicks == 16 && mSpawningTicks<=SHOOTBEFORESPAWNDONETIME)
	            {
	            	Bullit bul = new Bullit();
	                bul.InitBullit(position_.x+4, position_.y + 10, BulletType.EMiniGunBullit );
	                GameManager.sharedDirector().AddBullit(bul);
	                
	                mCannonLastFiredTicks = 0;
	                
	            	if (mLeftWingMan.getVisible() == true) {
						Bullit bullit = new Bullit();
						bullit.InitBullit(mLeftWingMan.getPosition().x,
								mLeftWingMan.getPosition().y + 10,
								BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit);
					}
					if (mRightWingMan.getVisible() == true) {
						Bullit bullit = new Bullit();
						bullit.InitBullit(mRightWingMan.getPosition().x,
								mRightWingMan.getPosition().y + 10,
								BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit);
					}
	            }
	            
	                      
	        }
	        else if( mGunWeapon == 1 )
			{
				// Level 1 alternates single bullets: x-7 at the reload tick and x+7 at twice the
				// reload time. With a reload of 7 they fire at ticks 7 and 14. Each visible
				// wingman fires with each shot.
				mCannonLastFiredTicks++;
	        	if( mCannonLastFiredTicks == mGunReloadTime && mSpawningTicks <= SHOOTBEFORESPAWNDONETIME )
	        	{
	        		Bullit bullit = new Bullit();
					bullit.InitBullit(position_.x - 7, position_.y+10, BulletType.EBullit);
					GameManager.sharedDirector().AddBullit(bullit);
					
					// wing men
					if( mLeftWingMan.getVisible() == true )
					{
						Bullit bullit2 = new Bullit();
						bullit2.InitBullit(mLeftWingMan.getPosition().x, mLeftWingMan.getPosition().y+10, BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit2);
					}
					if( mRightWingMan.getVisible() == true )
					{
						Bullit bullit2 = new Bullit();
						bullit2.InitBullit(mRightWingMan.getPosition().x, mRightWingMan.getPosition().y+10, BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit2);
					}
					
	        	}
	        	
	        	if( mCannonLastFiredTicks == (mGunReloadTime * 2) )
	        	{
	        		if( mSpawningTicks <= SHOOTBEFORESPAWNDONETIME)
	        		{
	        			Bullit bullit = new Bullit();
						bullit.InitBullit(position_.x + 7, position_.y+10, BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit);
		        			
						// wing men
						if( mLeftWingMan.getVisible() == true )
						{
							Bullit bullit2 = new Bullit();
							bullit2.InitBullit(mLeftWingMan.getPosition().x, mLeftWingMan.getPosition().y+10, BulletType.EBullit);
							GameManager.sharedDirector().AddBullit(bullit2);
						}
						if( mRightWingMan.getVisible() == true )
						{
							Bullit bullit2 = new Bullit();
							bullit2.InitBullit(mRightWingMan.getPosition().x, mRightWingMan.getPosition().y+10, BulletType.EBullit);
							GameManager.sharedDirector().AddBullit(bullit2);
						}
	        		}
	        		
	        		// The reset happens even while spawning, so the cycle keeps repeating before
	        		// the plane is allowed to shoot.
	        		mCannonLastFiredTicks = 0;
	        	}
			}
	        else if( mGunWeapon == 2 )
			{
				// Level 2 fires a centre bullet at tick 2r-3, then at tick 2r bullets at plus and
				// minus 10 pixels above the plane and plus and minus 25 pixels at plane height.
				// With a reload of 7 these are ticks 11 and 14; with 5, ticks 7 and 10.
				mCannonLastFiredTicks++;
	        	if( (mCannonLastFiredTicks == ((mGunReloadTime*2) -3)) && mSpawningTicks <= SHOOTBEFORESPAWNDONETIME )
	        	{
	        		Bullit bullit = new Bullit();
					bullit.InitBullit(position_.x, position_.y+10, BulletType.EBullit);					
					GameManager.sharedDirector().AddBullit(bullit);
					
					// wing men
					if( mLeftWingMan.getVisible() == true )
					{
						Bullit bullit2 = new Bullit();
						bullit2.InitBullit(mLeftWingMan.getPosition().x, mLeftWingMan.getPosition().y+10, BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit2);
					}
					if( mRightWingMan.getVisible() == true )
					{
						Bullit bullit2 = new Bullit();
						bullit2.InitBullit(mRightWingMan.getPosition().x, mRightWingMan.getPosition().y+10, BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit2);
					}
	        	}
	        	
	        	if( mCannonLastFiredTicks == (mGunReloadTime*2) )
	        	{
	        		if( mSpawningTicks <= SHOOTBEFORESPAWNDONETIME)
	        		{
			        	Bullit bullit = new Bullit();
				        bullit.InitBullit(position_.x-10, position_.y+10, BulletType.EBullit);				
		        		GameManager.sharedDirector().AddBullit(bullit);
	        			
		        		Bullit bullit2 = new Bullit();
		        		bullit2.InitBullit(position_.x+10, position_.y+10, BulletType.EBullit);				
		        		GameManager.sharedDirector().AddBullit(bullit2);
		        			
		        		Bullit bullit3 = new Bullit();
		        		bullit3.InitBullit(position_.x+25, position_.y, BulletType.EBullit);				
		        		GameManager.sharedDirector().AddBullit(bullit3);
		        		
		        		System.out.println("NewBullit" + "14" + bullit3.mDamage +bullit3.toString() );
		        			
		        		Bullit bullit4 = new Bullit();
		        		bullit4.InitBullit(position_.x-25, position_.y, BulletType.EBullit);				
		        		GameManager.sharedDirector().AddBullit(bullit4);
		        		System.out.println("NewBullit" + "13" + bullit4.mDamage +" .  " + bullit4.toString() );	        			
			        		// wing men
							if( mLeftWingMan.getVisible() == true )
							{
								Bullit bullit5 = new Bullit();
								bullit5.InitBullit(mLeftWingMan.getPosition().x, mLeftWingMan.getPosition().y+10, BulletType.EBullit);
								GameManager.sharedDirector().AddBullit(bullit5);
							}
							if( mRightWingMan.getVisible() == true )
							{
								Bullit bullit5 = new Bullit();
								bullit5.InitBullit(mRightWingMan.getPosition().x, mRightWingMan.getPosition().y+10, BulletType.EBullit);
								GameManager.sharedDirector().AddBullit(bullit5);
							}			        		
	        		}

		    	   mCannonLastFiredTicks = 0;
	        	}			
			} 
			else if( mGunWeapon == 3 || mGunWeapon == 4 )
			{
				// Levels 3 and 4 fire a straight pair at plus and minus 7 on tick 2r-4, then a
				// spreading pair at plus and minus 10 on tick 2r with x speeds of -1.5 and +1.5.
				// With a reload of 7 these are ticks 10 and 14. At level 4 the plane's bullets are
				// strong, while the wingmen's are always ordinary.
				mCannonLastFiredTicks++;
	        	
	        	if( (mCannonLastFiredTicks == ((mGunReloadTime*2) -4)) && mSpawningTicks <= SHOOTBEFORESPAWNDONETIME )
	        	{
	        		Bullit bullit = new Bullit();
	        		if( mGunWeapon == 3 ) bullit.InitBullit(position_.x-7, position_.y+10, BulletType.EBullit);	
	        		else bullit.InitBullit(position_.x-7, position_.y+10, BulletType.EStrongBullit);
					GameManager.sharedDirector().AddBullit(bullit);
	        			
					Bullit bullit1 = new Bullit();
					if( mGunWeapon == 3 ) bullit1.InitBullit(position_.x+7, position_.y+10, BulletType.EBullit);	
					else bullit1.InitBullit(position_.x+7, position_.y+10, BulletType.EStrongBullit);
        			GameManager.sharedDirector().AddBullit(bullit1);

					// wing men		
					if( mLeftWingMan.getVisible() == true )
					{
						Bullit bullit2 = new Bullit();
						bullit2.InitBullit(mLeftWingMan.getPosition().x, mLeftWingMan.getPosition().y+10, BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit2);
					}
					if( mRightWingMan.getVisible() == true )
					{
						Bullit bullit2 = new Bullit();
						bullit2.InitBullit(mRightWingMan.getPosition().x, mRightWingMan.getPosition().y+10, BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit2);
					}
	        	}
	        	// While spawning, the second volley is skipped but the cycle restarts, as for the
	        	// other guns.
	        	if( mCannonLastFiredTicks == (mGunReloadTime*2) && mSpawningTicks > SHOOTBEFORESPAWNDONETIME )
	        		mCannonLastFiredTicks = 0;
	        	if( mCannonLastFiredTicks == (mGunReloadTime*2) )
	        	{
					Bullit bullit = new Bullit();
					if( mGunWeapon == 3 ) bullit.InitBullit(position_.x-10, position_.y+10, BulletType.EBullit);	
					else bullit.InitBullit(position_.x-10, position_.y+10, BulletType.EStrongBullit);
					bullit.SetXSpeed(-1.5f);
					GameManager.sharedDirector().AddBullit(bullit);
	        			
					Bullit bullit1 = new Bullit();
					if( mGunWeapon == 3 ) bullit1.InitBullit(position_.x+10, position_.y+10, BulletType.EBullit);	
					else bullit1.InitBullit(position_.x+10, position_.y+10, BulletType.EStrongBullit);
					bullit1.SetXSpeed(1.5f);
					GameManager.sharedDirector().AddBullit(bullit1);
						
		        	mCannonLastFiredTicks = 0;
					
	        	
					// wing men		
					if( mLeftWingMan.getVisible() == true )
					{
						Bullit bullit2 = new Bullit();
						bullit2.InitBullit(mLeftWingMan.getPosition().x, mLeftWingMan.getPosition().y+10, BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit2);
					}
					if( mRightWingMan.getVisible() == true )
					{
						Bullit bullit2 = new Bullit();
						bullit2.InitBullit(mRightWingMan.getPosition().x, mRightWingMan.getPosition().y+10, BulletType.EBullit);
						GameManager.sharedDirector().AddBullit(bullit2);
					}	        	
	        	}
	            
	        }   
	        	
	        
	        
	        
	        
			if(mRocketWeapon == 1)
			{
				// Each rocket cycle lasts twice the rocket reload time. A rocket fires from x-5
				// only when rockets remain and the game manager reports a target from that point.
				// The counter resets even when nothing fires, so a missed chance waits a full
				// cycle. With the permanent rocket bonus, no rocket is used up, but at least one
				// must still be counted.
				mRocketLastFiredTicks++;
				if( mRocketLastFiredTicks == (2*mRocketReloadTime) )
				{
					if( mSpawningTicks<=SHOOTBEFORESPAWNDONETIME)
					{		
					
						if( mRocketsLeft > 0 && GameManager.sharedDirector().RocketHasTarget(position_.x-5, position_.y+10) == true )
						{
							Rocket missile = new Rocket();
							missile.InitRocket(position_.x-5, position_.y+10, RocketType.ERocket);
		        		
							GameManager.sharedDirector().AddBullit(missile);
							
							if( GameData.getInstance().getRocketWeaponBonus() == false )
								mRocketsLeft--;
							
				        	SoundManager.sharedDirector().PlayRocket();
						}
					}
					
					mRocketLastFiredTicks = 0;
				}
			}
			else if( mRocketWeapon == 2 )
			{
				// Level 2 fires one rocket at the reload tick from x-5 and another at twice the
				// reload time from x+5. It uses no rocket count, no target check and no sound.
				mRocketLastFiredTicks++;
	        	if( mRocketLastFiredTicks ==  mRocketReloadTime )
	        	{
	        		if( mSpawningTicks <= SHOOTBEFORESPAWNDONETIME)
	        		{			        		
	        			Rocket missile = new Rocket();
	        			missile.InitRocket(position_.x-5, position_.y + 10, RocketType.ERocket);
	        			
	        			GameManager.sharedDirector().AddBullit(missile);
	        		}
	        	}      	
	        	if( mRocketLastFiredTicks == (2*mRocketReloadTime) )
	        	{
	        		if( mSpawningTicks <= SHOOTBEFORESPAWNDONETIME)
	        		{	    	        		
	        			Rocket missile = new Rocket();
	        			missile.InitRocket(position_.x+5, position_.y + 10, RocketType.ERocket);
	        			GameManager.sharedDirector().AddBullit(missile);
	        		}
	        		
	        		mRocketLastFiredTicks = 0;
	        	}
			}
	        
	    }

	    
	    
		/**
		 * Turns the touch target into speeds for one tick. A zero target, or a plane still in its
		 * early spawn ticks, stops the plane. Speed changes by at most mMaxSpeedX/6 per call.
		 * Within 20 pixels of the target, the cap shrinks in proportion, so 10 pixels away halves
		 * it. On diagonals, the shorter axis's cap is scaled by the axis ratio so that both axes
		 * arrive together; for example, dx 100 and dy 50 halve maxY.
		 */
		private void HandleTargetPosition()
		{
			if( this.TouchTargetPosition.x == 0 && this.TouchTargetPosition.y == 0 )
			{
				mSpeedX = 0;
				mSpeedY = 0;
				return;
			}
			
			if( this.ReadyToMove() == false )
			{
				mSpeedX = 0;
				mSpeedY = 0;
				return;				
			}
			
			float acselerator = (mMaxSpeedX / 6);
			
			boolean Xstop = false;
			boolean Ystop = false;
			// An axis whose target coordinate is 0 is not steered; its speed keeps whatever value
			// it already had.
			if( TouchTargetPosition.x == 0 ) Xstop = true;
			if( TouchTargetPosition.y == 0 ) Ystop = true;
			
			float maxX = mMaxSpeedX;
			float maxY = mMaxSpeedY;
			
			// The distances are truncated to whole pixels, so a gap of less than 1 pixel counts as
			// 0. This zeroes the speed and clears that axis's target.
			int dx = (int)(TouchTargetPosition.x - this.position_.x);
			if( Xstop == true ) dx = 0;
			int dy = (int)(TouchTargetPosition.y - this.position_.y);
			if( Ystop == true ) dy = 0;
			
			int dx_abs = dx;
			if( dx<0 ) dx_abs = -1*dx;
			if( dx_abs<20 && Xstop == false && TouchTargetPosition.x != 0) maxX *= ((float)dx_abs/20);
			int dy_abs = dy;
			if( dy<0 ) dy_abs = -1*dy;
			if( dy_abs<20 && Ystop == false ) maxY *= ((float)dy_abs/20);
			
			if( dx_abs>0 && dy_abs<dx_abs && Ystop == false) 
				maxY *= ((float)dy_abs/dx_abs);
			else if( dy_abs>0 && dx_abs<dy_abs && Xstop == false) 
				maxX *= ((float)dx_abs/dy_abs);

		    if( Xstop == false )
		    {
				if( dx_abs == 0 )
				{
					mSpeedX = 0;
					TouchTargetPosition.x = 0;
				}
		    	else
		    	{
			    	
		    		// The speed step is half of the distance divided by 20: 100 pixels gives 2.5,
		    		// which is then limited to the acceleration step, and 10 pixels gives 0.25.
		    		float dx_temp = 0.5f*((float)dx_abs/20);
		    		
					if( dx >= 1 && this.TouchTargetPosition.x != 0 ) 
					{
						mSpeedX += (dx_temp>acselerator?acselerator:dx_temp);
					}
					else if( dx < -1 && this.TouchTargetPosition.x != 0 ) 
					{
						mSpeedX -= (dx_temp>acselerator?acselerator:dx_temp);
					}
					else if( mSpeedX >= 0.2 )
					{
						mSpeedX -= 0.2;
					}
					else if( mSpeedX <= -0.2 )
					{
						mSpeedX += 0.2;
					}
					else {mSpeedX = 0; TouchTargetPosition.x = 0;}
		    	}
		    	if( mSpeedX < -maxX ) mSpeedX = -maxX;
		    	if( mSpeedX > maxX ) mSpeedX = maxX;
				
		    }

		    if( Ystop == false )
		    {
		    	if( dy_abs == 0 )
		    	{
		    		mSpeedY = 0;  
		    		TouchTargetPosition.y = 0;
		    	}
		    	else
		    	{
			    	float dy_temp = 0.5f*((float)dy_abs/20);
					
					// The y axis needs a gap greater than 1 pixel to accelerate, whereas the x
					// axis accepts a gap of exactly 1.
					if( dy > 1 && this.TouchTargetPosition.y > 0 ) 
					{
						mSpeedY += (dy_temp>acselerator?acselerator:dy_temp);
					}
					else if( dy < -1 && this.TouchTargetPosition.y > 0 ) 
					{
						mSpeedY -= (dy_temp>acselerator?acselerator:dy_temp);
					}
					else if( mSpeedY >= 0.2 )
					{
						mSpeedY -= 0.2;
					}
					else if( mSpeedY <= -0.2 )
					{
						mSpeedY += 0.2;
					}
					else {mSpeedY = 0; TouchTargetPosition.y = 0;}
			    	
		    	}
		    	
		    	if( mSpeedY < -maxY ) mSpeedY = -maxY;
		    	if( mSpeedY > maxY ) mSpeedY = maxY;
		    }

		}	
			
		/**
		 * Limits the target height to 410, which is 50 pixels below the movement bound of 460, and
		 * applies the new target right away. A coordinate of exactly 0 switches off steering on
		 * that axis.
		 */
		public void SetTargetPosition(float ax, float ay)
		{	
	        if( ay>410 ) ay = 410;
	        TouchTargetPosition.x = ax;
	        TouchTargetPosition.y = ay;
	        
	        HandleTargetPosition();
		}
		
		
			/**
			 * Maps device tilt to speed. Tilt is clamped to plus or minus 0.25, so full tilt gives
			 * a target speed of mMaxSpeed*0.25*4, which is the maximum speed. Tilt within plus or
			 * minus 0.055 counts as level. The change per call is limited to mMaxSpeedX/6. For
			 * example, with a maximum of 6.0 and x 0.1, the target speed is 2.4, but starting from
			 * rest this call only reaches 1.0.
			 */
			public void SetAccelerometer(float x, float y, int prev_mAccelOrientation)
			 {
				    float accel = (mMaxSpeedX / 6);
			        
			        if( x < -0.25 ) x = -0.25f;
			        if( x > 0.25 ) x = 0.25f;
		
			        if( y < -0.25 ) y = -0.25f;
			        if( y > 0.25 ) y = 0.25f;		        
		
			        float spX = mSpeedX;
			        float spY = mSpeedY;
		
			        // the speed follows the tilt but changes by at most accel per call
			    	float new_x  = mMaxSpeedX*x*4;
			    	if( x > -0.055 && x < 0.055 )
		    			new_x = 0;
			    		
			    	if( new_x > spX && (new_x - spX) > accel )
		    			new_x = spX + accel;
			    	else if( new_x < spX && (spX - new_x) > accel )
		    			new_x = spX - accel;
		    			
				    mSpeedX = new_x;
		
			    	float new_y  = mMaxSpeedY*y*4;
			    	if( y > -0.055 && y < 0.055 )
		    			new_y = 0;
			    		
			    	if( new_y > spY && (new_y - spY) > accel )
		    			new_y = spY + accel;
			    	else if( new_y < spY && (spY - new_y) > accel )
		    			new_y = spY - accel;
		    			
				    mSpeedY = new_y;
		
			        if( this.mSpeedX > mMaxSpeedX ) this.mSpeedX = mMaxSpeedX;
			        if( this.mSpeedY > mMaxSpeedY ) this.mSpeedY = mMaxSpeedY;
			        if( this.mSpeedX < -mMaxSpeedX ) this.mSpeedX = -mMaxSpeedX;
			        if( this.mSpeedY < -mMaxSpeedY ) this.mSpeedY = -mMaxSpeedY;
			 }

	    /**
	     * Releases the sprite references after the node's own cleanup. Any call that positions or
	     * reads them, such as PlayerVisit or SetNewPosition, must not be made afterwards.
	     */
	    @Override
	    public void cleanup()
	    {
	        super.cleanup();
	        mPlaneType = null;
	        mShadow = null;
	        mShield = null;
	        mLeftWingMan = null;
	        mRightWingMan = null;
	        mOriginalPos = null;
	        mShadowOffset = null;
	        mWiekenOffset = null;
	        HitArea = null;
	        TouchTargetPosition = null;
	    }

	    
	    /**
	     * Counts down from SPAWNING_TIME to 0: above 0 the plane is spawning and cannot be
	     * damaged, and at or below SHOOTBEFORESPAWNDONETIME it may move and shoot.
	     */
	    int mSpawningTicks;
	    
	    int mLastDamageTicks;
	    /**
	     * Current health; DoDamage treats 0 or below as death, and a health bonus caps it at
	     * mOriginalHealth.
	     */
	    public int mHealth;
	    public int mOriginalHealth;
	    
	    /**
	     * Starts at 0 on InitPlayer, so rocket level 1 fires nothing until a rocket bonus adds
	     * rockets.
	     */
	    int mRocketsLeft;
	    
	    

	    /**
	     * Offset and size relative to the sprite's position; GetHitArea turns it into world
	     * coordinates.
	     */
	    CGRect HitArea;

	    float mSpeed;
	    /**
	     * Pixels added to the position per tick along each axis; positive values move right and
	     * up, and negative x values select the low banking frames.
	     */
	    float mSpeedX;
	    float mSpeedY;
	    
	    int mMaxRockets;
	    
	    /**
	     * The screen point the touch steering heads for; a coordinate of 0 means that axis has no
	     * target.
	     */
	    CGPoint TouchTargetPosition;
	    
	    CGPoint mOriginalPos;
	    
	    /**
	     * Timed effects counted in ticks: -1 means inactive, positive means ticks left, and 0 is
	     * the tick on which PlayerVisit ends the effect. InvulnarableTimer works differently: it
	     * is 1 while active and returns to -1 when BlinkDone runs.
	     */
	    int ShieldTimer;
	    int StrongBullitTimer;
	    int LeftWingManTimer;
	    int RightWingManTimer;
	    int InvulnarableTimer;
	    int MiniGunTimer;
	    int CarpetBombTimer;
}

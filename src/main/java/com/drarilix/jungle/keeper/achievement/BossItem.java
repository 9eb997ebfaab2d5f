/*
 * One part of a boss (turret, engine, plane body or similar), drawn as its own sprite at a fixed
 * offset from the boss, with its own health, damage frames and firing pattern. InitBossItem must
 * run first: it sets health from difficulty and level and loads the frame set that the selected
 * type needs. A caller then moves the item through the position-changed methods each time the boss
 * moves, and calls visitBossItem once per tick. That tick method aims and fires turrets, drives
 * the plane's fire patterns and the chopper engine's second sprite, and tests bullets every third
 * tick. Hits go through DoDamage, which swaps damage frames, adds score and starts explosions,
 * smoke and the death animation that ends in finishitemexplosion. Firing, collision and the
 * plane's tick count all wait until InitItemDone has been set to true.
 */
package com.drarilix.jungle.keeper.achievement;

import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.Bullit.Bullit;
import com.drarilix.jungle.keeper.uc.Bullit.Rocket;
import com.drarilix.jungle.keeper.uc.EMenuItem.BulletType;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.EMenuItem.RocketType;
import com.drarilix.jungle.keeper.uc.EMenuItem.UpgradeType;
import com.drarilix.jungle.keeper.uc.model.GameManager;

import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class BossItem extends CCSprite {
	/**
	 * Selects every type-specific branch below; set once by InitBossItem.
	 */
	UpgradeType	mType;
	boolean		addedToLayer;
	/**
	 * Plane only: set when the first smoke particle is taken at half health, so DoDamage takes it
	 * just once.
	 */
	boolean		smoking;
	boolean		smoking2;
	/**
	 * Lowered by DoDamage; zero or less means destroyed, which stops aiming, firing, collision and
	 * the tick logic.
	 */
	public int	Health;
	/**
	 * Starting health, kept for damage-frame thresholds, the half-health firing checks and the
	 * kill score.
	 */
	int			OriginalHealth;
	/**
	 * Index of the damage-stage frame now shown; the hit flash returns to it when it ends.
	 */
	int			CurrentFrame;
	/**
	 * Counts ticks for the wrecked chopper engine's spin, which steps once every sixth tick.
	 */
	int			RotateCount;
	/**
	 * Counts ticks so that DoCollision runs only on every third tick.
	 */
	int			CollisionCnt;
	/**
	 * Counts only after InitItemDone; the plane fires its ring volley when this equals
	 * StartTickCount.
	 */
	int			TickCount;
	/**
	 * For the plane, the tick of its first ring volley; for the rocket turret, an offset added to
	 * both firing ticks.
	 */
	int			StartTickCount;
	int			ExplosionCount;
	int			ExplosionTickCount;

	/**
	 * Only the plane gets a shadow, made in InitBossItem.
	 */
	public CCSprite mShadow;
	/**
	 * Only the chopper engine gets this second sprite; its four frames are cycled while alive and
	 * the last is shown on death.
	 */
	public CCSprite mSecondary;
	/**
	 * Taken from the shared pool in GameManager by DoDamage and kept next to the item by the
	 * position-changed methods.
	 */
	ParticleHolder mSmokeParticle;
	ParticleHolder mSmokeParticle2;
	ParticleHolder mSmokeParticle3;
	/**
	 * Position of the item relative to the boss position, before any rotation or scaling.
	 */
	CGPoint			mOffset;
	/**
	 * Countdown to the next turret re-aim; reset after each call to RotateTurrets.
	 */
	int				LastRotate;
	/**
	 * Length of one firing cycle in ticks: 250 to 299 at random, minus 10 for each level.
	 */
	int				TurretFireCount;
	/**
	 * Tick counter inside the current firing cycle; wraps to zero (or to StartTickCount for
	 * rockets) after the final shot.
	 */
	int				TurretFireCountTicks;

	/**
	 * Holds the damage-stage frames at indices 0 to frameCount-1 and the hit-flash frame at index
	 * frameCount. Frames are picked by index through setDisplayFrame rather than played.
	 */
	CCAnimation		BossItemAnimation;
	Boss			ParentBoss;
	/**
	 * Number of damage-stage frames. Four-frame sets use 3 and five-frame sets use 4, so the last
	 * frame added is always the flash frame.
	 */
	int				frameCount;
	/**
	 * DoDamage sets this to 1 on a hit; visitBossItem counts it up and ends the flash when it
	 * reaches 6.
	 */
	int				mLastDamageTicks;
	int				SubMarineShotHealth;
	/**
	 * Set from outside this class once the item may act; until then it neither shoots nor takes
	 * hits.
	 */
	public boolean	InitItemDone;

	/**
	 * Resets every counter, then picks the health formula and sprite-sheet frames for the type.
	 * The first frame's rect is used to init the sprite. Must be called before any other method,
	 * since those read ParentBoss, mOffset and the animation set up here.
	 */
	public void InitBossItem(CGPoint offset, UpgradeType type, Boss boss) {
		addedToLayer = false;
		CurrentFrame = 0;
		RotateCount = 0;
		CollisionCnt = 0;
		TickCount = 0;
		mSmokeParticle = null;
		mSmokeParticle2 = null;
		mSmokeParticle3 = null;
		LastRotate = 0;
		mSecondaryTick = 0;
		TurretFireCountTicks = 0;
		StartTickCount = 0;
		InitItemDone = false;
		mSecondary = null;
		// Seeded from the clock, so items made in the same millisecond get the same cycle length.
		long time = System.currentTimeMillis();

		Random r = new Random(time);
		// nextInt(50) gives 0 to 49. At level 3 the cycle is therefore 220 to 269 ticks.
		TurretFireCount = r.nextInt(50) + 250 - GameManager.sharedDirector().Level * 10;
		mType = type;
		frameCount = 3;
		smoking = false;
		smoking2 = false;
		mOffset = offset;
		mShadow = null;
		ExplosionTickCount = 0;
		ExplosionCount = 0;
		mLastDamageTicks = 0;// 0 = no animation, else number of ticks
		ParentBoss = boss;
		// Placeholder rect; each branch overwrites it with its first frame. Branches that set no
		// frames leave it at 1x1.
		CGRect rect = CGRect.make(0, 0, 1, 1);
		// The animation name is the key that setDisplayFrame uses in visitBossItem and DoDamage,
		// so both must match it.
		BossItemAnimation = CCAnimation.animation("BossItemAnimation", .0f);
		if (mType == UpgradeType.ELevel1Turret) {
			// With DifficultyWeighted 100 this gives 500, or 350 on level 6 after the 0.70 cut.
			Health = GameManager.sharedDirector().DifficultyWeighted * 2 + 300;
			if (GameManager.sharedDirector().Level == 6) {
				Health = (int) (Health * .70);
			}
			OriginalHealth = Health;
			rect.set(124, 308, 22, 31);
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(124, 308, 22, 31));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(147, 308, 22, 31));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(169, 308, 22, 31));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(192, 308, 22, 31));
			frameCount = 3;
		} else if (mType == UpgradeType.EChopperTurret) {
			Health = GameManager.sharedDirector().DifficultyWeighted * 2 + 300;
			// With DifficultyWeighted 100: 500 * 0.899 = 449.5, truncated to 449.
			Health = (int) (Health * .899);
			OriginalHealth = Health;
			rect.set(699, 169, 19, 25);
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(699, 169, 19, 25));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(718, 169, 19, 25));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(737, 169, 19, 25));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(755, 169, 19, 25));
			frameCount = 3;
		} else if (mType == UpgradeType.ETwinTurret) {
			Health = GameManager.sharedDirector().DifficultyWeighted * 2 + 300;
			if (GameManager.sharedDirector().Level == 6) {
				Health = (int) (Health * .70);
			}
			OriginalHealth = Health;
			rect.set(535, 438, 21, 31);
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(535, 438, 21, 31));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(558, 438, 21, 31));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(581, 438, 21, 31));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(604, 438, 21, 31));
			frameCount = 3;
		} else if (mType == UpgradeType.EShipTurret) {

		} else if (mType == UpgradeType.ERocketTurret) {
			Health = GameManager.sharedDirector().DifficultyWeighted * 2 + 500;
			// With DifficultyWeighted 100: 700 * 0.799 = 559.3, truncated to 559.
			Health = (int) (Health * .799);
			OriginalHealth = Health;
			rect.set(777, 169, 23, 23);
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(777, 169, 23, 23));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(801, 169, 23, 23));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(825, 169, 23, 23));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(849, 169, 23, 23));
			frameCount = 3;
		} else if (mType == UpgradeType.ESubMarine || mType == UpgradeType.ELevel1Turret2) {
		} else if (mType == UpgradeType.EChopperEngine) {
			// With DifficultyWeighted 100 this gives 1050. Five frames, so damage stages 0 to 3
			// and flash frame 4.
			Health = GameManager.sharedDirector().DifficultyWeighted * 3 + 750;
			OriginalHealth = Health;
			rect.set(237, 409, 32, 32);
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(237, 409, 32, 32));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(272, 409, 32, 32));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(307, 409, 32, 32));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(342, 409, 32, 32));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(237, 444, 32, 32));
			frameCount = 4;

			// Frames 0 to 2 of SecondaryAnimation are cycled in visitBossItem, and frame 3 is set
			// on death in DoDamage.
			mSecondary = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr(), CGRect.make(201, 490, 141, 141));
			CCAnimation anim = CCAnimation.animation("SecondaryAnimation", .0f);
			anim.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(739, 203, 141, 141));
			anim.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(880, 203, 141, 141));
			anim.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(881, 41, 141, 141));
			anim.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(727, 352, 141, 141));
			mSecondary.addAnimation(anim);

		} else if (mType == UpgradeType.ELevel1Engine) {
			Health = GameManager.sharedDirector().DifficultyWeighted * 2 + 350;
			if (GameManager.sharedDirector().Level == 6) {
				Health = (int) (Health * .70);
			}
			OriginalHealth = Health;
			rect.set(0, 290, 25, 56);
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(0, 290, 25, 56));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(25, 290, 25, 56));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(49, 290, 25, 56));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(74, 290, 25, 56));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(98, 290, 25, 56));
			frameCount = 4;
		} else if (mType == UpgradeType.ETwinEngine) {
			Health = GameManager.sharedDirector().DifficultyWeighted * 2 + 350;
			if (GameManager.sharedDirector().Level == 6) {
				Health = (int) (Health * .70);
			}
			OriginalHealth = Health;
			rect.set(400, 438, 25, 48);
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(400, 438, 25, 48));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(427, 438, 25, 48));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(454, 438, 25, 48));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(481, 438, 25, 48));
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(508, 438, 25, 48));
			frameCount = 4;
		} else if (mType == UpgradeType.ELevel2Plane) {
			// With DifficultyWeighted 100 this gives 1800. There is one frame only, so damage
			// shows as a colour tint instead of frame swaps.
			Health = GameManager.sharedDirector().DifficultyWeighted * 4 + 1400;
			OriginalHealth = Health;
			rect.set(0, 347, 230, 158);
			BossItemAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), CGRect.make(0, 347, 230, 158));

			mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr(), CGRect.make(230, 291, 166, 111));
			frameCount = 1;
		} else {
			// Types not listed above reach this branch.
			assert (false);
		}
		// Gives the sprite its texture and first-frame rect; addAnimation and setPosition come
		// after.
		this.init(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), rect);

		this.useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr());
		this.addAnimation(BossItemAnimation);

		// Starts at the raw offset; the position-changed methods later add the boss position to
		// it.
		this.setPosition(offset);

		if (mShadow != null) {
			// The shadow sits 25 right and 25 below here, while BossPositionChangedTo uses 50 each
			// way.
			mShadow.setPosition(offset.x + 25.0f, offset.y - 25.0f);
		}
		if (mSecondary != null) {
			mSecondary.setPosition(offset);
		}
	}

	/**
	 * Replaces the random cycle length chosen in InitBossItem.
	 */
	public void SetTurretFireCount(int count) {
		TurretFireCount = count;
	}

	/**
	 * Sets the plane's first ring volley tick, or the rocket turret's firing offset.
	 */
	public void SetStartTickCount(int count) {
		StartTickCount = count;
	}

	/**
	 * Places the item, its secondary sprite and its first smoke particle at pt plus the offset
	 * scaled by the boss scale. It then gives them that scale; the shadow is left alone. Example
	 * with no rotation: scale 0.5, offset (40,20), pt (100,200) gives (120,210).
	 */
	public void BossScalePositionChangedTo(CGPoint pt) {
		CGPoint offsetFinal = CGPoint.ccp(0, 0);
		// Rotation within ±0.1 degrees counts as none, which skips the trigonometry.
		if ((ParentBoss.getRotation() > -.1) && (ParentBoss.getRotation() < .1)) {
			offsetFinal.x = mOffset.x * ParentBoss.getScale();
			offsetFinal.y = mOffset.y * ParentBoss.getScale();
		} else {
			// rotate the offset around the centre of the boss
			CGPoint rotPoint = CGPoint.ccp(ParentBoss.getContentSize().width / 2.0f, ParentBoss.getContentSize().height / 2.0f);
			// Converts degrees to radians. The sign is flipped because cocos2d rotation turns
			// clockwise while the formula below turns anticlockwise.
			float angle = (float) (-ParentBoss.getRotation() / 180.0 * 3.1415);
			// Rotates the offset about the boss centre. With centre (50,50) and rotation 90,
			// offset (80,50) maps to (50,20), so a part right of centre ends up below it.
			offsetFinal.x = (float) (rotPoint.x + (Math.cos(angle) * (mOffset.x - rotPoint.x) - Math.sin(angle) * (mOffset.y - rotPoint.y)));
			offsetFinal.y = (float) (rotPoint.y + (Math.sin(angle) * (mOffset.x - rotPoint.x) + Math.cos(angle) * (mOffset.y - rotPoint.y)));
			offsetFinal.x *= ParentBoss.getScale();
			offsetFinal.y *= ParentBoss.getScale();

		}
		this.setPosition(pt.x + offsetFinal.x, pt.y + offsetFinal.y);
		this.setScale(ParentBoss.getScale());
		if (mSecondary != null) {
			mSecondary.setPosition(pt.x + offsetFinal.x, pt.y + offsetFinal.y);
			mSecondary.setScale(ParentBoss.getScale());
		}

		if (mSmokeParticle != null) {
			mSmokeParticle.setPosition(pt.x + offsetFinal.x, pt.y + offsetFinal.y);
			mSmokeParticle.setScale(ParentBoss.getScale());
		}
	}

	/**
	 * Follows the boss without scaling. A destroyed plane is skipped, so the move and scale
	 * actions from BossKilledAnimation are not overwritten; other types keep following even when
	 * destroyed.
	 */
	public void BossPositionChangedTo(CGPoint pt) {
		if (Health > 0 || mType != UpgradeType.ELevel2Plane) {
			CGPoint offsetFinal = CGPoint.ccp(0, 0);
			if ((ParentBoss.getRotation() > -.1) && (ParentBoss.getRotation() < .1)) {
				offsetFinal.x = mOffset.x;
				offsetFinal.y = mOffset.y;
			} else {
				CGPoint rotPoint = CGPoint.ccp(ParentBoss.getContentSize().width / 2.0f, ParentBoss.getContentSize().height / 2.0f);
				float angle = (float) (-ParentBoss.getRotation() / 180.0 * 3.1415);
				offsetFinal.x = (float) (rotPoint.x + (Math.cos(angle) * (mOffset.x - rotPoint.x) - Math.sin(angle) * (mOffset.y - rotPoint.y)));
				offsetFinal.y = (float) (rotPoint.y + (Math.sin(angle) * (mOffset.x - rotPoint.x) + Math.cos(angle) * (mOffset.y - rotPoint.y)));
			}
			this.setPosition(pt.x + offsetFinal.x, pt.y + offsetFinal.y);
			if (mShadow != null) {
				// The shadow uses the unrotated offset plus a fixed (50,-50) and copies the boss
				// rotation instead.
				mShadow.setPosition(pt.x + mOffset.x + 50.0f, pt.y + mOffset.y - 50.0f);
				mShadow.setRotation(ParentBoss.getRotation());
			}
			if (mSecondary != null) {
				mSecondary.setPosition(pt.x + offsetFinal.x, pt.y + offsetFinal.y);
			}
			if (mSmokeParticle != null) {
				// Turret smoke sits 20 above the unrotated offset, and the plane's two smokes sit
				// 45 left and right and 50 up. Other types use the rotated offset.
				if (mType == UpgradeType.ELevel1Turret || mType == UpgradeType.ETwinTurret) {
					mSmokeParticle.setPosition(pt.x + mOffset.x, pt.y + mOffset.y + 20.0f);
				} else if (mType == UpgradeType.ELevel2Plane) {
					mSmokeParticle.setPosition(pt.x + mOffset.x - 45.0f, pt.y + mOffset.y + 50.0f);
				} else {
					mSmokeParticle.setPosition(pt.x + offsetFinal.x, pt.y + offsetFinal.y);
				}
			}
			if (mSmokeParticle2 != null && mType == UpgradeType.ELevel2Plane) {
				mSmokeParticle2.setPosition(pt.x + mOffset.x + 45.0f, pt.y + mOffset.y + 50.0f);
			}
			if (mSmokeParticle3 != null) {
				mSmokeParticle3.setPosition(pt.x + mOffset.x, pt.y + mOffset.y);
			}

		}
	}

	/**
	 * Same logic as the CGPoint overload, taking the position as two floats; any change must be
	 * made in both.
	 */
	public void BossPositionChangedTo(float x, float y) {
		if (Health > 0 || mType != UpgradeType.ELevel2Plane) {
			CGPoint offsetFinal = CGPoint.ccp(0, 0);
			if ((ParentBoss.getRotation() > -.1) && (ParentBoss.getRotation() < .1)) {
				offsetFinal.x = mOffset.x;
				offsetFinal.y = mOffset.y;
			} else {
				CGPoint rotPoint = CGPoint.ccp(ParentBoss.getContentSize().width / 2.0f, ParentBoss.getContentSize().height / 2.0f);
				float angle = (float) (-ParentBoss.getRotation() / 180.0 * 3.1415);
				offsetFinal.x = (float) (rotPoint.x + (Math.cos(angle) * (mOffset.x - rotPoint.x) - Math.sin(angle) * (mOffset.y - rotPoint.y)));
				offsetFinal.y = (float) (rotPoint.y + (Math.sin(angle) * (mOffset.x - rotPoint.x) + Math.cos(angle) * (mOffset.y - rotPoint.y)));
			}
			this.setPosition(offsetFinal.x + x, offsetFinal.y + y);
			if (mShadow != null) {
				mShadow.setPosition(mOffset.x + x + 50.0f, mOffset.y + y - 50.0f);
				mShadow.setRotation(ParentBoss.getRotation());
			}
			if (mSecondary != null) {
				mSecondary.setPosition(offsetFinal.x + x, offsetFinal.y + y);
			}
			if (mSmokeParticle != null) {
				if (mType == UpgradeType.ELevel1Turret || mType == UpgradeType.ETwinTurret) {
					mSmokeParticle.setPosition(mOffset.x + x, mOffset.y + y + 20.0f);
				} else if (mType == UpgradeType.ELevel2Plane) {
					mSmokeParticle.setPosition(mOffset.x + x - 45.0f, mOffset.y + y + 50.0f);
				} else {
					mSmokeParticle.setPosition(offsetFinal.x + x, offsetFinal.y + y);
				}
			}
			if (mSmokeParticle2 != null && mType == UpgradeType.ELevel2Plane) {
				mSmokeParticle2.setPosition(mOffset.x + x + 45.0f, mOffset.y + y + 50.0f);
			}

			if (mSmokeParticle3 != null) {
				mSmokeParticle3.setPosition(mOffset.x + x, mOffset.y + y);
			}
		}
	}

	/**
	 * Tick counter for the chopper engine's secondary frame cycle. It is reset to -1 so that the
	 * next increment lands on 0.
	 */
	int	mSecondaryTick;

	// On visiting, the object does its rotation, shooting and collision checks
	public void visitBossItem() {
		// Counted before the checks below, so after a reset to -1 frame 0 shows on the next visit.
		mSecondaryTick++;
		if (InitItemDone) {
			TickCount++;
		}

		// A destroyed chopper engine spins its secondary sprite 5 degrees every sixth tick. Items
		// with offset x over 100 turn the other way.
		if (Health <= 0 && mType == UpgradeType.EChopperEngine && mSecondary != null) {
			RotateCount++;
			if (RotateCount == 6) {
				float amt = 5.0f;
				if (mOffset.x > 100.0f) {
					amt *= -1;
				}
				mSecondary.setRotation(amt + mSecondary.getRotation());
				RotateCount = 0;
			}
		}
		// The flash starts at 1 in DoDamage and counts 2 to 6 here, so it lasts five visits. It
		// ends by clearing the plane's tint or by going back to the current damage frame.
		if (mLastDamageTicks > 0) {
			mLastDamageTicks++;
		}
		if (mLastDamageTicks == 6) {
			if (mType == UpgradeType.ELevel2Plane) {
				setColor(ccColor3B.ccWHITE);
			} else {
				setDisplayFrame("BossItemAnimation", CurrentFrame);
			}
			mLastDamageTicks = 0;
		}
		if (Health > 0) {
			LastRotate--;
			// Turrets re-aim on every ninth visit but step their firing cycle on every visit.
			if (mType == UpgradeType.ELevel1Turret || mType == UpgradeType.ETwinTurret || mType == UpgradeType.EShipTurret || mType == UpgradeType.EChopperTurret) {
				if (LastRotate <= 0) {
					RotateTurrets();
					LastRotate = 3;
					LastRotate = 9;
				}
				ShootTurrets();
			} else if (mType == UpgradeType.ERocketTurret) {
				if (LastRotate <= 0) {
					RotateTurrets();
					LastRotate = 3;
					LastRotate = 9;
				}
				ShootTurrets();
			} else if (mType == UpgradeType.ELevel2Plane) {
				// Example: with StartTickCount 300, the first volley comes at tick 300. TickCount
				// then drops to -300, so volleys repeat every 600 ticks.
				ShootPlaneTurrets();
				if (TickCount == StartTickCount) {

					ShootPurpleRounds();
					TickCount = StartTickCount - 600;
				}
			} else if (mType == UpgradeType.EChopperEngine) {
				if (mSecondary != null) {
					// The cycle slows as damage grows. With OriginalHealth 1050 the threshold is
					// 150; after 300 damage frame is 2, so frame 1 shows at tick 4 and frame 2 at
					// tick 8.
					int threshold = OriginalHealth / 7;
					int frame = (OriginalHealth - Health) / threshold;
					if (mSecondaryTick == 0) {
						mSecondary.setDisplayFrame("SecondaryAnimation", 0);

					} else if (mSecondaryTick == frame + 2) {
						mSecondary.setDisplayFrame("SecondaryAnimation", 1);

					} else if (mSecondaryTick == (frame + 2) * 2) {
						mSecondary.setDisplayFrame("SecondaryAnimation", 2);
						mSecondaryTick = -1;
					}
				}
			}
			// Bullets are tested only on every third tick, and only while the item is visible.
			CollisionCnt++;
			if (CollisionCnt == 3) {
				if (visible_) {
					DoCollision();
				}
				CollisionCnt = 0;
			}
		}
	}

	public void CheckForBonus() {
	}

	/**
	 * True for both engines, the chopper engine and the plane body, and false for every turret
	 * type.
	 */
	public boolean IsEngine() {
		return mType == UpgradeType.ELevel1Engine || mType == UpgradeType.ETwinEngine || mType == UpgradeType.ELevel2Plane || mType == UpgradeType.EChopperEngine;
	}

	/**
	 * Starts the death animation. The plane drifts 30 up and scales by scale, while the types in
	 * the second branch move to where they would sit on a W by H boss centred at Offset and scaled
	 * by scale. Both end in finishitemexplosion; other types start no actions here.
	 */
	public void BossKilledAnimation(int W, int H, float duration, float scale, CGPoint Offset) {
		if (mType == UpgradeType.ELevel2Plane) {
			float X = this.position_.x;
			float Y = this.position_.y + 30.0f;
			CCIntervalAction moveTo = CCMoveTo.action(duration, CGPoint.ccp(X, Y));

			CCSequence actionFrames;
			// CCCallFunc finds the method by its name, so renaming finishitemexplosion breaks the
			// call silently.
			actionFrames = CCSequence.actions(CCScaleBy.action(duration, scale), CCCallFunc.action(this, "finishitemexplosion"));
			this.runAction(moveTo);
			this.runAction(actionFrames);
			if (mShadow != null) {
				// Copied because one action instance drives one node. The shadow scales by
				// scale*10/7, so 0.2 becomes about 0.286.
				CCIntervalAction moveToShadow = moveTo.copy();
				CCScaleBy scaleTo = CCScaleBy.action(duration, (float) (scale * 10.0 / 7.0));
				mShadow.runAction(moveToShadow);
				mShadow.runAction(scaleTo);
			}

			if (mSmokeParticle != null) {
				// The two plane smokes converge 10 to either side of the plane's end point.
				CCMoveTo moveToS = CCMoveTo.action(duration, CGPoint.ccp(X - 10.0f, Y + 10.0f));
				CCScaleBy scaleToS = CCScaleBy.action(duration, scale);
				mSmokeParticle.runAction(moveToS);
				mSmokeParticle.runAction(scaleToS);
			}
			if (mSmokeParticle2 != null) {
				CCMoveTo moveToS = CCMoveTo.action(duration, CGPoint.ccp(X + 10.0f, Y + 10.0f));
				CCScaleBy scaleToS = CCScaleBy.action(duration, scale);
				mSmokeParticle2.runAction(moveToS);
				mSmokeParticle2.runAction(scaleToS);
			}
			if (mSmokeParticle3 != null) {
				CCMoveTo moveToS = CCMoveTo.action(duration, CGPoint.ccp(X, Y));
				CCScaleBy scaleToS = CCScaleBy.action(duration, scale);
				mSmokeParticle3.runAction(moveToS);
				mSmokeParticle3.runAction(scaleToS);
			}
		} else if (mType == UpgradeType.ELevel1Turret || mType == UpgradeType.ETwinTurret || mType == UpgradeType.ELevel1Engine || mType == UpgradeType.ETwinEngine
				|| mType == UpgradeType.EChopperEngine) {
			// Example: Offset (160,240), W=H=200, mOffset (150,100), scale 0.5 gives (185,240).
			// W/2 and H/2 are integer division.
			CCIntervalAction moveTo = CCMoveTo.action(duration, CGPoint.ccp(Offset.x + (mOffset.x - W / 2) * scale, Offset.y + (mOffset.y - H / 2) * scale));
			CCIntervalAction scaleTo = CCScaleBy.action(duration, scale);

			CCSequence actionFrames;
			actionFrames = CCSequence.actions(scaleTo, CCCallFunc.action(this, "finishitemexplosion"));
			this.runAction(moveTo);
			this.runAction(actionFrames);
			if (mSecondary != null) {
				// Copies of the item's own actions, so the secondary sprite moves and scales in
				// step with it.
				mSecondary.runAction(moveTo.copy());
				mSecondary.runAction(scaleTo.copy());
			}
			if (mShadow != null) {
				// Unlike the item, the shadow heads to Offset itself.
				CCMoveTo moveToS = CCMoveTo.action(duration, CGPoint.ccp(Offset.x, Offset.y));
				CCScaleBy scaleToS = CCScaleBy.action(duration, (float) (scale * 10.0 / 7.0));
				mShadow.runAction(moveToS);
				mShadow.runAction(scaleToS);
			}
			if (mSmokeParticle != null) {
				if (mType == UpgradeType.ELevel2Plane) {

					CCMoveTo moveToS = CCMoveTo.action(duration, CGPoint.ccp(Offset.x + (mOffset.x - 45.0f - 0.0f - W / 2) * scale, Offset.y + (mOffset.y + 50.0f - 0.0f - H / 2)
							* scale));
					CCScaleBy scaleToS = CCScaleBy.action(duration, scale);

					mSmokeParticle.runAction(moveToS);
					mSmokeParticle.runAction(scaleToS);
				} else {
					CCMoveTo moveToS = CCMoveTo.action(duration, CGPoint.ccp(Offset.x + (mOffset.x - W / 2) * scale, Offset.y + (mOffset.y - H / 2) * scale));
					CCScaleBy scaleToS = CCScaleBy.action(duration, scale);
					mSmokeParticle.runAction(moveToS);
					mSmokeParticle.runAction(scaleToS);
				}

			}
			if (mSmokeParticle2 != null & mType == UpgradeType.ELevel2Plane) {
				CCMoveTo moveToS = CCMoveTo
						.action(duration, CGPoint.ccp(Offset.x + (mOffset.x + 45.0f - 0.0f - W / 2) * scale, Offset.y + (mOffset.y + 50.0f - 0.0f - H / 2) * scale));
				CCScaleBy scaleToS = CCScaleBy.action(duration, scale);
				mSmokeParticle2.runAction(moveToS);
				mSmokeParticle2.runAction(scaleToS);
			}
			if (mSmokeParticle3 != null) {
				CCMoveTo moveToS = CCMoveTo.action(duration, CGPoint.ccp(Offset.x + (mOffset.x - W / 2) * scale, Offset.y + (mOffset.y - H / 2) * scale));
				CCScaleBy scaleToS = CCScaleBy.action(duration, scale);
				mSmokeParticle3.runAction(moveToS);
				mSmokeParticle3.runAction(scaleToS);
			}

		}

	}

	/**
	 * Every type except ESubMarine can be targeted.
	 */
	public boolean IsRocketTarget() {
		return (mType != UpgradeType.ESubMarine);
	}

	/**
	 * Tests every bullet already added to the layer against this item. Each hit calls DoDamage and
	 * then tells the bullet it hit.
	 */
	public void DoCollision() {
		if (Health <= 0 || !InitItemDone) {
			return;
		}
		for (Bullit bullit : GameManager.sharedDirector().mBullitList) {
			if (bullit.addedToLayer) {
				if (mType == UpgradeType.ELevel2Plane) {
					// The plane's hit box covers only its upper half: from its centre up to half
					// its height less 10, and 34 either side.
					if ((bullit.getPosition().y >= this.position_.y && bullit.getPosition().y <= this.position_.y + this.contentSize_.height / 2.0f - 10.0f)) {
						if ((bullit.getPosition().x >= this.position_.x - 34.0f && bullit.getPosition().x <= this.position_.x + 34.0f)) {
							DoDamage(bullit.mDamage);
							bullit.DoHitEnemy();
						}
					}
				} else {
					// Other types use their full content rect centred on their position.
					if ((bullit.getPosition().y >= this.position_.y - this.contentSize_.height / 2.0f && bullit.getPosition().y <= this.position_.y + this.contentSize_.height / 2.0f)) {
						if ((bullit.getPosition().x >= this.position_.x - this.contentSize_.width / 2.0f && bullit.getPosition().x <= this.position_.x + this.contentSize_.width / 2.0f)) {
							DoDamage(bullit.mDamage);
							bullit.DoHitEnemy();
						}
					}
				}
			}
		}
	}

	/**
	 * Called by the CCCallFunc at the end of BossKilledAnimation. The plane gets three large
	 * explosions 10 apart and other types get one. The item and all its attachments are then
	 * hidden, but nothing is removed from its parent.
	 */
	public void finishitemexplosion() {
		Explosion explosion;
		if (mType == UpgradeType.ELevel2Plane) {
			explosion = new Explosion(this.position_.x - 10.0f, this.position_.y - 10.0f, ExplosionSize.EBig, 0);
			explosion.setScale(1.5f);
			GameManager.sharedDirector().AddExplosion(explosion);

			explosion = new Explosion(this.position_.x + 00.0f, this.position_.y + 10.0f, ExplosionSize.EBig, 0);
			explosion.setScale(1.5f);
			GameManager.sharedDirector().AddExplosion(explosion);

			explosion = new Explosion(this.position_.x + 10.0f, this.position_.y - 10.0f, ExplosionSize.EBig, 0);
			explosion.setScale(1.5f);
			GameManager.sharedDirector().AddExplosion(explosion);
		} else {
			explosion = new Explosion(this.position_.x, this.position_.y, ExplosionSize.EBig, 0);
			explosion.setScale(1.5f);
			GameManager.sharedDirector().AddExplosion(explosion);
		}

		this.setVisible(false);
		if (mShadow != null) {
			mShadow.setVisible(false);
		}
		if (mSecondary != null) {
			mSecondary.setVisible(false);
		}
		if (mSmokeParticle != null) {
			mSmokeParticle.setVisible(false);
		}
		if (mSmokeParticle2 != null) {
			mSmokeParticle2.setVisible(false);
		}
		if (mSmokeParticle3 != null) {
			mSmokeParticle3.setVisible(false);
		}
	}

	/**
	 * Every hit adds 5 score and starts a flash, unless a flash is already running. Damage frames,
	 * smoke and kill handling then depend on the type.
	 */
	public void DoDamage(int damage) {
		Health -= damage;
		GameManager.sharedDirector().Score += 5;
		if (mLastDamageTicks == 0) {
			if (mType == UpgradeType.ELevel2Plane) {
				setColor(ccColor3B.ccGRAYORANGE);
			} else {
				// Index frameCount is the flash frame added last in InitBossItem.
				setDisplayFrame("BossItemAnimation", frameCount);

			}
			mLastDamageTicks = 1;
		}
		if (mType == UpgradeType.ELevel1Turret2) {
			if (Health <= 0) {
				setDisplayFrame("BossItemAnimation", 14);
				// The kill bonus rounds OriginalHealth down to a multiple of 10, so 449 scores
				// 440.
				GameManager.sharedDirector().Score += (10 * (OriginalHealth / 10));
				Explosion explosion = new Explosion(this.position_.x, this.position_.y, ExplosionSize.EBig, 0);
				GameManager.sharedDirector().AddExplosion(explosion);

				TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), this.position_.x, this.position_.y, FloatingMessage.EValue, OriginalHealth, BonusType.EBonusNone, MedalTier.ENone);
				GameManager.sharedDirector().AddText(text);
			}
		} else if (mType == UpgradeType.ELevel2Plane) {

			// With OriginalHealth 1800, the first smoke starts below 900 and the second below 450.
			// The flags keep each one from being taken twice.
			if (Health < OriginalHealth / 2 && !smoking) {
				mSmokeParticle = GameManager.sharedDirector().getFreeSmokeParticle();
				smoking = true;
			}
			if (Health < OriginalHealth / 4 && !smoking2) {
				mSmokeParticle2 = GameManager.sharedDirector().getFreeSmokeParticle();
				smoking2 = true;
			}
			if (Health <= 0) {
				GameManager.sharedDirector().Score += (10 * (OriginalHealth / 10));
				Explosion explosion = new Explosion(this.position_.x, this.position_.y, ExplosionSize.EBig, 0);
				GameManager.sharedDirector().AddExplosion(explosion);
				TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), this.position_.x, this.position_.y, FloatingMessage.EValue, OriginalHealth, BonusType.EBonusNone, MedalTier.ENone);
				GameManager.sharedDirector().AddText(text);
				// The plane branch of BossKilledAnimation ignores the W, H and Offset arguments
				// passed here.
				this.BossKilledAnimation(10, 10, 1.5f, .2f, CGPoint.make(0, 0));
			}
		} else {
			// Example: a four-frame turret with OriginalHealth 500 has an interval of 250 and only
			// changes frame once Health is 250 or less. At Health 200, frameNum = 300/250 = 1, so
			// it shows frame 1 with one explosion.
			if (Health > 0 && Health <= (OriginalHealth - (OriginalHealth / (frameCount - 1)))) {
				int interval = OriginalHealth / (frameCount - 1);
				int frameNum = (OriginalHealth - Health) / interval;
				if (CurrentFrame != frameNum) {
					Explosion explosion = new Explosion(this.position_.x, this.position_.y, ExplosionSize.EBig, 0);
					GameManager.sharedDirector().AddExplosion(explosion);
					CurrentFrame = frameNum;
					setDisplayFrame("BossItemAnimation", CurrentFrame);
				}
			}
			// DoCollision stops testing once Health is zero or less, so through it this block runs
			// only once.
			if (Health <= 0) {
				// The wreck is set upright again, away from its last aim.
				rotation_ = 0;
				if (mType == UpgradeType.EChopperEngine && mSecondary != null) {
					mSecondary.setDisplayFrame("SecondaryAnimation", 3);
				}
				// Shows the last damage stage. Engines take their smoke only on this first switch.
				if (CurrentFrame != frameCount - 1) {
					CurrentFrame = frameCount - 1;
					setDisplayFrame("BossItemAnimation", CurrentFrame);
					if (mType == UpgradeType.ELevel1Engine || mType == UpgradeType.ETwinEngine) {
						mSmokeParticle = GameManager.sharedDirector().getFreeSmokeParticle();
					}
				}
				GameManager.sharedDirector().Score += (10 * (OriginalHealth / 10));
				TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), this.position_.x, this.position_.y, FloatingMessage.EValue, OriginalHealth, BonusType.EBonusNone, MedalTier.ENone);
				GameManager.sharedDirector().AddText(text);
				Explosion explosion = new Explosion(this.position_.x, this.position_.y, ExplosionSize.EBig, 0);
				GameManager.sharedDirector().AddExplosion(explosion);
			}
		}
	}

	/**
	 * Twelve bullets at 30-degree steps, 0 to 330, fired as a full ring from the plane's centre.
	 */
	public void ShootPurpleRounds() {
		if (Health <= 0 || !InitItemDone) {
			return;
		}
		for (int i = 0; i < 12; ++i) {
			Bullit bullit = new Bullit();
			bullit.InitBullit(this.position_.x, this.position_.y, BulletType.EEnemyPurpleBullit);
			bullit.SetDirection(i * 30);
			GameManager.sharedDirector().AddEnemyBullit(bullit);
		}
	}

	/**
	 * Splits one TurretFireCount cycle into quarters. The first three quarters fire aimed shots
	 * from the left, from below centre and from the right; the full cycle fires one unaimed shot
	 * and resets. With a count of 260 they fire at ticks 65, 130, 195 and 260.
	 */
	public void ShootPlaneTurrets() {
		if (Health <= 0 || !InitItemDone) {
			return;
		}

		TurretFireCountTicks++;
		if (TurretFireCountTicks == TurretFireCount / 4) {
			CGPoint pt1 = GameManager.sharedDirector().PlayerPtr.getPosition();
			float dX = pt1.x - this.position_.x;
			float dY = pt1.y - this.position_.y;
			// 57.3 is about degrees per radian. This gives 0 for a player straight below, and the
			// 180 shift for a player above gives -180 straight up. If dY is 0, dX/dY is infinite
			// and atan gives ±90.
			float angle = (float) Math.atan(dX / dY) * 57.3f;
			if (dY > 0) {
				if (angle < 0) {
					angle += 180;
				} else {
					angle -= 180;
				}
			}

			Bullit bullit = new Bullit();
			bullit.InitBullit(this.position_.x - 40.0f, this.position_.y + 0, BulletType.EEnemyRoundBullit);
			bullit.SetDirection(angle);
			GameManager.sharedDirector().AddEnemyBullit(bullit);
		} else if (TurretFireCountTicks == TurretFireCount * 2 / 4) {
			CGPoint pt1 = GameManager.sharedDirector().PlayerPtr.getPosition();
			float dX = pt1.x - this.position_.x;
			float dY = pt1.y - this.position_.y;
			float angle = (float) Math.atan(dX / dY) * 57.3f;
			if (dY > 0) {
				if (angle < 0) {
					angle += 180;
				} else {
					angle -= 180;
				}
			}

			Bullit bullit = new Bullit();
			bullit.InitBullit(this.position_.x, this.position_.y - 20.0f, BulletType.EEnemyRoundBullit);
			bullit.SetDirection(angle);
			GameManager.sharedDirector().AddEnemyBullit(bullit);
		} else if (TurretFireCountTicks == TurretFireCount * 3 / 4) {
			CGPoint pt1 = GameManager.sharedDirector().PlayerPtr.getPosition();
			float dX = pt1.x - this.position_.x;
			float dY = pt1.y - this.position_.y;
			float angle = (float) Math.atan(dX / dY) * 57.3f;
			if (dY > 0) {
				if (angle < 0) {
					angle += 180;
				} else {
					angle -= 180;
				}
			}

			Bullit bullit = new Bullit();
			bullit.InitBullit(this.position_.x + 40.0f, this.position_.y, BulletType.EEnemyRoundBullit);
			bullit.SetDirection(angle);
			GameManager.sharedDirector().AddEnemyBullit(bullit);
		} else if (TurretFireCountTicks == TurretFireCount) {
			Bullit bullit = new Bullit();
			bullit.InitBullit(this.position_.x, this.position_.y + 50.0f, BulletType.EEnemyRoundBullit);
			// 180 is the value the aiming code gives a target straight above, so this shot ignores
			// the player.
			bullit.SetDirection(180);
			GameManager.sharedDirector().AddEnemyBullit(bullit);
			TurretFireCountTicks = 0;
		}
	}

	/**
	 * Fires two bullets 4 apart at angle-15 and angle+15, a 30-degree spread.
	 */
	public void ShootTurrets2(float angle) {
		if (Health <= 0 || !InitItemDone || !visible_) {
			return;
		}

		{
			Bullit bullit = new Bullit();
			bullit.InitBullit(this.position_.x + 4.0f, this.position_.y, BulletType.EEnemyRoundBullit);
			bullit.SetDirection(angle - 15.0f);
			GameManager.sharedDirector().AddEnemyBullit(bullit);
		}
		{
			Bullit bullit = new Bullit();
			bullit.InitBullit(this.position_.x - 4.0f, this.position_.y, BulletType.EEnemyRoundBullit);
			bullit.SetDirection(angle + 15.0f);
			GameManager.sharedDirector().AddEnemyBullit(bullit);
		}
	}

	/**
	 * Fires along the turret's current rotation, not at the player directly, so aim depends on
	 * RotateTurrets having turned it. The half-cycle shot is skipped once Health drops to half or
	 * below.
	 */
	public void ShootTurrets() {
		if (Health <= 0 || !InitItemDone) {
			return;
		}

		TurretFireCountTicks++;

		if (mType == UpgradeType.ERocketTurret) {
			// With cycle 260 and StartTickCount 100, rockets come at ticks 295 and 360. The
			// counter then returns to 100, so later rockets repeat every 260 ticks.
			if (TurretFireCountTicks == TurretFireCount * 3 / 4 + StartTickCount) {
				if (Health > OriginalHealth / 2) {
					Rocket rocket = new Rocket();
					rocket.InitRocket(this.position_.x, this.position_.y - 10.0f, RocketType.EEnemyRocket);
					rocket.SetDirection(rotation_);
					GameManager.sharedDirector().AddEnemyBullit(rocket);
				}
			} else if (TurretFireCountTicks == TurretFireCount + StartTickCount) {
				Rocket rocket = new Rocket();
				rocket.InitRocket(this.position_.x, this.position_.y - 10.0f, RocketType.EEnemyRocket);
				rocket.SetDirection(rotation_);
				GameManager.sharedDirector().AddEnemyBullit(rocket);
				TurretFireCountTicks = StartTickCount;
			}
		} else {
			if (TurretFireCountTicks == TurretFireCount / 2) {
				if (Health > OriginalHealth / 2) {
					Bullit bullit = new Bullit();
					bullit.InitBullit(this.position_.x - 4.0f, this.position_.y, BulletType.ERoundSmallerBullit);
					bullit.SetDirection(rotation_);
					GameManager.sharedDirector().AddEnemyBullit(bullit);
				}
			} else if (TurretFireCountTicks == TurretFireCount) {
				Bullit bullit = new Bullit();
				bullit.InitBullit(this.position_.x + 4.0f, this.position_.y, BulletType.ERoundSmallerBullit);
				bullit.SetDirection(rotation_);
				GameManager.sharedDirector().AddEnemyBullit(bullit);
				TurretFireCountTicks = 0;
			}
		}
	}

	/**
	 * Turns the turret a fixed step toward the player: 2.5 degrees, or 7.5 for the rocket turret.
	 * The step is not clamped to the remaining gap, so the turret rocks by one step around the
	 * target. Example: target 90 with rotation 0 gives diff 90, so rotation becomes 2.5.
	 */
	public void RotateTurrets() {
		if (Health <= 0) {
			return;
		}
		CGPoint pt1 = GameManager.sharedDirector().PlayerPtr.getPosition();
		float dX = pt1.x - this.position_.x;
		float dY = pt1.y - this.position_.y;
		float angle = (float) Math.atan(dX / dY) * 57.3f;
		if (dY > 0) {
			if (angle < 0) {
				angle += 180;
			} else {
				angle -= 180;
			}
		}

		float diff = angle - rotation_;
		// diff is wrapped into ±180 and rotation kept within ±360, so the sign test below takes
		// the short way round.
		while (diff > 180)
			diff -= 360;
		while (diff < -180)
			diff += 360;
		while (rotation_ > 360)
			rotation_ -= 360;
		while (rotation_ < -360)
			rotation_ += 360;
		if (diff > 0 && diff < 180) {
			rotation_ += 2.5;
			if (mType == UpgradeType.ERocketTurret) {
				rotation_ += 5;
			}
		} else {
			rotation_ -= 2.5;
			if (mType == UpgradeType.ERocketTurret) {
				rotation_ -= 5;
			}
		}
	}

	/**
	 * Drops references after the node's own cleanup. The position-changed methods dereference
	 * ParentBoss and mOffset, so they must not be called afterwards.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		mType = null;
		mShadow = null;
		mSecondary = null;
		mOffset = null;
		mSmokeParticle = null;
		mSmokeParticle2 = null;
		mSmokeParticle3 = null;
		ParentBoss = null;
	}

}

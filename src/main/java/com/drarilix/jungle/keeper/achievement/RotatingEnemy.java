/*
 * Sets up, flies, animates and removes one enemy plane sprite. InitRotatingEnemy picks a texture
 * region, eight banking frames, health and a shadow by SpriteRotation type, then starts a cocos2d
 * Bézier path chosen by type or FlightPath, with the shadow flying the same curve shifted by
 * (25,-25). Each visitEnemy call advances counters, turns the rotation change into a banking frame
 * every fifth call, and calls shoot. DoDamage lowers health and records kills in shared
 * GameManager state; a boss kill starts a spin and a LevelFinishedTicks countdown that visitEnemy
 * ends with FinishLevel. Path-end callbacks named by string (finish, finishBomber,
 * endBezierReached) either chain the boss loop or set ToBeDeleted.
 */
package com.drarilix.jungle.keeper.achievement;

import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.Bullit.Bullit;
import com.drarilix.jungle.keeper.uc.EMenuItem.BulletType;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.EMenuItem.FlightPath;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.EMenuItem.SpriteRotation;
import com.drarilix.jungle.keeper.uc.Enemies.Enemy;
import com.drarilix.jungle.keeper.uc.model.GameManager;

import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Extends Enemy, whose fields such as mHealth, mShadow, mSpeedY, StringID and ToBeDeleted are
 * filled in here. InitRotatingEnemy must run before the sprite is used, because that is where init
 * is called with a texture rectangle and the animation is registered.
 */
public class RotatingEnemy extends Enemy{
	
	/**
	 * Zero for a living plane. A boss kill in DoDamage sets it to 180, and visitEnemy then counts
	 * it down, acting when it reaches 145 and 3 and stopping at 1.
	 */
	protected int LevelFinishedTicks;
	/**
	 * Optional overlay sprite. SetNewPosition moves it onto the plane and InitRotatingEnemy hides
	 * it, in each case only when it is non-null.
	 */
	protected CCSprite mHit;
	/**
	 * Boss loop index from 1 to 5 that finish advances. The boss branches of InitRotatingEnemy set
	 * it to 1; other types keep 0.
	 */
	protected int RotBossCurrentPathNr;
	/**
	 * rotation_ as sampled at the last five-call check in visitEnemy, the baseline the next turn
	 * measurement is taken from.
	 */
	float PreviousAngle;
	/**
	 * Sum of sampled turns in degrees; it is divided by 5 to give a per-call rate and cleared once
	 * it has been used to pick a frame.
	 */
	float MiddledAngleDiff;
	/**
	 * Counts living visitEnemy calls. It starts at 0 together with mTick and rises with it while
	 * the plane has health, so the turn sample and the averaging fall on the same call.
	 */
	protected int MiddledAngleCount;
	/**
	 * Eight frames. Indexes 0 to 6 are chosen by turn rate in visitEnemy, with 3 for a
	 * near-straight flight, and index 7 is a 2 by 2 region shown once the plane is deleted.
	 */
	protected CCAnimation PlaneAnimation;
	/**
	 * Index of the frame on display. It is tracked so visitEnemy only calls setDisplayFrame when
	 * the chosen index differs from it.
	 */
	protected int CurrentFrame;
	/**
	 * visitEnemy calls since the last turn sample; the living branch of visitEnemy resets it to 0
	 * when it reaches 5.
	 */
	int mTick;
	/**
	 * Static, so all instances share it. Each InitRotatingEnemy overwrites it and passes it to
	 * init straight after, so its value only matters within that call.
	 */
	static CGRect rect = CGRect.make(0, 0, 10, 10);
	int StartAngle;
	float mSpeed;
	/**
	 * Type chosen at setup. InitRotatingEnemy stores the same value in mRotatingEnemyType2, and
	 * every ERotBoss2 check in this class reads that second field.
	 */
	protected SpriteRotation mRotatingEnemyType;
	protected SpriteRotation mRotatingEnemyType2;
	FlightPath mPathType;
	/**
	 * Starts as (0,0), which visitEnemy treats as unset and replaces with position_ on the first
	 * living call.
	 */
	protected CGPoint PreviousPos;
	
	/**
	 * Prepares the plane for one type and path: resets state, builds frames and health, places the
	 * sprite, and starts the body and shadow path actions whose end callbacks decide what happens
	 * next. Bombers use xpos as the column they fly down; ypos only feeds the first placement,
	 * which each path branch then replaces with its own start point. pStringID becomes StringID
	 * for kill reporting.
	 */
	public void InitRotatingEnemy(float xpos, float ypos, SpriteRotation pEnemyType, FlightPath ePath, int pStringID)
	{ 
		// (0,0) marks PreviousPos as not yet sampled; visitEnemy fills it on the first living
		// call.
		PreviousPos = CGPoint.ccp(0, 0);
		addedToLayer = false;
		ToBeDeleted = false;
		LevelFinishedTicks = 0;
		mTick = 0;
		mRotatingEnemyType = pEnemyType;
		// Both type fields take the same value; the ERotBoss2 checks later in the class read this
		// second one.
		mRotatingEnemyType2 = pEnemyType;
		mShadow = null;
		mWieken1 = null;
		mWieken2 = null;
		mHit = null;
		// Stays 0 for non-boss types; the two boss branches below set it to 1.
		RotBossCurrentPathNr = 0;
		
		// A positive StringID makes DoDamage report the kill through PlaneDestroyed; zero or
		// negative IDs are not reported.
		StringID = pStringID;
		// Created with delay 0; visitEnemy picks frames from it one at a time by index through
		// setDisplayFrame.
		CCAnimation plane = CCAnimation.animation("PlaneAnimation", 0);
		// Initial display region per type. Each one equals frame 3 of the animation built below,
		// so the sprite starts on the frame that CurrentFrame = 3 names.
		if (mRotatingEnemyType == SpriteRotation.ERotBomber1)
			rect.set(423, 47, 82, 60); 
		else if (mRotatingEnemyType == SpriteRotation.ERotBomber2)
			rect.set(421, 109, 76, 52);
		else if (mRotatingEnemyType == SpriteRotation.ERotMesser) 
			rect.set(190, 2, 59, 48);
		else if (mRotatingEnemyType == SpriteRotation.ERotFocke)
		    rect.set(186, 52, 51, 42);
		else if (mRotatingEnemyType == SpriteRotation.ERotFockeDesert)
		    rect.set(186, 98, 51, 42);
		else if (mRotatingEnemyType == SpriteRotation.ERotBoss)
		    rect.set(183, 144, 58, 46);
		else if (mRotatingEnemyType2 == SpriteRotation.ERotBoss2)
		    rect.set(183, 144, 58, 46);
	    // The sprite takes its texture from the enemy sprite manager, the same texture every
	    // animation frame below is cut from.
	    init(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), rect);
	    // Rendering goes through the shared enemy sprite manager rather than the sprite on its
	    // own.
	    useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr());
		// Each branch adds eight frames in index order, sets the shadow region and health, and
		// bumps the matching EnemieNTotal counter. Health example: DifficultyWeighted 50 gives 80
		// + 30.3, cast to 110, then 110 × 0.899 = 98.89, cast to 98.
		if (mRotatingEnemyType == SpriteRotation.ERotBomber1){			
		    PlaneAnimation = plane;
			PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(423, 47, 82, 60));
			PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(423, 47, 82, 60));		
			PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(423, 47, 82, 60));
			PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(423, 47, 82, 60));
			PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(423, 47, 82, 60));		
			PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(423, 47, 82, 60));
			PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(423, 47, 82, 60));		
			// Frame 7 is the tiny region visitEnemy switches to when the plane is deleted.
			PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(0, 0, 2, 2));
			addAnimation(PlaneAnimation);
			CurrentFrame = 3;
			// The shadow comes from the transparent sprite manager, so its region is cut from a
			// different texture than the plane frames.
			mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(1, 59, 58, 43));
			mHealth = (int) (80.0f + GameManager.sharedDirector().DifficultyWeighted/1.65f);
			mHealth = (int)(mHealth * 0.899);
   		    // Bomber1 counts as enemy kind 4; DoDamage bumps Enemie4Destroyed for the same type.
   		    GameManager.sharedDirector().Enemie4Total++;
			} else if (mRotatingEnemyType == SpriteRotation.ERotBomber2){
				PlaneAnimation = plane;
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(421, 109, 76, 52));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(421, 109, 76, 52));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(421, 109, 76, 52));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(421, 109, 76, 52));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(421, 109, 76, 52));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(421, 109, 76, 52));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(421, 109, 76, 52));		
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(0, 0, 2, 2));
				addAnimation(PlaneAnimation);
				CurrentFrame = 3;
				mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(60, 60, 54, 38));
				mHealth = (int) (85.0f + GameManager.sharedDirector().DifficultyWeighted/1.65f);
				mHealth = (int)(mHealth * 0.899);
   			    // Bomber2 pairs with Enemie5Total here and Enemie5Destroyed in DoDamage.
   			    GameManager.sharedDirector().Enemie5Total++;
		    } else if (mRotatingEnemyType == SpriteRotation.ERotMesser){			
	  		    PlaneAnimation = plane;
	  			// The Messer frames are seven different regions along one row, so the banking
	  			// frames change what is drawn; both bomber types repeat one region for frames 0 to
	  			// 6.
	  			PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(3, 2, 59, 48));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(65, 2, 59, 48));		
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(128, 2, 59, 48));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(190, 2, 59, 48));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(253, 2, 59, 48));		
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(316, 2, 59, 48));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(374, 2, 59, 48));		
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(0, 0, 2, 2));
				addAnimation(PlaneAnimation);
				CurrentFrame = 3;
				mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(8, 0, 41, 34));				
				mHealth = (int) (65.0f + GameManager.sharedDirector().DifficultyWeighted/1.65f);
				mHealth = (int)(mHealth * 0.899);
   			    // Messer is enemy kind 1 in the shared counters.
   			    GameManager.sharedDirector().Enemie1Total++;
		    } else if (mRotatingEnemyType == SpriteRotation.ERotFocke){					
	  		    PlaneAnimation = plane;
	  			PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(7, 52, 51, 42));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(66, 52, 51, 42));		
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(126, 52, 51, 42));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(186, 52, 51, 42));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(247, 52, 51, 42));		
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(306, 52, 51, 42));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(367, 52, 51, 42));		
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(0, 0, 2, 2));
				addAnimation(PlaneAnimation);
				CurrentFrame = 3;
				mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(91, 1, 36, 29));
				// The Focke types divide difficulty by 2.0 instead of 1.65, so it adds less:
				// DifficultyWeighted 50 gives 65 + 25 = 90, scaled to 80.
				mHealth = (int) (65.0f + GameManager.sharedDirector().DifficultyWeighted/2.0f);
				mHealth = (int)(mHealth * 0.899);
				// mSpeedY and mMaxSpeedX are set only for the Focke and boss types. DoDamage uses
				// mSpeedX and mSpeedY to place the explosion and bonus three speed steps ahead of
				// the plane.
				mSpeedY = -3.5f;
				mMaxSpeedX = 1.5f;
				// Focke is enemy kind 3; the desert variant below is kind 2 and starts 10 health
				// lower.
				GameManager.sharedDirector().Enemie3Total++;
		    } else if (mRotatingEnemyType == SpriteRotation.ERotFockeDesert){
	    		PlaneAnimation = plane;
			    PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(7, 98, 51, 42));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(66, 98, 51, 42));			
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(126, 98, 51, 42));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(186, 98, 51, 42));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(247, 98, 51, 42));			
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(306, 98, 51, 42));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(367, 98, 51, 42));			
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(0, 0, 2, 2));
				addAnimation(PlaneAnimation);
				CurrentFrame = 3;
				mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(91, 1, 36, 29));
				mHealth = (int) (55.0f + GameManager.sharedDirector().DifficultyWeighted/2.0f);
				mHealth = (int)(mHealth * 0.899);
	    		mSpeedY = -3.5f;
		        mMaxSpeedX = 1.5f;
  			    GameManager.sharedDirector().Enemie2Total++;
		    } else if (mRotatingEnemyType == SpriteRotation.ERotBoss){		
	    		PlaneAnimation = plane;
			    PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(0, 144, 58, 46));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(60, 144, 58, 46));			
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(122, 144, 58, 46));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(183, 144, 58, 46));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(242, 144, 58, 46));	
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(301, 144, 58, 46));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(360, 144, 58, 46));	
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(0, 0, 2, 2));
				addAnimation(PlaneAnimation);
				CurrentFrame = 3;
				mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(50, 1, 41, 31));
				// Bosses start the loop index at 1, so their first finish callback moves them on
				// to path 2.
				RotBossCurrentPathNr = 1;
				// Boss health grows by 4 per difficulty point: DifficultyWeighted 50 gives 1800,
				// scaled to 1618. Neither boss branch bumps an EnemieNTotal counter.
				mHealth = GameManager.sharedDirector().DifficultyWeighted * 4 + 1600;
				mHealth = (int)(mHealth * 0.899);
				mSpeedY = -3.5f;
				mMaxSpeedX = 1.5f;
			} else if (mRotatingEnemyType2 == SpriteRotation.ERotBoss2){		
	    		// ERotBoss2 uses the same frames, shadow and health as ERotBoss; only its entry
	    		// curve below differs.
	    		PlaneAnimation = plane;
			    PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(0, 144, 58, 46));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(60, 144, 58, 46));			
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(122, 144, 58, 46));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(183, 144, 58, 46));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(242, 144, 58, 46));	
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(301, 144, 58, 46));
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(360, 144, 58, 46));	
				PlaneAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(0, 0, 2, 2));
				addAnimation(PlaneAnimation);
				CurrentFrame = 3;
				mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(50, 1, 41, 31));				
				RotBossCurrentPathNr = 1;
				mHealth = GameManager.sharedDirector().DifficultyWeighted * 4 + 1600;
				mHealth = (int)(mHealth * 0.899);
				mSpeedY = -3.5f;
				mMaxSpeedX = 1.5f;
		} else assert(false);
		
		// First placement through the inherited float overload; each branch below then sets its
		// own start, with bombers keeping xpos as their column.
		SetNewPosition(xpos, ypos);
		// bezier drives the plane and bezier2 the shadow, built as the same curve shifted by
		// (25,-25), matching the offset SetNewPosition gives the shadow.
		CCBezierConfig bezier = new CCBezierConfig(); 
		CCBezierConfig bezier2 = new CCBezierConfig();    		
		// Base flight time shrinks by 0.25 s per level from 4.25 s: Level 1 gives 4.0 s and Level
		// 5 gives 3.0 s, while Level 6 would give 2.75 s, which the clamp below raises to 3.0 s.
		float Duration = 2.25f + (2 - GameManager.sharedDirector().Level * 0.25f);
		if (Duration < 3.0f)
			Duration = 3.0f;
			
        /**********************************
		 * movement on the x and y axis.
		 *********************************/
		if (mRotatingEnemyType == SpriteRotation.ERotBoss) {
    		// ERotBoss enters at (320,480) and its first curve ends at (320,600); its callback
    		// finish then starts the five-path loop. The victory-rush timer started here is the
    		// one DoDamage unschedules when a boss dies.
    		SetNewPosition(320, 480);
    		bezier.controlPoint_1 = CGPoint.ccp(200, 0);
    		bezier.controlPoint_2 = CGPoint.ccp(-100, 100);
    		bezier.endPosition = CGPoint.ccp(320, 600);
    		GameManager.sharedDirector().KilledTimeAdded = false;
    		GameManager.sharedDirector().StartVictoryRushTimer();
            // 2nd move the shadow...
    		bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
    		bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
    		bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
            // Body and shadow get the same duration, so the shadow keeps its offset all along the
            // curve.
            CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
            CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
            // CCCallFunc looks the callback up by its name string, so finish must stay a public
            // method with exactly this name.
            runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "finish")));
            // The shadow action runs beside the sequence, not in it, so only the body's completion
            // triggers the callback.
            if (mShadow != null)
                mShadow.runAction(bezierBackShadow);
        } else if (mRotatingEnemyType2 == SpriteRotation.ERotBoss2) {
    		// ERotBoss2 enters from (0,480). Its shadow curve is shifted by (25,-25), as SetNewPosition
    		// and the later paths in finish place the shadow.
    		SetNewPosition(0, 480);
    		// ERotBoss2 uses its own first control point and end point at x 0, then joins the same
    		// finish loop as ERotBoss.
    		bezier.controlPoint_1 = CGPoint.ccp(120, 0);
    		bezier.controlPoint_2 = CGPoint.ccp(-100, 100);
    		bezier.endPosition = CGPoint.ccp(0, 600);
    		GameManager.sharedDirector().KilledTimeAdded = false;
    		GameManager.sharedDirector().StartVictoryRushTimer();
            // 2nd move the shadow...
    		bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
    		bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
    		bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
            CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
            CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
            runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "finish")));
            if (mShadow != null)
                mShadow.runAction(bezierBackShadow);
        } else if (mRotatingEnemyType == SpriteRotation.ERotBomber1 || mRotatingEnemyType == SpriteRotation.ERotBomber2) {
    		          // Bombers fly straight down the column xpos from y 540 to y -100; with both
    		          // control points in that column the curve keeps a constant x.
    		          SetNewPosition(CGPoint.ccp(xpos, 540));
    		          bezier.controlPoint_1 = CGPoint.ccp(xpos, 350);
    		          bezier.controlPoint_2 = CGPoint.ccp(xpos, 120);
    		          bezier.endPosition = CGPoint.ccp(xpos, -100);
    		        	            // 2nd move the shadow...
    		          bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
    		          bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
    		          bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
    		          
    		          // Bombers take one second longer than the base Duration, for example 4.0 s
    		          // at Level 5.
    		          CCBezierTo bezierForward = CCBezierTo.action(1.0f + Duration, bezier);
    		          CCBezierTo bezierBackShadow = CCBezierTo.action(1.0f + Duration, bezier2);
    		          // finishBomber is the callback for a bomber that completes its pass.
    		          runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "finishBomber")));
    		          if (mShadow != null)
    		        	  mShadow.runAction(bezierBackShadow);
        } else {
              // Regular planes fly one of fifteen curves, each with a mirrored variant selected by
              // the Mir value of FlightPath.
              if (ePath == FlightPath.EPath1 || ePath == FlightPath.EPath1Mir) {
            	  SetNewPosition(CGPoint.ccp(320, 480));
            	  
                bezier.controlPoint_1 = CGPoint.ccp(250, 0);
                bezier.controlPoint_2 = CGPoint.ccp(-100, 100);
                bezier.endPosition = CGPoint.ccp(260, 500);
                
                // Mirroring reflects x about 160, so x becomes 320 - x while y is kept: the start
                // 320 becomes 0, control x 250 becomes 70, -100 becomes 420 and the end 260
                // becomes 60.
                if (ePath == FlightPath.EPath1Mir) {
                	// position_ is read back from the plain SetNewPosition just above, so that
                	// call has to come first.
                	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                }
                // 2nd move the shadow...
                bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
                
                // Path 1 takes one second more than the base Duration.
                CCBezierTo bezierForward = CCBezierTo.action(1.0f + Duration, bezier);
                CCBezierTo bezierBackShadow = CCBezierTo.action(1.0f + Duration, bezier2);
                // endBezierReached marks a regular plane for deletion once its curve ends.
                runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                if (mShadow != null)
                	mShadow.runAction(bezierBackShadow);

              } else if (ePath == FlightPath.EPath2 || ePath == FlightPath.EPath2Mir) {
            	  // Path 2 starts at (0,480) with control points at x 600 and -300, and ends at
            	  // (300,500); it also gets one extra second.
            	  SetNewPosition(CGPoint.ccp(0, 480));
            	  
                bezier.controlPoint_1 = CGPoint.ccp(600, 100);
                bezier.controlPoint_2 = CGPoint.ccp(-300, -100);
                bezier.endPosition = CGPoint.ccp(300, 500);
                
                // Same reflection about x 160 as the other mirrored paths; start x 0 becomes 320.
                if (ePath == FlightPath.EPath2Mir) {
                	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                }
                // 2nd move the shadow...
                bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
                
                CCBezierTo bezierForward = CCBezierTo.action(1.0f + Duration, bezier);
                CCBezierTo bezierBackShadow = CCBezierTo.action(1.0f + Duration, bezier2);
                runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                if (mShadow != null)
                	mShadow.runAction(bezierBackShadow);

              } else if (ePath == FlightPath.EPath3 || ePath == FlightPath.EPath3Mir) {
            	  // Path 3 runs from (340,400) to (400,350), pulled out to negative x by its first
            	  // control point, with one extra second.
            	  SetNewPosition(CGPoint.ccp(340, 400));
            	  
                      bezier.controlPoint_1 = CGPoint.ccp(-200, 400);
                      bezier.controlPoint_2 = CGPoint.ccp(-20, 200);
                      bezier.endPosition = CGPoint.ccp(400, 350);
                      
                      if (ePath == FlightPath.EPath3Mir) {
                      	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                      	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                      	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                      	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                      }
                 // 2nd move the shadow...
                      bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                      bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                      bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
                        		          
                      CCBezierTo bezierForward = CCBezierTo.action(1.0f + Duration, bezier);
                      CCBezierTo bezierBackShadow = CCBezierTo.action(1.0f + Duration, bezier2);
                      runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                      if (mShadow != null)
                      	mShadow.runAction(bezierBackShadow);
              } else if (ePath == FlightPath.EPath4Mir || ePath == FlightPath.EPath4) {
            	  // Path 4 runs from (350,480) down to (350,0), bending through x -100; mirrored
            	  // it runs at x -30 with controls at 420.
            	  SetNewPosition(CGPoint.ccp(350, 480));
            	  
                      bezier.controlPoint_1 = CGPoint.ccp(-100, 400);
                      bezier.controlPoint_2 = CGPoint.ccp(-100, 100);
                      bezier.endPosition = CGPoint.ccp(350, 0);
                      
                      if (ePath == FlightPath.EPath4Mir) {
                      	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                      	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                      	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                      	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                      }                      // 2nd move the shadow...
                      bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                      bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                      bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                      CCBezierTo bezierForward = CCBezierTo.action(1.0f + Duration, bezier);
                      // The same one-extra-second duration as the body, written in the other
                      // order.
                      CCBezierTo bezierBackShadow = CCBezierTo.action(Duration + 1.0f, bezier2);
                      runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                      if (mShadow != null)
                      	mShadow.runAction(bezierBackShadow);
              } else if (ePath == FlightPath.EPath5 || ePath == FlightPath.EPath5Mir) {
            	  // Path 5 runs from (370,400) to (-50,400) through controls at y 300.
            	  SetNewPosition(CGPoint.ccp(370, 400));
            	  
                      bezier.controlPoint_1 = CGPoint.ccp(250, 300);
                      bezier.controlPoint_2 = CGPoint.ccp(80, 300);
                      bezier.endPosition = CGPoint.ccp(-50, 400);
                      
                      if (ePath == FlightPath.EPath5Mir) {
                       	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                       	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                       	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                       	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                      }                                 // 2nd move the shadow...
                      bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                      bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                      bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                      // Path 5 is one second shorter than the base: 2.0 s at Level 5.
                      CCBezierTo bezierForward = CCBezierTo.action(Duration - 1.0f, bezier);
                      CCBezierTo bezierBackShadow = CCBezierTo.action(Duration - 1.0f, bezier2);
                      runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                      if (mShadow != null)
                      	mShadow.runAction(bezierBackShadow);


              } else if (ePath == FlightPath.EPath6 || ePath == FlightPath.EPath6Mir) {
            	  // Path 6 starts at (0,-50) and ends at (370,400).
            	  SetNewPosition(CGPoint.ccp(0, -50));
            	  
                      bezier.controlPoint_1 = CGPoint.ccp(50, 250);
                      bezier.controlPoint_2 = CGPoint.ccp(150, 350);
                      bezier.endPosition = CGPoint.ccp(370, 400);
                      
                      if (ePath == FlightPath.EPath6Mir) {
                       	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                       	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                       	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                       	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                      }                                            // 2nd move the shadow...
                      bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                      bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                      bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                      // Paths 6 to 10 and 13 to 15 use the base Duration unchanged.
                      CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
                      CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
                      runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                      if (mShadow != null)
                      	mShadow.runAction(bezierBackShadow);

              } else if (ePath == FlightPath.EPath7 || ePath == FlightPath.EPath7Mir) {
            	  // Path 7 runs from (220,480) to (100,500) with both control points at y 0.
            	  SetNewPosition(CGPoint.ccp(220, 480));
            	  
                      bezier.controlPoint_1 = CGPoint.ccp(400, 0);
                      bezier.controlPoint_2 = CGPoint.ccp(0, 0);
                      bezier.endPosition = CGPoint.ccp(100, 500);
                      
                      if (ePath == FlightPath.EPath7Mir) {
                       	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                       	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                       	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                       	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                      }                                                  // 2nd move the shadow...
                      bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                      bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                      bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                      CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
                      CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
                      runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                      if (mShadow != null)
                      	mShadow.runAction(bezierBackShadow);

              } else if (ePath == FlightPath.EPath8 || ePath == FlightPath.EPath8Mir) {
            	  // Path 8 runs from (0,480) to (370,-50), with control points at y -200 and y
            	  // 700.
            	  SetNewPosition(CGPoint.ccp(0, 480));
            	  
                      bezier.controlPoint_1 = CGPoint.ccp(100, -200);
                      bezier.controlPoint_2 = CGPoint.ccp(200, 700);
                      bezier.endPosition = CGPoint.ccp(370, -50);
                      
                      if (ePath == FlightPath.EPath8Mir) {
                       	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                       	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                       	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                       	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                      }                                                   // 2nd move the shadow...
                      bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                      bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                      bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                      CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
                      CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
                      runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                      if (mShadow != null)
                      	mShadow.runAction(bezierBackShadow);

              } else if (ePath == FlightPath.EPath9 || ePath == FlightPath.EPath9Mir) {
            	  // Path 9 runs from (-50,250) to (-60,50), bent out to x 400 and 500 by its
            	  // controls.
            	  SetNewPosition(CGPoint.ccp(-50, 250));
            	  
                      bezier.controlPoint_1 = CGPoint.ccp(400, 600);
                      bezier.controlPoint_2 = CGPoint.ccp(500, 250);
                      bezier.endPosition = CGPoint.ccp(-60, 50);
                      
                      if (ePath == FlightPath.EPath9Mir) {
                       	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                       	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                       	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                       	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                      }                                                     // 2nd move the shadow...
                      bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                      bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                      bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                      CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
                      CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
                      runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                      if (mShadow != null)
                      	mShadow.runAction(bezierBackShadow);


              } else if (ePath == FlightPath.EPath10 || ePath == FlightPath.EPath10Mir) {
            	  // Path 10 runs from (370,250) to (370,400) with controls at negative x.
            	  SetNewPosition(CGPoint.ccp(370, 250));
            	  
                      bezier.controlPoint_1 = CGPoint.ccp(0, -100);
                      bezier.controlPoint_2 = CGPoint.ccp(-200, 400);
                      bezier.endPosition = CGPoint.ccp(370, 400);
                      
                      if (ePath == FlightPath.EPath10Mir) {
                       	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                       	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                       	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                       	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                      }                                                            // 2nd move the shadow...
                      bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                      bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                      bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                      CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
                      CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
                      runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                      if (mShadow != null)
                      	mShadow.runAction(bezierBackShadow);


              } else if (ePath == FlightPath.EPath11 || ePath == FlightPath.EPath11Mir) {
            	  // Path 11 runs from (-50,200) to (370,200) with controls at y 500 and 0.
            	  SetNewPosition(CGPoint.ccp(-50, 200));
            	  
                    bezier.controlPoint_1 = CGPoint.ccp(100, 500);
                    bezier.controlPoint_2 = CGPoint.ccp(250, 0);
                    bezier.endPosition = CGPoint.ccp(370, 200);
                    
                    if (ePath == FlightPath.EPath11Mir) {
                     	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                     	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                     	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                     	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                    }                                                                     // 2nd move the shadow...
                    bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                    bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                    bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                    // Paths 11 and 12 are 0.75 s shorter than the base: 2.25 s at Level 5.
                    CCBezierTo bezierForward = CCBezierTo.action(Duration - 0.75f, bezier);
                    CCBezierTo bezierBackShadow = CCBezierTo.action(Duration - 0.75f, bezier2);
                    runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                    if (mShadow != null)
                    	mShadow.runAction(bezierBackShadow);

              } else if (ePath == FlightPath.EPath12 || ePath == FlightPath.EPath12Mir) {
            	  // Path 12 runs from (150,480) to (370,100).
            	  SetNewPosition(CGPoint.ccp(150, 480));
            	  
                      bezier.controlPoint_1 = CGPoint.ccp(50, 300);
                      bezier.controlPoint_2 = CGPoint.ccp(250, 100);
                      bezier.endPosition = CGPoint.ccp(370, 100);
                      
                      if (ePath == FlightPath.EPath12Mir) {
                       	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                       	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                       	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                       	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                      }                                                                      // 2nd move the shadow...
                      bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                      bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                      bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                      CCBezierTo bezierForward = CCBezierTo.action(Duration - 0.75f, bezier);
                      CCBezierTo bezierBackShadow = CCBezierTo.action(Duration - 0.75f, bezier2);
                      runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                      if (mShadow != null)
                      	mShadow.runAction(bezierBackShadow);


              } else if (ePath == FlightPath.EPath13 || ePath == FlightPath.EPath13Mir) {
            	  // Path 13 runs from (0,480) to (370,300) with both controls at y 50.
            	  SetNewPosition(CGPoint.ccp(0, 480));
            	  
                    bezier.controlPoint_1 = CGPoint.ccp(100, 50);
                    bezier.controlPoint_2 = CGPoint.ccp(300, 50);
                    bezier.endPosition = CGPoint.ccp(370, 300);
                    
                    if (ePath == FlightPath.EPath13Mir) {
                     	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                     	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                     	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                     	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                    }                                                                     // 2nd move the shadow...
                    bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                    bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                    bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                    CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
                    CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
                    runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                    if (mShadow != null)
                    	mShadow.runAction(bezierBackShadow);

              } else if (ePath == FlightPath.EPath14 || ePath == FlightPath.EPath14Mir) {
            	  // Path 14 runs from (100,480) to (-50,50) with both controls at x 400.
            	  SetNewPosition(CGPoint.ccp(100, 480));
            	  
                    bezier.controlPoint_1 = CGPoint.ccp(400, 350);
                    bezier.controlPoint_2 = CGPoint.ccp(400, 200);
                    bezier.endPosition = CGPoint.ccp(-50, 50);
                    
                    if (ePath == FlightPath.EPath14Mir) {
                     	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                     	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                     	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                     	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                    }                                                              // 2nd move the shadow...
                    bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                    bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                    bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                    CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
                    CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
                    runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                    if (mShadow != null)
                    	mShadow.runAction(bezierBackShadow);


              } else if (ePath == FlightPath.EPath15 || ePath == FlightPath.EPath15Mir) {
            	  // Path 15 runs from (350,380) to (200,500) with controls at (-200,450) and
            	  // (350,-200).
            	  SetNewPosition(CGPoint.ccp(350, 380));
            	  
                      bezier.controlPoint_1 = CGPoint.ccp(-200, 450);
                      bezier.controlPoint_2 = CGPoint.ccp(350, -200);
                      bezier.endPosition = CGPoint.ccp(200, 500);
                      
                      if (ePath == FlightPath.EPath15Mir) {
                       	SetNewPosition(CGPoint.ccp(160 - (position_.x - 160), position_.y));
                       	bezier.controlPoint_1.x = 160 - (bezier.controlPoint_1.x - 160);
                       	bezier.controlPoint_2.x = 160 - (bezier.controlPoint_2.x - 160);
                       	bezier.endPosition.x = 160 - (bezier.endPosition.x - 160);
                      }                                                                          // 2nd move the shadow...
                      bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
                      bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
                      bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;

                      CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
                      CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
                      runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "endBezierReached")));
                      if (mShadow != null)
                      	mShadow.runAction(bezierBackShadow);

              } else assert(false);
          }

          // Runs only when an overlay sprite exists; InitRotatingEnemy sets mHit to null earlier.
          if (mHit != null) {
              mHit.setVisible(false);
          }

          // mOriginalHealth keeps the starting value for the kill score and the floating value
          // text in DoDamage.
          mOriginalHealth = mHealth;
          mWeapon = 1;
          
          // One value from 0 to 39, drawn from a Random seeded with the current time in
          // milliseconds, is added to both reload times below.
          final long time = System.currentTimeMillis();
          final long rnd1 = new Random(time).nextInt(40);

          // Rocket reload before the difficulty term: Level 2 with a draw of 10 gives 170 - 20 +
          // 10 = 160.
          final int rocketReload = 170 - GameManager.sharedDirector().Level * 10 + (int)(rnd1);
          // Calls between cannon shots, shrinking with level and difficulty and scaled by
          // shootEnemyFactor. Example: Level 2, draw 10, DifficultyWeighted 50 and factor 1 give
          // (90 - 8 + 10 - 5) × 1 = 87. DifficultyWeighted / 10 is integer division, so 55 also
          // subtracts 5.
          mGunReloadTime = (int) ((90 - GameManager.sharedDirector().Level * 4 + (int)(rnd1) - 
        		  GameManager.sharedDirector().DifficultyWeighted / 10) * GameManager.sharedDirector().shootEnemyFactor);

          // Same difficulty term applied to the rocket value: 160 - 5 = 155 with the numbers
          // above.
          mRocketReloadTime = (int) ((rocketReload - GameManager.sharedDirector().DifficultyWeighted / 10) * GameManager.sharedDirector().shootEnemyFactor);
          // Both fire counters start at 0; visitEnemy adds one to each on every living call.
          mCannonLastFiredTicks = 0;
          mRocketLastFiredTicks = 0;
          // The first turn sample in visitEnemy compares against the starting rotation.
          PreviousAngle = rotation_;
          MiddledAngleCount = 0;
          // Bosses fire four times as often; with integer division 87 becomes 21. Each boss check
          // reads its own type field, ERotBoss the first and ERotBoss2 the second.
          if (mRotatingEnemyType == SpriteRotation.ERotBoss) {
        	  mGunReloadTime/=4;
          }
          if (mRotatingEnemyType2 == SpriteRotation.ERotBoss2) {
        	  mGunReloadTime/=4;
          }
	}
	
	/**
	 * Every type reports that rockets can hit it, bosses included.
	 */
	@Override
	public boolean CanBeHitByRocket()
	{
		return true;
	}
	
	/**
	 * Keeps the shadow 25 right and 25 below the plane, the offset the shadow Bézier curves also
	 * use, and puts the overlay on the plane's own point.
	 */
	@Override
	public void SetNewPosition(CGPoint newPos)
	{
	   setPosition(newPos);
	   if (mShadow != null)
		   mShadow.setPosition(newPos.x + 25, newPos.y - 25);
	   if (mHit != null)
		   mHit.setPosition(newPos);
	}
	
    /**
     * Called on each living visitEnemy call after mCannonLastFiredTicks is incremented, so a shot
     * fires when the counter equals a reload value exactly. The counter is at least 1 by then, so
     * a reload time of 0 or less never matches and nothing fires.
     */
    @Override
    public void shoot()
    {
        {
            // No bullet is created while the game is over.
            if (GameManager.sharedDirector().GameOver) return;

            // ERotFocke never fires; the desert variant uses the general branch below.
            if (mRotatingEnemyType == SpriteRotation.ERotFocke) return;
            
            if (mRotatingEnemyType == SpriteRotation.ERotBoss) {
          	                  // Bosses fire a boss bullet at half the reload and another at the
          	                  // full reload, then restart: reload 21 fires on counts 10 and 21.
          	                  // Each bullet starts at the plane's centre, points along rotation_
          	                  // and is added hidden.
          	                  if (mCannonLastFiredTicks == mGunReloadTime/2){
          	                      Bullit bullit = new Bullit();
          	                      bullit.InitBullit(position_.x, position_.y, BulletType.EBossBullit);
          	                      bullit.SetDirection(rotation_);
          	                      bullit.setVisible(false);
          	                      GameManager.sharedDirector().AddEnemyBullit(bullit);
                    }
                    if (mCannonLastFiredTicks == mGunReloadTime){
                    	Bullit bullit = new Bullit();
                        bullit.InitBullit(position_.x, position_.y, BulletType.EBossBullit);
                        bullit.SetDirection(rotation_);
                        bullit.setVisible(false);
                        GameManager.sharedDirector().AddEnemyBullit(bullit);
                        // Resetting only at the full reload keeps the half-reload shot in every
                        // cycle.
                        mCannonLastFiredTicks = 0;
                    }
            } else if (mRotatingEnemyType2 == SpriteRotation.ERotBoss2) {
          	                  if (mCannonLastFiredTicks == mGunReloadTime/2){
          	                      Bullit bullit = new Bullit();
          	                      bullit.InitBullit(position_.x, position_.y, BulletType.EBossBullit);
          	                      bullit.SetDirection(rotation_);
          	                      bullit.setVisible(false);
          	                      GameManager.sharedDirector().AddEnemyBullit(bullit);
                    }
                    if (mCannonLastFiredTicks == mGunReloadTime){
                    	Bullit bullit = new Bullit();
                        bullit.InitBullit(position_.x, position_.y, BulletType.EBossBullit);
                        bullit.SetDirection(rotation_);
                        bullit.setVisible(false);
                        GameManager.sharedDirector().AddEnemyBullit(bullit);
                        mCannonLastFiredTicks = 0;
                    }
            } else {
                // Other planes alternate sides: a bullet 5 left of centre at the reload count and
                // one 5 right at twice it, then restart; reload 87 fires on counts 87 and 174.
                // Both start 10 below the centre.
                if (mCannonLastFiredTicks == mGunReloadTime){
                    Bullit bullit = new Bullit();
                    bullit.InitBullit(position_.x - 5, position_.y - 10, BulletType.EEnemyBullit);
                    GameManager.sharedDirector().AddEnemyBullit(bullit);
                }
                if (mCannonLastFiredTicks == mGunReloadTime * 2){
                    Bullit bullit = new Bullit();
                    bullit.InitBullit(position_.x + 5, position_.y - 10, BulletType.EEnemyBullit);
                    GameManager.sharedDirector().AddEnemyBullit(bullit);
                    mCannonLastFiredTicks = 0;
                }
            }
        }
    }
	
    /**
     * Per-call update: runs the boss-kill countdown, hides a deleted plane, and for a living one
     * clears the hit tint, updates the banking frame every fifth call and tries to shoot.
     */
    @Override
    public void visitEnemy()
    {
        // mTick rises on every call, after death too; only the living branch resets it.
        mTick++;
        // The > 1 guard stops the countdown at 1, so a plane never set to 180 stays at 0 and
        // neither check below fires.
        if (LevelFinishedTicks > 1) LevelFinishedTicks--;
        // Counting from 180, this is reached 35 calls after the boss dies, when the player object
        // is told of the kill.
        if (LevelFinishedTicks == 145)
        	GameManager.sharedDirector().PlayerPtr.DoBossKilled();
        // 177 calls after the kill the plane is marked deleted and the level is finished; each
        // check matches only once because the value keeps falling.
        if (LevelFinishedTicks == 3){
        	ToBeDeleted = true;
        	GameManager.sharedDirector().FinishLevel();
            }
        // A deleted plane is hidden and switched to the tiny frame 7; the counters and shooting
        // below are skipped.
        if (ToBeDeleted) {
            setVisible(false);
            CurrentFrame = 7;
            setDisplayFrame("PlaneAnimation", CurrentFrame);
        } else {
            // A boss at or below 0 health stays on screen during its death spin but neither banks
            // nor shoots.
            if (mHealth > 0) {
                mCannonLastFiredTicks++;
                mRocketLastFiredTicks++;
                // DoDamage sets mLastDamageTicks to 1 when it tints; counting on from there, the
                // tint is cleared at 6, five calls after the hit.
                if (mLastDamageTicks > 0) mLastDamageTicks++;
                MiddledAngleCount++;
                if (mLastDamageTicks == 6) {
                	// Back to white, and 0 lets the next hit start a new tint.
                	setColor(ccColor3B.ccWHITE);
                    mLastDamageTicks = 0;
                }
                
                // The first living call replaces the (0,0) marker with the current position.
                if (PreviousPos.x == 0 && PreviousPos.y == 0)
                	PreviousPos = position_;
                
                // Every fifth call the rotation change since the previous sample picks a banking
                // frame.
                if (mTick == 5) {
                	int Direction = 0;

                    while (rotation_ < 0) rotation_ += 360;
                    while (PreviousAngle < 0) PreviousAngle += 360;
                    
                	// Direction becomes 1 when rotation_ fell by less than 180 or rose by more
                	// than 180, so the short turn was toward lower angles; otherwise it stays 0.
                	// Example: 95 to 90 gives 1, 355 to 5 gives 0.
                	if (rotation_ - PreviousAngle < 0) {
                		if (rotation_ - PreviousAngle > -180)
                			Direction = 1;
                	} else {
                		if (rotation_ - PreviousAngle > 180)
                        	Direction = 1;
                	}
                	
                	// Size of the short turn: 95 to 90 gives -5, raised to 355, which is over 180,
                	// so it becomes 360 - (-5) = 365, brought down to 5. 355 to 5 gives -350,
                	// raised to 10.
                	float AngleDiff = rotation_ - PreviousAngle;

                    while (AngleDiff < 0) AngleDiff += 360;
                    
                    if (AngleDiff > 180 || AngleDiff < -180) {
                        AngleDiff = 360 - (rotation_ - PreviousAngle);
                        while (AngleDiff > 360) AngleDiff -= 360;
                        while (AngleDiff < -360) AngleDiff += 360;
                    	}
                    
                    // The sign is flipped for Direction 1, though only the absolute value is
                    // compared below.
                    if (Direction != 0) AngleDiff = -AngleDiff;

                    // One sample is added per five calls, then divided by 5 to give degrees per
                    // call.
                    MiddledAngleDiff += AngleDiff;

                    // On a living plane MiddledAngleCount reaches 5 on the same call as mTick, so
                    // each average covers one sample. Example: a 5 degree turn gives 1.0 per call.
                    if (MiddledAngleCount == 5) {

                    	// Division and reset happen together, so the sum never carries across
                    	// windows.
                    	MiddledAngleDiff /= 5;
                        MiddledAngleCount = 0;

                        // Thresholds in degrees per call: under 0.7 shows frame 3, under 1 frames
                        // 2 or 4, under 1.3 frames 1 or 5, and larger values frames 0 or 6, with
                        // Direction 0 taking the lower index. The 1.0 example falls in the 1 or 5
                        // band.
                        if (Math.abs(MiddledAngleDiff) < 0.7) {
                            if (CurrentFrame != 3)
    	                       setDisplayFrame("PlaneAnimation", 3);
                            CurrentFrame = 3;
                        } else if (Math.abs(MiddledAngleDiff) < 1) {
                            // Each branch calls setDisplayFrame only when the frame changes, then
                            // records the index.
                            if (Direction == 0){
                                if (CurrentFrame != 2)
             	                     setDisplayFrame("PlaneAnimation", 2);
                                 CurrentFrame = 2;
                              } else {
                                if (CurrentFrame != 4)
             	                  setDisplayFrame("PlaneAnimation", 4);
                                CurrentFrame = 4;
                                 }
                            } else if (Math.abs(MiddledAngleDiff) < 1.3) {
                                if (Direction == 0){
                                    if (CurrentFrame != 1)
                 	                   setDisplayFrame("PlaneAnimation", 1);
                                    CurrentFrame = 1;
                                } else {
                                    if (CurrentFrame != 5)
                 	                   setDisplayFrame("PlaneAnimation", 5);
                                    CurrentFrame = 5;
                                    	}
                           } else {
                               // Fast turns of 1.3 degrees per call or more show the outermost
                               // frames.
                               if (Direction == 0) {
                                   if (CurrentFrame != 0)
                                      setDisplayFrame("PlaneAnimation", 0);
                                   CurrentFrame = 0;
                                 } else {
                                     if (CurrentFrame != 6)
                                    	 setDisplayFrame("PlaneAnimation", 6);
                                     CurrentFrame = 6;
                                      	}
                                        }
                                       // Cleared after use so the next window sums from zero.
                                       MiddledAngleDiff = 0;
                                 }

                                // New baseline for the next sample, taken after the frame choice
                                // so this window's turn is not counted twice.
                                PreviousAngle = rotation_;
                                PreviousPos = position_;
                                mTick = 0;
                             }
                            // Runs on every living call, after the counter increment that shoot
                            // compares against.
                            shoot();
                        }
	}
    }
	
	/**
	 * Both boss types refuse ramming; every other type allows it.
	 */
	@Override
	public boolean CanBeRammed()
	{
		if (this.mRotatingEnemyType == SpriteRotation.ERotBoss || this.mRotatingEnemyType2 == SpriteRotation.ERotBoss2)
			return false;
		return true;
	}

	/**
	 * Applies one hit and, when health reaches 0 or less, the kill effects. A kill adds
	 * mOriginalHealth rounded down to a multiple of 10 to the score: 98 adds 90 and 1618 adds
	 * 1610, on top of the 5 points for the hit.
	 */
	@Override
	public void DoDamage(int damage)
    {
		// Only an ERotBoss2 is damaged here, and a hit of exactly 1000 leaves it untouched. Any
		// other hit removes health, adds 5 to the score, and starts the tint unless one is running.
		if (mRotatingEnemyType2 != SpriteRotation.ERotBoss2 || damage == 1000) {
			
		} else {
	            // Example: health 98 and a 30-point hit leave 68 and add 5 points. The gray-orange
	            // tint starts only when none is counting in visitEnemy.
	            mHealth -= damage;
	            GameManager.sharedDirector().Score += 5;
	            if (mLastDamageTicks == 0){
	            	setColor(ccColor3B.ccGRAYORANGE);
	                mLastDamageTicks = 1;
	            }
	            
	            // Health can go below zero; any value at or under 0 counts as a kill.
	            if (mHealth <= 0) {
	            	GameManager.sharedDirector().Score += (mOriginalHealth / 10) * 10;
	            	GameManager.sharedDirector().UserAchievement.onKill();
        	        GameManager.sharedDirector().UserAchievement.onStreak();
	            	// The explosion is placed three speed steps ahead of the plane, like the bonus
	            	// below.
	            	Explosion Ex = new Explosion(position_.x + mSpeedX * 3, position_.y + mSpeedY * 3, ExplosionSize.EBig, 0);
	            	GameManager.sharedDirector().AddExplosion(Ex);
	            	// These counters pair with the EnemieNTotal increments in InitRotatingEnemy;
	            	// boss types bump none of them.
	            	if (mRotatingEnemyType == SpriteRotation.ERotMesser)
		        		   GameManager.sharedDirector().Enemie1Destroyed++;
		        	   else if (mRotatingEnemyType == SpriteRotation.ERotFockeDesert)
		        		   GameManager.sharedDirector().Enemie2Destroyed++;
		        	   else if (mRotatingEnemyType == SpriteRotation.ERotFocke)
		        		   GameManager.sharedDirector().Enemie3Destroyed++;
		        	   else if (mRotatingEnemyType == SpriteRotation.ERotBomber1)
		        		   GameManager.sharedDirector().Enemie4Destroyed++;
		        	   else if (mRotatingEnemyType == SpriteRotation.ERotBomber2)
		        		   GameManager.sharedDirector().Enemie5Destroyed++;
	            	// Only a positive StringID is reported to PlaneDestroyed, with the plane's
	            	// position.
	            	if (StringID > 0){
	            		GameManager.sharedDirector().PlaneDestroyed(StringID, position_);	
	            	}
	            	// A floating EValue text at the plane carries mOriginalHealth.
	            	TempText Value = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), position_.x, position_.y, FloatingMessage.EValue, mOriginalHealth, BonusType.EBonusNone, MedalTier.ENone);
	            	GameManager.sharedDirector().AddText(Value);
	            	
	            	GameManager.sharedDirector().CreateBonus(CGPoint.ccp(position_.x + mSpeedX * 3, position_.y + mSpeedY * 3));
	
	               	if (mRotatingEnemyType2 == SpriteRotation.ERotBoss2) {
	                    	TempText WellDone = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), position_.x, position_.y, FloatingMessage.EWellDone, mOriginalHealth, BonusType.EBonusNone, MedalTier.ENone);
	                    	GameManager.sharedDirector().AddText(WellDone);
	                    	
	                        // Starts the countdown visitEnemy uses to report the kill and later
	                        // finish the level.
	                        LevelFinishedTicks = 180;
	                        setColor(ccColor3B.ccWHITE);
	                        
	                        // Stops the timer InitRotatingEnemy started and passes KillTime to the
	                        // achievement tracker before the other enemies are cleared.
	                        GameManager.sharedDirector().UnscheduleVictoryRushTimer();
	                        GameManager.sharedDirector().UserAchievement.onVictory(GameManager.sharedDirector().KillTime);
	                        GameManager.sharedDirector().RemoveAllEnemiesWhenBossKilled();
	                        GameManager.sharedDirector().BossKilled = true;
	                        // stopAllActions cancels the running path and its pending finish
	                        // callback, which ends the boss loop.
	                        stopAllActions();
	                        // Over 2.1 s the boss turns two full circles, moves to (160,240) and
	                        // shrinks to 0.7 of its size; the three run together and
	                        // finishexplosion is sequenced after the scale.
	                        CCIntervalAction rotate = CCRotateBy.action(2.1f, 360.0f * 2);
	                        CCIntervalAction move = CCMoveTo.action(2.1f, CGPoint.ccp(160, 240));
	                        CCScaleBy scale = CCScaleBy.action(2.1f, 0.7f);
	                        runAction(rotate);
	                        runAction(move);
	                        runAction(CCSequence.actions(scale, CCCallFunc.action(this, "finishexplosion")));
	                        
	                        // The shadow's own path action is stopped too; it copies the spin and
	                        // the move, so it ends on the same point as the plane instead of the
	                        // usual offset, and scales only to 0.99.
	                        if (mShadow != null) {
	                          mShadow.stopAllActions();
	                          CCIntervalAction rotate2 = rotate.copy();
	                          CCIntervalAction move2 = move.copy();
	                          CCScaleBy scale2 = CCScaleBy.action(2.1f, 0.99f);
	
	                          mShadow.runAction(rotate2);
	                          mShadow.runAction(move2);
	                          mShadow.runAction(scale2);
	                          }
	
	                        }
	               
	            	}
		}
		
		// Every other plane is damaged here, once, as in the block above. For ERotBoss a hit of
		// exactly 1000 is ignored.
		if (mRotatingEnemyType2 == SpriteRotation.ERotBoss2 || (mRotatingEnemyType == SpriteRotation.ERotBoss && damage == 1000)) {
			
		} else {
	            // Health, score and tint steps mirror the ERotBoss2 block above.
	            mHealth -= damage;
	            GameManager.sharedDirector().Score += 5;
	            if (mLastDamageTicks == 0){
	            	setColor(ccColor3B.ccGRAYORANGE);
	                mLastDamageTicks = 1;
	            }
	            
	            if (mHealth <= 0) {
	            	GameManager.sharedDirector().Score += (mOriginalHealth / 10) * 10;
	            	GameManager.sharedDirector().UserAchievement.onKill();
        	        GameManager.sharedDirector().UserAchievement.onStreak();
	            	Explosion Ex = new Explosion(position_.x + mSpeedX * 3, position_.y + mSpeedY * 3, ExplosionSize.EBig, 0);
	            	GameManager.sharedDirector().AddExplosion(Ex);
	            	
	            	// Ordinary planes vanish and are marked deleted at once; ERotBoss stays
	            	// visible for its spin and is removed later through the countdown.
	            	if (mRotatingEnemyType != SpriteRotation.ERotBoss && mRotatingEnemyType2 != SpriteRotation.ERotBoss2)
	            		{
	        	            setVisible(false);
	        	            ToBeDeleted = true;
	            	}
	            	
	            	   // As above, only the five ordinary types have destroyed counters.
	            	   if (mRotatingEnemyType == SpriteRotation.ERotMesser)
	            		   GameManager.sharedDirector().Enemie1Destroyed++;
	            	   else if (mRotatingEnemyType == SpriteRotation.ERotFockeDesert)
	            		   GameManager.sharedDirector().Enemie2Destroyed++;
	            	   else if (mRotatingEnemyType == SpriteRotation.ERotFocke)
	            		   GameManager.sharedDirector().Enemie3Destroyed++;
	            	   else if (mRotatingEnemyType == SpriteRotation.ERotBomber1)
	            		   GameManager.sharedDirector().Enemie4Destroyed++;
	            	   else if (mRotatingEnemyType == SpriteRotation.ERotBomber2)
	            		   GameManager.sharedDirector().Enemie5Destroyed++;
	            	
	            	if (StringID > 0){
	            		GameManager.sharedDirector().PlaneDestroyed(StringID, position_);	
	            	}
	            	TempText Value = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), position_.x, position_.y, FloatingMessage.EValue, mOriginalHealth, BonusType.EBonusNone, MedalTier.ENone);
	            	GameManager.sharedDirector().AddText(Value);
	            	
	            	GameManager.sharedDirector().CreateBonus(CGPoint.ccp(position_.x + mSpeedX * 3, position_.y + mSpeedY * 3));
	
	               	// The ERotBoss ending matches the ERotBoss2 one: countdown from 180, timer and
	               	// achievement calls, and the 2.1 s spin to (160,240).
	               	if (mRotatingEnemyType == SpriteRotation.ERotBoss) {
	               		
	                    	TempText WellDone = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), position_.x, position_.y, FloatingMessage.EWellDone, mOriginalHealth, BonusType.EBonusNone, MedalTier.ENone);
	                    	GameManager.sharedDirector().AddText(WellDone);
	                    	
	                    	LevelFinishedTicks = 180;
	                    setColor(ccColor3B.ccWHITE);
	                    
	                    GameManager.sharedDirector().UnscheduleVictoryRushTimer();
	                    GameManager.sharedDirector().UserAchievement.onVictory(GameManager.sharedDirector().KillTime);
	                    GameManager.sharedDirector().RemoveAllEnemiesWhenBossKilled();
	                    GameManager.sharedDirector().BossKilled = true;
	                    stopAllActions();
	                    CCIntervalAction rotate = CCRotateBy.action(2.1f, 360.0f * 2);
	                    CCIntervalAction move = CCMoveTo.action(2.1f, CGPoint.ccp(160, 240));
	                    CCScaleBy scale = CCScaleBy.action(2.1f, 0.7f);
	                    runAction(rotate);
	                    runAction(move);
	                    runAction(CCSequence.actions(scale, CCCallFunc.action(this, "finishexplosion")));
	                    
	                    if (mShadow != null) {
	                      mShadow.stopAllActions();
	                      CCIntervalAction rotate2 = rotate.copy();
	                      CCIntervalAction move2 = move.copy();
	                      CCScaleBy scale2 = CCScaleBy.action(2.1f, 0.99f);

	                      mShadow.runAction(rotate2);
	                      mShadow.runAction(move2);
	                      mShadow.runAction(scale2);
	                      }

	                    }
	               
	            	}
		}
        	}
	
    /**
     * Boss loop callback. Every path here ends by calling finish again, so a boss cycles paths 2,
     * 3, 4, 5, 1, 2 and so on until DoDamage stops its actions. Each path first jumps the plane to
     * its start point.
     */
    public void finish() {
        // Wraps after 5: a value of 5 becomes 1, and anything below 5 goes up by one.
        if (RotBossCurrentPathNr < 5) RotBossCurrentPathNr++;
        else RotBossCurrentPathNr = 1;

        CCBezierConfig bezier = new CCBezierConfig();
        CCBezierConfig bezier2 = new CCBezierConfig();
        	        
        // Loop paths shrink by 0.4 s per level from 5.0 s and have no lower clamp as the entry
        // duration does: Level 5 gives 3.0 s and Level 8 gives 1.8 s.
        float Duration = 3.0f + (2 - GameManager.sharedDirector().Level * 0.4f); 

        if (RotBossCurrentPathNr == 1) {
        	// Path 1 has the same start, second control and end as the ERotBoss entry, with the
        	// first control point at x 250 instead of 200.
        	SetNewPosition(CGPoint.ccp(320, 480));
    		bezier.controlPoint_1 = CGPoint.ccp(250, 0);
    		bezier.controlPoint_2 = CGPoint.ccp(-100, 100);
    		bezier.endPosition = CGPoint.ccp(320, 600);
    		
    		// 2nd move the shadow...
    		bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
    		bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
    		bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
    		
    		CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
    		CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
    		// Chaining finish as this path's callback is what keeps the loop going.
    		runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "finish")));
    		if (mShadow != null)
    			mShadow.runAction(bezierBackShadow);
        } else if (RotBossCurrentPathNr == 2) {
        	
        	// Path 2 runs from (400,500) to (400,50), pulled to x -100 by both controls.
        	SetNewPosition(CGPoint.ccp(400, 500));
            bezier.controlPoint_1 = CGPoint.ccp(-100, 400);
            bezier.controlPoint_2 = CGPoint.ccp(-100, 100);
            bezier.endPosition = CGPoint.ccp(400, 50);
            
            
            // 2nd move the shadow...
            bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
            bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
            bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
            
            CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
            CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
            runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "finish")));
            if (mShadow != null)
            	mShadow.runAction(bezierBackShadow);


            } else if (RotBossCurrentPathNr == 3) {
	            // Path 3 runs from (340,400) to (400,380), like regular path 3 but ending 30
	            // higher.
	            SetNewPosition(CGPoint.ccp(340, 400));
	                bezier.controlPoint_1 = CGPoint.ccp(-200, 400);
	                bezier.controlPoint_2 = CGPoint.ccp(-20, 200);
	                bezier.endPosition = CGPoint.ccp(400, 380);
	                	        
	                // 2nd move the shadow...
	                bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
	                bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
	                bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
	                	        
	                CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
	                CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
	                runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "finish")));
	                if (mShadow != null)
	                	mShadow.runAction(bezierBackShadow);


            } else if (RotBossCurrentPathNr == 4) {
	                // Path 4 starts at (200,600) and ends at (110,650), dipping through controls
	                // at y -100.
	                SetNewPosition(CGPoint.ccp(200, 600));
	                	        
	                bezier.controlPoint_1 = CGPoint.ccp(400, -100);
	                bezier.controlPoint_2 = CGPoint.ccp(0, -100);
	                bezier.endPosition = CGPoint.ccp(110, 650);
	                	        
	                // 2nd move the shadow...
	                bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
	                bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
	                bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
	                	        
	                CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
	                CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
	                runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "finish")));
	                if (mShadow != null)
	                	mShadow.runAction(bezierBackShadow);


            } else if (RotBossCurrentPathNr == 5) {
	                // Path 5 runs from (0,480) to (370,600) with the same controls as regular path
	                // 2.
	                SetNewPosition(CGPoint.ccp(0, 480));
	                	        
	                bezier.controlPoint_1 = CGPoint.ccp(600, 100);
	                bezier.controlPoint_2 = CGPoint.ccp(-300, -100);
	                bezier.endPosition = CGPoint.ccp(370, 600);
	                	        
	                // 2nd move the shadow...
	                bezier2.controlPoint_1 = CGPoint.ccpAdd(bezier.controlPoint_1, CGPoint.ccp(25, -25));
	                bezier2.controlPoint_2 = CGPoint.ccpAdd(bezier.controlPoint_2, CGPoint.ccp(25, -25));;
	                bezier2.endPosition = CGPoint.ccpAdd(bezier.endPosition, CGPoint.ccp(25, -25));;
	                	        
	                CCBezierTo bezierForward = CCBezierTo.action(Duration, bezier);
	                CCBezierTo bezierBackShadow = CCBezierTo.action(Duration, bezier2);
	                runAction (CCSequence.actions(bezierForward, CCCallFunc.action(this, "finish")));
	                if (mShadow != null)
	                	mShadow.runAction(bezierBackShadow);

            }
}
	
	/**
	 * Path-end callback for regular planes, which are marked deleted; a boss reaching it keeps
	 * flying.
	 */
	public void endBezierReached()
	{
		if (mRotatingEnemyType == SpriteRotation.ERotBoss || mRotatingEnemyType2 == SpriteRotation.ERotBoss2) {
			
		} else ToBeDeleted = true;
	}
	
	/**
	 * Sequenced after the boss death scale: adds a 0.7-scale big explosion at the final point and
	 * hides plane and shadow. Removal waits for LevelFinishedTicks to reach 3 in visitEnemy.
	 */
	public void finishexplosion()
	{
		Explosion Ex = new Explosion(position_.x, position_.y, ExplosionSize.EBig, 0);
		Ex.setScale(0.7f);
		GameManager.sharedDirector().AddExplosion(Ex);

    	setVisible(false);
    	if (mShadow != null)
    	    mShadow.setVisible(false);
	}
	
	
	/**
	 * Callback at the end of a bomber pass. A bomber still alive resets the kill streak, and on
	 * Level 4 the player also takes 100 damage.
	 */
	public void finishBomber()
	{
		ToBeDeleted = true;
		if (mHealth > 0)
			GameManager.sharedDirector().UserAchievement.resetStreak();
		if (GameManager.sharedDirector().Level == 4)
			GameManager.sharedDirector().PlayerPtr.DoDamage(100);
	}
	
	/**
	 * Only marks the plane for deletion, without the streak and damage effects of finishBomber.
	 */
	public void finishChopper()
	{
		ToBeDeleted = true;
	}
	
	/**
	 * Runs the base cleanup first, then drops this class's references to types, path and sprites.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		mRotatingEnemyType = null;
		mRotatingEnemyType2 = null;
		mPathType = null;
		mHit = null;
		PreviousPos = null;
	}
	
	}

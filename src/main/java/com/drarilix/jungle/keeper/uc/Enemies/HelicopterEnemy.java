/*
 * Drives one helicopter enemy through a per-tick cycle. visitEnemy is called each frame. It
 * advances a 71-tick animation clock that picks the body frame and shadow tilt, moves the sprite,
 * and lets shoot fire when counters reach set values. SetNewPosition keeps the shadow, the two
 * rotor sprites and the hit sprite placed around the body, using the same clock so the rotors sway
 * with the frames. InitHelicopterEnemy must run first, since it builds the sprites, animations,
 * health and reload times the other methods read. DoDamage lowers health and, at zero or below,
 * scores the kill, spawns the explosion, text and bonus, and marks the enemy for deletion.
 */
package com.drarilix.jungle.keeper.uc.Enemies;

import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.Bullit.Bullit;
import com.drarilix.jungle.keeper.uc.Bullit.Rocket;
import com.drarilix.jungle.keeper.uc.EMenuItem.BulletType;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.EMenuItem.FlightPath;
import com.drarilix.jungle.keeper.uc.EMenuItem.RocketType;
import com.drarilix.jungle.keeper.uc.EMenuItem.SpriteRotation;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.achievement.Explosion;
import com.drarilix.jungle.keeper.achievement.RotatingEnemy;
import com.drarilix.jungle.keeper.achievement.TempText;
import com.drarilix.jungle.keeper.uc.model.GameManager;

import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class HelicopterEnemy extends RotatingEnemy
{	
    /**
     * Holds the seven body frames with zero delay; visitEnemy selects them by index through
     * setDisplayFrame.
     */
    CCAnimation PlaneAnimation2;
    /**
     * When true, the chopper stops below y 350 and fires rockets from the hover counter instead of
     * from the reload counters.
     */
    boolean isHooverChopper=false;
    /**
     * Animation clock, increased once per visitEnemy call and wrapped from 71 to 0, so
     * SetNewPosition sees values 0 to 70; its 6-tick bands select both the body frame and the
     * rotor offsets.
     */
    int mTicks;
	
	public boolean CanBeRammed()
	{
		return true;
	}
	
	public boolean CanBeHitByRocket()
	{
		return true;
	}
    
	/**
	 * Places the shadow 25 right of and 25 below the body, and the rotors 52 to each side and 12
	 * below, plus a sway taken from mTicks. Example: mTicks 40 falls in the 36 to 41 band, so the
	 * left rotor goes to (x-50, y-18) and the right one to (x+50, y-6). Values outside 0 to 71
	 * leave the rotors where they were.
	 */
	public void SetNewPosition(CGPoint aPos)
	{
		this.setPosition(aPos);
		if(mShadow != null) mShadow.setPosition( aPos.x+25, aPos.y-25);	
		
		// rotor sprites sway along with the body animation
		if(mWieken1 != null && mWieken2 != null)
		{
			if(mTicks >= 0 && mTicks < 6)       {mWieken1.setPosition(aPos.x-52+2, aPos.y-12+6);mWieken2.setPosition(aPos.x+52-2, aPos.y-12-6);}
			else if(mTicks >= 6 && mTicks < 12) {mWieken1.setPosition(aPos.x-52+1, aPos.y-12+4);mWieken2.setPosition(aPos.x+52-1, aPos.y-12-4);}
			else if(mTicks >= 12 && mTicks < 18){mWieken1.setPosition(aPos.x-52+2, aPos.y-12+2);mWieken2.setPosition(aPos.x+52-2, aPos.y-12-2);}
			else if(mTicks >= 18 && mTicks < 24){mWieken1.setPosition(aPos.x-52,   aPos.y-12  );mWieken2.setPosition(aPos.x+52,   aPos.y-12  );}
			else if(mTicks >= 24 && mTicks < 30){mWieken1.setPosition(aPos.x-52+1, aPos.y-12-2);mWieken2.setPosition(aPos.x+52-1, aPos.y-12+2);}
			else if(mTicks >= 30 && mTicks < 36){mWieken1.setPosition(aPos.x-52+1, aPos.y-12-4);mWieken2.setPosition(aPos.x+52-1, aPos.y-12+4);}
			else if(mTicks >= 36 && mTicks < 42){mWieken1.setPosition(aPos.x-52+2, aPos.y-12-6);mWieken2.setPosition(aPos.x+52-2, aPos.y-12+6);}
			else if(mTicks >= 42 && mTicks < 48){mWieken1.setPosition(aPos.x-52+1, aPos.y-12-4);mWieken2.setPosition(aPos.x+52-1, aPos.y-12+4);}
			else if(mTicks >= 48 && mTicks < 54){mWieken1.setPosition(aPos.x-52+1, aPos.y-12-2);mWieken2.setPosition(aPos.x+52-1, aPos.y-12+2);}
			else if(mTicks >= 54 && mTicks < 60){mWieken1.setPosition(aPos.x-52,   aPos.y-12  );mWieken2.setPosition(aPos.x+52,   aPos.y-12  );}
			else if(mTicks >= 60 && mTicks < 66){mWieken1.setPosition(aPos.x-52+1, aPos.y-12+2);mWieken2.setPosition(aPos.x+52-1, aPos.y-12-2);}
			else if(mTicks >= 66 && mTicks < 72){mWieken1.setPosition(aPos.x-52+2, aPos.y-12+4);mWieken2.setPosition(aPos.x+52-2, aPos.y-12-4);}
		}
		
		if(mHit  != null) mHit.setPosition(aPos);
	}	
	
	/**
	 * Same layout as the CGPoint overload but with separate coordinates; both offset tables must
	 * stay equal to give one placement.
	 */
	public void SetNewPosition(float x, float y)
	{
		this.setPosition(x, y);
		if(mShadow != null) mShadow.setPosition(x+25, y-25);	
		
		if(mWieken1 != null && mWieken2 != null)
		{
			if(mTicks >= 0 && mTicks < 6)       {mWieken1.setPosition(x-52+2, y-12+6);mWieken2.setPosition(x+52-2, y-12-6);}
			else if(mTicks >= 6 && mTicks < 12) {mWieken1.setPosition(x-52+1, y-12+4);mWieken2.setPosition(x+52-1, y-12-4);}
			else if(mTicks >= 12 && mTicks < 18){mWieken1.setPosition(x-52+2, y-12+2);mWieken2.setPosition(x+52-2, y-12-2);}
			else if(mTicks >= 18 && mTicks < 24){mWieken1.setPosition(x-52,   y-12  );mWieken2.setPosition(x+52,   y-12  );}
			else if(mTicks >= 24 && mTicks < 30){mWieken1.setPosition(x-52+1, y-12-2);mWieken2.setPosition(x+52-1, y-12+2);}
			else if(mTicks >= 30 && mTicks < 36){mWieken1.setPosition(x-52+1, y-12-4);mWieken2.setPosition(x+52-1, y-12+4);}
			else if(mTicks >= 36 && mTicks < 42){mWieken1.setPosition(x-52+2, y-12-6);mWieken2.setPosition(x+52-2, y-12+6);}
			else if(mTicks >= 42 && mTicks < 48){mWieken1.setPosition(x-52+1, y-12-4);mWieken2.setPosition(x+52-1, y-12+4);}
			else if(mTicks >= 48 && mTicks < 54){mWieken1.setPosition(x-52+1, y-12-2);mWieken2.setPosition(x+52-1, y-12+2);}
			else if(mTicks >= 54 && mTicks < 60){mWieken1.setPosition(x-52,   y-12  );mWieken2.setPosition(x+52,   y-12  );}
			else if(mTicks >= 60 && mTicks < 66){mWieken1.setPosition(x-52+1, y-12+2);mWieken2.setPosition(x+52-1, y-12-2);}
			else if(mTicks >= 66 && mTicks < 72){mWieken1.setPosition(x-52+2, y-12+4);mWieken2.setPosition(x+52-2, y-12-4);}
		}
		
		if(mHit  != null) mHit.setPosition(x, y);
	}
	
	/**
	 * Must run before visitEnemy. It sets up the sprite from the enemy sheet, the body and rotor
	 * animations, health, speed and reload times, then places the chopper at xpos and a fixed
	 * height of 540.
	 */
	public void InitHelicopterEnemy(float xpos,float ypos, SpriteRotation aSpriteRotation,FlightPath aFpath,int     aStringID,boolean isHoover)
	{
		init(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(2,425,113,87));
		useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr());
		
		 PlaneAnimation2 = CCAnimation.animation("PlaneAnimation2", 0);
		 mRotatingEnemyType = aSpriteRotation;
		 PreviousPos = CGPoint.ccp(0,0);
		 addedToLayer = false;
		 ToBeDeleted = false;
		 LevelFinishedTicks = 0;
		 isHooverChopper = isHoover;
		 mShadow = null;
		 
		 mWieken1 = null;mWieken2 = null;

		 mHit  = null;

		 RotBossCurrentPathNr = 0;
		 mTicks = 0;
		 StringID = aStringID;
		 
		 PlaneAnimation2.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(2,  425, 113,87));
		 PlaneAnimation2.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(115,425, 113,87));
		 PlaneAnimation2.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(228,425, 113,87));
		 PlaneAnimation2.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(341,425, 113,87));
		 PlaneAnimation2.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(174,193, 113,87));
		 PlaneAnimation2.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(286,193, 113,87));
		 PlaneAnimation2.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(399,193, 113,87));
		    
		 this.addAnimation(PlaneAnimation2);
		 CurrentFrame         = 3;
		 
		 // The shadow comes from the transparent sheet; its rotation, set in visitEnemy, is also
		 // the aim direction for every shot in shoot.
		 mShadow        = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(),CGRect.make(115, 58, 79,60));
		 
		 mWieken1       = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr(),CGRect.make(257, 291, 83,83));
		 mWieken2       = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr(),CGRect.make(257, 291, 83,83));
		 
		 // Both rotors cycle the same three frames every 0.03 s, the second in reverse order. They
		 // are started with CCRepeatForever below, so they loop without per-tick work.
		 CCAnimation wiek1Animation = CCAnimation.animation("wiek1Animation", 0.03f);
		 CCAnimation wiek2Animation = CCAnimation.animation("wiek2Animation", 0.03f);
		 
			wiek1Animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(257, 291, 83,83));
			wiek1Animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(340, 291, 83,83));
			wiek1Animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(427, 291, 83,83));
			mWieken1.addAnimation(wiek1Animation);
			
			wiek2Animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(427, 291, 83,83));
			wiek2Animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(340, 291, 83,83));
			wiek2Animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(257, 291, 83,83));
			mWieken2.addAnimation(wiek2Animation);
			
			// Health grows with difficulty: DifficultyWeighted 100 gives 200 + 50 = 250.
			mHealth  = (int)(200.0f+GameManager.sharedDirector().DifficultyWeighted/2.0f);
			
			// Counted here for each spawned helicopter and matched by Enemie6Destroyed in
			// DoDamage.
			GameManager.sharedDirector().Enemie6Total++;
			
			CCAnimate wiek1Animate = CCAnimate.action(wiek1Animation); mWieken1.runAction(CCRepeatForever.action(wiek1Animate));
		    CCAnimate wiek2Animate = CCAnimate.action(wiek2Animation); mWieken2.runAction(CCRepeatForever.action(wiek2Animate));
		
		// The negative speed moves the chopper down 1.3 units per tick; mMaxSpeedY keeps this
		// value so the hover code can negate it to climb away.
		mSpeedY              = -1.3f;
	
		mMaxSpeedY             = mSpeedY;
		mOriginalHealth        = mHealth;
		
	     mWeapon = 1;
	    
	     // Seeded from the clock, so choppers created in the same millisecond get the same
	     // randomDelay and fire in step.
	     long seed = System.currentTimeMillis();
	     Random gen = new Random(seed);
	     // randomDelay ranges from 0 to 39 and is added to both reload times.
	     int randomDelay = gen.nextInt(40);
	     
	     int rocketReload = 170-(GameManager.sharedDirector().Level*8)+(randomDelay);
	      
	     // Worked example with Level 5, randomDelay 20, DifficultyWeighted 100 and shootEnemyFactor 1:
	     // rocket = (170-40+20-10)*1 = 140. Gun = (20+80-10)*1 = 90. Both values share the same
	     // random term.
	     rocketReload =(int)((rocketReload-(GameManager.sharedDirector().DifficultyWeighted/10))*(GameManager.sharedDirector().shootEnemyFactor));
	    
	     int gunReload = 100-(GameManager.sharedDirector().Level*4);
	    
	     gunReload = (int)((randomDelay+gunReload-(GameManager.sharedDirector().DifficultyWeighted/10))*(GameManager.sharedDirector().shootEnemyFactor));
	    
	    // visitEnemy counts mCannonLastFiredTicks up from 0, so with gunReload 90 the first rocket
	    // leaves at tick 90 and the first bullet at tick 180.
	    mGunReloadTime = gunReload;
	    mRocketReloadTime = rocketReload;
	    
	    mCannonLastFiredTicks    = 0;
	    mRocketLastFiredTicks    = 0;
		
		// Placed through SetNewPosition so the shadow and rotors start at their offsets around the
		// body, with mTicks at 0.
		SetNewPosition(xpos,540);	
	}
	
	/**
	 * Each hit adds 5 points. The gray-orange tint starts only when no flash is running, and
	 * visitEnemy restores white when mLastDamageTicks reaches 6, five ticks later.
	 */
	public void DoDamage(int Damage)
	{
	   mHealth-=Damage;
	   GameManager.sharedDirector().Score+=5;
	   if(mLastDamageTicks == 0)
		 {
		   this.setColor(ccColor3B.ccGRAYORANGE);
		   mLastDamageTicks = 1;
		 }
	 
	 if(mHealth <= 0)
	  {  
		 // The kill bonus rounds the original health down to a multiple of 10 by integer division:
		 // 255 gives 250 points.
		 GameManager.sharedDirector().Score+=(mOriginalHealth/10)*10;
		 
		 GameManager.sharedDirector().UserAchievement.onKill();
		 GameManager.sharedDirector().UserAchievement.onStreak();
		 
		 
		 // The explosion and the bonus are placed three ticks ahead along the current speed, for
		 // example 3.9 units below a chopper descending at 1.3 per tick.
		 Explosion aExplosion = new Explosion(position_.x+(mSpeedX*3), position_.y+(mSpeedY*3),ExplosionSize.EBig,0); aExplosion.setScale(2.0f);
		 GameManager.sharedDirector().AddExplosion(aExplosion);
		 ToBeDeleted = true;
		 
		 GameManager.sharedDirector().Enemie6Destroyed++;
		 // Only a positive StringID is passed on to PlaneDestroyed.
		 if(StringID>0)GameManager.sharedDirector().PlaneDestroyed(StringID,position_);
		 
		 // The floating text shows the original health, the same base used for the kill bonus
		 // above.
		 TempText aText = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),position_.x,position_.y,FloatingMessage.EValue,mOriginalHealth,BonusType.EBonusNone,MedalTier.ENone);
		 GameManager.sharedDirector().AddText(aText);
		 
		 GameManager.sharedDirector().CreateBonus(CGPoint.ccp(position_.x+(mSpeedX*3), position_.y+(mSpeedY*3)));
	  }
	}
	
	/**
	 * Called on each living tick from visitEnemy, after the move. Hover choppers fire from
	 * mHooverTicks, which only advance while hovering, so they launch rockets at ticks 20, 85 and
	 * 150 of each 210-tick hover.
	 */
	public void shoot()
	{
		
		if(isHooverChopper)
		{
		if(mHooverTicks == 20 || mHooverTicks == 85 ||mHooverTicks == 150 )
		   {
			 Rocket aRocket = new Rocket(); aRocket.InitRocket(position_.x,position_.y-20,RocketType.EEnemyRocket);
			 aRocket.SetDirection(mShadow.getRotation());
			 GameManager.sharedDirector().AddEnemyBullit(aRocket);
		   }
		}
		else
		{
		
		// Both shots run off the cannon counter: a rocket at mGunReloadTime and a bullet at twice
		// that, after which the counter restarts. One cycle therefore lasts 2 × mGunReloadTime
		// ticks.
		if(mCannonLastFiredTicks == mGunReloadTime)
		  {
			Rocket aRocket = new Rocket(); aRocket.InitRocket(position_.x,position_.y-20,RocketType.EEnemyRocket);
			aRocket.SetDirection(mShadow.getRotation());
			GameManager.sharedDirector().AddEnemyBullit(aRocket);
		  }
		
		if(mCannonLastFiredTicks == (mGunReloadTime*2))
		  {
		    // The muzzle shifts against the shadow tilt in steps: rotation -7 gives +5, -4.7 gives
		    // +3, -2.3 gives +1 and 0 gives 0, and positive tilts give the mirrored negative
		    // offsets.
		    int muzzleOffset = 0;
		    
		    if(mShadow.getRotation() < -5)     {muzzleOffset = 5;}
		    else if(mShadow.getRotation() < -3){muzzleOffset = 3;}
		    else if(mShadow.getRotation() < -1){muzzleOffset = 1;}
		    else if(mShadow.getRotation() >  5){muzzleOffset = -5;}
		    else if(mShadow.getRotation() >  3){muzzleOffset = -3;}
		    else if(mShadow.getRotation() >  1){muzzleOffset = -1;}
		    
		    Bullit aBullit = new Bullit();aBullit.InitBullit(muzzleOffset + position_.x,position_.y-40,BulletType.EEnemyBullit);
		    aBullit.SetDirection(mShadow.getRotation());	
		    GameManager.sharedDirector().AddEnemyBullit(aBullit);
		    mCannonLastFiredTicks = 0;
		  }
		}
	}
	
	/**
	 * Per-frame update. While health is above zero it advances the counters, ends the damage
	 * flash, steps the animation, applies the hover logic, moves and shoots; the off-screen check
	 * runs in every case.
	 */
	public void visitEnemy()
	{
		
		mTicks++;
		
		if(mHealth > 0)
		{		
		mCannonLastFiredTicks++;
		mRocketLastFiredTicks++;
		
		if(mLastDamageTicks > 0)mLastDamageTicks++;
		
		MiddledAngleCount++;
		
        if(mLastDamageTicks == 6) {this.setColor(ccColor3B.ccWHITE); mLastDamageTicks = 0;}
		
		// (0,0) is the value Init stores, so the first living tick takes the current position.
		if(PreviousPos.x == 0 && PreviousPos.y == 0)PreviousPos = position_;
		
		// Frames run from 0 to 6 and back to 1, one step every 6 ticks, while the shadow tilts
		// from +7 to -7 and back; between these ticks the frame and tilt stay as they were.
		// Reaching 71 wraps the clock to 0, so the next tick shows frame 0 again.
		if(mTicks == 1)
		{
		    this.setDisplayFrame("PlaneAnimation2",0);
		    if(mShadow != null)mShadow.setRotation(+7);
		}
		else
		if(mTicks == 6) 
		{
    		setDisplayFrame("PlaneAnimation2",1);
    		if(mShadow != null)mShadow.setRotation(+4.7f);
		}
	    else
		if(mTicks == 12)
		{
		   setDisplayFrame("PlaneAnimation2",2);
		   if(mShadow != null)mShadow.setRotation(+2.3f);
	    }
	    else
		if(mTicks == 18)
		{
		   setDisplayFrame("PlaneAnimation2",3);
		   if(mShadow != null)mShadow.setRotation(0);
		}
		else
		if(mTicks == 24)
		{
			setDisplayFrame("PlaneAnimation2",4);
			if(mShadow != null)mShadow.setRotation(-2.3f);
		}
		else
		if(mTicks == 30)
		{
			setDisplayFrame("PlaneAnimation2",5);
			if(mShadow != null)mShadow.setRotation(-4.7f);
		}
		else
		if(mTicks == 36) 
		{
			setDisplayFrame("PlaneAnimation2",6);
			if(mShadow != null)mShadow.setRotation(-7);
		}
		else
		if(mTicks == 42) 
		{
			setDisplayFrame("PlaneAnimation2",5);
			if(mShadow != null)mShadow.setRotation(-4.7f);
		}
	    else
	    if(mTicks == 48)
        {
		    setDisplayFrame("PlaneAnimation2",4);
		    if(mShadow != null)mShadow.setRotation(-2.3f);
        }
        else
		if(mTicks == 54)
		{
			setDisplayFrame("PlaneAnimation2",3);
			if(mShadow != null)mShadow.setRotation(0);
		}
		else
		if(mTicks == 60) 
		{
			setDisplayFrame("PlaneAnimation2",2);
			if(mShadow != null)mShadow.setRotation(+2.3f);
		}
		else
		if(mTicks == 66) 
		{
		    setDisplayFrame("PlaneAnimation2",1);
		    if(mShadow != null) mShadow.setRotation(+4.7f);
		}
	    else
	    if(mTicks == 71) {mTicks = 0;}
		
		// Hover: the first tick found below y 350 sets the speed to zero and starts counting
		// mHooverTicks. At 210 the speed becomes -mMaxSpeedY, which is +1.3 and moves upward.
		// Climbing only continues if that one step lifts y to 350 or more; otherwise the next tick
		// stops the chopper again.
		if(isHooverChopper)
		{
			if(this.position_.y < 350)
			{
			 mSpeedY = 0;
			 mHooverTicks++;
			}
			if(mHooverTicks == 210)
			{
		    mHooverTicks = 0; 
            mSpeedY = -mMaxSpeedY;			
			}
		}
		
	SetNewPosition(position_.x,position_.y+mSpeedY);
			
	shoot();
		}
		
	// Removed below y -100, or above 490 only while climbing, so a chopper spawned at 540 with a
	// downward speed is kept. A chopper that leaves the screen alive resets the kill streak.
	if(position_.y < -100 || (position_.y > 490 && mSpeedY > 0))
    {
		ToBeDeleted = true;
				
		if(mHealth > 0)
		 {
		   GameManager.sharedDirector().UserAchievement.resetStreak();
		 }
		
		
	 }
	
	}
	
	public boolean isHelicopter()
	{
	  return true;	
	}
	
public void cleanup()
{
  super.cleanup();
}


} // class

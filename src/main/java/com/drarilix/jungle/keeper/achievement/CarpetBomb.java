/*
 * A falling bomb sprite with a ground shadow that, over a fixed number of ticks, drops, shrinks,
 * blows up once and then drifts off screen. InitCarpetBomb must run first, since it builds the
 * frames, the shadow and the counters. After that the game loop calls visitBomb once per tick.
 * visitBomb moves the sprite through SetNewPosition, which also places the shadow, and it swaps
 * animation frames and spawns three staggered explosions around the impact tick. At impact it
 * calls DoCarpetBombCollision to damage ground enemies, and ToBeDeleted tells the owner when the
 * sprite can be removed.
 */
package com.drarilix.jungle.keeper.achievement;

import com.drarilix.jungle.keeper.uc.Enemies.Enemy;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.model.GameManager;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CarpetBomb extends CCSprite {
	/**
	 * Ground shadow; its offset from the bomb shrinks to zero as Tick reaches LiveSpan.
	 */
	CCSprite mShadow;
	/**
	 * Number of visitBomb calls so far; every timed event is read from it.
	 */
	int Tick;
	int FrameTick;
	int LifeTick;
	float mSpeedY;
	/**
	 * Impact tick: explosions are spawned at LiveSpan-10, LiveSpan and LiveSpan+10.
	 */
	int LiveSpan;
	int mDamage;
	/**
	 * Y recorded at impact and used for the last explosion, because the hidden sprite keeps moving
	 * afterwards.
	 */
	int HitYPos;
	boolean ToBeDeleted;
	boolean addedToLayer;
	
	 CCAnimation BombAnimation;
	
    public void InitCarpetBomb(float posx,float posy)
    {
    	addedToLayer = false;
    	ToBeDeleted = false;
    	mShadow = null;
    	Tick = 0;
    	LiveSpan = 50;
    	mDamage = 1500;
    	mSpeedY = 4.0f;
    	// The sprite starts on the first of six 10x21 frames taken from one row of the transparent
    	// sprite sheet.
    	init(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr().getTexture(), CGRect.make(0,104,10,21));
    	useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr());
    	BombAnimation = CCAnimation.animation("BombAnimation", 0.0f);
    	BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr().getTexture(), CGRect.make(0,104,10,21));
    	BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr().getTexture(), CGRect.make(11,104,10,21));
		BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr().getTexture(), CGRect.make(22,104,10,21));
		BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr().getTexture(), CGRect.make(33,104,10,21));
		BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr().getTexture(), CGRect.make(43,104,10,21));
		BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr().getTexture(), CGRect.make(54,104,10,21));
    	addAnimation(BombAnimation);
    	
    	Tick = 0;
    	FrameTick = 0;
    	LifeTick = 0;
    	
    	mShadow = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(0,16,6,15));
    	SetNewPosition(posx,posy);
    	// Starts at double size; visitBomb shrinks it by 0.02 per tick down to a floor of 1.0.
    	scaleX_ = 2.0f;
    	scaleY_ = 2.0f;
    	// The final life span. The earlier value of 50 does not change the first shadow placement,
    	// because Tick is 0 there and the offset is 25 either way.
    	LiveSpan  = 60;
    }

    public void cleanup()
    {
    	super.cleanup();
    }
    
    /**
     * Moves the bomb and puts the shadow down and to the right by 25*(1 - Tick/LiveSpan) on each
     * axis, so the offset reaches zero at impact. With LiveSpan 60, Tick 30 gives an offset of
     * 12.5.
     */
    public void SetNewPosition(CGPoint newpos)
    {
    	float dist;
    	setPosition(newpos);
    	if (mShadow != null)
    	{
	    	dist = 1.0f - (float)Tick / LiveSpan;
	    	mShadow.setPosition(newpos.x+(dist*25.0f), newpos.y-(dist*25.0f));
    	}
    }
    
    /**
     * Same placement as the CGPoint overload, taking separate coordinates.
     */
    public void SetNewPosition(float posx,float posy)
    {
    	float dist;
    	setPosition(posx,posy);
    	if (mShadow != null)
    	{
	    	dist = 1.0f - (float)Tick / LiveSpan;
	    	mShadow.setPosition(posx+(dist*25.0f), posy-(dist*25.0f));
    	}
    }
    
    /**
     * Tick is incremented first, so the impact branch runs on the LiveSpan-th call. With LiveSpan
     * 60: calls 1 to 59 slow the fall and shrink the sprite, and call 50 spawns an explosion 30
     * below. Call 60 records HitYPos, explodes, damages enemies and hides the sprite. Call 70
     * spawns an explosion 40 above the impact point.
     */
    public void visitBomb()
    {
    	Tick++;
    	// After impact, motion is multiplied by the scene's scroll factor. Because mSpeedY is set
    	// to -1 at impact, the hidden sprite then moves downward until it passes y -100.
    	if(Tick>LiveSpan)
    	{
    		SetNewPosition(position_.x,position_.y+(mSpeedY*GameManager.sharedDirector().GameScenePtr.GetScrollSpeedFactor()));
    	}
    	else
    	{
    		SetNewPosition(position_.x,position_.y+mSpeedY);
    	}
		
	 	if(FrameTick == 0)
	 	{
	 		setDisplayFrame("BombAnimation", 0);
	 	}
	 	if(FrameTick == 4)
	 	{
	 		setDisplayFrame("BombAnimation", 1);
	 	}
	 	if(FrameTick == 8)
	 	{
	 		setDisplayFrame("BombAnimation", 2);
	 	}
	 	if(FrameTick == 12)
	 	{
	 		setDisplayFrame("BombAnimation", 3);
	 	}
	 	if(FrameTick == 16)
	 	{
	 		setDisplayFrame("BombAnimation", 4);
	 	}	
	 	if(FrameTick == 20)
	 	{
	 		setDisplayFrame("BombAnimation", 5);
	 	}
	 	FrameTick = (FrameTick + 1) % 24;	// six frames of 4 ticks each, looped as in MegaBomb
	 	
	 	// Speed falls 0.05 per tick from 4, reaching about 1.05 by tick 59. Scale hits its 1.0
	 	// floor after about 50 ticks.
	 	if(Tick<LiveSpan)
	 	{
	 		mSpeedY-=0.05;
	 		scaleX_ -= 0.02;
	 		scaleY_ -= 0.02;
	 		if(mSpeedY<0.0)
	 			mSpeedY = 0.0f;
	 		if(scaleX_<1.0f)
	 		{
	 			scaleX_ = 1.0f;
	 			scaleY_ = 1.0f;
	 		}
	 	}
	 	
	 	if (Tick == (LiveSpan - 10))
	 	{
		    Explosion expl = new Explosion(position_.x,position_.y-30.0f,ExplosionSize.EBig, 1);
		    expl.setScaleX(1.5f);
		    expl.setScaleY(1.7f);
		    GameManager.sharedDirector().AddExplosion(expl);
	 	}
	 	
	 	if (Tick == LiveSpan)
	 	{
	 		HitYPos = (int) position_.y;
	 		
		    Explosion expl = new Explosion(position_.x,position_.y,ExplosionSize.EBig, 1);
		    expl.setScaleX(1.5f);
		    expl.setScaleY(1.7f);
		    GameManager.sharedDirector().AddExplosion(expl);
		    
	 		DoCarpetBombCollision();
	 		if (mShadow != null)
	 			mShadow.setVisible(false);
	 		setVisible(false);
	 		mSpeedY = -1.0f;
	 	}
	 	if (Tick == (LiveSpan + 10))
	 	{
		    Explosion expl = new Explosion(position_.x,HitYPos+40,ExplosionSize.EBig, 1);
		    expl.setScaleX(1.5f);
		    expl.setScaleY(1.7f);
		    GameManager.sharedDirector().AddExplosion(expl);
	 	}
	 	// Deletion is triggered only by position, not by Tick.
	 	if(position_.y<-100)
	 	{
	 		ToBeDeleted = true;
	 	}
    }

    /**
     * Damages each on-layer, not-deleted ground enemy below y 480 by mDamage divided by distance,
     * truncated to int. When the enemy is more than 15 above or below the bomb, distance is
     * measured from a point shifted 25 toward it vertically. Example: an enemy 50 above gives
     * distance 25 and damage 60, while one 10 to the side at the same height takes 150. It also
     * spawns one more explosion 10 above the bomb.
     */
    public void DoCarpetBombCollision()
    {
    	float dist = 0.0f;
    	for (Enemy e : GameManager.sharedDirector().mGroundEnemyList)
    	{
    		if(e.addedToLayer)
    		{
    			if(!e.ToBeDeleted)
    			{
    				if(e.getPosition().y<480.0f)	// We dont hurt the offscreen guys...
    				{
    					if(e.getPosition().y>(position_.y + 15.0f))
    					{
    						dist = (float) Math.sqrt(((position_.x - e.getPosition().x) * (position_.x - e.getPosition().x)) + (((position_.y+25.0f) - e.getPosition().y) * ((position_.y+25.0f)- e.getPosition().y)));
    					}
    					else if(e.getPosition().y<(position_.y - 15.0f))
    					{
    						dist = (float) Math.sqrt(((position_.x - e.getPosition().x) * (position_.x - e.getPosition().x)) + (((position_.y-25.0f) - e.getPosition().y) * ((position_.y-25.0f) - e.getPosition().y)));
    					}
    					else
    					{
    						dist = (float) Math.sqrt(((position_.x - e.getPosition().x) * (position_.x - e.getPosition().x)) + ((position_.y - e.getPosition().y) * (position_.y - e.getPosition().y)));
    					}
    					
    					e.DoDamage((int)(mDamage/dist));
    				}
    			}
    		}
    	}
    	Explosion expl = new Explosion(position_.x,position_.y+10.0f,ExplosionSize.EBig, 1);
    	expl.setScale(1.5f);
	    GameManager.sharedDirector().AddExplosion(expl);
    }
}

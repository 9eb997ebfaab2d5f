/*
 * A timed, animated bonus pickup sprite. It is built from a sprite sheet, then InitBonus must run.
 * InitBonus takes four 27x27 frames from the game scene's bullet sprite texture according to the
 * bonus type and loops them forever. It also clamps the spawn point and sets a lifetime that
 * shortens with the level. The owner then calls visitBonus once per tick. That call counts the
 * lifetime down, shrinks the sprite in steps and moves it vertically. This class never removes
 * itself; it only raises ToBeDeleted for the owner, either when time runs out or through
 * DoHitPlayer.
 */
package com.drarilix.jungle.keeper.uc.Bonus;

import com.drarilix.jungle.keeper.uc.model.GameManager;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Bonus extends CCSprite
{
	/**
	 * A public flag kept for the owning code; nothing in this class reads it.
	 */
	public boolean addedToLayer = false;
	
	public boolean ToBeDeleted = false;
	BonusType mType;
	
	
	/**
	 * Ticks left before expiry. InitBonus sets it and visitBonus lowers it by one per call.
	 */
	int BonusLifeTicks;

	/**
	 * A factory in the CCSprite style that still returns a Bonus instance.
	 */
	public static CCSprite sprite(CCSpriteSheet spritesheet,  CGRect rect) {
		return bonusSprite(spritesheet, rect);
	}

	public static Bonus bonusSprite(CCSpriteSheet spritesheet,  CGRect rect) {
		return new Bonus(spritesheet, rect);
	}

	public Bonus(CCSpriteSheet spritesheet, CGRect rect) {
		// Uses the sheet's texture with the given rect and draws through the sheet's batch
		// rendering.
		init(spritesheet.getTexture(), rect);
		useSpriteSheetRender(spritesheet);

	}
	
	public Bonus()
	{
		
	}
	public void InitBonus(CGPoint initialPosition, BonusType bonusType)
	{ 


		mType = bonusType;
		
		// For example, level 1 gives 400 ticks, level 5 gives 320 and level 10 gives 220.
		BonusLifeTicks = 420 - GameManager.sharedDirector().Level * 20;
		
		
		// With a 0.05 s delay, four frames give a loop of about 0.2 s.
		CCAnimation animation = CCAnimation.animation("bonus", 0.05f);
		
		int spritePos = 0;
    	int nbrFrames = 4;
    	
    	// Each case steps 28 px (27 px wide plus a 1 px gap) from a start column. EBonusBullit,
    	// for example, takes x = 113, 141, 169, 197 at y = 153. EBonusNone has no case, so its
    	// animation gets no frames.
    	switch(mType)
		{
		case EBonusBullit:
	    	spritePos = 0;
			while(spritePos < nbrFrames )
			{
				// GameScenePtr must already be set when InitBonus runs, because every frame rect
				// is cut from its bullet sprite texture.
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(113+(spritePos * 28), 153, 27, 27));
				spritePos++;
			}
			break;
		case EBonusInvulnarable:
			spritePos = 0;
			while(spritePos < nbrFrames )
			{
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(1+(spritePos * 28), 63, 27, 27));
				spritePos++;
			}
			break;
		case EBonusRocket:
			spritePos = 0;
			while(spritePos < nbrFrames )
			{
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(113+(spritePos * 28), 123, 27, 27));
				spritePos++;
			}
			break;
		case EBonusBomb:
			spritePos = 0;
			while(spritePos < nbrFrames )
			{
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(113+(spritePos * 28), 63, 27, 27));
				spritePos++;
			}
			break;
		case EBonusWingman:
			spritePos = 0;
			while(spritePos < nbrFrames )
			{
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(1+(spritePos * 28), 153, 27, 27));
				spritePos++;
			}
			break;
		case EBonusShield:
			spritePos = 0;
			while(spritePos < nbrFrames )
			{
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(1+(spritePos * 28), 93, 27, 27));
				spritePos++;
			}
			break;
		case EBonusHealth:
			spritePos = 0;
			while(spritePos < nbrFrames )
			{
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(1+(spritePos * 28), 123, 27, 27));
				spritePos++;
			}
			break;
		case EBonusExtraLife:
			spritePos = 0;
			while(spritePos < nbrFrames )
			{
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(113+(spritePos * 28), 93, 27, 27));
				spritePos++;
			}
			break;
		case EBonusMiniGun:
			spritePos = 0;
			while(spritePos < nbrFrames )
			{
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(1+(spritePos * 28), 34, 27, 27));
				spritePos++;
			}
			break;
		case EBonusCarpetBomb:
			spritePos = 0;
			while(spritePos < nbrFrames )
			{
				// This type steps down the texture instead of across: y = 63, 91, 119, 147 at x =
				// 225.
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(225, 63+(spritePos * 28), 27, 27));
				spritePos++;
			}
			break;
		case EBonusStrongBullit:
	    	spritePos = 0;
			while(spritePos < nbrFrames )
			{
				// Uses the same rects as EBonusBullit.
				animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(113+(spritePos * 28), 153, 27, 27));
				spritePos++;
			}
		}
    	
    	runAction(CCRepeatForever.action(CCAnimate.action(animation)));
    	
    	
		// Clamps the caller's CGPoint in place, so the passed object itself is changed. For
		// example, (5, 450) becomes (20, 420).
		if(initialPosition.x < 20)
		{
			initialPosition.x = 20; 
		}
		else if(initialPosition.x > 300)
		{
			initialPosition.x = 300;
		}
		
		
		if(initialPosition.y < 20)
		{
			initialPosition.y = 20; 
		}
		else if(initialPosition.y > 420)
		{
			initialPosition.y = 420;
		}
    	setPosition(initialPosition);
		
	}
    
	/**
	 * Only marks the bonus for removal; the owner does the actual removal.
	 */
	public void DoHitPlayer()
	{
		ToBeDeleted = true;
	}
	public BonusType GetBonusType()
	{
		return mType;
	}
	

	
	float mSpeedY = 0.00f;
	/**
	 * Nothing in this class changes mSpeedX, so the x position stays fixed.
	 */
	float mSpeedX = 0.00f;
	
	public void visitBonus()
	{
		// Decrementing before the check means a lifetime of N reaches 0 on the Nth call.
		BonusLifeTicks--;
		if(BonusLifeTicks == 0)
		{
			ToBeDeleted = true;
		}
		
		// Scale drops by 0.1 at each 60-tick mark. A shorter lifetime skips the earlier steps: 220
		// ticks first hits 180, which sets 0.7.
		if(BonusLifeTicks == 300)
		{
			this.setScale(0.9f);
		}
		if(BonusLifeTicks == 240)
		{
			this.setScale(0.8f);
		}
		if(BonusLifeTicks == 180)
		{
			this.setScale(0.7f);
		}
		if(BonusLifeTicks == 120)
		{
			this.setScale(0.6f);
		}
		if(BonusLifeTicks == 60)
		{
			this.setScale(0.5f);
		}
		
		
		//Set new positions
		if(this.position_.y > 360)
		{
			mSpeedY = -2;
		}
		else if(this.position_.y < 80)
		{
			if(mSpeedY > -0.42 && mSpeedY < -0.38)
			{
				mSpeedY = -0.4f;
			}
			else
			{
				mSpeedY = 2;
			}
		}
		else
		{
			mSpeedY = -0.4f;
		}
		SetNewPosition(CGPoint.ccp(this.position_.x + mSpeedX, this.position_.y + mSpeedY));
	}
	
	private void SetNewPosition(CGPoint newPoint)
	{
		this.setPosition(newPoint);
	}
	
	/**
	 * Runs the parent cleanup first, then drops the type reference.
	 */
	public void cleanup()
	{
		super.cleanup();
		
		mType = null;
	}

}

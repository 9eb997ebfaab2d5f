/*
 * An animated explosion sprite whose frames, scale and sound depend on its ExplosionSize. The
 * constructor picks frames from the enemy sprite sheet, and the game loop then calls
 * visitExplosion once per tick until it sets ToBeDeleted. EBig plays its sound only when the game
 * manager's RequestExplosion returns true, while EHuge and EElectric play theirs on every
 * construction. The static sprite method only wraps the constructor.
 */
package com.drarilix.jungle.keeper.achievement;

import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

public class Explosion extends CCSprite {
	 ExplosionSize mType;
	 boolean addedToLayer;
	 int ExplosionLayer;
	 /**
	  * Number of visitExplosion calls so far; both the shown frame and the deletion point are read
	  * from it.
	  */
	 int frameCount;		
	 CCAnimation ExplAnimation;
	 boolean ToBeDeleted;
	 
	 public static Explosion sprite(float x,float y,ExplosionSize type,int layer)
	 {
				return new Explosion(x, y,type,layer);
	 }
	
	 public Explosion(float x,float y,ExplosionSize type,int layer)
	 {
		mType = type;
		addedToLayer = false;
		ToBeDeleted = false;
		frameCount = 0;
		
		
		ExplosionLayer = layer;
		
		frameCount = 0;
		init(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(162,0,16,16));
	    useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr());
		ExplAnimation = CCAnimation.animation("ExplAnimation", 0.0f);		
		
		if(mType==ExplosionSize.ESmall)
		{
			ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(489,383,10,10));
			ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(489,393,10,10));
			ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(489,403,10,10));
		}
		else if(mType==ExplosionSize.EMedium)
		{
			// i runs 2, 46, ... 442, giving 11 frames of 41x39 spaced 44 apart; the default branch
			// of visitExplosion relies on indices 0 to 10.
			for(int i = 2; i<=476;i+=44)
			{
				ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(i,382,41,39));	
			}
			setScale(0.7f);
		}
		else if(mType==ExplosionSize.EBig)
		{
			for(int i = 2; i<=476;i+=44)
			{
				ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(i,382,41,39));
				
			}
			setScale(1.5f);
			if(GameManager.sharedDirector().RequestExplosion())
				SoundManager.sharedDirector().PlayExplosion();
		}
		else if(mType==ExplosionSize.EHuge)
		{
			// Three copies of one frame, so EHuge and EThunder differ over time only through the
			// opacity changes in visitExplosion.
			ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(492,0,20,19));
			ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(492,0,20,19));
			ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(492,0,20,19));
			SoundManager.sharedDirector().PlayMegaBombExplosion();
		}	
		else if(mType==ExplosionSize.EThunder)
		{
			ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(492,0,20,19));
			ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(492,0,20,19));
			ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), CGRect.make(492,0,20,19));
		}
		
		else if (mType==ExplosionSize.EElectric)
		{
			for(int i = 2; i<=476;i+=44 )
			{
				ExplAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(),CGRect.make(i,382,41,39));
				
			}
			
			setScale(0.7f);
			
			SoundManager.sharedDirector().PlayElectricExplosion();
		}
		else
			assert (false);
		addAnimation(ExplAnimation);

		setPosition(x, y);
		
		
	 }
	
	public boolean IsBig()
	{
		if(mType == ExplosionSize.EBig)
		{
			return true;
		}
		return false;
	}
		
	/**
	 * Advances one step per call. For EThunder, frames 0, 1 and 2 show at counts 0, 2 and 4.
	 * Opacity then drops by 8 per call through count 14 and jumps back to 255 at 15. It drops by
	 * 12 per call after that until the sprite is flagged at count 31.
	 */
	public void visitExplosion()
	{
		if((mType==ExplosionSize.EHuge)||(mType==ExplosionSize.EThunder))
		{
			// EHuge holds its last frame through count 10, fades by 10 per call from count 11 and
			// is flagged at count 31.
			if(frameCount > 5)
			{
				if(mType==ExplosionSize.EHuge)
				{
					if(frameCount>10)
						setOpacity(getOpacity()-10);
					if(frameCount>30)
					{
						ToBeDeleted = true;
					}
				}
				else if(mType==ExplosionSize.EThunder)
				{
					if(frameCount < 15)
						setOpacity(getOpacity()-8);
					else if (frameCount == 15)
						setOpacity(255);
					else if(frameCount > 15)
						setOpacity(getOpacity()-12);
					if(frameCount>30)
					{
						ToBeDeleted = true;
					}
				}
				frameCount++;
				
				return;
			}
			switch(frameCount)
			{
			case 0:
				 setDisplayFrame("ExplAnimation", 0);
				break;
			case 2:
				 setDisplayFrame("ExplAnimation", 1);
				break;
			case 4:
				 setDisplayFrame("ExplAnimation", 2);
				break;
			}
			frameCount++;
			return;
		}

		// ESmall shows its three frames at counts 0, 2 and 4 and is flagged at count 6.
		if(mType==ExplosionSize.ESmall)
		{
			if(frameCount>5)
				ToBeDeleted = true; 
			else
			{
				switch(frameCount)
				{
				case 0:
					 setDisplayFrame("ExplAnimation", 0);
					break;
				case 2:
					 setDisplayFrame("ExplAnimation", 1);
					break;
				case 4:
					 setDisplayFrame("ExplAnimation", 2);
					break;
				}
			}
			frameCount++;
		}
		else
		{
			// Other sizes show one of their 11 frames per call and are flagged on the twelfth
			// call, at count 11.
			if(frameCount>10)
		   {
				ToBeDeleted = true;
				frameCount++;
		   }
			else
			{
				 setDisplayFrame("ExplAnimation", frameCount);
				 frameCount++;
			}
		}

	}

	/**
	 * After cleanup mType is null, so IsBig returns false.
	 */
	public void cleanup()
	{
		super.cleanup();
		mType = null;
	}
}

/*
 * A sprite that shows one short-lived floating label, such as a score value, a bonus name, a
 * praise line, an achievement with a medal cup, or a blood splash, cut from a region of a shared
 * sprite sheet. The constructor picks the texture region from the message type, keeps x within a
 * per-label range for bonus and praise labels, and sets the scale and a countdown, leaving the
 * sprite hidden. Each call to visitTempText lowers the countdown. When it reaches zero, the sprite
 * is shown and runs a type-specific animation that ends by calling finishText, which flags it for
 * deletion.
 */
package com.drarilix.jungle.keeper.achievement;

import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class TempText extends CCSprite
{	
	/**
	 * Shared by every instance: each constructor overwrites it and passes it to init, so the
	 * region used is whatever the latest constructor chose.
	 */
	static CGRect rect = CGRect.make(487, 223, 31, 18);	
	boolean addedToLayer = false;
	/**
	 * Set only by finishText at the end of the show animation; nothing here removes the sprite.
	 */
	boolean ToBeDeleted = false;
	FloatingMessage mType;
	int tickCount = 0;
	/**
	 * Number of visitTempText calls before the label appears. It is 2 by default, 15 for well-done
	 * praise and 40 for achievements.
	 */
	int Delay = 2;
	/**
	 * Medal sprite, created only for achievement labels with a bronze, silver or gold tier;
	 * otherwise it stays null.
	 */
	CCSprite Cup;
	MedalTier AchiefColor;
	
	public static TempText sprite(CCSpriteSheet spriteSheet,float x,float y, FloatingMessage type, int value,BonusType bonusType,MedalTier medalTier)
	{
		
		return new TempText(spriteSheet,x,y,type,value,bonusType,medalTier);
	}
	
	public TempText(CCSpriteSheet spriteSheet, float x,float y, FloatingMessage type,int value,BonusType bonusType,MedalTier medalTier)
	{
		mType=type;
		AchiefColor = medalTier;
		Cup = null;
			
		
		// Thresholds are checked in ascending order, so the first upper bound above value wins.
		// For example, 300 fails every test below 350 and takes region (519,223,41,18), while 75
		// falls through to the <125 region.
		if (mType == FloatingMessage.EValue)
		{
			// texture region of the score label that fits the value
			if (value < 75)
				rect.set(487, 223, 31, 18);
			else
			if (value < 125)
				rect.set(122, 181,39,18);
			else
			if (value < 175)
				rect.set(161, 181,39,18);
			else
			if (value < 250)
				rect.set(201,181,39,18);
			else
			if (value < 350)
				rect.set(519,223,41,18);
			else
			if (value < 450)
				rect.set(560,223,41,18);			
			else
			if (value < 650)
				rect.set(242,181,39,18);
			else
			if (value < 875)
				rect.set(326,244,38,18);
			else
			if (value < 1250)
				rect.set(283,181,47,18);
			else	
			if (value < 1750)
				rect.set(365,244,48,18);
			else	
			if (value < 2250)
				rect.set(414,244,49,18);
			else
				rect.set(465,244,49,18);
				
			
			scaleX_ = 0.6f;
			scaleY_ = 0.6f;
						
		}
		else
		if (mType == FloatingMessage.EBonus)
		{	
			if (bonusType == BonusType.EBonusBullit)
			{
				//AMMO BONUS
				rect.set(123,267,99,18);
				
				// Clamps x to 100..220, so a value of 40 becomes 100 and 250 becomes 220. Each
				// bonus branch below uses its own bounds.
				if (x<100.0f)
				{
					x=100.0f;
				}
				if (x > 220.0f)
				{
					x=220.0f;
				}
								
			}
			else
			if (bonusType == BonusType.EBonusInvulnarable)
			{
				//INVULNERABLE BONUS
				rect.set(123,202,100,18);
				if (x<100.0f)
				{
					x=100.0f;
				}				
				if (x > 220.0f)
				{
					x=220.0f;
				}
					
				
			}
			else if (bonusType == BonusType.EBonusRocket)
			{
				//ROCKET BONUS
				rect.set(125,246,62,19);
				
				if (x<66.0f)
				{
					x=66.0f;
				}
				if (x > 254.0f)
				{
					x=254.0f;
				}
			}
			
			else if (bonusType == BonusType.EBonusBomb)
			{
				//Bomb BONUS
				rect.set(123,225,87,18);
				if (x<90.0f)
				{
					x=90.0f;
				}
				if (x > 230.0f)
				{
					x=230.0f;
				}
			}			
			else if (bonusType == BonusType.EBonusCarpetBomb)
			{
				//CARPET BOMB BONUS
				rect.set(232,331,101,18);
				if (x<90.0f)
				{
					x=90.0f;
				}
				if (x > 230.0f)
				{
					x=230.0f;
				}
					
			}				
			else if (bonusType == BonusType.EBonusWingman)
			{
				//WINGMAN BONUS
				rect.set(223,225,82,18);
				if (x<100.0f)
				{
					x=100.0f;
				}
				if (x > 220.0f)
				{
					x=220.0f;
				}
			}
			else if (bonusType == BonusType.EBonusShield)
			{
				//SHIELD BONUS
				rect.set(187,246,133,18);
				if (x<133.0f)
				{
					x=133.0f;
				}
				if (x > 190.0f)
				{
					x=190.0f;
				}
			}
			else if (bonusType == BonusType.EBonusHealth)
			{
				//HEALTH BONUS
				rect.set(227,267,53,18);
				if (x<55.0f)
				{
					x=55.0f;
				}
				if (x > 265.0f)
				{
					x=265.0f;
				}
			}
			
			else if (bonusType == BonusType.EBonusMiniGun)
			{
				//MINIGUN BONUS
				rect.set(420,223,65,18);
				if (x<55.0f)
				{
					x=55.0f;
				}
				if (x > 265.0f)
				{
					x=265.0f;
				}
			}
				
			else
			{
				rect.set(230,202,76,18);
				if (x<75.0f)
				{
					x=75.0f;
				}
				if (x > 245.0f)
				{
					x=245.0f;
				}
				
			}
				
			
			scaleX_ = 1.0f;
			scaleY_ = 1.0f;
						
		}
		
		else
		if (mType == FloatingMessage.EWellDone)
		{	
			
			long time =
		              System.currentTimeMillis();

	        // Seeded from the clock, so the praise variant changes between runs; nextInt(5) yields
	        // 0..4, one per branch below.
	        Random generator = new Random( time );
	       
	        int num = generator.nextInt( 5 );
	        
	        if (num == 0)
	        {
	        	rect.set(123,289,78,18);
	        	if (x<80.0f){x=80.0f;}
	        	if (x > 240.0f){x=240.0f;}
	        }
	        else if (num == 1)
	        {
	        	rect.set(209,289,87,18);
	        	if (x<90.0f){x=90.0f;}
	        	if (x > 230.0f){x=230.0f;}
	        }
	        else if (num == 2)
	        {
	        	rect.set(123,310,62,18);
	        	if (x<60.0f){x=60.0f;}
	        	if (x > 260.0f){x=260.0f;}
	        }
	        else if (num == 3)
	        {
	        	rect.set(186,310,50,18);
	        	if (x<40.0f){x=40.0f;}
	        	if (x > 280.0f){x=280.0f;}
	        }
	        else
	        {	
				rect.set(230,310,79,18);
				if (x<80.0f){x=80.0f;}
				if (x > 240.0f){x=240.0f;}
				
			}
			
			// Moves the label 20 units away from its spawn point, so y=100 becomes 120 and y=300
			// becomes 280.
			if (y < 230.0f)
				y = y + 20;
			else
				y = y - 20;
			
			scaleX_ = 0.8f;
			scaleY_ = 0.8f;
			Delay=15;
		}
		else
		if (mType == FloatingMessage.ETankSpotted)
		{
			rect.set(349,181,129,18);
			setScale(0.8f);
		}
		else
		if (mType == FloatingMessage.EBloodSpatters)
		{
			// A much larger region than the text labels, stretched 2.8 by 3.0.
			rect.set(0,180,115,171);
			
			scaleX_ = 2.8f;
			scaleY_ = 3.0f;
						
		}		
		else
		if (mType == FloatingMessage.EDogFight)
		{
			rect.set(410,201,74,19);
			setScale(0.8f);
		}
		else
		if (mType == FloatingMessage.EAceAgainst)
		{
			rect.set(330,201,85,19);
			setScale(0.8f);
		}
		else
		if (mType == FloatingMessage.EGoingDn)
		{
			rect.set(482,181,95,18);
			setScale(0.8f);
		}			
		else
		if (mType == FloatingMessage.EGoingUp)
		{
			rect.set(438,202,155,18);
			setScale(0.8f);
		}	
		else
		if (mType == FloatingMessage.EGeneral1)
		{
			rect.set(338,331,143,18);
			setScale(0.9f);
		}	
		else
		if (mType == FloatingMessage.EGoodJob)
		{
			rect.set(485,331,87,18);
			setScale(0.9f);
		}	
		else
		if (mType == FloatingMessage.EAchiefFinisher || mType == FloatingMessage.EAchiefKilling || mType == FloatingMessage.EAchiefSquadron || mType== FloatingMessage.EAchiefUntouchable ||
			mType == FloatingMessage.EAchiefKamikaze || mType == FloatingMessage.EAchiefVictory || mType == FloatingMessage.EAchiefStreak || mType == FloatingMessage.EAchiefTankBuster || mType == FloatingMessage.EAchiefPurist)
		{
			
			if (mType == FloatingMessage.EAchiefFinisher)
			{
				rect.set(417,309,95,18);			
			}
			else
			if (mType == FloatingMessage.EAchiefKilling)
			{
				rect.set(287,266,123,18);
			}
			else
			if (mType == FloatingMessage.EAchiefSquadron)
			{
				rect.set(417,266,163,19);
			}
			else
			if (mType == FloatingMessage.EAchiefUntouchable)
			{
				rect.set(302,287,133,18);
			}
			else
			if (mType == FloatingMessage.EAchiefKamikaze)
			{
				rect.set(518,245,73,18);
			}
			else
			if (mType == FloatingMessage.EAchiefVictory)
			{
				rect.set(122,331,106,18);
			}
			else
			if (mType == FloatingMessage.EAchiefStreak)
			{
				rect.set(442,287,113,18);
			}
			else
			if (mType == FloatingMessage.EAchiefTankBuster)
			{
				rect.set(316,309,97,18);
			}
			else
			if (mType == FloatingMessage.EAchiefPurist)
			{
				rect.set(516,309,84,18);
			}
			// Any other tier leaves Cup null, so no cup is shown and no achievement sound plays
			// later.
			if ( AchiefColor == MedalTier.EBronze)
			{
				
				// The cup comes from the top sprite manager, not from the sprite sheet passed in.
				Cup = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),CGRect.make(498,71,35,34));
			}
			else			
			if ( AchiefColor == MedalTier.ESilver)
			{
				Cup = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),CGRect.make(498,106,35,34));
			}
			else			
			if ( AchiefColor == MedalTier.EGold)
			{
				Cup = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),CGRect.make(498,141,35,34));			
			}			
			
			setScale(1.0f);
			Delay = 40;
		}
		
		
		
				
				
		// Uses x after any clamping above; the cup, if any, sits 20 units higher.
		setPosition(x,y);
		
		if (Cup != null)
		{
			Cup.setPosition(x, y+20);
			Cup.setVisible(false);
		}
		
		// Stays hidden until visitTempText counts Delay down to zero.
		setVisible(false);
		
		// Must follow the region selection, because it reads the shared rect chosen above.
		init(spriteSheet.getTexture(), rect);
        
        useSpriteSheetRender(spriteSheet);
        
	}
	
	/**
	 * Called by name through CCCallFunc at the end of each show sequence, so renaming it breaks
	 * those callbacks.
	 */
	public void finishText()
	{		
		ToBeDeleted=true;		
	}
	
	
	public void visitTempText()
	{					
		// Decrements before testing, so a Delay of 2 shows the label on the second call. Zero is
		// reached only once, so the animation starts once.
		Delay--;
		// show and animate the text once the delay has run out
		if (Delay == 0)
		{	
			setVisible(true);
			
			if (mType == FloatingMessage.EBloodSpatters)
			{
				// The label fades in over 0.35 s and out over 0.9 s, then calls finishText at 1.25
				// s. The separate move below drifts it down 30 units over 1.0 s at the same time.
				runAction(	CCSequence.actions
						(
									CCFadeIn.action(0.35f),			
									CCFadeOut.action(0.9f),			
									CCCallFunc.action(this, "finishText")						
								)						  
						);
				

				runAction(	CCMoveBy.action(1.0f, CGPoint.ccp(0,-30)) );
				
			}
			else
			if (mType == FloatingMessage.ETankSpotted || mType == FloatingMessage.EGoingDn || mType == FloatingMessage.EGoingUp || mType == FloatingMessage.EDogFight || mType == FloatingMessage.EGeneral1 || mType == FloatingMessage.EGoodJob)
			{
				// Scales 2.5x over 0.65 s, then back by the reverse. A tank-spotted label goes 0.8
				// → 2.0 → 0.8 in 1.3 s.
				CCIntervalAction s1 = CCScaleBy.action(0.65f, 2.5f);
				
				runAction(	CCSequence.actions
									(
										s1,s1.reverse(), CCCallFunc.action(this, "finishText")												
									)						  
										);
			}
			else
			if (mType == FloatingMessage.EAchiefFinisher || mType == FloatingMessage.EAchiefKilling || mType == FloatingMessage.EAchiefSquadron || mType== FloatingMessage.EAchiefUntouchable ||
					mType == FloatingMessage.EAchiefKamikaze || mType == FloatingMessage.EAchiefVictory || mType == FloatingMessage.EAchiefStreak || mType == FloatingMessage.EAchiefTankBuster || mType == FloatingMessage.EAchiefPurist)
			{
				CCIntervalAction s1,s2;				
				// s1 doubles the size in 0.5 s. s2 scales by 1.0, so it only holds for 0.4 s, and
				// the reverse halves it back, making 1.4 s in total.
				s1 = CCScaleBy.action(0.5f, 2.0f);
				s2 = CCScaleBy.action(0.4f, 1.0f);
				runAction(	CCSequence.actions
						(
									s1,s2,s1.reverse(), CCCallFunc.action(this, "finishText")												
								)						  
						);
				
				if (Cup != null)
				{
					SoundManager.sharedDirector().PlayAchievementReached();
					Cup.setVisible(true);
					
					// The cup runs copies, so it does not share action instances with the label's
					// running sequence. Its scale-up, hold and reverse match the label's timing.
					CCIntervalAction cupScaleUp = s1.copy();
					CCSequence cupPulse = CCSequence.actions(cupScaleUp,s2.copy(),cupScaleUp.reverse());
					Cup.runAction(cupPulse);
				}
			}
			else
			{
				// Covers every type not handled above, including score values, bonuses, praise and
				// EAceAgainst. It pulses 2.5x over 0.45 s and back.
				CCIntervalAction s1 = CCScaleBy.action(0.45f, 2.5f);
	
				runAction(	CCSequence.actions
									(
										s1,s1.reverse(), CCCallFunc.action(this, "finishText")						  								
									)						  
										);
			}

		}
		
		// After the animation starts, counts the further calls.
		if (Delay<0)		
			tickCount++;			
	}	
	@Override
	public void cleanup()
	{
		// The base cleanup runs first, then the references this label holds are cleared.
		super.cleanup();
		mType = null;
		AchiefColor = null;
		Cup = null;
	}	
}

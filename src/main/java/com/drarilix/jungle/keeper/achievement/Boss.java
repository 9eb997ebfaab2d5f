/*
 * Builds and runs one end-of-level enemy: a CCSprite whose turrets and engines are separate
 * BossItem parts chosen by level in InitBoss, which then calls BossStarts to place it off-screen.
 * Each visitBoss call advances tick counters: the boss flies in, pauses for InitDoneTicks, then
 * drifts randomly within bounds, fires purple volleys and recounts live parts. Once every part is
 * down, a timed death sequence runs explosions, reports victory through the GameManager singleton
 * and finally sets ToBeDeleted. SetNewPosition keeps the shadow and every item aligned with the
 * sprite, and InitBoss must run before any other call.
 */
package com.drarilix.jungle.keeper.achievement;

import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.Bullit.Bullit;
import com.drarilix.jungle.keeper.uc.EMenuItem.BulletType;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.EMenuItem.UpgradeType;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Boss extends CCSprite{
	
	/**
	 * Set only when LevelFinishedTicks reaches -165 at the end of the death sequence.
	 */
	boolean ToBeDeleted;
	/**
	 * Parts created by the CreateBossObjects methods; each receives position updates from
	 * SetNewPosition and a visitBossItem call at the end of every visitBoss.
	 */
	public ArrayList<BossItem> BossItemList;
	/**
	 * Read during the level 6 handoff, where the first boss in the GameManager list with this flag
	 * set is the one passed to ActivateBoss.
	 */
	public boolean addedToLayer;
	
	/**
	 * Optional shadow sprite; every use checks for null, and it follows the boss at a fixed offset
	 * set in SetNewPosition.
	 */
	CCSprite mShadow;
	
	/**
	 * Recounted from scratch on every active visitBoss call from items with Health above 0 that
	 * report IsEngine, so it is never decremented elsewhere.
	 */
	int nrEnginesLeft;
	/**
	 * Starting engine count, used as the divisor for the engine sound ratio; the level 3 branch
	 * leaves it unset, so on a new Boss it keeps the default 0 and the sound is stopped instead.
	 */
	int nrEngines;
	
	
	/**
	 * Per-call step added to the position in visitBoss; exact values 5, -4 and -2 are compared
	 * with == to detect the entry phases.
	 */
	float mSpeedX;
	float mSpeedY;
	
	/**
	 * Roaming bounds for the centre, checked only after InitDone; leaving them while still moving
	 * outward reverses the matching speed.
	 */
	int MinXPos;
	int MaxXPos;
	int MinYPos;
	int MaxYPos;
	

	/**
	 * Taken from aLevel and used for layout and shadow offset; some checks in visitBoss read
	 * GameManager's Level instead.
	 */
	int Level;
	
	boolean IsHelicopter;
	boolean IsShip;
	
	/**
	 * False only for a level 6 last boss that has hidden itself at the top of the screen until
	 * another boss calls ActivateBoss on it.
	 */
	boolean Active;
	boolean InitDone;
	int InitDoneTicks;
	/**
	 * Countdown started by ActivateBoss; -1 means no activation is pending.
	 */
	int BecomeActiveTicks;
	
	/**
	 * Death-sequence clock, set to 40 when all items are found destroyed and decremented every
	 * call after that, so it passes 30, -45, -91 and -165 in turn.
	 */
	int LevelFinishedTicks;
	boolean AllItemsDestroyed;
	
	/**
	 * Counts calls after InitDone; a volley fires when it equals 230 minus ten times the level,
	 * e.g. 180 on level 5.
	 */
	int PurpleTicks;
	int RandomSpeedChangedTicks;
	/**
	 * Added to each full-circle volley direction and raised by 4 per volley, so consecutive
	 * volleys are turned slightly.
	 */
	int purpleoffset;
	
	boolean LastBoss;
	
	int Order;
	int VisibleOrder;
	
	
	/**
	 * Resets all per-level state, builds the parts and texture region for the level, binds the
	 * sprite to the boss sprite sheet and positions it via BossStarts.
	 */
	public void InitBoss(int aLevel, boolean mLastBoss) 
	{
		mShadow = null;
		
		BossItemList = new ArrayList<BossItem>();
		addedToLayer = false;
		ToBeDeleted = false;
		Level = aLevel;
		mSpeedY = 2;
		mSpeedX = 0;
		AllItemsDestroyed = false;
		nrEnginesLeft = 0;
		
		IsHelicopter = false;
		IsShip = false;
		// Only level 6 uses the mLastBoss argument; on every other level the boss counts as last,
		// so it always triggers DoBossKilled and FinishLevel.
		LastBoss = true;
		
		// Shared flag that lets the victory block in visitBoss run once per level; resetting it
		// here reopens that block for the new boss.
		GameManager.sharedDirector().KilledTimeAdded = false;
		Active = true;
		BecomeActiveTicks = -1;
		if (Level == 6)
		{
			LastBoss = mLastBoss;
		}
		// Region of the boss sprite sheet texture; level 3 keeps the 1x1 placeholder and creates
		// no items, so its first active visitBoss call finds nothing alive and goes straight to
		// the victory path.
		CGRect startrect = CGRect.make(0, 0, 1, 1);
		if (Level == 1 || Level == 7)
		{
			// Each branch pairs a texture rectangle with a part layout; nrEngines must match the
			// engines in that layout because the sound ratio divides the live count by it.
			startrect.set(0, 0, 392, 290);
			CreateBossObjectsHeinkel();
			nrEngines = 4;
			nrEnginesLeft = 4;
		}
		else if (Level == 2)
		{
			startrect.set(677, 0, 198, 166);
			CreateBossObjectsChopper();
			nrEngines = 2;
			nrEnginesLeft = 2;
			IsHelicopter = true;
		}
		else if (Level == 3)
		{
			// level 3 has no boss objects
		}
		else if (Level == 4)
		{
			startrect.set(0, 0, 10, 10);
			CreateBossObjectsLevel3();
			nrEngines = 2;
			nrEnginesLeft = 2;
		}
		else if (Level == 5)
		{
			startrect.set(398, 208, 330, 228);
			CreateBossObjectsTwin();
			nrEngines = 2;
			nrEnginesLeft = 2;
		}
		else if (Level == 6)
		{
			//last 
			if (LastBoss)
			{
				// With mLastBoss true this level 6 boss is the twin that is fought second; the
				// other level 6 boss is the Heinkel fought first.
				startrect.set(398, 208, 330, 228);
				CreateBossObjectsTwin();
				nrEngines = 2;
				nrEnginesLeft = 2;
			}
			else
			{
				//first
				startrect.set(0, 0, 392, 290);
				CreateBossObjectsHeinkel();
				nrEngines = 4;
				nrEnginesLeft = 4;
			}
		}
		
		//create sprite
		
		this.init(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr().getTexture(), startrect);
		this.useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetBossSpriteMgr());
		
		// Must follow init, because BossStarts derives its bounds from getContentSize, which is
		// the rectangle size only after init has run.
		BossStarts();
		
	}
	
	/**
	 * Moves the sprite, then its shadow, then passes every item the lower-left corner of the
	 * sprite (centre minus half the content size), e.g. a 392x290 boss at (160,305) gives items
	 * the corner (-36,160).
	 */
	public void SetNewPosition(float aX, float aY)
	{
		setPosition(aX, aY);
		// The small level 4 sprite uses a much closer shadow offset than the other bosses.
		if (Level == 4)
		{
			if (mShadow != null)
			{
				mShadow.setPosition(aX + 12, aY - 5);
			}
		}
		else
		{
			if (mShadow != null)
			{
				mShadow.setPosition(aX + 65, aY - 65);
			}
		}
		
		float tempx = aX - getContentSize().width/2;
		float tempy = aY - getContentSize().height/2;
		
		Iterator<BossItem> it = BossItemList.iterator();
		while (it.hasNext()) 
		{
			BossItem item = it.next();
			item.BossPositionChangedTo(tempx, tempy);
		}
		
	}
	
	
	/**
	 * Same as the float version, but the passed point is changed in place into the corner, so a
	 * caller must not reuse it as the centre afterwards.
	 */
	public void SetNewPosition(CGPoint aPoint)
	{
		setPosition(aPoint);
		if (Level == 4)
		{
			if (mShadow != null)
			{
				mShadow.setPosition(aPoint.x + 12, aPoint.y - 5);
			}
		}
		else
		{
			if (mShadow != null)
			{
				mShadow.setPosition(aPoint.x + 65, aPoint.y - 65);
			}
		}
		
		aPoint.x = aPoint.x - getContentSize().width/2;
		aPoint.y = aPoint.y - getContentSize().height/2;
		
		Iterator<BossItem> it = BossItemList.iterator();
		while (it.hasNext()) 
		{
			BossItem item = it.next();
			item.BossPositionChangedTo(aPoint);
		}
	}
	
	
	/**
	 * Sets the entry speed, roaming bounds and off-screen start; rising bosses start below the
	 * screen at y -480 and the helicopter starts above it at y 700.
	 */
	public void BossStarts()
	{
		mSpeedY = 5;
		mSpeedX = 0;
		MinXPos = (int) (getContentSize().width/2);
		MaxXPos = (int) (320 - getContentSize().width/2);
		if (IsShip)
		{
			MinXPos = MinXPos + 70;
			MaxXPos = MaxXPos - 70;
		}
		// These fixed values replace the horizontal bounds computed just above, so the centre
		// roams between x 130 and 190 whatever the content size.
		MinXPos = 130;
		MaxXPos = 190;
		
		if (IsHelicopter)
		{
			mSpeedY = -4;
		}
		
		InitDoneTicks = 0;
		
		// Vertical bounds depend on height, e.g. the 290 high Heinkel roams between 165 and 255,
		// the 166 high chopper between 157 and 317.
		MinYPos = (int) (310 - getContentSize().height/2);
		if (IsShip)
		{
			MinYPos = MinYPos - 70;
		}
		if (IsHelicopter)
		{
			MinYPos = (int) (240 - getContentSize().height/2);
		}
		MaxYPos = (int) (400 - getContentSize().height/2);
		
		InitDone = false;
		
		SetNewPosition(160, (-480));
		
		if (IsHelicopter)
		{
			SetNewPosition(160, 700);
		}
		
		if (IsShip)
		{
			SetNewPosition(160, -700);
		}
		
		// First random speed change comes 20 calls after InitDone; later ones use the interval set
		// in visitBoss.
		RandomSpeedChangedTicks = 20;
		
	}
	
	/**
	 * Offsets in these layouts are relative to the sprite's lower-left corner, as passed by
	 * SetNewPosition; the chopper gets two engines on its sides and three turrets.
	 */
	private void CreateBossObjectsChopper()	
	{
		BossItem TempItem = new BossItem();
		TempItem.InitBossItem(CGPoint.make(13, 58), UpgradeType.EChopperEngine, this);
		BossItemList.add(TempItem);
		
		TempItem = new BossItem();
		TempItem.InitBossItem(CGPoint.make(188, 58), UpgradeType.EChopperEngine, this);
		BossItemList.add(TempItem);
		
		TempItem = new BossItem();
		TempItem.InitBossItem(CGPoint.make(36, 108), UpgradeType.EChopperTurret, this);
		BossItemList.add(TempItem);
		
		TempItem = new BossItem();
		TempItem.InitBossItem(CGPoint.make(103, 122), UpgradeType.ERocketTurret, this);
		BossItemList.add(TempItem);
		
		TempItem = new BossItem();
		TempItem.InitBossItem(CGPoint.make(162, 108), UpgradeType.EChopperTurret, this);
		BossItemList.add(TempItem);
	}
	
	
	/**
	 * Two planes placed outside the 10x10 level 4 sprite, each given its own start tick count so
	 * they begin at different times.
	 */
	private void CreateBossObjectsLevel3() 
	{
		BossItem TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(-90, -150), UpgradeType.ELevel2Plane, this);
		TempSwingItem.SetStartTickCount(130);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(90, -90), UpgradeType.ELevel2Plane, this);
		TempSwingItem.SetStartTickCount(330);
		BossItemList.add(TempSwingItem);
	}

	/**
	 * Five turrets and two engines, matching nrEngines 2.
	 */
	private void CreateBossObjectsTwin() 
	{		
		BossItem TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(163, 160), UpgradeType.ETwinTurret, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(101, 135), UpgradeType.ETwinTurret, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(228, 135), UpgradeType.ETwinTurret, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(200, 15), UpgradeType.ETwinTurret, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(135, 15), UpgradeType.ETwinTurret, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(102, 185), UpgradeType.ETwinEngine, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(229, 185), UpgradeType.ETwinEngine, this);
		BossItemList.add(TempSwingItem);
	}


	/**
	 * Five turrets and four engines, matching nrEngines 4.
	 */
	private void CreateBossObjectsHeinkel() 
	{				
		BossItem TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(108, 160), UpgradeType.ELevel1Turret, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(154, 45), UpgradeType.ELevel1Turret, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(195, 206), UpgradeType.ELevel1Turret, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(237, 45), UpgradeType.ELevel1Turret, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(288, 160), UpgradeType.ELevel1Turret, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(107, 217), UpgradeType.ELevel1Engine, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(152, 223), UpgradeType.ELevel1Engine, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(239, 223), UpgradeType.ELevel1Engine, this);
		BossItemList.add(TempSwingItem);
		
		TempSwingItem = new BossItem();
		TempSwingItem.InitBossItem(CGPoint.make(283, 217), UpgradeType.ELevel1Engine, this);
		BossItemList.add(TempSwingItem);
	}




	public boolean isHelicopter() 
	{
		return IsHelicopter;
	}
	
	/**
	 * Invoked by name through CCCallFunc at the end of the death scale action, so renaming it
	 * breaks that callback; it leaves three enlarged explosions around the centre and hides the
	 * sprite and shadow.
	 */
	public void finishexplosion()
	{
		
		
		Explosion TempExplosion = new Explosion(position_.x-10, position_.y - 10, ExplosionSize.EBig, 0);                                                
		TempExplosion.setScale(1.5f);
		GameManager.sharedDirector().AddExplosion(TempExplosion);
		
		TempExplosion = new Explosion(position_.x, position_.y + 10, ExplosionSize.EBig, 0);                                                
        TempExplosion.setScale(1.5f);
        GameManager.sharedDirector().AddExplosion(TempExplosion);

        TempExplosion = new Explosion(position_.x + 10, position_.y - 10, ExplosionSize.EBig, 0);                                                
        TempExplosion.setScale(1.5f);
        GameManager.sharedDirector().AddExplosion(TempExplosion);

		setVisible(false);
		if (mShadow != null)
		{
			mShadow.setVisible(false);
		}			
		
	}
	
	/**
	 * Starts the 160-call wake-up countdown that visitBoss runs while Active is false.
	 */
	private void ActivateBoss()
	{
		BecomeActiveTicks = 160;
	}
	
	/**
	 * Advances the boss one step: wake-up countdown when inactive, otherwise entry, roaming,
	 * firing and destruction checks, or the death sequence, then engine sound, movement and the
	 * items' own visits.
	 */
	public void visitBoss() 
	{
		
		if (!Active)
		{
			BecomeActiveTicks --;
			// Sixty calls into the countdown a general floating message appears; the boss appears
			// after the remaining 100.
			if (BecomeActiveTicks == 100)
			{
				TempText TempFloatingMessage = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, 
						FloatingMessage.EGeneral1, 0, BonusType.EBonusNone, MedalTier.ENone);
				GameManager.sharedDirector().AddText(TempFloatingMessage);
			}
			if (BecomeActiveTicks == 0)
			{
				Active = true;
				mSpeedY = -2;
				setVisible(true);
			}
		}
		else
    	{
	    	if (!AllItemsDestroyed)
	    	{
	    		// Only the tiny level 3 and level 4 sprites take this branch: rise at 5 until y
	    		// reaches 750 plus half height, then descend at 2 and stop once at or below 450
	    		// minus half height.
	    		if (contentSize_.height < 50)
	    		{
	    			if ((mSpeedY == 5) && (position_.y >= 750 + contentSize_.height/2))
	            	{
	    				mSpeedY = -2;
	            	}
	            	if ((mSpeedY < 0) && (position_.y <= 450 - contentSize_.height/2) && (InitDone == false))
	            	{
	            		mSpeedY = 0;
	    				InitDoneTicks = 50;
	            	}
	    		}
	    		else if (IsHelicopter)
	    		{
	    			// The helicopter descends at 4 to y 50 plus half height (133 for its 166 high
	    			// sprite), then climbs at 2 and stops at 367.
	    			if ((mSpeedY == -4) && (position_.y <= 50 + contentSize_.height/2))
            		{
	    				mSpeedY = 2;
            		}
	    			
	            	if ((mSpeedY > 0) && (position_.y >= 450 - contentSize_.height/2) && (InitDone == false))
	            	{
	            		mSpeedY = 0;
	    				InitDoneTicks = 50;
	            	}
	    		}
	    		else
	    		{
		            // Larger planes rise to y 550 plus half height (695 for the Heinkel), then
		            // descend at 2 and stop at 450 minus half height (305).
		            if ((mSpeedY == 5) && (position_.y >= 550 + contentSize_.height/2))
		            {
		            	mSpeedY = -2;
		            	// On level 6 the twin hides here at the top and waits inactive for the
		            	// Heinkel to die.
		            	if (LastBoss)
		            	{
			            	if (GameManager.sharedDirector().Level == 6)
			            	{
				            	mSpeedY = 0;
				            	setVisible(false);
				            	Active = false;
			            	}
		            	}
		            }
		            
		           if ((mSpeedY < 0) && (position_.y <= 450 - contentSize_.height/2) && (InitDone == false))
		            {
		            	mSpeedY = 0;
	    				InitDoneTicks = 50;
		            }
	    		}
	            
	            
	            // Decremented every active call; it hits 0 exactly once, 50 calls after an entry
	            // stop sets it to 50, counting the decrement in the same call.
	            InitDoneTicks --;
	            if (InitDoneTicks == 0)
	            {
	            	InitDone = true;
		            // From here the items are also released, so parts start acting only once the
		            // boss has settled.
		            GameManager.sharedDirector().StartVictoryRushTimer();
		            
		            
		            Iterator<BossItem> it = BossItemList.iterator();
					while (it.hasNext()) 
					{
						BossItem item = it.next();
						item.InitItemDone = true;
					}
	            }
	            
	            //move done, now we can start counting timers
	            if (InitDone)
	            {
	            	//on this moment we can start with other timers
	                PurpleTicks ++;
	                
	                RandomSpeedChangedTicks --;
	            	if (RandomSpeedChangedTicks == 0)
	            	{
	            		long seed = System.currentTimeMillis();
	            	    Random randomGenerator = new Random(seed);
	            		// A value from 0 to 28 drives both speeds: with 28, mSpeedY is 0.29 and
	            		// mSpeedX is 0.7; with 14, mSpeedX is 0; with 0, mSpeedX is -0.7. The
	            		// helicopter divides by 40 instead, and the ship uses rand2/32 for its
	            		// vertical speed.
	            		int rand = randomGenerator.nextInt(29);
	            		float rand1 = (1 + rand)/ 100f;
	            		float rand2 = 1 + rand;
	            		mSpeedY = rand1;
	                    if (IsHelicopter)
	                    {
	                        rand1 = (1 + rand)/ 40f;
	                        rand2 = 1 + rand;
	                                            
	                        mSpeedY = rand1;                                
	                        mSpeedX = (rand2 - 15)/ 40f;
	                        
	                    }
	                    else
	                    {
	                            mSpeedX = (rand2 - 15)/ 20f;                        
	                    }
	                    if (IsShip)
	                    {
	                        mSpeedY = rand2 / 32f;                        
	                        mSpeedX = (rand2 - 15)/ 20f;
	                    }
	            		
	            		// Next change in 80 calls, or in 10 for a helicopter down to one engine,
	            		// giving it a jerkier path.
	            		RandomSpeedChangedTicks = 80;
	            		
	                    if (IsHelicopter)
	                    {
	                            if (nrEnginesLeft == 1)
	                            {
	                                    RandomSpeedChangedTicks = 10;
	                            }
	                    }
	            	}
	            	
	            	// Each speed is reversed only when the boss is outside a bound and still
	            	// heading further out, so it turns back without sticking at the edge.
	            	if ((position_.y < MinYPos)&&(mSpeedY < 0))
	            	{
	            		mSpeedY = -mSpeedY;
	            	}
	            	if ((position_.y > MaxYPos)&&(mSpeedY > 0))
	            	{
	            		mSpeedY = -mSpeedY;                        
	            	}
	            	if ((position_.x < MinXPos)&&(mSpeedX < 0))
	            	{
	            		mSpeedX = -mSpeedX;
	            	}
	            	if ((position_.x > MaxXPos)&&(mSpeedX > 0))
	            	{
	            		mSpeedX = -mSpeedX;
	            	}
	            	
	            	//rotation
	            	
	            	if (IsHelicopter)
    				{
        				// A helicopter with one engine left rocks by 1 per call in the direction
        				// of its horizontal speed, bouncing between -20 and 20.
        				if (nrEnginesLeft == 1)
        				{
                                float angleChange = 1;
                                
                                if (mSpeedX < 0)
                                {
                                        angleChange = angleChange * (-1);
                                }
                                                                
                                if ((rotation_ + angleChange > 20) || (rotation_ + angleChange < -20))
                                {
                                        angleChange = -angleChange;
                                }
                                                                
                                rotation_ = rotation_ + angleChange;
                                while (rotation_ > 360)
                                {
                                        rotation_ = rotation_ - 360;
                                }
        					if (mShadow != null)
        					{
        						mShadow.setRotation(rotation_);
        					}
        				}
    				}
	            }
	            
	            
	            //check if all items are destroyed
	            nrEnginesLeft = 0;
	            // Any item with Health above 0 keeps the boss alive; engines among them are
	            // counted for the sound and the helicopter behaviour.
	            boolean TempAllItemsDestroyed = true;
	          
	            Iterator<BossItem> it = BossItemList.iterator();
				while (it.hasNext()) 
				{
					BossItem item = it.next();
		            if (item.Health > 0)
		            {
		                if (item.IsEngine())
		                {
		                    nrEnginesLeft ++;
		                }
		                TempAllItemsDestroyed = false;
		            }
				}
								
				//special case for level2 engines
	            if (GameManager.sharedDirector().Level == 2)
	            {
		            // On level 2 the boss is treated as destroyed once both engines are gone, even
		            // with turrets still alive.
		            if (nrEnginesLeft == 0)
		            {
		                TempAllItemsDestroyed = true;
		            }
	            }
	            
	            if (!AllItemsDestroyed && TempAllItemsDestroyed)
	            {
	            	AllItemsDestroyed = true;
	                // Setting AllItemsDestroyed moves every later call into the death-sequence
	                // branch and stops movement.
	                LevelFinishedTicks = 40;                
	            }
	    		
			
		        //purple
	    		if (!AllItemsDestroyed)
	    		{
	    			// Fires only on exact equality, then restarts the count.
	    			if (PurpleTicks == 230 - GameManager.sharedDirector().Level * 10)
			        {
			            ShootPurpleRounds();                
			            PurpleTicks = 0;
			        }
		        }
	    	}
	    	else
	    	{
	    		// Guarded by the shared flag, so only the first call after destruction reports
	    		// victory.
	    		if (!GameManager.sharedDirector().KilledTimeAdded)
	    		{
	    			if (Level == 6)
	    			{
	    				// A lone level 6 boss ends the level; with another boss in the list, this
	    				// one instead wakes the first boss that is on the layer.
	    				if (GameManager.sharedDirector().mBossList.size() == 1)
	    				{
			    			GameManager.sharedDirector().UnscheduleVictoryRushTimer();
	    					
			                GameManager.sharedDirector().UserAchievement.onVictory(GameManager.sharedDirector().KillTime);
			                
			                GameManager.sharedDirector().BossKilled = true;
			                
			                GameManager.sharedDirector().KilledTimeAdded = true;
			                
			                GameManager.sharedDirector().RemoveAllEnemiesWhenBossKilled();
			                
			                // Sends message code 1000 to the activity's handler.
			                MyGameActivity.helper.obtainMessage(1000).sendToTarget();
			                
			                TempText TempFloatingMessage = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 240, 
			                        FloatingMessage.EBloodSpatters, 0, BonusType.EBonusNone, MedalTier.ENone);
			                GameManager.sharedDirector().AddText(TempFloatingMessage);

	    				}
	    				else
	    				{
	    					boolean alreadydone = false;
				            Iterator<Boss> it = GameManager.sharedDirector().mBossList.iterator();
							while (it.hasNext()) 
							{
								Boss boss = it.next();
								if ((boss.addedToLayer) && (!alreadydone))
								{
									boss.ActivateBoss();
									alreadydone = true;
								}
							}
	    				}
	    			}
	    			else
	    			{
		    			GameManager.sharedDirector().UnscheduleVictoryRushTimer();
	    					
		                GameManager.sharedDirector().UserAchievement.onVictory(GameManager.sharedDirector().KillTime);
		                
		                GameManager.sharedDirector().BossKilled = true;
		                
		                GameManager.sharedDirector().KilledTimeAdded = true;
		                
		                GameManager.sharedDirector().RemoveAllEnemiesWhenBossKilled();
		                
		                MyGameActivity.helper.obtainMessage(1000).sendToTarget();
		                
		                TempText TempFloatingMessage = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 240, 
		                        FloatingMessage.EBloodSpatters, 0, BonusType.EBonusNone, MedalTier.ENone);
		                GameManager.sharedDirector().AddText(TempFloatingMessage);
	    			}

	    		}
	    		
	            // Counts on below zero so the later steps at 30, -45, -91 and -165 each fire once.
	            LevelFinishedTicks--;
	            if (LevelFinishedTicks == 30)
	            {
	            	// Levels 1, 5, 6 and 7 collapse over 1.5 seconds toward a point a quarter
	            	// height above the centre, shrinking to 0.2 scale before finishexplosion runs.
	            	if ((GameManager.sharedDirector().Level == 1) || (GameManager.sharedDirector().Level == 5) ||
	                		(GameManager.sharedDirector().Level == 6) || (GameManager.sharedDirector().Level == 7))
	                {
	                	CGPoint startpoint = CGPoint.ccp(position_.x, position_.y + contentSize_.height/4);
	                	
	                	Iterator<BossItem> it = BossItemList.iterator();
						while (it.hasNext()) 
						{
							BossItem item = it.next();
							item.BossKilledAnimation((int)contentSize_.width, (int)contentSize_.height, 
													1.5f, 0.2f, startpoint);
						}
	                	
	                	
	                	//animate boss explosion here
	                	CCMoveTo   moveAction1 = CCMoveTo.action(1.5f, CGPoint.make(startpoint.x, startpoint.y));
	                    CCScaleBy scaleAction1 = CCScaleBy.action(1.5f, 0.2f);
	                    CCRotateBy turnaround = CCRotateBy.action(1.5f/4, 1);
	                    CCSequence resulta = CCSequence.actions(turnaround, turnaround.reverse(), 
	                    		turnaround, turnaround.reverse());
	                    //with callback
	                    CCSequence resultandfinish = CCSequence.actions(scaleAction1, CCCallFunc.action(this, "finishexplosion"));
	                    this.runAction(moveAction1);
	                    this.runAction(resultandfinish);
	                    this.runAction(resulta);
	                    if (mShadow != null)
	                    {
	                    	// A copy is run on the shadow because one action instance tracks only
	                    	// one target; its scale factor 0.2*10/7 (about 0.29) matches the
	                    	// shadow's 7/10 scale steps used below.
	                    	CCIntervalAction moveAction2 = moveAction1.copy();
		                    CCScaleBy scaleAction2 = CCScaleBy.action(1.5f, 0.2f * 10f / 7);
		                    mShadow.runAction(moveAction2);
		                    mShadow.runAction(scaleAction2);	                    
	                    }
	
	
	                }
	            }
	            	
	            if (IsHelicopter)
	            {
		            // For the 119 calls from 29 to -89 the helicopter spins 5 per call and loses
		            // 0.005 scale per call, ending near 0.405 from a start of 1.
		            if ((LevelFinishedTicks > -90) && (LevelFinishedTicks < 30))
		            {
			            	//angle
			                rotation_ = rotation_ + 5;
	                                
			                //scale size
			                setScale(getScale() - 0.005f);
			                if (mShadow != null)
			                {
				                mShadow.setRotation(getRotation() + 5);
				                mShadow.setScale(getScale() - 0.005f * (7f/10f));
				                // The shadow moves 65/120 per call, closing almost all of its
				                // 65-pixel offset over the 119 calls.
				                mShadow.setPosition(mShadow.getPosition().x -0.5416667f, mShadow.getPosition().y + 0.5416667f);
			                }
			
			                CGPoint TempPoint = CGPoint.ccp(position_.x, position_.y);
			            	// Items get the lower-left corner at the current scale so they stay on
			            	// the shrinking body.
			            	TempPoint.x = position_.x - (contentSize_.width / 2) * getScale();
							TempPoint.y = position_.y - (contentSize_.height / 2) * getScale();
							Iterator<BossItem> it = BossItemList.iterator();
							while (it.hasNext()) 
							{
								BossItem item = it.next();
								item.BossScalePositionChangedTo(TempPoint);
							}
		            }  
		          
		            
		            // Just after the spin window the helicopter explodes in two places, hides with
		            // its shadow and tells each item to finish its own explosion.
		            if (LevelFinishedTicks == -91)
		            {
		            
			            Explosion TempExplosion = new Explosion(position_.x-2, position_.y - 13, ExplosionSize.EBig, 0);                                                
			            TempExplosion.setScale(1.5f);
			            GameManager.sharedDirector().AddExplosion(TempExplosion);
	
			            TempExplosion = new Explosion(position_.x+2, position_.y + 12, ExplosionSize.EBig, 0);                                                
			            TempExplosion.setScale(1.5f);
			            GameManager.sharedDirector().AddExplosion(TempExplosion);                
	
		
			            setVisible(false);
			            if (mShadow != null)
			            {
				            mShadow.setVisible(false);
			            }
			                                
			            Iterator<BossItem> it = BossItemList.iterator();
						while (it.hasNext()) 
						{
							BossItem item = it.next();
							item.finishitemexplosion();
						}
		            }
	            }
	            
	            if ((LevelFinishedTicks == -45) && (LastBoss))
	            {
	                    
	            	GameManager.sharedDirector().PlayerPtr.DoBossKilled();
	            }
	
		        // The last step of the sequence; only a last boss finishes the level.
		        if (LevelFinishedTicks == -165)
		        {
			        ToBeDeleted = true;
	        
			        if (LastBoss)
			        {
		        		GameManager.sharedDirector().FinishLevel();
			        }
		        }
		    }
	    	
	    	// A boss with no engines silences the engine sound; otherwise the volume tracks live
	    	// engines, e.g. 3 of 4 left gives 0.75, and the helicopter never changes it here.
	    	if (nrEngines == 0)
	    	{
	    		SoundManager.sharedDirector().StopEngines();
	    	}
	    	else if (!IsHelicopter)
	    	{
	    		float engines_percentage = (float)nrEnginesLeft / nrEngines; 
	    		SoundManager.sharedDirector().PlayEngines(engines_percentage);
	    	}

	    	if (!AllItemsDestroyed)
	    	{
		        SetNewPosition(position_.x + mSpeedX, position_.y + mSpeedY);	    		
	    	}
		}
		
		
		// Runs on every call, including inactive and death-sequence calls.
		VisitBossItems();
	}
	
	/**
	 * Ships fire 12 bullets in a fan at 15 steps from -82 to 83; bodies taller than 100 fire 12
	 * bullets 30 apart around the centre plus purpleoffset; smaller ones fire nothing but still
	 * advance the offset.
	 */
	private void ShootPurpleRounds() 
	{
		if (IsShip)
		{
	        Bullit TempBullit;
	        for (int loop = 0; loop < 12; loop ++)
	        {
		        TempBullit = new Bullit();
		        TempBullit.InitBullit(position_.x, position_.y, BulletType.EEnemyPurpleBullit);                
		        TempBullit.SetDirection(-82 + (loop * 15));
		        GameManager.sharedDirector().AddEnemyBullit(TempBullit);	        	
	        }
		}
    	else if (contentSize_.height > 100)
    	{
            Bullit TempBullit;
            for (int loop = 0; loop < 12; loop ++)
            {
                    TempBullit = new Bullit();
                    TempBullit.InitBullit(position_.x, position_.y, BulletType.EEnemyPurpleBullit);                
                    TempBullit.SetDirection(purpleoffset + (loop * 30));
                    GameManager.sharedDirector().AddEnemyBullit(TempBullit);                
            }    		
    	}
    	
		//Rotate     
        
        purpleoffset += 4;
	}

	/**
	 * Empties the part list through its iterator, which allows removal during the loop without
	 * ConcurrentModificationException.
	 */
	private void RemoveItems()
	{
		Iterator<BossItem> it = BossItemList.iterator();
		while (it.hasNext()) 
		{
			it.next();
	        it.remove();
		}
	}
	
	private void VisitBossItems() 
	{
		Iterator<BossItem> it = BossItemList.iterator();
		while (it.hasNext()) 
		{
			BossItem item = it.next();
			item.visitBossItem();
		}
	}
	
	/**
	 * Drops the shadow reference and stops the engine sound that visitBoss keeps updating.
	 */
	@Override
	public void cleanup() 
    {  
    	super.cleanup();
    	
    	if (mShadow != null)
    	{
        	mShadow = null;
    	}
    
    	SoundManager.sharedDirector().StopEngines();
    }
	
	

}

/*
 * Plain constants naming plane models, with no fields or methods.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

import com.drarilix.jungle.keeper.achievement.Boss;
import com.drarilix.jungle.keeper.achievement.BossItem;
import com.drarilix.jungle.keeper.uc.Bullit.Bullit;
import com.drarilix.jungle.keeper.uc.Enemies.Enemy;
import com.drarilix.jungle.keeper.uc.Enemies.GroundEnemy;
import com.drarilix.jungle.keeper.achievement.Explosion;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import java.util.Iterator;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * A mega bomb sprite that moves toward higher y while slowing, and plays a six-frame animation
 * that speeds up as the bomb ages. On detonation, DoBombCollision damages every eligible enemy,
 * ground enemy, destroyable enemy bullet and live boss item, with damage falling off inversely
 * with distance. The constructor and InitBomb take their texture and animation frames from the
 * shared game scene's top sprite manager. visitBomb advances one step per call. Either
 * DoBombCollision or the 100th visit sets ToBeDeleted.
 */
public class MegaBomb extends CCSprite {
	int Tick=0;
	/**
	 * Counts visits within one animation cycle and wraps to 0 at six times the current frame
	 * length.
	 */
	int FrameTick;
	/**
	 * Counts visits since InitBomb; it drives both the animation speed-up and the 100-visit
	 * lifetime.
	 */
	int LifeTick;
	CCAnimation BombAnimation;
	/**
	 * Damage numerator divided by distance at detonation; a target 100 units away takes 300, and
	 * one 10 units away takes 3000.
	 */
	int mDamage;
	float mSpeedY;
	public boolean addedToLayer = false;	
	public boolean ToBeDeleted = false;
	/**
	 * Optional shadow sprite, assigned from outside; while it is set, it follows the bomb at an
	 * offset of +20 x and -20 y.
	 */
	public CCSprite mShadow = null;
	
    public static MegaBomb sprite(float posx, float posy) {
        return new MegaBomb(posx, posy);
    }
    
	public MegaBomb(float posx, float posy) { 
		super();
    	// Uses the same texture region as animation frame 0, so the sprite already shows the first
    	// frame before the first visitBomb.
    	init (GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(352,131,20,40));
		useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr());
    	InitBomb(posx, posy);        
    }
    
    public void InitBomb(float posx, float posy) {
    	mDamage = 30000;
    	// Starts at 4 and loses 0.05 per visit, reaching 0 after about 80 visits, by which point
    	// the bomb has moved roughly 162 units.
    	mSpeedY = 4.0f;
		// visitBomb looks up the name "BombAnimation" through setDisplayFrame, so the name here
		// must match those calls.
		BombAnimation = CCAnimation.animation("BombAnimation", 0);
		BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(352,131, 20, 40));
		BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(376,131, 20, 40));
		BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(400,131, 21, 40));
		BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(424,131, 22, 40));
		BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(449,131, 21, 40));
		BombAnimation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(474,131, 19, 40));
		addAnimation(BombAnimation);
		// Resetting the counters makes both the lifetime and the animation cycle start from this
		// call.
		Tick = 0;
		FrameTick = 0;
		LifeTick = 0;
    	SetNewPosition(posx, posy);     
    	SoundManager.sharedDirector().PlayMegaBomb();
    }
    
	/**
	 * Every position change goes through these overloads so that the shadow, when present, stays
	 * aligned.
	 */
	public void SetNewPosition(CGPoint newposition) {
		setPosition(newposition); // this updates the location position
		{
			if (mShadow != null)
				mShadow.setPosition(newposition.x + 20, newposition.y - 20 );
		}
	}
    
    public void SetNewPosition(float posx, float posy) {
    	setPosition(posx, posy); // this updates the location position
		{
			if (mShadow != null)
				mShadow.setPosition(posx +20, posy -20 );
		}
    }     


    public void DoBombCollision() {
    	Enemy enemy;
    	GroundEnemy groundenemy;
    	Bullit bullit;
		// Iterators are taken once over the shared GameManager lists; the loops below only deal
		// damage and never remove elements.
		Iterator itenemy = GameManager.sharedDirector().mEnemyList.iterator();
		Iterator itgroundenemy = GameManager.sharedDirector().mGroundEnemyList.iterator();
		Iterator itenemybullit = GameManager.sharedDirector().mEnemyBullitList.iterator();
		
		while(itenemy.hasNext()) {
			enemy = (Enemy) itenemy.next();
			boolean isDummy = enemy.IsDummy();

			// Skips enemies that are not on the layer, already marked for deletion, dummies, or at
			// y of 480 or above.
			if (enemy.addedToLayer && !enemy.ToBeDeleted && !isDummy && enemy.getPosition().y < 480)
			{
				// Euclidean distance from the bomb; at zero distance the float division yields
				// infinity, and the int cast turns that into Integer.MAX_VALUE.
				float Distance = (float) Math.sqrt(((position_.x-enemy.getPosition().x) * (position_.x-enemy.getPosition().x)) + ((position_.y-enemy.getPosition().y) * (position_.y-enemy.getPosition().y)));
				enemy.DoDamage((int) (mDamage/Distance));				
			}
		}
		
		while(itgroundenemy.hasNext()) {
			groundenemy = (GroundEnemy) itgroundenemy.next();

			if (groundenemy.addedToLayer && !groundenemy.ToBeDeleted && groundenemy.getPosition().y < 480)
			{
				float Distance = (float) Math.sqrt(((position_.x-groundenemy.getPosition().x) * (position_.x-groundenemy.getPosition().x)) + ((position_.y-groundenemy.getPosition().y) * (position_.y-groundenemy.getPosition().y)));
				groundenemy.DoDamage((int) (mDamage/Distance));				
			}
		}
		while(itenemybullit.hasNext()) {
			bullit = (Bullit) itenemybullit.next();

			// Only enemy bullets flagged CanBeDestroyed can be hit, so other bullets survive the
			// blast.
			if (bullit.addedToLayer && !bullit.ToBeDeleted && bullit.CanBeDestroyed && bullit.getPosition().y < 480)
			{
				float Distance = (float) Math.sqrt(((position_.x-bullit.getPosition().x) * (position_.x-bullit.getPosition().x)) + ((position_.y-bullit.getPosition().y) * (position_.y-bullit.getPosition().y)));
				bullit.DoDamage((int) (mDamage/Distance));				
			}
		}
		Iterator i = GameManager.sharedDirector().mBossList.iterator();
		Iterator j;
		Boss boss;
		BossItem bossitem;
		while(i.hasNext()) {
			boss = (Boss)i.next();
			
			if (boss.addedToLayer)
			{
				j = boss.BossItemList.iterator();

				while(j.hasNext()) {
					bossitem = (BossItem)j.next();

					// Boss items are hit only when they still have health and have finished
					// initialising, and only on bosses that are on the layer.
					if (bossitem.Health > 0 && bossitem.InitItemDone) {
						float Distance = (float) Math.sqrt(((position_.x-bossitem.getPosition().x) * (position_.x-bossitem.getPosition().x)) + ((position_.y-bossitem.getPosition().y) * (position_.y-bossitem.getPosition().y)));
						bossitem.DoDamage((int) (mDamage/Distance));
					}
				}
			}
		}

		// The huge explosion, scaled by 60, is placed at the bomb's position after all damage has
		// been dealt.
		Explosion explosion = new Explosion(this.position_.x, this.position_.y, ExplosionSize.EHuge,0);
		explosion.setScale(60);
		GameManager.sharedDirector().AddExplosion(explosion);
		// Detonation ends the bomb immediately, without waiting for the 100-visit limit.
		ToBeDeleted = true;
    }
    
    public void visitBomb() {
		// Moves by the current speed before it is reduced, so the first visit moves a full 4
		// units.
		SetNewPosition(position_.x, position_.y + mSpeedY);
		// Visits per animation frame: 4 up to LifeTick 50, then 3, then 2 after 70, and 1 after
		// 90, so a cycle shrinks from 24 visits to 6.
		int LEN = 4;
		
		//Make the animation go faster as LifeTick grows
		if (LifeTick > 90)
		{
			LEN = 1;
		}
		else
			if (LifeTick > 70)
			{
				LEN = 2;
			}
			else
				if (LifeTick > 50)
				{
					LEN = 3;
				}

		// Frame k is shown when FrameTick equals k times LEN; LEN is computed from LifeTick before
		// the counters are incremented.
		if (FrameTick == 0 )
		{
			setDisplayFrame("BombAnimation", 0);
		}	    	

		if (FrameTick == LEN)
		{
			setDisplayFrame("BombAnimation", 1);
		}	    	
		
		if (FrameTick == (LEN*2))
		{
			setDisplayFrame("BombAnimation", 2);
		}	    	

		if (FrameTick == (LEN*3))
		{
			setDisplayFrame("BombAnimation", 3);
		}	    	
		
		if (FrameTick == (LEN*4))
		{
			setDisplayFrame("BombAnimation", 4);
		}	    	
		
		if (FrameTick == (LEN*5))
		{
			setDisplayFrame("BombAnimation", 5);
		}	    	
		
    	Tick++;
    	FrameTick++;
    	LifeTick++;
    	// Wraps the cycle after the sixth frame has had its LEN visits.
    	if (FrameTick == (LEN*6))
		{
    		FrameTick = 0;
		}	    	
    	// Slow down the bomb
    	mSpeedY -= 0.05;
    	// The clamp stops the speed from going negative, so once it reaches 0 the bomb stays in
    	// place instead of moving back.
    	if (mSpeedY < 0)
    		mSpeedY = 0;
    	
    	// This is the only place visitBomb ends the bomb, 100 visits after InitBomb reset LifeTick.
    	if (LifeTick == 100)
    	{
    		ToBeDeleted = true;
    	}   			
    }
    
    /** This method is called automatically when the object is no longer used. */
    @Override
	public void cleanup()
    {
        // Runs the base cleanup first, then releases the shadow reference.
        super.cleanup();
        if (mShadow != null)
        	mShadow = null;
    }      
}

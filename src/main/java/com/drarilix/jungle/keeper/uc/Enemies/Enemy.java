/*
 * Represents one enemy aircraft sprite whose state is shared with the game through
 * GameManager.sharedDirector(). InitEnemy runs first: it picks the sprite-sheet region, shadow,
 * health and speeds for the aircraft type, then places the sprite. After that, visitEnemy runs
 * once per game tick: it moves the plane, advances the reload and flash counters, steers Zeros
 * toward the player, parks hover choppers, and finally calls shoot. DoDamage takes hits; at zero
 * health it awards score, marks the sprite for deletion, and spawns an explosion, a bonus and a
 * floating text.
 */
package com.drarilix.jungle.keeper.uc.Enemies;

import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.Bullit.Bullit;
import com.drarilix.jungle.keeper.uc.Bullit.Rocket;
import com.drarilix.jungle.keeper.uc.EMenuItem.BulletType;
import com.drarilix.jungle.keeper.uc.EMenuItem.AircraftType;
import com.drarilix.jungle.keeper.uc.EMenuItem.ExplosionSize;
import com.drarilix.jungle.keeper.uc.EMenuItem.RocketType;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.achievement.Explosion;
import com.drarilix.jungle.keeper.achievement.TempText;
import com.drarilix.jungle.keeper.uc.model.GameManager;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * The body, shadow and both rotor sprites move together through SetNewPosition. IsDummy,
 * isElectric, CanBeHitByRocket and CanBeRammed return fixed values here and can be overridden by
 * subclasses.
 */
public class Enemy extends CCSprite
{
	public int StringID;
	/**
	 * Set true only in DoDamage, when health reaches zero or below; nothing in this class clears
	 * it.
	 */
	public boolean ToBeDeleted;
	public boolean addedToLayer;
	AircraftType mEnemyType;
	/**
	 * Height a hover chopper must drop below before it stops and starts its hover cycle.
	 */
	int HooverChopperMax=350;

	CGPoint mShadowOffset;
	protected float mSpeedX;
	protected float mSpeedY;
	protected float mMaxSpeedX;
	protected float mMaxSpeedY;
	protected int mHooverTicks;			// helicopter attack timing
	protected short mWeapon;

	protected int mGunReloadTime;		// in cycles
	protected int mRocketReloadTime;	// in cycles
	/**
	 * These counters rise by one per tick in visitEnemy, and shoot compares them to the reload
	 * times with exact equality.
	 */
	protected int mCannonLastFiredTicks;// in cycles
	protected int mRocketLastFiredTicks;// in cycles

	/**
	 * Zero means the plane is not flashing; from 1 it counts up each tick until 6 resets the
	 * colour.
	 */
	protected int mLastDamageTicks;
	public int mHealth;
	public int mOriginalHealth;
	/**
	 * Placed 11 units below and above the body when set.
	 */
	public CCSprite mWieken1; 			// rotating wieken
	public CCSprite mWieken2; 			// rotating wieken
	public CCSprite mShadow;

	/**
	 * Shadow, health and speeds are set before SetNewPosition and init, so the shadow is already
	 * in place when the plane is first positioned.
	 */
	public void InitEnemy( float xPos, float yPos, AircraftType Type )
	{
		mEnemyType = Type;

		mSpeedX = 0;
		mSpeedY = -2.0f;		// moving down some

		mHooverTicks = 0;

		// reset some stuff
		mWieken1 = null;
		mWieken2 = null;

		mLastDamageTicks = 0;

		// A placeholder rectangle that each type branch overwrites with its own region of the
		// enemy sheet.
		CGRect SprRect= CGRect.make(0, 0 ,1 ,1 );

		if (mEnemyType == AircraftType.EFocker )
		{
			mShadow = CCSprite.sprite( GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(91, 1, 36, 29) );
			SprRect.set(186, 52, 51, 42);
			mHealth = 55+GameManager.sharedDirector().Difficulty/2;
			mSpeedY = -2.5f;	// moving down some faster
			mMaxSpeedX = 1.5f;	// max sideways speed
			GameManager.sharedDirector().Enemie3Total++;
		}
		else if ( mEnemyType == AircraftType.EMesser )
		{
			SprRect.set(421, 109, 76, 52);
			mShadow = CCSprite.sprite( GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(60, 60, 54, 38) );
			mHealth = (int) (125+(float)GameManager.sharedDirector().Difficulty/2);
			GameManager.sharedDirector().Enemie5Total++;
			// A Messer enters from the nearer side edge: xPos 100 becomes 0 moving right at 2, and
			// xPos 200 becomes 320 moving left at 2.
			if( xPos < 160)
			{
				mSpeedX =  2.0f;
				xPos = 0;
			}
			else
			{
				mSpeedX =  -2.0f;
				xPos = 320;
			}
		}
		else if ( mEnemyType == AircraftType.EZero )
		{
			SprRect.set(439, 2, 51, 40);
			mShadow = CCSprite.sprite( GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(91, 1, 36, 29) );
			mHealth = 55+GameManager.sharedDirector().Difficulty/2;
			mSpeedY = -3;		// moving down some faster
			mMaxSpeedX = 1.5f;	// max sideways speed
			GameManager.sharedDirector().Enemie2Total++;
		}
		else if ( mEnemyType == AircraftType.EBomber2 )
		{
			SprRect.set(186, 98, 51, 42);
			mShadow = CCSprite.sprite( GameManager.sharedDirector().GameScenePtr.GetTransparantSpriteMgr(), CGRect.make(91, 1, 36, 29) );
			mHealth = 55+GameManager.sharedDirector().Difficulty/2;
			mSpeedY = -2.5f;	// moving down some faster
			mMaxSpeedX = 1.5f;	// max sideways speed
			GameManager.sharedDirector().Enemie2Total++;
		}
		else
		{
			assert(false);
		}

		// The type's vertical speed is kept so the hover code can give the chopper vertical motion
		// again after a hover.
		mMaxSpeedY = mSpeedY;
		// The compound assignment truncates back to int: a Focker at Difficulty 10 gets 55+5=60,
		// and 60*0.899=53.94 becomes 53.
		mHealth *= 0.899;		// lower health by 10%
		mOriginalHealth = mHealth;

		// The rotor fields were just set to null, so only the body and shadow are positioned here.
		SetNewPosition(xPos, yPos);

		mWeapon = 1;

		// Reload times scale with shootEnemyFactor and are truncated: with a factor of 1.0 they
		// are 26 and 40 ticks.
		mGunReloadTime = (int) (26.8*GameManager.sharedDirector().shootEnemyFactor);
		mRocketReloadTime = (int) (40.2*GameManager.sharedDirector().shootEnemyFactor);

		mCannonLastFiredTicks = 0;
		mRocketLastFiredTicks = 0;

		init( GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), SprRect );
		useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr());

	}

	public boolean IsDummy()
	{
		return false;
	}

	/**
	 * Every hit adds 5 points, even a killing one. The flash starts only when the plane is not
	 * already flashing, so repeated hits do not extend it.
	 */
	public void DoDamage( int Damage )
	{
		mHealth -= Damage;
		GameManager.sharedDirector().Score +=5;

		if ( mLastDamageTicks == 0)		// not already flashing?
		{
			setColor(ccColor3B.ccGRAYORANGE);
			mLastDamageTicks=1;

		}
		if ( mHealth <= 0 )
		{
			// Integer division rounds the kill bonus down to tens: an original health of 53 gives
			// 50 points.
			GameManager.sharedDirector().Score += mOriginalHealth/10*10;
			GameManager.sharedDirector().UserAchievement.onKill();
			GameManager.sharedDirector().UserAchievement.onStreak();

			// The level counter is guarded so it never drops below zero.
			if(GameManager.sharedDirector().nrEnemiesLeftLvl5 > 0)
			{
				GameManager.sharedDirector().nrEnemiesLeftLvl5--;
			}
			// Dead
			GameManager.sharedDirector().AddExplosion( new Explosion(position_.x+mSpeedX*3, position_.y+mSpeedY*3, ExplosionSize.EBig, 0) );

			// delete myself!
			ToBeDeleted = true;

			// Zero and Bomber2 share the Enemie2 counter; Messer and both chopper types share
			// Enemie5.
			if ( this.mEnemyType == AircraftType.EFocker )
			{
				GameManager.sharedDirector().Enemie3Destroyed++;
			}
			else if ( this.mEnemyType == AircraftType.EMesser )
			{
				GameManager.sharedDirector().Enemie5Destroyed++;
			}
			else if ( this.mEnemyType == AircraftType.EZero )
			{
				GameManager.sharedDirector().Enemie2Destroyed++;
			}
			else if ( this.mEnemyType == AircraftType.EBomber2 )
			{
				GameManager.sharedDirector().Enemie2Destroyed++;
			}
			else if ( this.mEnemyType == AircraftType.EChopper || this.mEnemyType == AircraftType.EHooverChopper)
			{
				GameManager.sharedDirector().Enemie5Destroyed++;
			}
			else if ( this.mEnemyType == AircraftType.EJet )
			{
				GameManager.sharedDirector().Enemie6Destroyed++;
			}

			// The bonus appears where the explosion was placed, three ticks of motion ahead of the
			// wreck.
			GameManager.sharedDirector().CreateBonus(CGPoint.ccp(position_.x+mSpeedX*3, position_.y+mSpeedY*3));

			// The floating text shows the plane's original health, not the points just added.
			TempText NewText = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), position_.x, position_.y, FloatingMessage.EValue, mOriginalHealth, BonusType.EBonusNone, MedalTier.ENone);
			GameManager.sharedDirector().AddText(NewText);

		}
	}

	public boolean isHelicopter()
	{
		if ( mEnemyType == AircraftType.EChopper || mEnemyType == AircraftType.EHooverChopper )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isElectric()
	{
		return false;
	}

	/**
	 * The shadow sits 25 units right of and below the body.
	 */
	public void SetNewPosition(float xPos, float yPos)
	{
		this.setPosition(xPos, yPos);
		if ( mShadow != null )
		{
			mShadow.setPosition(xPos+25, yPos-25);
		}
		// position wieken if setup
		if ( mWieken1 != null )
		{
			mWieken1.setPosition(xPos, yPos-11);
		}
		if ( mWieken2 != null )
		{
			mWieken2.setPosition(xPos, yPos+11);
		}
	}

	/**
	 * Same placement as the float overload, taking a point instead.
	 */
	public void SetNewPosition(CGPoint newPos)
	{
		this.setPosition(newPos);
		if ( mShadow != null )
		{
			mShadow.setPosition(newPos.x+25, newPos.y-25);
		}
		// position wieken if setup
		if ( mWieken1 != null )
		{
			mWieken1.setPosition(newPos.x, newPos.y-11);
		}
		if ( mWieken2 != null )
		{
			mWieken2.setPosition(newPos.x, newPos.y+11);
		}
	}

	/**
	 * Called at the end of visitEnemy, after the counters have advanced for this tick.
	 */
	public void shoot()
	{
		if ( GameManager.sharedDirector().GameOver )
		{
			return; // no firing when game is over
		}

		if ( mEnemyType == AircraftType.EZero || mEnemyType == AircraftType.EJet )
		{
			return; // these never fire
		}

		if ( mEnemyType == AircraftType.EChopper )
		{
			// Fires only when the counter exactly equals the reload time and then resets it,
			// giving one rocket every mRocketReloadTime ticks.
			if (mRocketLastFiredTicks == mRocketReloadTime)
			{
				Rocket NewRocket = new Rocket();
				NewRocket.InitRocket(position_.x+5, position_.y-10, RocketType.EEnemyRocket);
				GameManager.sharedDirector().AddEnemyBullit(NewRocket);
				mRocketLastFiredTicks = 0;
			}

			return;
		}
		else if ( mEnemyType == AircraftType.EMesser)
		{
			return; // no firing here
		}
		else if ( mEnemyType == AircraftType.EHooverChopper )
		{
			// Three rockets per 210-tick hover cycle, at ticks 20, 85 and 150.
			if (mHooverTicks == 20 || mHooverTicks == 85 || mHooverTicks == 150 )
			{
				Rocket NewRocket = new Rocket();
				NewRocket.InitRocket(position_.x+5, position_.y-10, RocketType.EEnemyRocket);
				GameManager.sharedDirector().AddEnemyBullit(NewRocket);
			}
			return;
		}

        // Focker and Bomber2 fire two staggered shots per cycle. With a reload of 26, the
        // left-offset bullet fires at tick 26 and the right-offset one at 52, after which the
        // counter resets.
        if (this.mCannonLastFiredTicks == this.mGunReloadTime)
        {
            Bullit NewBullit = new Bullit();
            NewBullit.InitBullit(this.position_.x - 5, this.position_.y - 10, BulletType.EEnemyBullit);
            GameManager.sharedDirector().AddEnemyBullit(NewBullit);
        }

		if (this.mCannonLastFiredTicks == this.mGunReloadTime*2)
		{
			Bullit NewBullit = new Bullit();
			NewBullit.InitBullit(this.position_.x+5, this.position_.y-10, BulletType.EEnemyBullit);
			GameManager.sharedDirector().AddEnemyBullit(NewBullit);
			mCannonLastFiredTicks = 0;
		}
	}

	public boolean CanBeHitByRocket()
	{
		return true; // Always
	}

	/**
	 * Multiplies the current health: at Difficulty 50 the factor is 1.6, so 53 becomes 84.
	 * mOriginalHealth is updated so the kill score and floating text use the boosted value.
	 */
	public void SetDoubleHealth()
	{
		mHealth *= (1.40+GameManager.sharedDirector().Difficulty/250.0);

		mOriginalHealth = mHealth;
	}

	public boolean CanBeRammed()
	{
		return true; // Always
	}

	/**
	 * Movement uses the speeds left from the previous tick, so steering changes made below take
	 * effect on the next call.
	 */
	public void visitEnemy()
	{
		SetNewPosition(position_.x+mSpeedX, position_.y+mSpeedY);

		mCannonLastFiredTicks++;
		mRocketLastFiredTicks++;

		if ( mLastDamageTicks > 0)		// already flashing?
		{
			mLastDamageTicks++;
		}

		// A hit sets the counter to 1 and each tick raises it, so the orange tint lasts until the
		// counter reaches 6, then white is restored.
		if ( mLastDamageTicks == 6 )
		{
			setColor(ccColor3B.ccWHITE );
			mLastDamageTicks=0;
		}

		// zero's slide a bit left and right for targetting
		if ( mEnemyType == AircraftType.EFocker || mEnemyType == AircraftType.EMesser )
		{
			// nothing
		}
		else if ( mEnemyType == AircraftType.EZero )
		{
			// slide left or right
			int playerX = (int) GameManager.sharedDirector().PlayerPtr.getPosition().x;

			// -100 means game over (or game won); at 460 and above not visible yet
			if ( playerX != -100 && position_.y < 460 )
			{
				// Within 5 units of the player's x, or once below the player, the Zero stops
				// sliding. Otherwise it accelerates by a fifth of its maximum per tick: with a
				// maximum of 1.5 that is 0.3 per tick, reaching the cap after 5 ticks.
				if ( ( position_.x >= playerX-5 && position_.x <= playerX+5 )
						|| this.position_.y < GameManager.sharedDirector().PlayerPtr.getPosition().y )
				{
					// on target or already past the player: dont move sideways
					mSpeedX = 0;
				}

				else if ( position_.x < playerX-5 )
				{
					// slide to the right
					mSpeedX += (mMaxSpeedX/5);
					if( mSpeedX > mMaxSpeedX)
					{
						mSpeedX = mMaxSpeedX;
					}
				}
				else if ( position_.x > playerX+5 )
				{
					// slide to the left
					mSpeedX -= (mMaxSpeedX/5);
					if( mSpeedX < -mMaxSpeedX)
					{
						mSpeedX = -mMaxSpeedX;
					}
				}
			}
		}
		else if ( mEnemyType == AircraftType.EBomber2 || mEnemyType == AircraftType.EChopper )
		{

		}

		else if ( mEnemyType == AircraftType.EHooverChopper )
		{
			// Below the hover height, vertical motion stops and the hover counter advances each
			// tick; at 210 it resets and vertical speed is set from mMaxSpeedY.
			if( position_.y < HooverChopperMax )
			{
				mSpeedY=0;
				mHooverTicks++;
			}

			if ( mHooverTicks == 210 )
			{
				mHooverTicks=0;
				mSpeedY = -mMaxSpeedY;
			}

		}

		else if ( mEnemyType == AircraftType.EJet )
		{

		}

		// Shooting runs last, so it sees this tick's counters and position.
		shoot();

	}

	/**
	 * Runs the base cleanup first, then drops this sprite's references to its type, shadow and
	 * rotors.
	 */
	@Override
    public void cleanup()
    {
        // if a CCNode contains timers, scheduled updates, or other CCNodes
        // it's necessary to oberide this method to cleanup the timers, scheduled
        // updates or the CCNodes contained.
        super.cleanup();
        mEnemyType = null;
        if ( mShadow != null )
        {
        	mShadow = null;
        }
        if ( mWieken1 != null )
        {
        	mWieken1 = null;
        }
        if ( mWieken2 != null )
        {
        	mWieken2 = null;
        }
    }


}

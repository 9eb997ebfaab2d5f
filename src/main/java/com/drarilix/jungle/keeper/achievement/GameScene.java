/*
 * Runs the in-game layer of a scrolling shooter on a 320x480 coordinate space: it builds the HUD
 * and the sprite sheets, then drives one game step per frame from visit(). Each frame reads the
 * shared lists in the GameManager singleton (enemies, ground enemies, bosses, bullits, bonuses,
 * bombs, explosions, texts). It attaches new objects to a sprite sheet, calls their per-frame
 * visit method, tests collisions every second frame, and detaches objects flagged ToBeDeleted or
 * off screen. Touch and accelerometer input steer the player, trigger bonuses and drive a
 * two-button pause menu. Level end, game completion and game over switch to other scenes. The
 * constructor must run before InitGameScene, and InitGameScene must run before the first visit,
 * because visit and the touch handlers use mPlayer.
 */
package com.drarilix.jungle.keeper.achievement;

import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.Bonus.Bonus;
import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.Bullit.Bullit;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.EMenuItem.MegaBomb;
import com.drarilix.jungle.keeper.uc.EMenuItem.SceneType;
import com.drarilix.jungle.keeper.uc.Enemies.Enemy;
import com.drarilix.jungle.keeper.uc.Enemies.GroundEnemy;
import com.drarilix.jungle.keeper.uc.model.GameData;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;
import com.drarilix.jungle.keeper.uc.of.Market;
import com.drarilix.jungle.keeper.uc.of.Settings;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Colour layer that owns every game sprite sheet and acts as the per-frame driver;
 * GameManager.GameScenePtr points back to it while it is alive, so other code can reach its
 * sheets.
 */
public class GameScene extends CCColorLayer
{
	/**
	 * Set from GameData.getInstance() in InitGameScene; being static, it outlives the layer.
	 */
	public static GameData gamedata;
    static int kTagGameSceneLayer = 99;
	int kTagTileMap = 1;
	
	int xBon = 20;

	/**
	 * Player sprite created in InitGameScene; the same object is stored in GameManager.PlayerPtr,
	 * so the two references must stay in step.
	 */
	Role mPlayer;
	public ParticleHolder mSmokeParticle1;
	public ParticleHolder mSmokeParticle2;
	public ParticleHolder mSmokeParticle3;
	public ParticleHolder mSmokeParticle4;		

	/**
	 * Previous filtered accelerometer values, fed back into the low-pass filter on the next sensor
	 * event.
	 */
	float prevX = 0;
	float prevY = 0;
	float prevZ = 0;
	/**
	 * Tags of the pause menu's Resume and Exit sprites in TopSpriteMgr, used to find and remove
	 * them when the menu closes.
	 */
	int ResumeTag = 10132;
	int ExitTag = 10133;
    int GameOverTag = 10134;
    
	int DrawHeight = 480;
	int DrawWidth = 320;
	
	/**
	 * Created at field initialisation, before the constructor body, because the HUD sprites in the
	 * constructor are cut from this sheet's texture.
	 */
	CCSpriteSheet TopSpriteMgr = CCSpriteSheet.spriteSheet("transparant.png", 100);
	CCSpriteSheet BullitSpriteMgr = null;
	CCSpriteSheet EnemieSpriteMgr = null;
	CCSpriteSheet BossSpriteMgr = null;
	CCSpriteSheet TransparantSpriteMgr = null;
	CCSpriteSheet GroundEnemieSpriteMgr = null;	
	
	/**
	 * Calibration offsets taken from GameManager CalX and CalY divided by 100, subtracted from the
	 * scaled tilt readings in ccAccelerometerChanged.
	 */
	float UserAccelValX;
	float UserAccelValY;
 	/**
 	 * Frame counter that gates DoCollision to every second frame.
 	 */
 	int CollisionCnt;
 	/**
 	 * Frames waited so far before an available bonus is fired automatically in instant-bonus mode;
 	 * it fires at 30.
 	 */
 	int InstantBonusDelay;
 	
 	/**
 	 * Distance scrolled; starts at 480 and grows by ScrollSpeed each frame, then is passed to
 	 * CreateEnemies and compared against fixed values for the level messages.
 	 */
 	float BkGroundPos;
 	/**
 	 * Vertical offset of the bottom background strip, counting from 0 down to -128 before it
 	 * wraps.
 	 */
 	float BackGroundScrollPos11;
 	
	float ScrollSpeed;
 	float ScrollSpeedFactor;

 	CCSprite BackGround11;
	CCSprite BackGround22;
	CCSprite BackGround33;
	CCSprite BackGround44;
	CCSprite BackGround55;
	CCSprite BackGround66;
	
 	CCSprite BkScore;
 	CCSprite HealthBlack;
 	CCSprite TreatBagIcon;
 	CCLabelAtlas TreatBagLable;
	CCSprite MegaBombIcon;
	CCLabelAtlas MegaBombLable;
 	CCSprite AvailableBonus;
 	CCLabelAtlas ScoreLabel;
 	CCLabelAtlas RocketLabel;
 	CCLabelAtlas LivesleftLabel;
 	/**
 	 * Last values pushed to the HUD; UpdateScore compares them with GameManager each frame and
 	 * only rewrites a label or texture when something changed.
 	 */
 	BonusType bonusonscreen;
	long scoreonscreen;
	int rocketsleftonscreen;
	int livesleftonscreen;
	int enemiesleftonscreen;
	/**
	 * Frames drawn by this layer, used to time the double tap in ccTouchesBegan.
	 */
	int Ticks;
	/**
	 * Pause handshake counter: -1 when not paused, set to 2 by onPause, counted down in visit; at
	 * 0 the director is paused and visit only draws.
	 */
	int PausedTimer;
	/**
	 * Ticks value at the last tap that could trigger the available bonus.
	 */
	int LastTouchTick;
	
	/**
	 * Builds the HUD over a top band about 63 units high and creates the sprite sheets in z order:
	 * top sheet 10, bullits 6, enemies 5, bosses 4, semi-transparent 3, ground 2. It then lays out
	 * the background strips and enables input. HUD counters start from GameData and GameManager
	 * values; later refreshes happen in UpdateScore.
	 */
	@SuppressWarnings("deprecation")
    protected GameScene(ccColor4B color)
    {
        super(color);
    	
    	addChild(TopSpriteMgr, 10); 
    	   	
    	// Dividing by 100 puts the stored calibration on the same scale as the filtered tilt,
    	// which is clamped to ±0.25.
    	UserAccelValX = GameManager.sharedDirector().CalX / 100.0F;
    	UserAccelValY = GameManager.sharedDirector().CalY / 100.0F;
    	CollisionCnt = 0;
    	InstantBonusDelay = 0;
    	
    	// Scroll distance starts at one screen height, so the first value handed to CreateEnemies
    	// is 480.
    	BkGroundPos = 480;
     	BackGroundScrollPos11 = 0;
		ScrollSpeed = 1;
		bonusonscreen = BonusType.EBonusNone;
		Ticks = 0;
		
		// Clears any leftover pause flag in the shared sound manager; visit treats UserPaused as
		// the pause state of this scene.
		SoundManager.sharedDirector().UserPaused = false;
		PausedTimer = -1;
    	       
		// Positions are in 320x480 units: the 63-high bar is centred at y 448, which fills the top
		// of the screen.
		BkScore = CCSprite.sprite(TopSpriteMgr, CGRect.make(0, 0, 320, 63));
		BkScore.setPosition(160, 480 - 32);
		TopSpriteMgr.addChild(BkScore, 1000);				
		
		// One unit wide and anchored at its right edge, so UpdateHealth can set its X scale to the
		// number of missing health units and it grows leftward from x 56.
		HealthBlack = CCSprite.sprite(TopSpriteMgr, CGRect.make(321, 40, 1, 14));		
		HealthBlack.setAnchorPoint(CGPoint.ccp(1, 1));
		HealthBlack.setPosition(56, 480 - 18);
		TopSpriteMgr.addChild(HealthBlack, 1001);										
		
		TreatBagIcon = CCSprite.sprite(TopSpriteMgr, CGRect.make(360, 0, 18, 16));		
		TreatBagIcon.setPosition(20,480 - 70);
		TopSpriteMgr.addChild(TreatBagIcon, 1001);

		// Atlas labels read glyphs 10x16 from score_images.png with '.' as the first mapped
		// character; the "%02d" formatting keeps two digits, e.g. 3 treat bags show as "03".
		TreatBagLable = CCLabelAtlas.label("00", "score_images.png", 10, 16, '.'); 
		TreatBagLable.setPosition(40, 400);
		addChild(TreatBagLable, 2001);	
		String treatText = String.format("%02d", GameData.getInstance().getHealthNumBonus());
		TreatBagLable.setString(treatText);

		MegaBombIcon = CCSprite.sprite(TopSpriteMgr, CGRect.make(381, 0, 18, 16));
		MegaBombIcon.setPosition(270,480 - 70);
		TopSpriteMgr.addChild(MegaBombIcon, 1001);

		MegaBombLable = CCLabelAtlas.label("00", "score_images.png", 10, 16, '.');
		MegaBombLable.setPosition(290, 400);
		addChild(MegaBombLable, 2001);
		String megaBombText = String.format("%02d", GameData.getInstance().getMegaBombNumBonus());
		MegaBombLable.setString(megaBombText);

		AvailableBonus = CCSprite.sprite(TopSpriteMgr, CGRect.make(570, 0, 18, 16));		
		AvailableBonus.setPosition(320 - 103, 480 - 18);
		TopSpriteMgr.addChild(AvailableBonus, 1001);		
		
		// The score label is placed from its own width so its right edge sits near x 195 and six
		// digits fit, e.g. 1234 becomes "001234" in UpdateScore.
		ScoreLabel = CCLabelAtlas.label("000000", "score_images.png", 10, 16, '.'); 
		ScoreLabel.setPosition(197 - ScoreLabel.getWidth() - 2, 480 - ScoreLabel.getHeight() - 10);
		addChild(ScoreLabel, 2001);					
		
		RocketLabel = CCLabelAtlas.label("00", "score_images.png", 10, 16, '.'); 
		RocketLabel.setPosition(116 - RocketLabel.getWidth() - 2, 480 - RocketLabel.getHeight() - 11);
		addChild(RocketLabel, 2001);		
		// With the rocket weapon bonus the counter is fixed at "20"; UpdateScore keeps it there
		// instead of showing mRocketsLeft.
		if (GameData.getInstance().getRocketWeaponBonus()){
			RocketLabel.setString("20");
		}
				
		LivesleftLabel = CCLabelAtlas.label("0", "score_images.png", 10, 16, '.'); 
		LivesleftLabel.setPosition(256, 452);
		addChild(LivesleftLabel, 2001);		
								
		// The lives counter starts from GameManager.Lives, while livesleftonscreen is still 0, so
		// UpdateScore writes it again on its first pass unless Lives is 0.
		String livesText = String.valueOf(GameManager.sharedDirector().Lives);
		LivesleftLabel.setString(livesText);
		
    	// Each sheet batches its sprites from one texture; the z passed to addChild sets the draw
    	// order between sheets (higher draws on top).
    	BullitSpriteMgr = CCSpriteSheet.spriteSheet("bullits.png", 100);
        addChild(BullitSpriteMgr, 6); 
              
    	EnemieSpriteMgr = CCSpriteSheet.spriteSheet("enemies.png", 100);
        addChild(EnemieSpriteMgr, 5);
            
    	BossSpriteMgr = CCSpriteSheet.spriteSheet("bosses.png", 50);
        addChild(BossSpriteMgr, 4);
        
    	TransparantSpriteMgr = CCSpriteSheet.spriteSheet("semitransparant.png", 100);            
        addChild(TransparantSpriteMgr, 3);
         	  	
    	// Ground units and the scrolling background share the enemies.png texture but get their
    	// own sheet at z 2, so they draw under air enemies at z 5.
    	GroundEnemieSpriteMgr = CCSpriteSheet.spriteSheet("enemies.png", 100);            
        addChild(GroundEnemieSpriteMgr, 2);
           	            	   	        
        // The background strips must exist before the first visit, because UpdateBackGroundPos
        // positions them without a null check.
        InitTiles();						
        
	    // Tilt input is only turned on when the player chose motion control; touch stays on for
	    // menus, bonuses and the pause button.
	    setIsAccelerometerEnabled(GameManager.sharedDirector().MotionControl);
        setIsTouchEnabled(true);
        // Registers this layer globally; cleanup sets it back to null.
        GameManager.sharedDirector().GameScenePtr = this; 
        // Without a market the treat bag and mega bomb HUD items are hidden, and ccTouchesEnded
        // also ignores their tap zones in that case.
        if (Settings.market == Market.None) {
        	TreatBagIcon.setVisible(false);
        	TreatBagLable.setVisible(false);
        	MegaBombIcon.setVisible(false);
        	MegaBombLable.setVisible(false);
        }
    }

    /**
     * Wraps a new GameScene in a CCScene; the layer gets z 1 and tag 9954, and its fill colour is
     * black with alpha 167 of 255.
     */
    public static CCScene scene()
    {
    	CCScene scene = CCScene.node();
    	
    	// Posts message 1988 to the activity's handler before the layer is built.
    	MyGameActivity.helper.obtainMessage(1988).sendToTarget();
        
        // add the layer as a child to the scene
    	scene.addChild(new GameScene(ccColor4B.ccc4(0, 0, 0, 167)), 1, 9954);                
        
        return scene;
    }
    
	/**
	 * Makes the layer visible again and resets its tint to white.
	 */
	public void SpawnDone(){
		setVisible(true);
		setColor(ccColor3B.ccWHITE);
	}
	
    /**
     * Creates the player, registers it as GameManager.PlayerPtr and adds its sprites. It then
     * queues the persistent bonuses from GameData at the screen centre. Every bonus already in
     * mBonusList is applied at once through PickUpBonus and DoHitPlayer, so they take effect
     * without the player flying over them.
     */
    public void InitGameScene(){
    	
	    // The player is cut from the top sheet's texture and initialised for the plane type chosen
	    // in GameManager.
	    mPlayer = Role.roleSprite(TopSpriteMgr, CGRect.make(194, 68, 62, 56));        
	    mPlayer.InitPlayer(GameManager.sharedDirector().PlaneType);
	    
	    GameManager.sharedDirector().PlayerPtr = mPlayer;
	    
	    AddPlayerSprite();
	    
	    Bonus Bon;
	    
	    gamedata = GameData.getInstance();
	    
	    // With the strong bullit bonus the gun is set to level 4 before the bonus item is added,
	    // so the weapon is upgraded even before the pickup loop below.
	    if (gamedata.getStrongBullitBonus()){
			GameManager.sharedDirector().PlayerPtr.SetGunWeapon((short) 4);
	    	Bon = new Bonus();
	    	Bon.InitBonus(CGPoint.make(160, 240), BonusType.EBonusStrongBullit);				
			GameManager.sharedDirector().AddBonus(Bon);
	    }

		if (gamedata.getRocketWeaponBonus()){
			Bon = new Bonus();
			Bon.InitBonus(CGPoint.make(160, 240), BonusType.EBonusRocket);				
			GameManager.sharedDirector().AddBonus(Bon);
		}
		
		// The permanent wingman is only made available, not activated; the player fires it by
		// double tap or instant-bonus mode.
		if (gamedata.getwingmanForeverBonus()){
			GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusWingman);											
		}		
		
		// Includes every bonus in the list, not only the ones added above, and applies each one
		// straight away.
		int sz = GameManager.sharedDirector().mBonusList.size();
		for (int i = 0; i < sz; i++) {			
			Bon = GameManager.sharedDirector().mBonusList.get(i);
			
			GameManager.sharedDirector().PlayerPtr.PickUpBonus(Bon);
			
			Bon.DoHitPlayer();
		}			    	    
    }    
	    
	/**
	 * Chooses the texture column for the five background strips from the level: 1, 4 and 7 use x
	 * 0, 2 and 5 use x 321, all other levels use x 512. Each strip is a 320x128 rect with anchor
	 * (0,0), so its position is its bottom-left corner.
	 */
	private void InitTiles(){			     	        
			
		// The fifth strip repeats the first strip's rect, so five 128-high tiles cover 640 units
		// and the screen stays filled while the stack scrolls down by up to 128.
		if ((GameManager.sharedDirector().Level == 1) || (GameManager.sharedDirector().Level == 4) || (GameManager.sharedDirector().Level == 7)){
			BackGround11 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(0, 896, 320, 128));
			BackGround11.setAnchorPoint(0, 0);
			BackGround22 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(0, 768, 320, 128));
			BackGround22.setAnchorPoint(0, 0);
			BackGround33 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(0, 640, 320, 128));
			BackGround33.setAnchorPoint(0, 0);
			BackGround44 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(0, 512, 320, 128));
			BackGround44.setAnchorPoint(0, 0);
			BackGround55 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(0, 896, 320, 128));
			BackGround55.setAnchorPoint(0, 0);			
			
			GroundEnemieSpriteMgr.addChild(BackGround11, 0);
		 	GroundEnemieSpriteMgr.addChild(BackGround22, 0);
		 	GroundEnemieSpriteMgr.addChild(BackGround33, 0);
		 	GroundEnemieSpriteMgr.addChild(BackGround44, 0);
	 		GroundEnemieSpriteMgr.addChild(BackGround55, 0);						 				
		} else {

			if ((GameManager.sharedDirector().Level == 2) || (GameManager.sharedDirector().Level == 5)){
				BackGround11 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(321, 896, 320, 128));
				BackGround11.setAnchorPoint(0, 0);						
				BackGround22 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(321, 768, 320, 128));
				BackGround22.setAnchorPoint(0, 0);
				BackGround33 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(321, 640, 320, 128));
				BackGround33.setAnchorPoint(0, 0);
				BackGround44 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(321, 512, 320, 128));
				BackGround44.setAnchorPoint(0, 0);
				BackGround55 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(321, 896, 320, 128));
				BackGround55.setAnchorPoint(0, 0);			
				
				GroundEnemieSpriteMgr.addChild(BackGround11, 0);
			 	GroundEnemieSpriteMgr.addChild(BackGround22, 0);
			 	GroundEnemieSpriteMgr.addChild(BackGround33, 0);
			 	GroundEnemieSpriteMgr.addChild(BackGround44, 0);
		 		GroundEnemieSpriteMgr.addChild(BackGround55, 0);				 				
			} else {
			 	BackGround11 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(512, 384, 320, 128));
				BackGround11.setAnchorPoint(0, 0);
				BackGround22 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(512, 256, 320, 128));
				BackGround22.setAnchorPoint(0, 0);
				BackGround33 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(512, 128, 320, 128));
				BackGround33.setAnchorPoint(0, 0);
				BackGround44 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(512, 0, 320, 128));
				BackGround44.setAnchorPoint(0, 0);
				BackGround55 = CCSprite.sprite(GroundEnemieSpriteMgr, CGRect.make(512, 384, 320, 128));
				BackGround55.setAnchorPoint(0, 0);	 				 	
				
			 	GroundEnemieSpriteMgr.addChild(BackGround11, 0);
			 	GroundEnemieSpriteMgr.addChild(BackGround22, 0);
			 	GroundEnemieSpriteMgr.addChild(BackGround33, 0);
			 	GroundEnemieSpriteMgr.addChild(BackGround44, 0);
		 		GroundEnemieSpriteMgr.addChild(BackGround55, 0);				 				
			}
		}			    	    			
		// Multiplier handed out through GetScrollSpeedFactor; it stays 1 here.
		ScrollSpeedFactor = 1;
	}
	    

	/**
	 * The plane goes to z 1000 and the shield and wingmen to z 1001 in the same sheet, so they
	 * draw over it; the shadow, if any, goes to the semi-transparent sheet below the game objects.
	 */
	private void AddPlayerSprite()
	{
		TopSpriteMgr.addChild(mPlayer, 1000);
		TopSpriteMgr.addChild(mPlayer.mShield, 1001);
		TopSpriteMgr.addChild(mPlayer.mLeftWingMan, 1001);	        
		TopSpriteMgr.addChild(mPlayer.mRightWingMan, 1001);	        
		
		if (mPlayer.mShadow != null) {
			TransparantSpriteMgr.addChild(mPlayer.mShadow, 1);	        
		}
	}	 
	
	/**
	 * Adds a fixed 30 to KillTime per call and ignores dt.
	 */
	public void tickVictoryTime(float dt)
	{		
		GameManager.sharedDirector().KillTime += 30; // for this interval
	}
	
	/**
	 * Takes the four smoke particle holders from GameManager, adds them to this layer at z 99 and
	 * hides them until something shows them.
	 */
	@SuppressWarnings("deprecation")
    @Override
	public void onEnter() 
	{
        super.onEnter();		        	
        
		mSmokeParticle1 = GameManager.sharedDirector().mSmokeParticle1;
		mSmokeParticle2 = GameManager.sharedDirector().mSmokeParticle2;
		mSmokeParticle3 = GameManager.sharedDirector().mSmokeParticle3;
		mSmokeParticle4 = GameManager.sharedDirector().mSmokeParticle4;

		addChild(mSmokeParticle1, 99);
		addChild(mSmokeParticle2, 99);
		addChild(mSmokeParticle3, 99);
		addChild(mSmokeParticle4, 99);
        
		mSmokeParticle1.setVisible(false);
		mSmokeParticle2.setVisible(false);
		mSmokeParticle3.setVisible(false);
		mSmokeParticle4.setVisible(false);
	}
    
    /**
     * Empties all of GameManager's object lists before the layer leaves the stage, so the next
     * scene starts with none of this game's objects.
     */
    @Override 
    public void onExit()
    {
    	GameManager.sharedDirector().ClearAllLists();
    	super.onExit();
    }    
    
    /**
     * Per-frame game step, run each time the layer is drawn. It handles pause and level end first.
     * Otherwise it updates the HUD, bosses, bonuses, bombs, bullits, sounds, texts, explosions and
     * the player, runs collisions on every second frame and spawns enemies. Enemies, the
     * background and the health bar are updated after that in every state, and super.visit(gl)
     * draws the frame.
     */
    @Override 
    public void visit(GL10 gl)
    {					
    	
    	// Once paused and the countdown has reached 0, the layer only redraws and skips every
    	// update.
    	if (SoundManager.sharedDirector().UserPaused && PausedTimer == 0){
    		super.visit(gl);    			
    		return;
    	} else if (SoundManager.sharedDirector().UserPaused){
    		if (PausedTimer > 0){PausedTimer--;}
    		if (PausedTimer == 0){CCDirector.sharedDirector().pause();}    			
    	}
    	    	
    	// While the level-finished flag is set, the normal update path below (HUD, collisions,
    	// spawning) is skipped.
    	if (GameManager.sharedDirector().IsLevelFinished){   
    		
    		// Level 6 plays the game-completed sequence and waits for a click; every other level
    		// moves to the mission completed scene in the same frame.
    		if (GameManager.sharedDirector().Level == 6)
    		{
    			// GameFinishedTicks 0 means the sequence has not started; it is set to 260 and the
    			// banner slides from y -200 to the screen centre over 5 seconds.
    			if (GameManager.sharedDirector().GameFinishedTicks == 0){
    				if (GameManager.sharedDirector().BackGroundMusicSound) { //back on normal music
    					SoundManager.sharedDirector().PlayBackGroundMusicNormal();    			       
    				}    			
    				GameManager.sharedDirector().GameFinishedTicks = 26 * 10;

    				CCSprite BkCompleted = CCSprite.sprite("gamecompleted.png");            		            	
                	BkCompleted.setPosition(160, -200);

                	addChild(BkCompleted, 3000);
                	
                	CCMoveTo action = CCMoveTo.action(5, CGPoint.ccp(160,240));
                	BkCompleted.runAction(action);                	    			
                	
    			} else if (GameManager.sharedDirector().GameFinishedTicks > 1){
    				GameManager.sharedDirector().GameFinishedTicks--;
    			}
    			
    			// Reached on the frame that counts 3 down to 2, about 258 frames after the start,
    			// so the continue prompt shows up once near the end.
    			if (GameManager.sharedDirector().GameFinishedTicks == 2){    		                	
            		CCSprite BkClickToContinue = CCSprite.sprite(EnemieSpriteMgr, CGRect.make(0, 341, 233, 38));                    	
            		BkClickToContinue.setPosition(160, 35);

            		EnemieSpriteMgr.addChild(BkClickToContinue, 3000);
       			}
    			    			
    			// Set by a tap in ccTouchesEnded; the game completion is recorded for the
    			// difficulty and the looping sounds are stopped before the scene is replaced.
    			if(GameManager.sharedDirector().GameFinishedClicked)
    			{								
    				GameManager.sharedDirector().UserAchievement.onFinisher(GameManager.sharedDirector().Level);	    			
    				GameManager.sharedDirector().UserAchievement.GameCompleted(GameManager.sharedDirector().Difficulty);
    				
    				
    				SoundManager.sharedDirector().StopEngines();
			        SoundManager.sharedDirector().StopHelicopter();
			        SoundManager.sharedDirector().StopMiniGun();
			        SoundManager.sharedDirector().StopElectricWave();
				
					CCScene scene = MissionCompletedLayer.createScene();
					
					CCDirector.sharedDirector().replaceScene(scene);		
				
					setIsTouchEnabled(false);
    			}
    			
    		} else {
    			// Normal level end: restores the normal music if music is on, records the finished
    			// level, stops the looping sounds and leaves; touch is turned off so no tap
    			// reaches this layer after the switch.
    			if (GameManager.sharedDirector().BackGroundMusicSound) { //back on normal music
    				SoundManager.sharedDirector().PlayBackGroundMusicNormal();    			       
    			}    			
    			    			    					
				GameManager.sharedDirector().UserAchievement.onFinisher(GameManager.sharedDirector().Level);
    		    			
    			SoundManager.sharedDirector().StopEngines();
		        SoundManager.sharedDirector().StopHelicopter();
		        SoundManager.sharedDirector().StopMiniGun();
		        SoundManager.sharedDirector().StopElectricWave();
			
			    CCScene scene = MissionCompletedLayer.createScene();
			
			    CCDirector.sharedDirector().replaceScene(scene);		
			
			    setIsTouchEnabled(false);
    		}
    		
    	} else {

    		// GameOverTicks is a countdown; the checks below fire in the order 100, 80, 33 as it
    		// falls, each one only on its exact frame.
    		if (GameManager.sharedDirector().GameOverTicks > 0) {
	    		GameManager.sharedDirector().GameOverTicks--;
	    	}
        	
        	// At 140 the end-boss music starts, unless a game-over countdown is still running.
        	if (GameManager.sharedDirector().TickTillEndBoss == 140) {
        		if (GameManager.sharedDirector().GameOverTicks == 0 && GameManager.sharedDirector().BackGroundMusicSound) {
        			SoundManager.sharedDirector().PlayBackGroundMusicEndBoss();
        		}
        	}
        	
        	// At 53, level 3 shows a floating message at the screen centre; no other level shows
        	// anything here.
        	if (GameManager.sharedDirector().TickTillEndBoss == 53){
	        	if (GameManager.sharedDirector().GameOverTicks == 0) {
	        		if (GameManager.sharedDirector().Level != 1 && (GameManager.sharedDirector().Level != 2)) {
	        			if (GameManager.sharedDirector().Level == 3) {
							TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 240, FloatingMessage.EAceAgainst, 0, BonusType.EBonusNone, MedalTier.ENone);
							GameManager.sharedDirector().AddText(text);
	        			}
	        		}
	        	}
        	}
        	        	
        	// Game over banner and sound at 100; ccTouchesEnded only accepts the leave tap once
        	// the count is below 50.
        	if (GameManager.sharedDirector().GameOverTicks == 100) { 

        		CCSprite BkGameOver = CCSprite.sprite(EnemieSpriteMgr, CGRect.make(149, 280, 104, 60));                   	
	        	BkGameOver.setPosition(160, 250);
	        	
	        	EnemieSpriteMgr.addChild(BkGameOver, 3000);
        	
	    	    SoundManager.sharedDirector().PlayGameOver();             
	        	
	    	}
			        	
        	// Resets the achievement streak partway into the game-over countdown.
        	if (GameManager.sharedDirector().GameOverTicks == 80) {
        		GameManager.sharedDirector().UserAchievement.resetStreak();
			}
        	        	
        	// The continue prompt is added at z 1 here, unlike z 3000 for the level 6 prompt.
        	if (GameManager.sharedDirector().GameOverTicks == 33) {
        		CCSprite BkClickToContinue = CCSprite.sprite(EnemieSpriteMgr, CGRect.make(0, 341, 233, 38));            		            	
            	BkClickToContinue.setPosition(160, 35);
            	
            	EnemieSpriteMgr.addChild(BkClickToContinue, 1);            	            	
            	
        	}        	
        	        	        	        
        	// Order matters: bosses and bonuses move before ReflectBullits hands reflected enemy
        	// bullits to the player's list, and UpdateBullits then attaches and moves them before
        	// the collision pass.
        	UpdateScore();
        	        
        	// Bosses are left frozen once the game is over.
        	if (!GameManager.sharedDirector().GameOver){
        		UpdateBoss();        		
        	}
        	
        	UpdateBonus();
        	
        	UpdateBomb();
        	
         	// Bullits flagged by a shield hit in an earlier DoCollision move to the player list
         	// here, so the next collision pass tests them against enemies.
         	ReflectBullits();
                    	
        	UpdateBullits();
        	
        	UpdateMisc();
            
        	UpdateText();
            	    
            UpdateExplosions();
            
            // Requires InitGameScene to have run, since mPlayer is only set there.
            mPlayer.PlayerVisit();

        	// Collision tests run on every second frame: the counter goes 1, 2, back to 0, and the
        	// plane-message handling is paced with it.
        	CollisionCnt++;
        	if (CollisionCnt == 2){
        		DoCollision();
        		GameManager.sharedDirector().HandlePlaneStrings();
        		CollisionCnt = 0;
        	}
        	
        	// In instant-bonus mode an available bonus is fired after 30 frames of waiting, with
        	// no double tap; the counter keeps counting only while a bonus is available.
        	if (GameManager.sharedDirector().InstantBonus && GameManager.sharedDirector().GetAvailableBonus() != BonusType.EBonusNone){
        		InstantBonusDelay++;
        		if (InstantBonusDelay == 30){
        			GameManager.sharedDirector().SetCurrentBonus(GameManager.sharedDirector().GetAvailableBonus());
        			GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusNone);
        			InstantBonusDelay = 0;        			
        		}
        	}
        	
        	// Enemies stop spawning at game over; the scroll distance, cast to int, tells
        	// CreateEnemies how far the level has progressed.
        	if (!GameManager.sharedDirector().GameOver)
        	{
        		GameManager.sharedDirector().CreateEnemies((int)BkGroundPos);
        	}
			        	
        }
    	
    	// Runs in every state, including level end and game over, so enemies keep moving and
    	// off-screen ones are removed.
    	UpdateEnemies();
        
    	UpdateBackGroundPos();
    	
    	UpdateHealth();
        	
    	Ticks++;
    	
    	super.visit(gl);
    }
    
	/**
	 * Scrolls the five background strips down one unit per frame and advances the scroll distance
	 * by ScrollSpeed. It also posts the per-level floating messages when the distance hits exact
	 * values. With ScrollSpeed 1 and a start of 480 the float stays on whole numbers, so the
	 * equality tests can match, e.g. 3750 is reached after 3270 frames.
	 */
	private void UpdateBackGroundPos()
	{
		BackGroundScrollPos11 = BackGroundScrollPos11 - 1;
		
		// After 128 frames the bottom strip is fully off screen; the offset snaps back to 0 and
		// each rect moves down one strip, so the picture continues without a jump.
		if (BackGroundScrollPos11 == -128){
			BackGroundScrollPos11 = 0;
			if (BackGround11 != null){
				// Each strip takes the rect of the one above it; the top strip copies
				// BackGround11's rect, which was just replaced.
				BackGround11.setTextureRect(BackGround22.getTextureRect());
				BackGround22.setTextureRect(BackGround33.getTextureRect());
				BackGround33.setTextureRect(BackGround44.getTextureRect());
				BackGround44.setTextureRect(BackGround55.getTextureRect());
				BackGround55.setTextureRect(BackGround11.getTextureRect());
			}
		}

		// Advances even while the game is over, so the level messages and CreateEnemies keep
		// seeing the distance grow.
		BkGroundPos = BkGroundPos + ScrollSpeed;
			    	    		    	
		// Strips are stacked 128 apart from the offset, e.g. offset -40 puts them at -40, 88, 216,
		// 344 and 472.
		BackGround11.setPosition(0, BackGroundScrollPos11);				
	    BackGround22.setPosition(0, BackGroundScrollPos11 + 128);
	    BackGround33.setPosition(0, BackGroundScrollPos11 + 128 + 128);
	    BackGround44.setPosition(0, BackGroundScrollPos11 + 128 + 128 + 128);
	    BackGround55.setPosition(0, BackGroundScrollPos11 + 128 + 128 + 128 + 128);
	    
		// Levels 1 and 7 share message points; level 6 has none; levels 2 to 5 each have their own
		// distances below.
		if ((GameManager.sharedDirector().Level == 1) || (GameManager.sharedDirector().Level == 7)){
			
	 		if (BkGroundPos == 3650 + 100) {
            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 260, FloatingMessage.ETankSpotted, 0, BonusType.EBonusNone, MedalTier.ENone);
            	GameManager.sharedDirector().AddText(text);
        	}			
			
			if (BkGroundPos == 3750 + 100) {
            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, FloatingMessage.EGoingDn, 0, BonusType.EBonusNone, MedalTier.ENone);
            	GameManager.sharedDirector().AddText(text);
        	}
			if (BkGroundPos == 6050 + 100) {
            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, FloatingMessage.EGoingUp, 0, BonusType.EBonusNone, MedalTier.ENone);
            	GameManager.sharedDirector().AddText(text);
        	}
		} else {
			if (GameManager.sharedDirector().Level == 6){
				
				
			} else {
				if (GameManager.sharedDirector().Level == 3){
					
			 		if (BkGroundPos == 3650 + 200) {
		            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, FloatingMessage.EGoingDn, 0, BonusType.EBonusNone, MedalTier.ENone);
		            	GameManager.sharedDirector().AddText(text);
		        	}

			 		if (BkGroundPos == 6050) {
		            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, FloatingMessage.EGoingUp, 0, BonusType.EBonusNone, MedalTier.ENone);
		            	GameManager.sharedDirector().AddText(text);
		        	}
					
				} else {
					if (GameManager.sharedDirector().Level == 4){
						
						
				 		if (BkGroundPos == 3650 + 200) {
			            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, FloatingMessage.EGoingDn, 0, BonusType.EBonusNone, MedalTier.ENone);
			            	GameManager.sharedDirector().AddText(text);
			        	}

				 		if (BkGroundPos == 5850) {
			            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, FloatingMessage.EGoingUp, 0, BonusType.EBonusNone, MedalTier.ENone);
			            	GameManager.sharedDirector().AddText(text);
			        	}
						
					} else {
						if (GameManager.sharedDirector().Level == 5){
							
				 	 		// Level 5 repeats each message at two distances, e.g. a tank warning
				 	 		// at 1920 and again at 4400.
				 	 		if ((BkGroundPos == 1920) || (BkGroundPos == 4400)) {
				            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 260, FloatingMessage.ETankSpotted, 0, BonusType.EBonusNone, MedalTier.ENone);
				            	GameManager.sharedDirector().AddText(text);
				        	}												
				 			
					 		if ((BkGroundPos == 2000) || (BkGroundPos == 4500)) {
				            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, FloatingMessage.EGoingDn, 0, BonusType.EBonusNone, MedalTier.ENone);
				            	GameManager.sharedDirector().AddText(text);
				        	}
	
					 		if ((BkGroundPos == 3200) || (BkGroundPos == 5800)) {
				            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, FloatingMessage.EGoingUp, 0, BonusType.EBonusNone, MedalTier.ENone);
				            	GameManager.sharedDirector().AddText(text);
				        	}
						
						} else if (GameManager.sharedDirector().Level == 2) {
					 		if (BkGroundPos == 3850 + 200) {
				            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, FloatingMessage.EGoingDn, 0, BonusType.EBonusNone, MedalTier.ENone);
				            	GameManager.sharedDirector().AddText(text);
				        	}

					 		if (BkGroundPos == 5850) {
				            	TempText text = new TempText(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(), 160, 230, FloatingMessage.EGoingUp, 0, BonusType.EBonusNone, MedalTier.ENone);
				            	GameManager.sharedDirector().AddText(text);
				        	}
						}
									 				
					}										
				}
			}			
	    }

	}
	    
	/**
	 * Turns the helicopter and electric-wave loop sounds on or off for this frame, based on which
	 * objects are on screen.
	 */
	public void UpdateMisc()
	{
		Enemy thisEnemie;
		boolean HasElectric = false;
		boolean HasCopters = false;
		
		int sz = GameManager.sharedDirector().mEnemyList.size();
        for (int i = 0; i < sz; i++){
        	thisEnemie = GameManager.sharedDirector().mEnemyList.get(i);
        	// A helicopter enemy counts only once attached and below y 490, close to the top edge;
        	// bosses count whenever attached and are only checked if no enemy already matched.
        	if ((thisEnemie.addedToLayer) && (thisEnemie.isHelicopter()) && (thisEnemie.getPosition().y < 490)){
        		HasCopters = true;
        	}
        }
        
        int sz2 = GameManager.sharedDirector().mBossList.size();
        if (!HasCopters && sz2 > 0){
	        Boss thisBoss;	        	        	        
	        for (int j = 0; j < sz2; j++){
	        	thisBoss = GameManager.sharedDirector().mBossList.get(j);
	        	if ((thisBoss.addedToLayer) && (thisBoss.isHelicopter())){        	        		
	        		HasCopters = true;
	        	}
	        }
		}
        
        
		GroundEnemy thisGrounEnemie;        
    	
		int sz3 = GameManager.sharedDirector().mGroundEnemyList.size();
        for (int k = 0; k < sz3; k++){
        	thisGrounEnemie = GameManager.sharedDirector().mGroundEnemyList.get(k);
        	
        	// An electric ground unit counts only while it has health and is between y 10 and 470,
        	// so the sound stops when it dies or leaves the screen.
        	if ((thisGrounEnemie.addedToLayer) && (thisGrounEnemie.isElectric()))
        	{
        		if ((thisGrounEnemie.mHealth > 0) && (thisGrounEnemie.getPosition().y < 470) && (thisGrounEnemie.getPosition().y > 10)){
	        		HasElectric = true;	        		
        		}
        	}
        }
        
        if (HasElectric){
        	SoundManager.sharedDirector().PlayElectricWave();    					    					
        } else {
        	SoundManager.sharedDirector().StopElectricWave();
        }
        
        if (HasCopters){
        	SoundManager.sharedDirector().PlayHelicopter();    					    					
        } else {
        	SoundManager.sharedDirector().StopHelicopter();
        }
	}
	    
	/**
	 * Moves every enemy bullit marked ToBeReflected into the player's bullit list; the iterator's
	 * remove is used so the list can change during the walk.
	 */
	public void ReflectBullits() {
		Bullit item;
						
		Iterator<Bullit> iter = GameManager.sharedDirector().mEnemyBullitList.iterator();
        while (iter.hasNext()) {
        	item = iter.next();
        	
        	if (item.ToBeReflected) {
	        	iter.remove();
	        	GameManager.sharedDirector().mBullitList.add(item);
        	}
        }					
	}
	    
	/**
	 * Collision pass, run every second frame. Each attached player bullit hits at most one target,
	 * chosen in priority order: air enemies, then ground enemies, then destroyable enemy bullits.
	 * The player is then tested against enemy bullits (with the shield first), enemy bodies for
	 * ramming, and bonuses for pickup. All boxes are axis-aligned and built from positions and
	 * content sizes.
	 */
	private void DoCollision()
    {
    	Bullit thisBullit;
    	Enemy thisEnemie;
    	GroundEnemy thisGrounEnemie;
    	Bullit thisEnemyBullit;
    	
    	boolean didhitenemie;    	
    	
		// List sizes are read once before each loop, so entries appended while a loop runs are not
		// tested until the next pass.
		int sz = GameManager.sharedDirector().mBullitList.size();
        for (int i = 0; i < sz; i++) {
        	thisBullit = GameManager.sharedDirector().mBullitList.get(i);
        	
        	// Bullits not yet on a sprite sheet are skipped; they are attached in UpdateBullits
        	// first.
        	if (thisBullit.addedToLayer) {
	        	didhitenemie = false;
				
				// Read inside the bullit loop, so each bullit sees the list sizes as they are when
				// its turn comes.
				int sz2 = GameManager.sharedDirector().mEnemyList.size();
				int sz3 = GameManager.sharedDirector().mGroundEnemyList.size();
				int sz4 = GameManager.sharedDirector().mEnemyBullitList.size();
	
				boolean dummy;
				
				//First real enemies
	        	for (int j = 0; (j < sz2) && (!didhitenemie); j++) {
	        		// Dummy enemies, dead enemies, those marked for deletion and those at or above
	        		// y 480 cannot be hit.
	        		thisEnemie = GameManager.sharedDirector().mEnemyList.get(j);
	        		
	        		dummy = thisEnemie.IsDummy();
	        		
	        		if ((thisEnemie.addedToLayer) && (!thisEnemie.ToBeDeleted) && (!dummy) && (thisEnemie.mHealth > 0) && (thisEnemie.getPosition().y < 480))
	        		{
		        		// The position is the sprite centre, so half the content size on each side
		        		// gives the box, e.g. a 40x30 enemy at (100,200) is hit by a bullit with x
		        		// in 80..120 and y in 185..215.
		        		if (thisBullit.getPosition().y >= thisEnemie.getPosition().y - thisEnemie.getContentSize().height / 2 &&
		        			thisBullit.getPosition().y <= thisEnemie.getPosition().y + thisEnemie.getContentSize().height / 2 &&
		        			thisBullit.getPosition().x >= thisEnemie.getPosition().x - thisEnemie.getContentSize().width / 2 &&
		        			thisBullit.getPosition().x <= thisEnemie.getPosition().x + thisEnemie.getContentSize().width / 2)        			        			
		        			{        			        				        				        				
		        				didhitenemie = true;
	        					thisEnemie.DoDamage(thisBullit.mDamage);
		        				thisBullit.DoHitEnemy();		        				
		        			}
	        		}
	        	}
	        	
	        	//then ground enemies
	        	for (int j = 0; (j < sz3) && (!didhitenemie); j++) {
	        		// Ground enemies have no health check here, only the attached, not-deleted and
	        		// on-screen tests.
	        		thisGrounEnemie = GameManager.sharedDirector().mGroundEnemyList.get(j);
	        		
	        		if ((thisGrounEnemie.addedToLayer) && (!thisGrounEnemie.ToBeDeleted) && (thisGrounEnemie.getPosition().y < 480))
	        		{
		        		if (thisBullit.getPosition().y >= thisGrounEnemie.getPosition().y - thisGrounEnemie.getContentSize().height / 2 &&
		        			thisBullit.getPosition().y <= thisGrounEnemie.getPosition().y + thisGrounEnemie.getContentSize().height / 2 &&
		        			thisBullit.getPosition().x >= thisGrounEnemie.getPosition().x - thisGrounEnemie.getContentSize().width / 2 &&
		        			thisBullit.getPosition().x <= thisGrounEnemie.getPosition().x + thisGrounEnemie.getContentSize().width / 2)        			        			
		        			{        			        				        				        				
		        				didhitenemie = true;
	        					thisGrounEnemie.DoDamage(thisBullit.mDamage);
		        				thisBullit.DoHitEnemy();
		        				
		        			}
	        		}
	        	}    	

	        	//last enemy bullits
	        	for (int j = 0; (j < sz4) && (!didhitenemie); j++) {
	        		// Only enemy bullits flagged CanBeDestroyed can be shot down.
	        		thisEnemyBullit = GameManager.sharedDirector().mEnemyBullitList.get(j);
	        		
	        		if ((thisEnemyBullit.addedToLayer) && (!thisEnemyBullit.ToBeDeleted) && (thisEnemyBullit.CanBeDestroyed) && (thisEnemyBullit.getPosition().y < 480)){
		        		// The box is widened by 5 vertically and 3 horizontally, since both
		        		// objects are small and a centre point rarely lands inside a tight box.
		        		if ((thisBullit.getPosition().y >= thisEnemyBullit.getPosition().y - thisEnemyBullit.getContentSize().height / 2 - 5) &&
		        			(thisBullit.getPosition().y <= thisEnemyBullit.getPosition().y + thisEnemyBullit.getContentSize().height / 2 + 5) &&
		        			(thisBullit.getPosition().x >= thisEnemyBullit.getPosition().x - thisEnemyBullit.getContentSize().width / 2 - 3) &&
		        			(thisBullit.getPosition().x <= thisEnemyBullit.getPosition().x + thisEnemyBullit.getContentSize().width / 2 + 3))
		        			{
		        				didhitenemie = true;
		        				thisEnemyBullit.DoDamage(thisBullit.mDamage);
		        				thisBullit.DoHitEnemy();		        								        			
		        			}
	        		}		        		        	
	        	}    	
			}
				
        }
        
    		// A spawning player takes no bullit damage and no ram damage, but still rams enemies
    		// and picks up bonuses.
    		boolean InSpawn = GameManager.sharedDirector().PlayerPtr.IsSpawning();
        	
    		// The player hit box is the rect from GetHitArea; its origin is its bottom-left
    		// corner, unlike the centred enemy boxes.
    		CGRect pChar = GameManager.sharedDirector().PlayerPtr.GetHitArea();
        	        	
        	int pCharHeight = (int)pChar.size.height;
        	int pCharWidth = (int)pChar.size.width;
   
        	CGPoint pos = GameManager.sharedDirector().PlayerPtr.getPosition();
        	
        	//Enemy Bullits
        	if (InSpawn == false)
        	{        		        		
	        	// The pChar.origin.y < 480 check skips every test while the player's hit area
	        	// starts above the screen.
	        	int sz5 = GameManager.sharedDirector().mEnemyBullitList.size();
	        	for (int k = 0; k < sz5; k++){
	        		
	        		thisEnemyBullit = GameManager.sharedDirector().mEnemyBullitList.get(k);        	        		
	        		        		
	        		if (thisEnemyBullit.addedToLayer && pChar.origin.y < 480) {
	
        				// A visible shield catches enemy bullits in a band 16 to 34 above the
        				// player's centre and 32 either side; those bounce off and never reach the
        				// body test.
        				if (GameManager.sharedDirector().PlayerPtr.mShield.getVisible() && 
        						thisEnemyBullit.getPosition().y >= pos.y + 16 &&
        						thisEnemyBullit.getPosition().y <= pos.y + 34 &&
        						thisEnemyBullit.getPosition().x >= pos.x - 32 &&
        						thisEnemyBullit.getPosition().x <= pos.x + 32)
        				{	
							thisEnemyBullit.ReflectOnShield();
						} else {
		        			// Outside the shield band, an enemy bullit inside the hit area damages
		        			// the player by its mDamage and is consumed through DoHitEnemy.
		        			if (thisEnemyBullit.getPosition().y >= pChar.origin.y &&
		        				thisEnemyBullit.getPosition().y <= pChar.origin.y + pCharHeight &&
		        				thisEnemyBullit.getPosition().x >= pChar.origin.x&&
		        				thisEnemyBullit.getPosition().x <= pChar.origin.x + pCharWidth)
		        			{		                                			
		                		GameManager.sharedDirector().PlayerPtr.DoDamage(thisEnemyBullit.mDamage);
		                		thisEnemyBullit.DoHitEnemy();		                		
		                	}
	        			}
	        		}	        		
	        	}
        	}
	        
        	//normal enemies        
	        int sz2 = GameManager.sharedDirector().mEnemyList.size();
	        // Enemy bodies: any overlap between the enemy's centred box and the player's hit area
	        // counts as a collision.
	        for (int j = 0; j < sz2; j++) {
	        	thisEnemie = GameManager.sharedDirector().mEnemyList.get(j);
	        	
	        	// The check is repeated on every collision pass while the two overlap, so damage
	        	// on both sides builds up each time.
	        	if (thisEnemie.addedToLayer && !thisEnemie.ToBeDeleted && thisEnemie.mHealth > 0 && pChar.origin.y < 480)
	        	{        		
	            	if (thisEnemie.getPosition().y < 480 &&
	            		thisEnemie.getPosition().y + thisEnemie.getContentSize().height / 2 >= pChar.origin.y && 
	            		thisEnemie.getPosition().y - thisEnemie.getContentSize().height / 2 <= pChar.origin.y + pCharHeight && 
	            		thisEnemie.getPosition().x + thisEnemie.getContentSize().width / 2 >= pChar.origin.x && 
	            		thisEnemie.getPosition().x - thisEnemie.getContentSize().width / 2 <= pChar.origin.x + pCharWidth)
	            	{
	            		// Player damage is a sixth of the enemy's starting health, e.g.
	            		// mOriginalHealth 120 costs the player 20 on each pass.
	            		if (!InSpawn) {
	            			GameManager.sharedDirector().PlayerPtr.DoDamage(thisEnemie.mOriginalHealth / 6);
	            		}
	            		
	            		// Ram damage is a quarter of the enemy's starting health, so a rammable
	            		// enemy at full health dies on the fourth overlapping pass and triggers
	            		// the kamikaze achievement.
	            		if (thisEnemie.CanBeRammed()) {
	            			thisEnemie.DoDamage(thisEnemie.mOriginalHealth / 4);
	            			if (thisEnemie.mHealth <= 0){
	    	        			GameManager.sharedDirector().UserAchievement.onKamikaze();
	    	        		}
	            		}
	            	}   
	            }
	        }
	        
	        Bonus bonus;
	        
	        int sz3 = GameManager.sharedDirector().mBonusList.size();
	        // Bonuses use a 60x60 box around their centre against the player's hit area; pickup
	        // applies the bonus and hands it back via DoHitPlayer.
	        for (int j = 0; j < sz3; j++) {
	        	bonus = GameManager.sharedDirector().mBonusList.get(j);
	        	
	        	if (bonus.addedToLayer)
	        	{        		
	            	if (bonus.getPosition().y + 30 >= pChar.origin.y && 
	            		bonus.getPosition().y -  30 <= pChar.origin.y + pCharHeight && 
	            		bonus.getPosition().x + 30 >= pChar.origin.x && 
	            		bonus.getPosition().x -  30 <= pChar.origin.x + pCharWidth)
	            	{
	            		GameManager.sharedDirector().PlayerPtr.PickUpBonus(bonus);
	            		bonus.DoHitPlayer();
	            	}   
	            }
	        }
    }
    	
    /**
     * Scales the one-unit black bar to cover the lost share of a 36-unit health gauge.
     */
    public void UpdateHealth()
    {
    	// Example: mHealth 50 of 100 gives 50/100*36 = 18, so 36 - 18 = 18 units are blacked out;
    	// full health gives 0 and no health gives 36.
    	int missing = 36 - (int) ((float) GameManager.sharedDirector().PlayerPtr.mHealth / GameManager.sharedDirector().PlayerPtr.mOriginalHealth * 36.0);
    	HealthBlack.setScaleX(missing);
    }
    	
    /**
     * Drag steering: touches below y 390 set the player's target 50 units above the finger; input
     * is ignored under motion control, after the boss is killed, and while spawning unless the
     * player is ready to move.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event) 
    {
        CGPoint location = CGPoint.ccp(event.getX(), event.getY());
        location = CCDirector.sharedDirector().convertToGL(location);
        
        boolean InSpawn = mPlayer.IsSpawning();
        boolean PlayerReadyToMove = mPlayer.ReadyToMove();            
            
        // Above y 390 is the HUD strip, where drags do not steer.
        if (location.y < 390)
        {                
            if((!InSpawn || PlayerReadyToMove) && mPlayer.mBossKilled == false && !GameManager.sharedDirector().MotionControl)
            {
            	mPlayer.SetTargetPosition(location.x, location.y + 50);
            }              
        }
            
        return true;
    }
	    
    /**
     * Handles tap down: the top-right corner (x ≥ 260, y ≥ 420) opens the pause menu. Any other
     * tap counts towards the double tap that fires the available bonus, but only when a bonus is
     * available and instant-bonus mode is off.
     */
    @Override 
    public boolean ccTouchesBegan(MotionEvent event)
    {
        CGPoint location = CGPoint.ccp(event.getX(), event.getY());
        location = CCDirector.sharedDirector().convertToGL(location);
        
        boolean InSpawn = mPlayer.IsSpawning();
        boolean PlayerReadyToMove = mPlayer.ReadyToMove();
        
        // Screen coordinates were converted to GL space above, so y grows upward and this box is
        // the top-right corner.
        if (location.x >= 260 && location.y >= 420) {        	
        	onPause();
        } else { 
        	// Example: LastTouchTick 100 and Ticks 125 gives 100 > 95, so the bonus fires; at
        	// Ticks 131 it gives 100 > 101, false, and this tap only restarts the window.
        	if ((!InSpawn || PlayerReadyToMove) && (GameManager.sharedDirector().GetAvailableBonus() != BonusType.EBonusNone) && (!GameManager.sharedDirector().InstantBonus)){
        		// a second tap within 30 ticks activates the available bonus
        		if ((LastTouchTick > Ticks - 30)){ 
        			GameManager.sharedDirector().SetCurrentBonus(GameManager.sharedDirector().GetAvailableBonus());
        			GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusNone);
        		}                	     
        		// Each qualifying tap, whether it fired or not, becomes the start of the next
        		// double-tap window.
        		LastTouchTick = Ticks;
            }
        }
        
        return true;
    }
    
    /**
     * Handles tap up. While paused it reads the Resume and Exit buttons, whose tap bands depend on
     * where onPause placed them. Otherwise it leaves a game over for the menus, uses the treat bag
     * and mega bomb zones, moves the player's target on a plain tap, and confirms the level 6
     * completion screen.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
    	CGPoint location = CGPoint.ccp(event.getX(), event.getY());
        location = CCDirector.sharedDirector().convertToGL(location);
        
        // The pause menu takes every tap while UserPaused is set; other taps do nothing here.
        if (SoundManager.sharedDirector().UserPaused){
        	// The test matches onPause's layout when game over is in progress: buttons at y 180
        	// and 140, with tap bands 160..220 and 100..160.
        	if (GameManager.sharedDirector().GameOver && GameManager.sharedDirector().GameOverTicks < 100){
	            // Resume clears the pause state, hides and removes both buttons by tag, zeroes the
	            // player's target, resumes sounds and restarts the director.
	            if (location.y > 160 && location.y < 220) { // Resume
						PausedTimer = -1;
						SoundManager.sharedDirector().UserPaused = false;
						TopSpriteMgr.getChild(ResumeTag).setVisible(false);
						TopSpriteMgr.getChild(ExitTag).setVisible(false);
						TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ResumeTag), true);
						TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ExitTag), true);
	                 	mPlayer.SetTargetPosition(0,0);
	                    onResume();
	                 	CCDirector.sharedDirector().resume();
	            } else if (location.y > 100 && location.y < 160) { //Exit 
						// Exit also unpauses first, so the director runs again before the scene is
						// replaced with the main menu; the streak is reset, the loop sounds stop
						// and touch is turned off.
						PausedTimer = -1;
						SoundManager.sharedDirector().UserPaused = false;
						TopSpriteMgr.getChild(ResumeTag).setVisible(false);
						TopSpriteMgr.getChild(ExitTag).setVisible(false);
						TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ResumeTag), true);
						TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ExitTag), true);
						onResume();
	                 	CCDirector.sharedDirector().resume();
	                 	
	                 	GameManager.sharedDirector().UserAchievement.resetStreak();
	    	        	
	    	            if (GameManager.sharedDirector().BackGroundMusicSound){ //back on normal music
	    	        		SoundManager.sharedDirector().PlayBackGroundMusicNormal();    			       
	    	        	}
	    		        SoundManager.sharedDirector().StopEngines();
	    		        SoundManager.sharedDirector().StopHelicopter();
	    		        SoundManager.sharedDirector().StopMiniGun();
	    		        SoundManager.sharedDirector().StopElectricWave();
	    		        SoundManager.sharedDirector().PlayMenuClick();
	    			
	    			    CCScene scene = MainMenuLayer.createScene();
	    			    CCDirector.sharedDirector().replaceScene(scene);
	    			
	    			    setIsTouchEnabled(false);
	                }
        	} else {
        		// Normal layout: Resume at y 280 with band 240..320, Exit at y 200 with band
        		// 160..240.
        		if (location.y > 240 && location.y < 320) { // Resume
						PausedTimer = -1;
						SoundManager.sharedDirector().UserPaused = false;
						TopSpriteMgr.getChild(ResumeTag).setVisible(false);
						TopSpriteMgr.getChild(ExitTag).setVisible(false);
						TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ResumeTag), true);
						TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ExitTag), true);
	                    onResume();
	                 	mPlayer.SetTargetPosition(0,0);
	                 	CCDirector.sharedDirector().resume();
	                } else if (location.y > 160 && location.y < 240) { //Exit 
	                	SoundManager.sharedDirector().UserPaused = false;
						TopSpriteMgr.getChild(ResumeTag).setVisible(false);
						TopSpriteMgr.getChild(ExitTag).setVisible(false);
						PausedTimer = -1;
						TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ResumeTag), true);
						TopSpriteMgr.removeChild(TopSpriteMgr.getChild(ExitTag), true);
						onResume();
	                 	CCDirector.sharedDirector().resume();
	                 	
	                 	// Leaving from the pause menu resets the achievement streak, the same as
	                 	// losing a plane that is still alive.
	                 	GameManager.sharedDirector().UserAchievement.resetStreak();
	    	        	
	    	            if (GameManager.sharedDirector().BackGroundMusicSound){ //back on normal music
	    	        		SoundManager.sharedDirector().PlayBackGroundMusicNormal();    			       
	    	        	}
	    		        SoundManager.sharedDirector().StopEngines();
	    		        SoundManager.sharedDirector().StopHelicopter();
	    		        SoundManager.sharedDirector().StopMiniGun();
	    		        SoundManager.sharedDirector().StopElectricWave();
	    		        SoundManager.sharedDirector().PlayMenuClick();
	    			
	    			    CCScene scene = MainMenuLayer.createScene();
	    			    CCDirector.sharedDirector().replaceScene(scene);
	    			
	    			    setIsTouchEnabled(false);                
	                }                                   
        	}
        } else {                
             
            // Leaves a game over once the countdown is under 50, i.e. after the banner (100) and
            // the prompt (33 shows later). The music is reset, scores and XP are submitted and
            // saved, and the scene switches to achievements or the main menu.
            if (GameManager.sharedDirector().GameOver && GameManager.sharedDirector().GameOverTicks < 50){
            	
    	        if (GameManager.sharedDirector().BackGroundMusicSound){ //back on normal music
    	        	SoundManager.sharedDirector().PlayBackGroundMusicNormal();    			       
    	        }
		        SoundManager.sharedDirector().StopEngines();
		        SoundManager.sharedDirector().StopHelicopter();
		        SoundManager.sharedDirector().StopMiniGun();
		        SoundManager.sharedDirector().StopElectricWave();
		        SoundManager.sharedDirector().PlayMenuClick();

 			    boolean SendScores;
			    
			    boolean SendSucces = false;		        
			    // Submits the total score with id 0, then the score made in this level alone
			    // (Score minus PreviousLevelScore) under the level number.
			    SendSucces = GameManager.sharedDirector().SendOpenFeintHighScore(GameManager.sharedDirector().Score, 0);

			    boolean SendSucces2 = false;
			    SendSucces2 = GameManager.sharedDirector().SendOpenFeintHighScore(GameManager.sharedDirector().Score - GameManager.sharedDirector().PreviousLevelScore, GameManager.sharedDirector().Level);
			    	    
			    // Saving happens if either submission returned true or XP was banked below.
			    if (SendSucces || SendSucces2){						    
				    SendScores = true;
	    		} else {
	    			SendScores = false;
	    		}
			    		                
		        // Level XP is capped at 3 before it is added to TotalXP and cleared, e.g. 5
		        // becomes 3 and TotalXP grows by 3.
		        if (GameManager.sharedDirector().LevelXP > 0){
		        	if (GameManager.sharedDirector().LevelXP >= 4){
		        		GameManager.sharedDirector().LevelXP = 3;
		        	}
		            
					GameManager.sharedDirector().TotalXP = GameManager.sharedDirector().TotalXP + GameManager.sharedDirector().LevelXP;
					
					GameManager.sharedDirector().LevelXP = 0;
					SendScores = true;
		        }
			
	            if (SendScores){
	        		GameManager.sharedDirector().SaveUserDefaults();
	        	} 

			    // Marks for the menus that they are reached after a game.
			    GameManager.sharedDirector().AfterPlayingReturningToMenu = true;
				
				// New achievement flags send the player to the achievement screen first, otherwise
				// straight to the main menu.
				if (GameManager.sharedDirector().UserAchievement.hasNewFlags()){
				    CCScene scene = AchievementLayer.createScene(SceneType.EMenuScene);
				    CCDirector.sharedDirector().replaceScene(scene);												    
					setIsTouchEnabled(false);		
				} else {					
					CCScene scene = MainMenuLayer.createScene();
					CCDirector.sharedDirector().replaceScene(scene);		
				
					setIsTouchEnabled(false);
				}            	
            	
	        } else if (!GameManager.sharedDirector().GameOver) { 
	                // Treat bag zone, left of the HUD strip (x 0..70, y 390..430), only with a
	                // market.
	                if (Settings.market != Market.None 
	                	&& location.x >= 0 && location.x <= 70 && location.y >= 390 && location.y <= 430) 
	                {

	                    int CntTreatBag = GameData.getInstance().getHealthNumBonus();
	                    if (CntTreatBag > 0) {
                        	// A treat bag refills health to full and is used up only if health is
                        	// below full; the sound plays whenever at least one bag is owned.
                        	if (mPlayer.mHealth < mPlayer.mOriginalHealth) {
	                    		mPlayer.mHealth = mPlayer.mOriginalHealth;
	                    		CntTreatBag--;
	                    		
	                    		// Stores the new count, then calls setHealthNumBonus, and shows
	                    		// the count with two digits.
	                    		GameData.getInstance().setHealthNum(CntTreatBag);	                			                    								
	                    		GameData.getInstance().setHealthNumBonus();
	        			        
	        					String treatText = String.format("%02d", CntTreatBag);
	        					TreatBagLable.setString(treatText);      
	                    	}
                			    				        						        		
	    			        SoundManager.sharedDirector().PlayBonusHealth();
	                    }

	                } 
	                
	                // Mega bomb zone at the right of the HUD strip (x ≥ 260, y 390..420); the
	                // pause corner starts at y 420, so a tap at exactly y 420 falls in both the
	                // pause box and this zone.
	                if (Settings.market != Market.None 
		                	&& location.x >= 260 && location.y >= 390 && location.y <= 420) 
		                {

		                    int CntMegaBomb = GameData.getInstance().getMegaBombNumBonus();
		                    if (CntMegaBomb > 0) {
	                       		// Spending a mega bomb only makes the bomb bonus available; it
	                       		// still has to be fired by double tap or instant-bonus mode.
	                       		GameManager.sharedDirector().SetAvailableBonus(BonusType.EBonusBomb);			                    			        						        		
	    			        	CntMegaBomb--;
	    			        	
	    			        	GameData.getInstance().setMegaBombNum(CntMegaBomb);                		                    								
	                    		GameData.getInstance().setMegaBombNumBonus();
	    			        	
	    			        	String bombText = String.format("%02d", CntMegaBomb);
	    						MegaBombLable.setString(bombText);      	

		    			        SoundManager.sharedDirector().PlayBonusHealth();
		                    }
		                } 
                    
                // A plain tap at or below y 390 moves the player's target to the tap point itself,
                // with no 50-unit offset as in the drag.
                if (location.y <= 390){ 
	                boolean InSpawn = mPlayer.IsSpawning();
	                boolean PlayerReadyToMove = mPlayer.ReadyToMove();
	                                    
	                if(!InSpawn || PlayerReadyToMove){
	                	if (!mPlayer.mBossKilled&& !GameManager.sharedDirector().MotionControl) {
		                    mPlayer.SetTargetPosition(location.x, location.y);
	                	}
	                }    
                } 
            } 
                
            // The level 6 completion screen waits at GameFinishedTicks 1; a tap here sets the flag
            // that visit reads on the next frame.
            if (GameManager.sharedDirector().Level == 6 && GameManager.sharedDirector().GameFinishedTicks == 1) {
        		GameManager.sharedDirector().GameFinishedClicked = true;        			    			    				                
        	}
        }

        
        return true;
    }

	/**
	 * Resumes all sounds paused by onPause.
	 */
	public void onResume() {
		SoundManager.sharedDirector().ResumeAllSounds();
	}
	
	/**
	 * Opens the pause menu once: sets UserPaused, adds the Resume and Exit buttons under their
	 * tags, pauses sounds and starts the two-frame countdown that visit finishes. A second call
	 * while paused does nothing.
	 */
	public void onPause() {
		if (SoundManager.sharedDirector().UserPaused == false) {
			SoundManager.sharedDirector().UserPaused = true;
			
			// During a game-over countdown under 102 the buttons go lower (y 180 and 140), since
			// the game over banner is centred at y 250.
			if (GameManager.sharedDirector().GameOver && GameManager.sharedDirector().GameOverTicks < 102){
				CCSprite ResumeButton = CCSprite.sprite(TopSpriteMgr, CGRect.make(465, 423, 141, 33));
				CCSprite ExitButton = CCSprite.sprite(TopSpriteMgr, CGRect.make(465, 460, 141, 31));
				
				ResumeButton.setPosition(160, 180);
        		ExitButton.setPosition(160, 140);
        		
				TopSpriteMgr.addChild(ResumeButton, 9000, ResumeTag);
				TopSpriteMgr.addChild(ExitButton, 9000, ExitTag);            		
				
			} else {
				CCSprite ResumeButton = CCSprite.sprite(TopSpriteMgr, CGRect.make(465, 423, 141, 33));
				CCSprite ExitButton = CCSprite.sprite(TopSpriteMgr, CGRect.make(465, 460, 141, 31));
							
				ResumeButton.setPosition(160, 280);
    			ExitButton.setPosition(160, 200);

    			TopSpriteMgr.addChild(ResumeButton, 9000, ResumeTag);
				TopSpriteMgr.addChild(ExitButton, 9000, ExitTag);
			}
			
			SoundManager.sharedDirector().PauseAllSounds();					
			// visit counts this down to 0 and then pauses the director, so the buttons added above
			// get drawn first.
			PausedTimer = 2;
		}
	}
	
	/**
	 * Accessors for the sprite sheets, used by other game objects (e.g. TempText takes the top
	 * sheet) to add their sprites to this layer.
	 */
	public CCSpriteSheet GetBullitSpriteMgr(){
		return BullitSpriteMgr;
	}

	public CCSpriteSheet GetEnemieSpriteMgr(){
		return EnemieSpriteMgr;
	}
	
	public CCSpriteSheet GetTransparantSpriteMgr(){
		return TransparantSpriteMgr;
	}

	public CCSpriteSheet GetTopSpriteMgr(){
		return TopSpriteMgr;
	}
	
	public CCSpriteSheet GetBossSpriteMgr(){
		return BossSpriteMgr;
	}

	public CCSpriteSheet GetGroundEnemieSpriteMgr(){
		return GroundEnemieSpriteMgr;
	}
	
 	/**
 	 * Refreshes the HUD from GameManager: the available bonus icon, score, lives and rockets. It
 	 * also awards an extra life at each 50,000 points up to eight times. Each part only touches
 	 * its label when the value differs from the cached on-screen copy.
 	 */
 	private void UpdateScore(){
 		
 		// Each bonus type maps to a fixed icon rect in the top sheet's texture; EBonusNone uses
 		// the same rect as the constructor, and any other type leaves the icon unchanged.
 		if (bonusonscreen != GameManager.sharedDirector().GetAvailableBonus()){
 			bonusonscreen = GameManager.sharedDirector().GetAvailableBonus();
 		
	        switch (bonusonscreen){
	        	case EBonusInvulnarable:    
	        		AvailableBonus.setTextureRect(CGRect.make(321, 0, 18, 16));
	                break;
	            case EBonusRocket:      
	            	AvailableBonus.setTextureRect(CGRect.make(421, 0, 18, 16));
	            	break;
	            case EBonusBomb:  
	            	AvailableBonus.setTextureRect(CGRect.make(381, 0, 18, 16));
	                break;
	            case EBonusWingman:  
	            	AvailableBonus.setTextureRect(CGRect.make(440, 0, 20, 16));
	            	break;        
	            case EBonusShield: 
	            	AvailableBonus.setTextureRect(CGRect.make(342, 0, 18, 16));
	            	break;
	            case EBonusMiniGun:         
	            	AvailableBonus.setTextureRect(CGRect.make(461, 0, 18, 17));
	            	break;
	            case EBonusCarpetBomb: 
	            	AvailableBonus.setTextureRect(CGRect.make(479, 0, 18, 17));
	            	break;
	            case EBonusNone: 
	            	AvailableBonus.setTextureRect(CGRect.make(570, 0, 18, 16));
	            	break;
	            default:
	        }  
 		}
		         
		// The extra-life check runs only when the score changed, so at most one threshold is
		// passed per score change; a jump over two thresholds gives the second life on the next
		// score change.
		if (scoreonscreen	!= GameManager.sharedDirector().Score){   

			// Threshold for the next life is (ExtraPointLivesGiven + 1) * 50000, e.g. with 2 given
			// a score of 150000 gives the third; after 8 no more are given.
			if ((GameManager.sharedDirector().ExtraPointLivesGiven == 0 && GameManager.sharedDirector().Score >= 50000) || 
				(GameManager.sharedDirector().ExtraPointLivesGiven == 1 && GameManager.sharedDirector().Score >= 100000) || 
				(GameManager.sharedDirector().ExtraPointLivesGiven == 2 && GameManager.sharedDirector().Score >= 150000) ||
				(GameManager.sharedDirector().ExtraPointLivesGiven == 3 && GameManager.sharedDirector().Score >= 200000) ||
				(GameManager.sharedDirector().ExtraPointLivesGiven == 4 && GameManager.sharedDirector().Score >= 250000) ||
				(GameManager.sharedDirector().ExtraPointLivesGiven == 5 && GameManager.sharedDirector().Score >= 300000) || 
				(GameManager.sharedDirector().ExtraPointLivesGiven == 6 && GameManager.sharedDirector().Score >= 350000) ||
				(GameManager.sharedDirector().ExtraPointLivesGiven == 7 && GameManager.sharedDirector().Score >= 400000)){
					// The life comes as an extra-life bonus item at the screen centre, handled by
					// the normal bonus code.
					GameManager.sharedDirector().ExtraPointLivesGiven++;
					
					Bonus bonus = new Bonus();
					bonus.InitBonus(CGPoint.make(160, 240), BonusType.EBonusExtraLife);				
					GameManager.sharedDirector().AddBonus(bonus);                	                	                	                	
					
					SoundManager.sharedDirector().PlayBonusHealth();
					
					// Every second life (counts 2, 4, 6, 8) adds a level XP point when the score
					// is above ScoreTotal, e.g. reaching 100000 with the count now 2.
					if (GameManager.sharedDirector().Score > GameManager.sharedDirector().ScoreTotal && ((GameManager.sharedDirector().ExtraPointLivesGiven == 2 && GameManager.sharedDirector().Score >= 100000) || 
						(GameManager.sharedDirector().ExtraPointLivesGiven == 4 && GameManager.sharedDirector().Score >= 200000) ||
						(GameManager.sharedDirector().ExtraPointLivesGiven == 6 && GameManager.sharedDirector().Score >= 300000) || 
						(GameManager.sharedDirector().ExtraPointLivesGiven == 8 && GameManager.sharedDirector().Score >= 400000))){
						GameManager.sharedDirector().LevelXP++;
					}
			} 
				                    
			// Score is shown with six digits, e.g. 98765 as "098765".
			String scoreText = String.format("%06d", GameManager.sharedDirector().Score);
			ScoreLabel.setString(scoreText);
			scoreonscreen = GameManager.sharedDirector().Score;
		}
	        
		
		// Negative lives are never shown, so the label keeps the last value of 0 or more.
		if (livesleftonscreen != GameManager.sharedDirector().Lives){
			if (GameManager.sharedDirector().Lives >= 0){
				String livesText = String.format("%01d", GameManager.sharedDirector().Lives);

				LivesleftLabel.setString(livesText);
				livesleftonscreen = GameManager.sharedDirector().Lives;
			}
		}
	        
		// With the rocket weapon bonus the counter stays at "20" every frame and
		// rocketsleftonscreen is not updated.
		if (GameData.getInstance().getRocketWeaponBonus()){
			RocketLabel.setString("20");			
		} else {
			if (rocketsleftonscreen != GameManager.sharedDirector().PlayerPtr.mRocketsLeft){							
				String rocketText = String.format("%02d", GameManager.sharedDirector().PlayerPtr.mRocketsLeft);

				RocketLabel.setString(rocketText);      						
				rocketsleftonscreen = GameManager.sharedDirector().PlayerPtr.mRocketsLeft;
			}	
			
		}		
	}
	    	
    /**
     * Attaches new enemies and ground enemies to their sheets, calls their visit method, and
     * removes what left the screen or was flagged. During game over nothing new is attached, but
     * enemies already attached keep moving.
     */
    private void UpdateEnemies()
    {
        // Attaching happens only here, so addedToLayer is false until an enemy's first visit
        // through this method, and the collision code skips it until then.
        if (!GameManager.sharedDirector().GameOver)
        {
	    	Enemy thisEnemie;
	        GroundEnemy thisGrounEnemie;
	        
	        int sz = GameManager.sharedDirector().mEnemyList.size();
	        for (int i = 0; i < sz; i++)
	        {
	        	thisEnemie = GameManager.sharedDirector().mEnemyList.get(i);
	        	
	            if (thisEnemie.addedToLayer == false)
	            {
	            	// Dummy enemies sit at z 50 with their extra sprites at z 3, under normal
	            	// enemies; normal enemies sit at z 100 with their extra sprites at z 3333,
	            	// over every enemy.
	            	if (thisEnemie.IsDummy()) {
	            		EnemieSpriteMgr.addChild(thisEnemie, 50);
	            		
	            		if (thisEnemie.mWieken1 != null) {
	            			EnemieSpriteMgr.addChild(thisEnemie.mWieken1, 3);
						}
	            		if (thisEnemie.mWieken2 != null) {
	            			EnemieSpriteMgr.addChild(thisEnemie.mWieken2, 3);
						}
	            				            		
	            	} else {
		                EnemieSpriteMgr.addChild(thisEnemie, 100);
		                
		                if (thisEnemie.mWieken1 != null) {
		            		EnemieSpriteMgr.addChild(thisEnemie.mWieken1, 3333);
						}
	            		if (thisEnemie.mWieken2 != null) {
	            			EnemieSpriteMgr.addChild(thisEnemie.mWieken2, 3333);
						}
	            	}
	            				            	
	            	if (thisEnemie.mShadow != null) {
		                TransparantSpriteMgr.addChild(thisEnemie.mShadow, 1);
		            }	            	
	            	
	                // Set only after all of the enemy's sprites are attached; the removal code
	                // uses this flag to know which sprites to take off the sheets.
	                thisEnemie.addedToLayer = true;
	            }
	            
	            thisEnemie.visitEnemy();	            
	        }

	        int sz2 = GameManager.sharedDirector().mGroundEnemyList.size();
	        for (int j = 0; j < sz2; j++)
	        {
	        	thisGrounEnemie = GameManager.sharedDirector().mGroundEnemyList.get(j);
	            
	            if (thisGrounEnemie.addedToLayer == false)
	            {	                    
	            	GroundEnemieSpriteMgr.addChild(thisGrounEnemie, 1);
	            	
	                if (thisGrounEnemie.mShadow != null) {
		                TransparantSpriteMgr.addChild(thisGrounEnemie.mShadow, 2);	            	
	                }
	                if (thisGrounEnemie.mDestroyed != null){
	                	GroundEnemieSpriteMgr.addChild(thisGrounEnemie.mDestroyed, 3);
	                }
	                if (thisGrounEnemie.mRotating != null) {	                    		            	
	                	GroundEnemieSpriteMgr.addChild(thisGrounEnemie.mRotating, 4);
	                }
	          		
		            thisGrounEnemie.addedToLayer = true;
	            }
	            
	            thisGrounEnemie.visitEnemy();	            
	        }
        } else {
        	// Game over branch: enemies still unattached are never added or visited, but the
        	// removal pass below can still drop them from the list.
        	Enemy thisEnemie;
            GroundEnemy thisGrounEnemie;
            
            int sz = GameManager.sharedDirector().mEnemyList.size();
            for (int i = 0; i < sz; i++)
            {
            	thisEnemie = GameManager.sharedDirector().mEnemyList.get(i);
            	
                if (thisEnemie.addedToLayer == true){    
	                thisEnemie.visitEnemy();
				}
            }
        	
        	int sz2 = GameManager.sharedDirector().mGroundEnemyList.size();
	        for (int j = 0; j < sz2; j++)
	        {
	            thisGrounEnemie = GameManager.sharedDirector().mGroundEnemyList.get(j);
	            
	            if (thisGrounEnemie.addedToLayer == true)
	            {
	            	thisGrounEnemie.visitEnemy();
	            }				            
	        }        	
        }
        
        // Removal runs after the moves, so objects that left the screen this frame are gone before
        // the next draw.
        RemoveOffScreenEnemies();        
    }
    
  
    /**
     * Attaches new bonuses to the bullit sheet at z 100, calls each one's visit method, then drops
     * those flagged ToBeDeleted.
     */
    private void UpdateBonus()
    {    	
    	Bonus thisBonus;
    	   	
    	int sz = GameManager.sharedDirector().mBonusList.size();
    	for (int j = 0; j < sz; j++)
    	{
    		thisBonus = GameManager.sharedDirector().mBonusList.get(j);
    		
    		if (thisBonus.addedToLayer == false)
	        {
	        	BullitSpriteMgr.addChild(thisBonus, 100);
		        thisBonus.addedToLayer = true;
	        }								            
    		
    		thisBonus.visitBonus();
            
    	}                    
        
        RemoveOffScreenBonusses();
	}
    
    
	/**
	 * Attaches and moves player bullits, then enemy bullits, then removes the finished ones. Enemy
	 * beams go into the ground sheet and other enemy bullits into the bullit sheet, both at z 1
	 * and so under the player's bullits at z 100.
	 */
	private void UpdateBullits()
    {
    	Bullit thisBullit;        
    	
    	int sz = GameManager.sharedDirector().mBullitList.size();
    	for (int i = 0; i < sz; i++) {
    		thisBullit = GameManager.sharedDirector().mBullitList.get(i);
    		
    		if (thisBullit.addedToLayer == false)
	        {
	        	BullitSpriteMgr.addChild(thisBullit, 100);
		        thisBullit.addedToLayer = true;
		        
	        	if (thisBullit.mShadow != null){
		            TransparantSpriteMgr.addChild(thisBullit.mShadow, 1);
		        }
	        }								            
    		
    		thisBullit.visitBullit();
            
    	}        
        
    	int sz2 = GameManager.sharedDirector().mEnemyBullitList.size();
    	for (int j = 0; j < sz2; j++) {
    		thisBullit = GameManager.sharedDirector().mEnemyBullitList.get(j);
    		
    		if (thisBullit.addedToLayer == false)
	        {
    			// Beam bullits must be removed from the same sheet they were added to;
    			// RemoveOffScreenBullits repeats this isBeam test for that.
    			if (thisBullit.isBeam()) {
	            	GroundEnemieSpriteMgr.addChild(thisBullit, 1);
	            } else {
	            	BullitSpriteMgr.addChild(thisBullit, 1);
	            }
    			
	        	if (thisBullit.mShadow != null){
		            TransparantSpriteMgr.addChild(thisBullit.mShadow, 1);
		        }
		        
		        thisBullit.addedToLayer = true;			        		        
	        }								            
    		
    		thisBullit.visitBullit();
            
    	}        
    	
    	RemoveOffScreenBullits();
    }
   	
    /**
     * Attaches new bosses and all their parts to the boss sheet, calls each boss's visit method,
     * then removes bosses flagged for deletion. Only called while the game is not over.
     */
    private void UpdateBoss(){
    	Boss thisBoss;
    	    	
    	int sz = GameManager.sharedDirector().mBossList.size();
    	for (int i = 0; i < sz; i++)
    	{
    		thisBoss = GameManager.sharedDirector().mBossList.get(i);
			
			// Z order inside the boss sheet: shadows 1, boss body 2, parts 3, parts' secondary
			// sprites 4.
			if (thisBoss.addedToLayer == false)
	        {
    			BossSpriteMgr.addChild(thisBoss, 2);
	            if (thisBoss.mShadow != null) {
	            	BossSpriteMgr.addChild(thisBoss.mShadow, 1);
	            }
		        
		        thisBoss.addedToLayer = true;
		        
		        // The part list is read when the boss is first attached; parts added to
		        // BossItemList later are not attached by this method.
		        BossItem bossItem;
				int sz2 = thisBoss.BossItemList.size();
		        for (int j = 0; j < sz2; j++) {
		        	bossItem = thisBoss.BossItemList.get(j);
		        	
		        	BossSpriteMgr.addChild(bossItem, 3);
		        	
		        	if (bossItem.mShadow != null) {
		        		BossSpriteMgr.addChild(bossItem.mShadow, 1);
		            }
		        	
		        	if (bossItem.mSecondary != null) {
			        	BossSpriteMgr.addChild(bossItem.mSecondary, 4);
		        	}
		        }
	        }								            
    	
    		thisBoss.visitBoss();
    	}       	
    	        		        
        RemoveOffscreenBoss();        	    	
    }
    
    /**
     * Takes every sprite of a flagged boss (part shadows, secondaries, parts, boss shadow, body)
     * off the boss sheet and removes the boss from the list through the iterator.
     */
    private void RemoveOffscreenBoss()
    {
    	Boss thisBoss;    	
    	
    	Iterator<Boss> iter = GameManager.sharedDirector().mBossList.iterator();
        while (iter.hasNext()) {
        	thisBoss = iter.next();
        	
        	// Bosses never attached stay in the list even when flagged, since both conditions are
        	// needed.
        	if (thisBoss.addedToLayer == true && thisBoss.ToBeDeleted){
        		BossItem bossItem;
				int sz = thisBoss.BossItemList.size();
        		for (int k = 0; k < sz; k++){
        			bossItem = thisBoss.BossItemList.get(k);
        				        			        			        			        			        			        			        			        	
			        if (bossItem.mShadow != null) {
			        	BossSpriteMgr.removeChild(bossItem.mShadow, true);
			        }			                		
			        if (bossItem.mSecondary != null) {
			        	BossSpriteMgr.removeChild(bossItem.mSecondary, true);
			        }			                		
					                		
			        BossSpriteMgr.removeChild(bossItem, true);				        
        		}
        		
                if (thisBoss.mShadow != null) {
                	BossSpriteMgr.removeChild(thisBoss.mShadow, true);
                }
                
                BossSpriteMgr.removeChild(thisBoss, true);               
                
                iter.remove();        		              		
        	}
                	
		}          	
    }
    

    /**
     * Attaches and visits mega bombs on the top sheet and carpet bombs on the semi-transparent
     * sheet, with shadows at z 0 under each bomb at z 100, then removes finished bombs.
     */
    private void UpdateBomb()
    {
		MegaBomb thisBomb;
		
		int sz = GameManager.sharedDirector().mBombList.size();
		for (int i = 0; i < sz; i++){
    		thisBomb = GameManager.sharedDirector().mBombList.get(i);
    		
    		if (thisBomb.addedToLayer == false)
	        {
    			TopSpriteMgr.addChild(thisBomb, 100);
    			
		        if (thisBomb.mShadow != null){	        
		            TopSpriteMgr.addChild(thisBomb.mShadow, 0);		            
		        }
		        
		        thisBomb.addedToLayer = true;
	        }								            
    		
    		thisBomb.visitBomb();		            
    	}                       
        
		CarpetBomb thisCarpetBomb;
		
        int sz2 = GameManager.sharedDirector().mCarpetBombList.size();
		for (int j = 0; j < sz2; j++){
    		thisCarpetBomb = GameManager.sharedDirector().mCarpetBombList.get(j);
    		
    		if (thisCarpetBomb.addedToLayer == false)
	        {
				// Carpet bombs live on the semi-transparent sheet, so RemoveOffScreenBomb must
				// take them off that sheet as well.
				TransparantSpriteMgr.addChild(thisCarpetBomb, 100);
    			
		        if (thisCarpetBomb.mShadow != null){    		    			
		            TransparantSpriteMgr.addChild(thisCarpetBomb.mShadow, 0);		            
		        }
		        
		        thisCarpetBomb.addedToLayer = true;
	        }								            
    		
			thisCarpetBomb.visitBomb();		            
    	}                       
		
        RemoveOffScreenBomb();
    }
    
    /**
     * Attaches new explosions to the enemy sheet at z 100, calls each one's visit method and
     * removes those finished.
     */
    private void UpdateExplosions()
    {
    	Explosion thisExplosion;       
        
        int sz = GameManager.sharedDirector().mExplosionList.size();
        for (int i = 0; i < sz; i++){
        	thisExplosion = GameManager.sharedDirector().mExplosionList.get(i);
    		
    		if (thisExplosion.addedToLayer == false)
	        {
    			EnemieSpriteMgr.addChild(thisExplosion, 100);
		        
		        thisExplosion.addedToLayer = true;
	        }								            
    		
    		thisExplosion.visitExplosion();
            
    	}    	
    	        
        RemoveOffScreenExplosions();                        
    }
    
    /**
     * Attaches new floating texts to the top sheet at z 1003, with an optional Cup sprite at z
     * 1002 under it, calls each one's visit method and removes those finished.
     */
    private void UpdateText()
    {
    	TempText thisText;       
        
        int sz = GameManager.sharedDirector().mTextList.size();
        for (int i = 0; i < sz; i++){
        	thisText = GameManager.sharedDirector().mTextList.get(i);
    		
    		if (thisText.addedToLayer == false)
	        {
    			TopSpriteMgr.addChild(thisText, 1003);
    			
    			if (thisText.Cup != null){
    				TopSpriteMgr.addChild(thisText.Cup, 1002);
    			}
		        
		        thisText.addedToLayer = true;
	        }								            
    		
    		thisText.visitTempText();
            
    	}    	
    	        
        RemoveOffScreenText();                        
    }
    
    /**
     * Drops texts flagged ToBeDeleted, taking them and their Cup off the top sheet reached through
     * GameScenePtr, which is this layer while it is alive.
     */
    private void RemoveOffScreenText()
    {
    	TempText thisText;

    	Iterator<TempText> iter = GameManager.sharedDirector().mTextList.iterator();
        while (iter.hasNext()) {
        	thisText = iter.next();
         // Texts flagged before they were ever attached are just dropped from the list.
         if (thisText.ToBeDeleted){			                    		                		
            	if (thisText.addedToLayer){
	            	if (thisText.Cup != null) {
        				GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().removeChild(thisText.Cup, true);
                    }
                	
    				GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().removeChild(thisText, true);
              }
            	
            	iter.remove();
            }
        }
    }
       
    /**
     * Removes finished mega bombs and carpet bombs. A mega bomb that was attached applies its
     * blast through DoBombCollision before its sprites are taken off, so its effect happens when
     * it finishes.
     */
    public void RemoveOffScreenBomb(){
    	MegaBomb thisBomb;
              
    	Iterator<MegaBomb> iter = GameManager.sharedDirector().mBombList.iterator();
        while (iter.hasNext()) {
        	thisBomb = iter.next();
            if (thisBomb.ToBeDeleted){			                    		                		
            	if (thisBomb.addedToLayer){
	            	// Only attached mega bombs blast; one flagged before its first visit is
	            	// dropped without effect.
	            	thisBomb.DoBombCollision();
	            	if (thisBomb.mShadow != null) {
	            		TopSpriteMgr.removeChild(thisBomb.mShadow, true);
                    }
                	
	            	TopSpriteMgr.removeChild(thisBomb, true);
            	}
            	                	
            	iter.remove();
            }
        }
    	
    	CarpetBomb thisCarpetBomb;

    	Iterator<CarpetBomb> iter2 = GameManager.sharedDirector().mCarpetBombList.iterator();
        while (iter2.hasNext()) {
        	thisCarpetBomb = iter2.next();
            if (thisCarpetBomb.ToBeDeleted){			                    		                		
            	if (thisCarpetBomb.addedToLayer){	            	            
	            	if (thisCarpetBomb.mShadow != null) {
	            		TransparantSpriteMgr.removeChild(thisCarpetBomb.mShadow, true);
                    }
                	
	            	TransparantSpriteMgr.removeChild(thisCarpetBomb, true);
            	}
            	
            	iter2.remove();
            }
        }
    }
    
    /**
     * Removes enemies that left the screen or are flagged ToBeDeleted. Air enemies are kept
     * between y -100 and 680 and x -150 and 470; ground enemies between y -30 and 680. A ground
     * enemy that has a wreck sprite stays while flagged and goes only when it scrolls out of those
     * bounds.
     */
    private void RemoveOffScreenEnemies()
    {    	
        Enemy thisEnemie;
        GroundEnemy thisGroundEnemie;        
        
        //non-ground enemies
     	Iterator<Enemy> iter = GameManager.sharedDirector().mEnemyList.iterator();
        while (iter.hasNext()) {
        	thisEnemie = iter.next();        	
	    	        	        
	    	// Dummy enemies that move above y 500 are flagged here and removed in the same pass.
	    	if (thisEnemie.IsDummy() && (thisEnemie.getPosition().y > 500)) {	    		
	    		thisEnemie.ToBeDeleted = true;
	    	}                
	    	
	        // The bounds allow wide margins outside the 320x480 screen so enemies can enter and
	        // turn from off screen without being dropped.
	        if (thisEnemie.getPosition().y < -100 || 
	        	thisEnemie.getPosition().y > 680 || 
	        	thisEnemie.getPosition().x < -150 || 	        		
	        	thisEnemie.getPosition().x > 470 ||
	        	thisEnemie.ToBeDeleted) 
	        {	                
	        	if (thisEnemie.addedToLayer)
	            {	            	
	                if (thisEnemie.mShadow != null){
	                	TransparantSpriteMgr.removeChild(thisEnemie.mShadow, true);
	            	}		                			                
	            	
	                if (thisEnemie.mWieken1 != null){
	                	EnemieSpriteMgr.removeChild(thisEnemie.mWieken1, true);
	                }		                			                
	                if (thisEnemie.mWieken2 != null){
		                EnemieSpriteMgr.removeChild(thisEnemie.mWieken2, true);
				    }		                			                
	          		
	                // A living enemy that leaves with a StringID above 0 is reported as escaped,
	                // and any living enemy leaving resets the kill streak; enemies killed first do
	                // neither.
	                if ((thisEnemie.mHealth > 0) && (thisEnemie.StringID > 0)){	                	
	                	GameManager.sharedDirector().PlaneEscaped(thisEnemie.StringID);
	                }		                

	          		// Only attached enemies reach this point, so an enemy that never appeared
	          		// cannot reset the streak.
	          		if (thisEnemie.mHealth > 0){
	          			GameManager.sharedDirector().UserAchievement.resetStreak();
	          		}
	        		
	                EnemieSpriteMgr.removeChild(thisEnemie, true);        		
	            }

				iter.remove();
	        }	            	                
        }
                			
        //ground enemies
       	Iterator<GroundEnemy> iter2 = GameManager.sharedDirector().mGroundEnemyList.iterator();
        while (iter2.hasNext()) {
        	thisGroundEnemie = iter2.next();
	        // A flagged ground enemy with an mDestroyed sprite stays in the list, keeping its
	        // wreck on the ground until it scrolls out of the y bounds.
	        if (thisGroundEnemie.getPosition().y < -30 || 
	        	thisGroundEnemie.getPosition().y > 680 || 
	        	(thisGroundEnemie.ToBeDeleted && thisGroundEnemie.mDestroyed == null))
	        {	                
	        	if (thisGroundEnemie.addedToLayer)
	            {
        			if (thisGroundEnemie.mShadow != null){
        				TransparantSpriteMgr.removeChild(thisGroundEnemie.mShadow, true);
        			}		                			                
        			
        			if (thisGroundEnemie.mDestroyed != null){
        				GroundEnemieSpriteMgr.removeChild(thisGroundEnemie.mDestroyed, true);
        			}		                			                
        			if (thisGroundEnemie.mRotating != null){
        				GroundEnemieSpriteMgr.removeChild(thisGroundEnemie.mRotating, true);
		            }		                			                

        			GroundEnemieSpriteMgr.removeChild(thisGroundEnemie, true);              		
	            	
	          		if (thisGroundEnemie.mHealth > 0){
	          			GameManager.sharedDirector().UserAchievement.resetStreak();
	          		}
	        	}
	        	
	        	iter2.remove();	        		        		
	        } 	                
        }        
	}   
    
    // verwijder alle bullits die uit het scherm lopen
    private void RemoveOffScreenBullits()
    {
        // Removes player bullits that are flagged or outside the box y -10..445, x -10..330, then
        // enemy bullits with the top limit raised to 500. The shadow and smoke sprites go with
        // them; smoke particles are children of this layer itself, not of a sheet.
        Bullit thisBullit;

    	Iterator<Bullit> iter = GameManager.sharedDirector().mBullitList.iterator();
        while (iter.hasNext())
        {
        	thisBullit = iter.next();
            // Player bullits are dropped at y 445, below the 480 top edge, where the HUD bar
            // starts.
            if (thisBullit.ToBeDeleted || thisBullit.getPosition().y > 445 || thisBullit.getPosition().y < -10 || thisBullit.getPosition().x < -10 || thisBullit.getPosition().x > 330)
            {
	        	if (thisBullit.addedToLayer){
                    if (thisBullit.mShadow != null){
                    	TransparantSpriteMgr.removeChild(thisBullit.mShadow, true);
                    }
                    
                    if (thisBullit.mSmokeParticle != null){
	        			removeChild(thisBullit.mSmokeParticle, true);
		        	}
                	
                	BullitSpriteMgr.removeChild(thisBullit, true);	
                }
               
                iter.remove();
            }
        }          
        
        Bullit EnemyBullit;

    	Iterator<Bullit> iter2 = GameManager.sharedDirector().mEnemyBullitList.iterator();
        
        while (iter2.hasNext())
        {
        	EnemyBullit = iter2.next();
            // Enemy bullits are kept up to y 500, above the screen, since they come in from the
            // top.
            if (EnemyBullit.ToBeDeleted || EnemyBullit.getPosition().y > 500 || EnemyBullit.getPosition().y < -10 || EnemyBullit.getPosition().x < -10 || EnemyBullit.getPosition().x > 330)
            {
	        	if (EnemyBullit.addedToLayer){
	        		if (EnemyBullit.isBeam()) {
                    	if (EnemyBullit.mShadow != null){
                    		TransparantSpriteMgr.removeChild(EnemyBullit.mShadow, true);
                        }
	                    
                	} else {
                	
	                    if (EnemyBullit.mShadow != null){
                    		TransparantSpriteMgr.removeChild(EnemyBullit.mShadow, true);
	                    }
	                    
	                    if (EnemyBullit.mSmokeParticle != null){
		        			removeChild(EnemyBullit.mSmokeParticle, true);
			        	}
                	}
              	
                	if (EnemyBullit.isBeam()) {
	                	GroundEnemieSpriteMgr.removeChild(EnemyBullit, true);
	                } else {
	                	BullitSpriteMgr.removeChild(EnemyBullit, true);
	                }
                }
               
 	        	iter2.remove();
 	       		// After each removal a new iterator starts again from the head of the list, so the
 	       		// walk restarts and checks earlier entries again until none match.
 	       		iter2 = GameManager.sharedDirector().mEnemyBullitList.iterator();
            }
        }        
    }    
    
    // verwijder alle bonussen die verwijderd moeten worden
    private void RemoveOffScreenBonusses()
    {

    	// Drops bonuses flagged ToBeDeleted and takes attached ones off the bullit sheet, where
    	// UpdateBonus put them.
    	Bonus bonus;
    	
    	Iterator<Bonus> iter2 = GameManager.sharedDirector().mBonusList.iterator();        
        while (iter2.hasNext())
        {
        	bonus = iter2.next();
            if (bonus.ToBeDeleted){
            	if (bonus.addedToLayer){
            		BullitSpriteMgr.removeChild(bonus, true);
            	}
		        	
		        iter2.remove();
		    }		         
        }        
        
    }
    
    // verwijdert alle explosies die klaar zijn
    private void RemoveOffScreenExplosions()
    {
    	// Drops finished explosions. Both flags are cleared before removal, so an explosion object
    	// reads as neither finished nor attached once it leaves the list.
    	Explosion thisExplosion;
        
    	Iterator<Explosion> iter = GameManager.sharedDirector().mExplosionList.iterator();
        while (iter.hasNext()) {
        	thisExplosion = iter.next();
            if (thisExplosion.ToBeDeleted)
            {
            	// All three ExplosionLayer values remove from the enemy sheet, the sheet
            	// UpdateExplosions attached them to.
            	thisExplosion.ToBeDeleted = false;

               	if (thisExplosion.addedToLayer)
                {         
                	if (thisExplosion.ExplosionLayer == 2) {
                		EnemieSpriteMgr.removeChild(thisExplosion, true);
	                } else if (thisExplosion.ExplosionLayer == 1) {
	                	EnemieSpriteMgr.removeChild(thisExplosion, true);
	                } else {
	                	EnemieSpriteMgr.removeChild(thisExplosion, true);
	                }
                	thisExplosion.addedToLayer = false;
                }
               
                iter.remove();
            }
        }
    }

    /**
     * Gives other objects the scroll speed multiplier, set to 1 in InitTiles.
     */
    public float GetScrollSpeedFactor()
    {
        return ScrollSpeedFactor;
    }

	/**
	 * Tear-down when the layer is cleaned up. It first clears GameManager's pointer to this layer
	 * so nothing reaches it through GameScenePtr, then removes every child and drops its
	 * references. It ends with GameManager's own clean-up.
	 */
	@Override
	public void cleanup(){				
    	// Cleared before the children are removed, so nothing reaching the layer through
    	// GameScenePtr during tear-down finds it.
    	GameManager.sharedDirector().GameScenePtr = null;
    	
		removeAllChildren(true);
    	
		TopSpriteMgr = null;
		
    	BullitSpriteMgr = null;
    	EnemieSpriteMgr = null;
    	BossSpriteMgr = null;
    	TransparantSpriteMgr = null;
    	GroundEnemieSpriteMgr = null;
    	
    	mSmokeParticle1 = null;
    	mSmokeParticle2 = null;
    	mSmokeParticle3 = null;
    	mSmokeParticle4 = null;
    	
    	BackGround11 = null;
    	BackGround22 = null;
    	BackGround33 = null;
    	BackGround44 = null;
    	BackGround55 = null;
    	BackGround66 = null;
    	
     	BkScore = null;
    	AvailableBonus = null;
    	HealthBlack = null;
    	MegaBombIcon = null;
    	TreatBagIcon = null;
     	ScoreLabel = null;
     	MegaBombLable = null;
     	TreatBagLable = null;
     	RocketLabel = null;
     	LivesleftLabel = null;     	    	
		bonusonscreen = null;
		mPlayer = null;
				
    	// Runs last, after this layer has let go of its sprites and sheets.
    	GameManager.sharedDirector().CleanUpGameScene();
    }

	/**
	 * Tilt steering through a first-order low-pass filter, y = 0.65*x + 0.35*previous. Each axis
	 * is scaled, offset by calibration and clamped to ±0.25. The result reaches the player only
	 * under motion control, but the filter state updates on every event.
	 */
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		//dampened low pass filter: y[i] = (1-k) * y[i-1] + (k)*x[i] 

		float kFilteringFactor = 0.65f;
		// X is divided by -10 to flip its sign. Example: accelX -5 with calibration 0 and previous
		// 0 gives 0.5*0.65 = 0.325, clamped to 0.25.
		float accelerationX = (((accelX / -10) - UserAccelValX) * kFilteringFactor) + ((1 - kFilteringFactor) * prevX);
		// Y is divided by 10 and offset by 0.7 before calibration, so a reading of 7 gives 0 for
		// an uncalibrated device.
		float accelerationY = (((float) (accelY / 10 - 0.7) - UserAccelValY) * kFilteringFactor) + ((1 - kFilteringFactor) * prevY);
		float accelerationZ = (accelZ * kFilteringFactor) + ((1 - kFilteringFactor) * prevZ);
		    
		// Clamping happens before the values are stored, so the filter's memory never holds more
		// than ±0.25 on X and Y.
		if (accelerationX < -0.25) { accelerationX = -0.25f; }
		if (accelerationX > 0.25) { accelerationX = 0.25f; }
		if (accelerationY < -0.25) { accelerationY = -0.25f; }
		if (accelerationY > 0.25) { accelerationY = 0.25f; }
		
		prevX = accelerationX;
		prevY = accelerationY;
		prevZ = accelerationZ;
		    															                            
		// Y is negated when handed to the player, and Z is filtered but passed on as 0.
		if (GameManager.sharedDirector().MotionControl)
		{
			GameManager.sharedDirector().PlayerPtr.SetAccelerometer(accelerationX, -accelerationY, 0);
		}
	}
}

/*
 * Shows the achievements screen as a cocos2d layer: a dimmed splash background, a grid of 9 rows
 * by 3 empty medal slots, and filled medals drawn from the shared achievement state in
 * GameManager. The constructor builds everything by calling layoutAchievements, then adds the top
 * bar, the title and the touch prompt. In the grid, medals flagged as newly reached fly in from
 * off screen, while medals already earned by rank are placed straight into their slots. visit
 * counts rendered frames; on the tenth it plays the achievement sound if new flags exist, then
 * clears the flags. Any finished touch syncs the achievements and replaces the scene, with the
 * target chosen from the source scene and the unlock state.
 */
package com.drarilix.jungle.keeper.achievement;

import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.EMenuItem.SceneType;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

public class AchievementLayer extends CCLayer {
	
	/**
	 * Wraps a new layer in a fresh scene. The source passed here is kept in sourceScene, so
	 * ccTouchesEnded later knows which screen to go back to.
	 */
	public static CCScene createScene(SceneType source) {
		CCScene scene = CCScene.node();
		AchievementLayer layer = new AchievementLayer(source);
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * Scene that opened this screen. It is only compared with ELevelInfoScene in ccTouchesEnded;
	 * any other value, including the null set by cleanup, leads back to the main menu.
	 */
	SceneType sourceScene;
	/**
	 * Number of visit calls so far. Only the value 10 triggers work, and the counter keeps growing
	 * after that.
	 */
	int frameCount;
	/**
	 * Snapshot of the GameManager lockpicker flag, taken at construction. The touch handler reads
	 * this copy, so a change to the shared flag after construction is not seen here.
	 */
	boolean lockpickerBought;

	protected AchievementLayer(SceneType source) {
		sourceScene = source;

		// Background goes at z 0, below the shadow layer (z 2) and every medal (z 2 and 3). Its
		// position (160, 240) is the centre of the 320x480 area the shadow layer also covers.
		CCSprite backGround = CCSprite.sprite("splashscreen.png"); 
		backGround.setPosition(160, 240); 
		addChild(backGround, 0);

		// Runs while the achievement flags are still set: visit clears them on the tenth frame,
		// which can only come after construction, so the fly-in branch sees them here.
		layoutAchievements();

		frameCount = 0;
		
		lockpickerBought = GameManager.sharedDirector().lockpickerboughed;
		// Sprite sheet for the top bar, z-order 15, tag 1
		CCSpriteSheet batchNode = CCSpriteSheet.spriteSheet("buttons.png", 30);
		addChild(batchNode, 15, 1);
		
		// Touch prompt near the bottom edge, scaled to 80 percent. It uses z 3 so the z 2 shadow
		// layer does not dim it.
		CCSprite touchToStart = CCSprite.sprite("touchbegin.png"); 
		touchToStart.setPosition(160, 25); 
		touchToStart.setScale(.8f);
		addChild(touchToStart, 3);
		
		// Title at z 3, above the shadow layer, like the touch prompt.
		CCSprite Title = CCSprite.sprite("achievements.png"); 
		Title.setPosition(103, 235); 
		addChild(Title, 3);
		
		// Region (0,0) with size 273x46 of buttons.png is the bar backdrop. It is added to the
		// batch node, so its z 2 orders it only among the sheet's own sprites, while the sheet as
		// a whole sits at z 15 above the rest of the layer.
		CCSprite TopbackGround = CCSprite.sprite(batchNode, CGRect.make(0, 0, 273, 46));
		TopbackGround.setPosition(160, 445); 
		batchNode.addChild(TopbackGround, 2);
		
		// Second region of the same sheet, starting at y 232, drawn at z 3 over the bar backdrop
		// and 3 units higher than the backdrop's centre.
		CCSprite barTitle = CCSprite.sprite(batchNode, CGRect.make(0, 232, 166, 19)); 
		barTitle.setPosition(158, 448); 
		batchNode.addChild(barTitle, 3);
		
		// Touch input is switched on only after every child exists, so ccTouchesEnded never runs
		// against a half-built layer.
		setIsTouchEnabled(true);
	}
	
	/**
	 * Called each time the layer is drawn. The achievement sound is tied to the tenth call, not to
	 * construction, and clearFlags runs on that frame whether or not new flags were found.
	 * super.visit must still run on every frame, or the layer and its children would not be drawn.
	 */
	@Override
	public void visit(GL10 gl) {
		frameCount ++;
		
		if (frameCount == 10)
		{
			if(GameManager.sharedDirector().UserAchievement.hasNewFlags())
				SoundManager.sharedDirector().PlayAchievementReached();
			
			GameManager.sharedDirector().UserAchievement.clearFlags();
		}
		
		super.visit(gl);
	}
	
	private void layoutAchievements(){
		// Black with alpha 167 of 255, sized to the 320x480 layout, at z 2: it dims the splash
		// background but not the z 3 medals, title or prompt.
		CCColorLayer shadowLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 167), 320, 480);
		shadowLayer.setPosition(0, 0);
		addChild(shadowLayer, 2);
		
		// Display 9 rows to trophys
		int XPos = 212;
		int YPos = 398;
		
		// Nine rows from y 398 in steps of 40 (398, 358, ... down to 78) and three columns from x
		// 212 in steps of 37 (212, 249, 286). This gives 27 empty slots at z 2, and every
		// hard-coded medal position below is one of these points.
		for(int i = 0; i < 9; i ++)
		{
			// Each row starts again at the left column, so after row one the columns are 212, 249,
			// 286 again rather than continuing to 323.
			XPos = 212;
			for(int j = 0; j < 3; j ++)
			{
				CCSprite trophy = CCSprite.sprite("achiefempty.png"); 
				trophy.setPosition(XPos, YPos); 
				addChild(trophy, 2);
				
				XPos += 37;
			}
				
			YPos -= 40;
		}	
		
		// Newly reached trophies fly in from the left
		if(GameManager.sharedDirector().UserAchievement.hasNewFlags())
		{
			// Each block has the same pattern: a medal sprite starts at (-50, 240), left of the
			// screen at mid height, at z 3 over its empty slot. It moves to its slot in 1 second.
			// Several new medals all start from the same point and move at the same time. Column
			// picks the tier (bronze 212, silver 249, gold 286), and row picks the category;
			// finisher is the top row, y 398.
			if(GameManager.sharedDirector().UserAchievement.finisherBronzeReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(212, 398));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.finisherSilverReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(249, 398));
				trophy.runAction(move);
			}

			if(GameManager.sharedDirector().UserAchievement.finisherGoldReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(286, 398));
				trophy.runAction(move);
			}

			// Killing medals use the second row, y 358, with the same tier columns.
			if(GameManager.sharedDirector().UserAchievement.killingBronzeReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(212, 358));
				trophy.runAction(move);
			}

			if(GameManager.sharedDirector().UserAchievement.killingSilverReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(249, 358));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.killingGoldReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(286, 358));
				trophy.runAction(move);
			}
			
			// Squadron medals use row three, y 318.
			if(GameManager.sharedDirector().UserAchievement.squadronBronzeReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(212, 318));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.squadronSilverReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(249, 318));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.squadronGoldReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(286, 318));
				trophy.runAction(move);
			}
			
			// Untouchable medals use row four, y 278.
			if(GameManager.sharedDirector().UserAchievement.untouchableBronzeReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(212, 278));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.untouchableSilverReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(249, 278));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.untouchableGoldReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(286, 278));
				trophy.runAction(move);
			}
			
			// Kamikaze medals use row five, y 238.
			if(GameManager.sharedDirector().UserAchievement.kamikazeBronzeReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(212, 238));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.kamikazeSilverReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(249, 238));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.kamikazeGoldReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(286, 238));
				trophy.runAction(move);
			}
			
			// Victory medals use row six, y 198.
			if(GameManager.sharedDirector().UserAchievement.victoryBronzeReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(212, 198));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.victorySilverReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(249, 198));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.victoryGoldReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(286, 198));
				trophy.runAction(move);
			}
			
			// Streak medals use row seven, y 158.
			if(GameManager.sharedDirector().UserAchievement.streakBronzeReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(212, 158));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.streakSilverReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(249, 158));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.streakGoldReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(286, 158));
				trophy.runAction(move);
			}
			
			// Tank medals use row eight, y 118.
			if(GameManager.sharedDirector().UserAchievement.tankBronzeReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(212, 118));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.tankSilverReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(249, 118));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.tankGoldReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(286, 118));
				trophy.runAction(move);
			}
			
			// Purist medals use the bottom row, y 78, which is the last row the grid loop draws.
			if(GameManager.sharedDirector().UserAchievement.puristBronzeReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(212, 78));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.puristSilverReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(249, 78));
				trophy.runAction(move);
			}
			
			if(GameManager.sharedDirector().UserAchievement.puristGoldReached)
			{
				CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
				trophy.setPosition(-50, 240); 
				addChild(trophy, 3);
				CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(286, 78));
				trophy.runAction(move);
			}
		}
		
		// Trophies reached earlier are placed directly
		if(GameManager.sharedDirector().UserAchievement.finishRank.getValue() >= MedalTier.EBronze.getValue() 
			&& GameManager.sharedDirector().UserAchievement.finisherBronzeReached == false)
		{
			// Ranks are compared through getValue with >=, so a higher rank also passes the lower
			// tiers. For example, finishRank ESilver shows bronze and silver, and EGold shows all
			// three. The Reached == false test leaves out a medal whose reached flag is set,
			// because the fly-in branch above draws that one, so it is not drawn twice.
			CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
			trophy.setPosition(212, 398); 
			addChild(trophy, 3);
		}
		// Same rule for the silver finisher slot: the rank must be at least ESilver and the medal
		// must not be flagged as newly reached.
		if(GameManager.sharedDirector().UserAchievement.finishRank.getValue() >= MedalTier.ESilver.getValue() 
			&& GameManager.sharedDirector().UserAchievement.finisherSilverReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
			trophy.setPosition(249, 398); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.finishRank.getValue() >= MedalTier.EGold.getValue() 
			&& GameManager.sharedDirector().UserAchievement.finisherGoldReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
			trophy.setPosition(286, 398); 
			addChild(trophy, 3);
		}
		
		// Killing row, y 358: the same threshold test as finisher, this time applied to
		// killingRank.
		if(GameManager.sharedDirector().UserAchievement.killingRank.getValue() >= MedalTier.EBronze.getValue() 
				&& GameManager.sharedDirector().UserAchievement.killingBronzeReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
			trophy.setPosition(212, 358); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.killingRank.getValue() >= MedalTier.ESilver.getValue()
				&& GameManager.sharedDirector().UserAchievement.killingSilverReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
			trophy.setPosition(249, 358); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.killingRank.getValue() >= MedalTier.EGold.getValue() 
				&& GameManager.sharedDirector().UserAchievement.killingGoldReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
			trophy.setPosition(286, 358); 
			addChild(trophy, 3);
		}
		
		// Squadron row, y 318, driven by squadronRank.
		if(GameManager.sharedDirector().UserAchievement.squadronRank.getValue() >= MedalTier.EBronze.getValue()
				&& GameManager.sharedDirector().UserAchievement.squadronBronzeReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
			trophy.setPosition(212, 318); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.squadronRank.getValue() >= MedalTier.ESilver.getValue()
				&& GameManager.sharedDirector().UserAchievement.squadronSilverReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
			trophy.setPosition(249, 318); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.squadronRank.getValue() >= MedalTier.EGold.getValue()
				&& GameManager.sharedDirector().UserAchievement.squadronGoldReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
			trophy.setPosition(286, 318); 
			addChild(trophy, 3);
		}
		
		// Untouchable row, y 278, driven by untouchableRank.
		if(GameManager.sharedDirector().UserAchievement.untouchableRank.getValue() >= MedalTier.EBronze.getValue()
				&& GameManager.sharedDirector().UserAchievement.untouchableBronzeReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
			trophy.setPosition(212, 278); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.untouchableRank.getValue() >= MedalTier.ESilver.getValue()
				&& GameManager.sharedDirector().UserAchievement.untouchableSilverReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
			trophy.setPosition(249, 278); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.untouchableRank.getValue() >= MedalTier.EGold.getValue()
				&& GameManager.sharedDirector().UserAchievement.untouchableGoldReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
			trophy.setPosition(286, 278); 
			addChild(trophy, 3);
		}
		
		// Kamikaze row, y 238, driven by kamikazeRank.
		if(GameManager.sharedDirector().UserAchievement.kamikazeRank.getValue() >= MedalTier.EBronze.getValue()
				&& GameManager.sharedDirector().UserAchievement.kamikazeBronzeReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
			trophy.setPosition(212, 238); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.kamikazeRank.getValue() >= MedalTier.ESilver.getValue()
				&& GameManager.sharedDirector().UserAchievement.kamikazeSilverReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
			trophy.setPosition(249, 238); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.kamikazeRank.getValue() >= MedalTier.EGold.getValue()
				&& GameManager.sharedDirector().UserAchievement.kamikazeGoldReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
			trophy.setPosition(286, 238); 
			addChild(trophy, 3);
		}
		
		// Victory row, y 198, driven by victoryRank.
		if(GameManager.sharedDirector().UserAchievement.victoryRank.getValue() >= MedalTier.EBronze.getValue()
			&& GameManager.sharedDirector().UserAchievement.victoryBronzeReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
			trophy.setPosition(212, 198); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.victoryRank.getValue() >= MedalTier.ESilver.getValue()
			&& GameManager.sharedDirector().UserAchievement.victorySilverReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
			trophy.setPosition(249, 198); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.victoryRank.getValue() >= MedalTier.EGold.getValue()
			&& GameManager.sharedDirector().UserAchievement.victoryGoldReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
			trophy.setPosition(286, 198); 
			addChild(trophy, 3);
		}
		
		// Streak row, y 158, driven by streakRank.
		if(GameManager.sharedDirector().UserAchievement.streakRank.getValue() >= MedalTier.EBronze.getValue()
			&& GameManager.sharedDirector().UserAchievement.streakBronzeReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
			trophy.setPosition(212, 158); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.streakRank.getValue() >= MedalTier.ESilver.getValue()
			&& GameManager.sharedDirector().UserAchievement.streakSilverReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
			trophy.setPosition(249, 158); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.streakRank.getValue() >= MedalTier.EGold.getValue()
			&& GameManager.sharedDirector().UserAchievement.streakGoldReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
			trophy.setPosition(286, 158); 
			addChild(trophy, 3);
		}
		
		// Tank row, y 118, driven by tankRank.
		if(GameManager.sharedDirector().UserAchievement.tankRank.getValue() >= MedalTier.EBronze.getValue()
				&& GameManager.sharedDirector().UserAchievement.tankBronzeReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
			trophy.setPosition(212, 118); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.tankRank.getValue() >= MedalTier.ESilver.getValue()
				&& GameManager.sharedDirector().UserAchievement.tankSilverReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
			trophy.setPosition(249, 118); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.tankRank.getValue() >= MedalTier.EGold.getValue()
				&& GameManager.sharedDirector().UserAchievement.tankGoldReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
			trophy.setPosition(286, 118); 
			addChild(trophy, 3);
		}
		
		// Purist row, y 78, driven by puristRank. The sprites stay at these fixed points with no
		// animation.
		if(GameManager.sharedDirector().UserAchievement.puristRank.getValue() >= MedalTier.EBronze.getValue()
				&& GameManager.sharedDirector().UserAchievement.puristBronzeReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefbronze.png"); 
			trophy.setPosition(212, 78); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.puristRank.getValue() >= MedalTier.ESilver.getValue()
				&& GameManager.sharedDirector().UserAchievement.puristSilverReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefsilver.png"); 
			trophy.setPosition(249, 78); 
			addChild(trophy, 3);
		}
		if(GameManager.sharedDirector().UserAchievement.puristRank.getValue() >= MedalTier.EGold.getValue()
				&& GameManager.sharedDirector().UserAchievement.puristGoldReached == false)
		{
			CCSprite trophy = CCSprite.sprite("achiefgold.png"); 
			trophy.setPosition(286, 78); 
			addChild(trophy, 3);
		}
	}
	
	/**
	 * Any finished touch anywhere on the layer leaves the screen; there is no check on where the
	 * touch landed. The achievement sync and the click sound run before the scene is chosen.
	 * Returning true tells cocos2d the event was handled.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		GameManager.sharedDirector().Sync_OpenFeint_Achievements();
		SoundManager.sharedDirector().PlayMenuClick();
		// Coming from the level info screen, levels 1 to 3 and a bought lockpicker go back to
		// level info; every other level goes to the unlock screen instead. For example, with Level
		// 4 and no lockpicker, the unlock screen is shown.
		if (sourceScene == SceneType.ELevelInfoScene)
		{
			if(lockpickerBought || GameManager.sharedDirector().Level == 1 
					|| GameManager.sharedDirector().Level == 2 || GameManager.sharedDirector().Level == 3)
			{
				CCScene scene = LevelInfoLayer.createScene();
				CCDirector.sharedDirector().replaceScene(scene);
			}
			else
			{
				System.out.println("Achievements  没解锁");
				CCScene scene = UnlockLayer.scene();
				CCDirector.sharedDirector().replaceScene(scene);
			}
			
			// Touch is turned off after the scene is replaced, so further touches that reach this
			// layer during the change cannot start another replacement.
			this.setIsTouchEnabled(false);
		}
		else
		{
			// Every source other than ELevelInfoScene returns to the main menu.
			CCScene scene = MainMenuLayer.createScene();
			CCDirector.sharedDirector().replaceScene(scene);
			this.setIsTouchEnabled(false);			
		}
	    return true;
	}

	/**
	 * super.cleanup runs first. Then sourceScene is set to null, so a touch handled after cleanup
	 * takes the main menu branch.
	 */
	@Override
	public void cleanup() 
	{
		super.cleanup();
		sourceScene = null;
	}
}

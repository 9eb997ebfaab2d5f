/*
 * Builds the screen shown before a level: a background, two pulsing buttons along the bottom,
 * stacked translucent panels, and name and header images chosen from the shared GameManager's
 * current Level. On each frame, visit compares the XP the player owns, which is read once at
 * construction, with the XP spent on four upgrades. While some XP is unspent, it flashes the right
 * button's label. A touch that ends in the bottom strip opens PlaneConfigLayer on the right. On
 * the left it either starts the level or sends the player to UnlockLayer, depending on the
 * lock-picker purchase flag and the level number.
 */
package com.drarilix.jungle.keeper.achievement;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;
import com.drarilix.jungle.keeper.uc.of.Market;
import com.drarilix.jungle.keeper.uc.of.Settings;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class LevelInfoLayer extends CCLayer {

	/**
	 * Owned plus bought XP, read once in the constructor, so XP gained later is not seen until a
	 * new layer is built.
	 */
	int totalXP;

	/**
	 * Counts frames since the last colour change; at 7 the label colour toggles and the count
	 * returns to 0.
	 */
	int flashCounter = 0;

	/**
	 * Picks the colour of the next toggle: true sets red, false sets white. It starts false, so
	 * the first toggle turns the label white.
	 */
	boolean tintRed = false;

	/**
	 * Copied from GameManager when the layer is built; it decides which start branch
	 * ccTouchesEnded takes.
	 */
	boolean lockPickerBought;

	protected LevelInfoLayer() {
		setIsTouchEnabled(true);

		CCSprite bg = CCSprite.sprite("splashscreen.png");
		bg.setPosition(160, 240);
		addChild(bg, 0);

		SharedPreferences defaults = GameManager.sharedDirector().defaults;

		lockPickerBought = GameManager.sharedDirector().lockpickerboughed;

		boolean megaAcquired = GameManager.sharedDirector().lockpickerboughed;
		totalXP = GameManager.sharedDirector().GetTotalPlusBoughedXP();

		CCSpriteSheet spriteSheet = CCSpriteSheet
				.spriteSheet("buttons.png", // file
						30 // capacity
				);

		// Tag 1 lets visit fetch this sheet again with getChild(1).
		addChild(spriteSheet, 5, 1);

		CCSprite startButton = CCSprite.sprite(spriteSheet, // sprite sheet
				CGRect.make(0, 47, 180, 46) // rect
		);
		startButton.setScaleX(0.65f);
		startButton.setPosition(72, 37);
		spriteSheet.addChild(startButton, 2);

		CCSprite startLabel = CCSprite.sprite(spriteSheet, // sprite sheet
				CGRect.make(10 - 1, 349 + 1, 99, 18) // rect
		);
		startLabel.setScale(0.8f);
		startLabel.setPosition(60 + 10, 38);
		spriteSheet.addChild(startLabel, 3);

		// One pulse shrinks the sprite to 97% over half a second and grows it back. Each sprite
		// runs its own copy, since a running action keeps its own target and elapsed time.
		CCIntervalAction scaleDown = CCScaleBy.action(0.5f, 0.97f);
		CCIntervalAction scaleBack = scaleDown.reverse();
		CCSequence pulse = CCSequence.actions(scaleDown, scaleBack);
		CCSequence startLabelPulse = (CCSequence) pulse.copy();

		startButton.runAction(CCRepeatForever.action(pulse));
		startLabel.runAction(CCRepeatForever.action(startLabelPulse));

		// Menu Button
		CCSprite configButton = CCSprite.sprite(spriteSheet, // sprite sheet
				CGRect.make(0, 47, 180, 46) // rect
		);
		configButton.setScaleX(0.65f);
		configButton.setPosition(320 - 72, 37);
		spriteSheet.addChild(configButton, 2);

		CCSprite configLabel = CCSprite.sprite(spriteSheet, // sprite sheet
				CGRect.make(175 - 2, 322, 112, 35) // rect
		);
		configLabel.setScale(0.8f);
		configLabel.setPosition(320 - 74, 39);
		// Tag 99 is how visit finds this label to flash it.
		spriteSheet.addChild(configLabel, 3, 99);

		CCSequence configButtonPulse = (CCSequence) pulse.copy();
		CCSequence configLabelPulse = (CCSequence) pulse.copy();

		configButton.runAction(CCRepeatForever.action(configButtonPulse));
		configLabel.runAction(CCRepeatForever.action(configLabelPulse));

		if (Settings.market != Market.None) {
		}
		// <------------------Level Labels---------------------->//
		addLevelLabels(spriteSheet);

	}

	/**
	 * Wraps a new layer in a new scene, ready for CCDirector.replaceScene.
	 */
	public static CCScene createScene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new LevelInfoLayer();
		scene.addChild(layer);
		return scene;
	}

	/**
	 * Runs on every frame before the children are drawn. Example: totalXP 60 with XPSpeed 10,
	 * XPBonusTime 10, XPBullitStrength 10 and XPArmor 0 gives 30 spent. Since 60 - 30 > 0 and 30 <
	 * 80, every seventh frame the label alternates between white and red. Once spending reaches 80
	 * or no XP is left unspent, counting stops and the label keeps its last colour.
	 */
	@Override
	public void visit(GL10 gl) {
		
		// XP flashing 
		int totalXPSpentNew = GameManager.sharedDirector().XPSpeed
				+ GameManager.sharedDirector().XPBonusTime
				+ GameManager.sharedDirector().XPBullitStrength
				+ GameManager.sharedDirector().XPArmor;

		if ((totalXP - totalXPSpentNew) > 0 && totalXPSpentNew < 80) {
			flashCounter++;
			if (flashCounter == 7) {
				CCSpriteSheet spriteSheet = (CCSpriteSheet) this.getChild(1);

				if (spriteSheet != null) {
					CCSprite smallSprite = (CCSprite) spriteSheet.getChild(99);

					if (smallSprite != null) {
						if (tintRed) {
							smallSprite.setColor(ccColor3B.ccRED);
							tintRed = false;
						} else {
							smallSprite.setColor(ccColor3B.ccWHITE);
							tintRed = true;
						}
						flashCounter = 0;
					}
				}
			}
		}
		// The base visit draws the layer and its children after the colour is set, so the change
		// appears in this same frame.
		super.visit(gl);

	}

	/**
	 * Stacks ten black panels at alpha 39 of 255. Panel i is 258+2i by 240+2i and placed at (31-i,
	 * 120-i), so i=0 is 258x240 at (31,120) and i=9 is 276x258 at (22,111). Where more panels
	 * overlap, the area is darker, and the edges are lighter.
	 */
	private void addLevelLabels(CCSpriteSheet spriteSheet) {

		for (int i = 0; i < 10; ++i) {

			CCColorLayer layer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 39),
					i * 2 + 258, i * 2 + 240);
			layer.setPosition(31 - i, 120 - i);
			addChild(layer, 2);
		}

		CGRect levelname = CGRect.make(0, 0, 0, 0);
		CGRect header = CGRect.make(0, 0, 0, 0);
		// Levels 1 to 6 each pick their own name and header rects from the sheet, and any other
		// Level value uses the last pair. Level 4 also adds two separate help images to the layer
		// at z 8.
		if (GameManager.sharedDirector().Level == 1) {
			levelname.set(2, 387, 66, 15);
			header.set(296, 75, 205, 67);
		} else if (GameManager.sharedDirector().Level == 2) {
			levelname.set(70, 387, 66, 15);
			header.set(299, 147, 198, 67);
		} else if (GameManager.sharedDirector().Level == 3) {
			levelname.set(2, 401, 66, 15);
			header.set(283, 3, 229, 67);
		} else if (GameManager.sharedDirector().Level == 4) {
			header.set(288, 291, 220, 67);
			levelname.set(70, 401, 66, 15);
			
			CCSprite bigSprite = CCSprite.sprite("bomber1help.png");
			CCSprite bigSprite2 = CCSprite.sprite("bomber2help.png");
	
			 bigSprite.setPosition(125, 195);
			 bigSprite2.setPosition(211, 195);
			addChild(bigSprite,8);
			addChild(bigSprite2,8);
			
		} else if (GameManager.sharedDirector().Level == 5) {
			header.set(291, 363, 212, 67);
			levelname.set(2, 415, 66, 15);
		} else if (GameManager.sharedDirector().Level == 6) {
			header.set(285, 435, 225, 67);
			levelname.set(70, 415, 66, 15);
			
		}
		
		else {
			levelname.set(2, 336, 95, 15);
			header.set(303, 219, 190, 67);
		}

		// Both images are cut from the shared sheet and centred at x 160, with the name at y 330
		// above the header at y 270.
		CCSprite littleSprite = CCSprite.sprite(spriteSheet, // sprite sheet
				levelname // rect
		);
		CCSprite bigSprite = CCSprite.sprite(spriteSheet, // sprite sheet
				header // rect
		);
		bigSprite.setPosition(160, 270);

		littleSprite.setPosition(160, 330);

		spriteSheet.addChild(littleSprite, 8);

		spriteSheet.addChild(bigSprite, 8);

	}

	/**
	 * Reports every touch start as handled.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint point = CGPoint.ccp(event.getX(), event.getY());

		// convertToGL turns the view point, whose origin is top-left, into GL coordinates with a
		// bottom-left origin, so y < 62 is the bottom strip where both buttons sit.
		CGPoint touch = CCDirector.sharedDirector().convertToGL(point);

		// Bottom right: menu button
		if ((touch.y < 62) && (touch.x > 160)) {

			SoundManager.sharedDirector().PlayMenuClick();

			CCScene scene = PlaneConfigLayer.createScene();
			CCDirector.sharedDirector().replaceScene(scene);

			// Turning touch off stops another tap from acting while the scene is being replaced.
			setIsTouchEnabled(false);
		} else if ((touch.y < 62) && (touch.x < 160)) {
				
				// try to start this level
				// check if we should do so
				if (!lockPickerBought
						&& (GameManager.sharedDirector().Level == 1
								|| GameManager.sharedDirector().Level == 2 || GameManager
								.sharedDirector().Level == 3)) {
					
					System.out.println("LevelInfo  没解锁 第一关");

					SoundManager.sharedDirector().PlayMenuClick();
					GameManager.sharedDirector().InitGame();
					GameManager.sharedDirector().TotalLevelsPlayed++;
					// Tested after the increment, so the 50th, 100th, 150th and 200th levels
					// played each add one LevelXP, and other counts add nothing.
					if (GameManager.sharedDirector().TotalLevelsPlayed == 50
							|| GameManager.sharedDirector().TotalLevelsPlayed == 100
							|| GameManager.sharedDirector().TotalLevelsPlayed == 150
							|| GameManager.sharedDirector().TotalLevelsPlayed == 200)
						GameManager.sharedDirector().LevelXP += 1;
					GameManager.sharedDirector().LevelsPlayedSinceLastReviewDenied += 1;
					// The GameScene node is the scene's child tagged 9954, and InitGameScene runs
					// on it before the scene is shown.
					CCScene scene = GameScene.scene();
					GameScene gameNode = (GameScene) scene
							.getChild(9954);
					gameNode.InitGameScene();
					CCDirector.sharedDirector().replaceScene(scene);

				}

				else if (!lockPickerBought && GameManager.sharedDirector().Level > 3) {
					
					System.out.println("LevelInfo  没解锁");

					SoundManager.sharedDirector().PlayMenuClick();
					
					CCScene scene = UnlockLayer.scene();
					CCDirector.sharedDirector().replaceScene(scene);
				}
				else if (lockPickerBought){
					System.out.println("LevelInfo  LockPickerEnabled");
					
					SoundManager.sharedDirector().PlayMenuClick();
					
					GameManager.sharedDirector().InitGame();
					// Same start sequence as the first branch: init, count the play, maybe add
					// LevelXP, then build and show GameScene.
					GameManager.sharedDirector().TotalLevelsPlayed++;
					if (GameManager.sharedDirector().TotalLevelsPlayed == 50
							|| GameManager.sharedDirector().TotalLevelsPlayed == 100
							|| GameManager.sharedDirector().TotalLevelsPlayed == 150
							|| GameManager.sharedDirector().TotalLevelsPlayed == 200)
						GameManager.sharedDirector().LevelXP += 1;
					GameManager.sharedDirector().LevelsPlayedSinceLastReviewDenied += 1;
					CCScene scene = GameScene.scene();
					GameScene gameNode = (GameScene) scene
							.getChild(9954);
					gameNode.InitGameScene();
					CCDirector.sharedDirector().replaceScene(scene);
				}
				// Touch is turned off after any touch in the left part of the strip, whichever
				// branch ran.
				setIsTouchEnabled(false);
			}
	
		return true;
	}
}

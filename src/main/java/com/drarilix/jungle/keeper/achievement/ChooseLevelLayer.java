/*
 * Builds the level-selection screen and turns touches on it into a level choice. The constructor
 * lays out seven stacked rows on one sprite sheet, each with a button background, a level label
 * and a mission title. Rows 4–7 get a lock icon unless lockPickerEnabled is set. A hidden
 * highlight sprite is shared by the three touch handlers: begin and move only reposition it over
 * the row under the finger, while end also acts on the touch. That action either returns to plane
 * selection, stores the level in GameManager and opens LevelInfoLayer, or opens UnlockLayer for a
 * locked row.
 */
package com.drarilix.jungle.keeper.achievement;

import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.EMenuItem.SceneType;
import com.drarilix.jungle.keeper.uc.of.Market;
import com.drarilix.jungle.keeper.uc.of.Settings;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class ChooseLevelLayer extends CCLayer {
	
    /**
     * Wraps a new layer in a fresh scene; callers hand the result to replaceScene, as
     * ChoosePlaneLayer does after a plane is picked.
     */
    public static CCScene createScene() {
    	CCScene s = CCScene.node();
		ChooseLevelLayer layer = new ChooseLevelLayer();
		s.addChild(layer); 
		return s; 
    }
    
    /**
     * Single overlay shared by all three touch handlers, moved to the centre of whichever row is
     * touched.
     */
    CCSprite highlightSprite;
    /**
     * Copied once from GameManager at construction and read by every handler to gate rows 4–7, so
     * a change to the flag while this layer is shown takes effect only in a newly built layer.
     */
    boolean lockPickerEnabled;
    
    protected ChooseLevelLayer() {
        super();
        this.setIsTouchEnabled(true);
        
        // Centred at (160,240) at z 0, behind the sprite sheet added at z 5.
        CCSprite background = CCSprite.sprite("splashscreen.png");
		background.setPosition(160, 240);
		this.addChild(background, 0);
		
		lockPickerEnabled = GameManager.sharedDirector().lockpickerboughed;
		
		System.out.println("ChooseLevelScene LockPickerEnabled : " + lockPickerEnabled);
		
		// Every later sprite is cut from this sheet by a CGRect and added as its child, so their z
		// values order them only against each other.
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("buttons.png", 30);
		this.addChild(spriteSheet, 5, 1);
		
		if (!lockPickerEnabled && Settings.market != Market.None) {
		}
		
		// Seven identical backgrounds from rect (0,47,180,46) at x=163, y from 390 down to 90 in
		// steps of 50. Scaling 1.2 by 1.1 gives about 216 by 50.6, so neighbouring rows just meet;
		// the handlers' 50-unit touch bands match, e.g. 365–415 around 390.
		CCSprite button1 = CCSprite.sprite(spriteSheet, CGRect.make(0, 47, 180, 46));
		button1.setPosition(163, 390);
		spriteSheet.addChild(button1,2);
		button1.setScaleX(1.2f);
		button1.setScaleY(1.1f);
		CCSprite button2 = CCSprite.sprite(spriteSheet, CGRect.make(0, 47, 180, 46));
		button2.setPosition(163, 340);
		spriteSheet.addChild(button2,2);
		button2.setScaleX(1.2f);
		button2.setScaleY(1.1f);
		CCSprite button3 = CCSprite.sprite(spriteSheet, CGRect.make(0, 47, 180, 46));
		button3.setPosition(163, 290);
		spriteSheet.addChild(button3,2);
		button3.setScaleX(1.2f);
		button3.setScaleY(1.1f);
		CCSprite button4 = CCSprite.sprite(spriteSheet, CGRect.make(0, 47, 180, 46));
		button4.setPosition(163, 240);
		spriteSheet.addChild(button4,2);
		button4.setScaleX(1.2f);
		button4.setScaleY(1.1f);
		CCSprite button5 = CCSprite.sprite(spriteSheet, CGRect.make(0, 47, 180, 46));
		button5.setPosition(163, 190);
		spriteSheet.addChild(button5,2);
		button5.setScaleX(1.2f);
		button5.setScaleY(1.1f);
		CCSprite button6 = CCSprite.sprite(spriteSheet, CGRect.make(0, 47, 180, 46));
		button6.setPosition(163, 140);
		spriteSheet.addChild(button6,2);
		button6.setScaleX(1.2f);
		button6.setScaleY(1.1f);
		CCSprite button7 = CCSprite.sprite(spriteSheet, CGRect.make(0, 47, 180, 46));
		button7.setPosition(163, 90);
		spriteSheet.addChild(button7,2);
		button7.setScaleX(1.2f);
		button7.setScaleY(1.1f);
		
		// Same rect size and scale as the buttons but a different source row; z 3 draws it over
		// the buttons at z 2. It stays hidden until a touch lands in a row.
		highlightSprite = CCSprite.sprite(spriteSheet, CGRect.make(0, 94, 180, 46));
		highlightSprite.setPosition(163, 140);
		spriteSheet.addChild(highlightSprite,3);
		highlightSprite.setScaleX(1.2f);
		highlightSprite.setScaleY(1.1f);
		highlightSprite.setVisible(false);
		
		// Starts 3 above the top button centre. Each pass puts the label at ypos+9 and the title
		// at ypos-5 and then drops 50, so pass 1 gives 402 and 388 and pass 7 gives 102 and 88.
		int ypos = 393;
		
		for (int i = 1; i < 8; i++) {
			CGRect srcRect = CGRect.make(0,0,0,0);
			CGRect missionRect = CGRect.make(0,0,0,0);
			
			// Each i picks that row's label and mission-title source rects on the sheet; the last
			// row uses a wider 95-pixel label.
			if (i == 1) {
				srcRect.set(2, 387, 66, 15);
				missionRect.set(290,90,200,20);
			} else if (i == 2) {
				srcRect.set(70, 387, 66, 15);
				missionRect.set(299, 147, 198, 18);
			} else if (i == 3) {
				srcRect.set(2, 401, 66, 15);
				missionRect.set(283,3,229,18);
			} else if (i == 4) {
				missionRect.set(288,291,220,18);
				srcRect.set(70, 401, 66, 15);
			} else if (i == 5) {
				missionRect.set(314,363,167,18);
				srcRect.set(2, 415, 66, 15);
			} else if (i == 6) {
				missionRect.set(285,435,225,18);
				srcRect.set(70, 415, 66, 15);
			} else {
				missionRect.set(303,219,190,18);
				srcRect.set(2, 336, 95, 15);
			}
			
			CCSprite levelLabel = CCSprite.sprite(spriteSheet, srcRect);
			CCSprite missionTitle = CCSprite.sprite(spriteSheet, missionRect);
			
			levelLabel.setPosition(160,ypos+9);
			missionTitle.setPosition(160,ypos-5);
			
			// z 8 keeps the text above both the buttons and the highlight.
			spriteSheet.addChild(levelLabel,8);
			spriteSheet.addChild(missionTitle,8);
			
			ypos -= 50;
		}
		
		// Back button: setScale(0.9) then setScaleX(0.65) leaves 0.65 by 0.9, about 117 by 41. The
		// caption from (190,49,63,21) sits on it at z 3. Its tap area is the y<62, x<160 test in
		// ccTouchesEnded.
		CCSprite button = CCSprite.sprite(spriteSheet, CGRect.make(0, 47, 180, 46));
		button.setScale(0.9f);
		button.setScaleX(0.65f);
		button.setPosition(72,32);
		spriteSheet.addChild(button,2);
		button = CCSprite.sprite(spriteSheet, CGRect.make(190, 49, 63, 21));
		button.setScale(0.8f);
		button.setPosition(72,35);
		spriteSheet.addChild(button,3);
		
		// Lock icons sit at x=265 on the same y as button4 to button7 (240, 190, 140, 90), at z 10
		// above everything else.
		if (!lockPickerEnabled) {
			button = CCSprite.sprite(spriteSheet, CGRect.make(235, 254, 49, 54));
			button.setScale(0.75f);
			button.setPosition(265,button4.getPosition().y);
			spriteSheet.addChild(button,10);
		}
		if (!lockPickerEnabled) {
			button = CCSprite.sprite(spriteSheet, CGRect.make(235, 254, 49, 54));
			button.setScale(0.75f);
			button.setPosition(265,button5.getPosition().y);
			spriteSheet.addChild(button,10);
		}
		if (!lockPickerEnabled) {
			button = CCSprite.sprite(spriteSheet, CGRect.make(235, 254, 49, 54));
			button.setScale(0.75f);
			button.setPosition(265,button6.getPosition().y);
			spriteSheet.addChild(button,10);
		}
		if (!lockPickerEnabled) {
			button = CCSprite.sprite(spriteSheet, CGRect.make(235, 254, 49, 54));
			button.setScale(0.75f);
			button.setPosition(265,button7.getPosition().y);
			spriteSheet.addChild(button,10);
		}
	}
	
	/**
	 * Converts Android view coordinates (y grows downward) to GL coordinates (y grows upward) so y
	 * can be compared with sprite positions. Bands use strict inequalities, so y exactly 365
	 * selects no row. A touch outside every band leaves the highlight as it was. Rows 4–7
	 * highlight only when lockPickerEnabled is true.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		location = CCDirector.sharedDirector().convertToGL(location);
		// The top-row test stands apart from the else-if chain below it. Because the bands do not
		// overlap, at most one branch still fires.
		if (location.y > 365 && location.y < 415) { 
			highlightSprite.setPosition(163, 390);
			highlightSprite.setVisible(true);
		}
		if (location.y > 315 && location.y < 365) { 
			highlightSprite.setPosition(163, 340);
			highlightSprite.setVisible(true);
		} else if (location.y > 265 && location.y < 315) {
			highlightSprite.setPosition(163, 290);
			highlightSprite.setVisible(true);
		} else if (location.y > 215 && location.y < 265 && lockPickerEnabled) {
			highlightSprite.setPosition(163, 240);
			highlightSprite.setVisible(true);
		} else if (location.y > 165 && location.y < 215 && lockPickerEnabled) {
			highlightSprite.setPosition(163, 190);
			highlightSprite.setVisible(true);
		} else if (location.y > 115 && location.y < 165 && lockPickerEnabled) {
			highlightSprite.setPosition(163, 140);
			highlightSprite.setVisible(true);
		} else if (location.y > 65 && location.y < 115 && lockPickerEnabled) {
			highlightSprite.setPosition(163, 90);
			highlightSprite.setVisible(true);
		}
		
		return true;
	}
	
	/**
	 * Repeats the ccTouchesBegan mapping so the highlight follows the finger while it drags across
	 * rows.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		location = CCDirector.sharedDirector().convertToGL(location);
		if (location.y > 365 && location.y < 415) { 
			highlightSprite.setPosition(163, 390);
			highlightSprite.setVisible(true);
		}
		if (location.y > 315 && location.y < 365) { 
			highlightSprite.setPosition(163, 340);
			highlightSprite.setVisible(true);
		} else if (location.y > 265 && location.y < 315) {
			highlightSprite.setPosition(163, 290);
			highlightSprite.setVisible(true);
		} else if (location.y > 215 && location.y < 265 && lockPickerEnabled) {
			highlightSprite.setPosition(163, 240);
			highlightSprite.setVisible(true);
		} else if (location.y > 165 && location.y < 215 && lockPickerEnabled) {
			highlightSprite.setPosition(163, 190);
			highlightSprite.setVisible(true);
		} else if (location.y > 115 && location.y < 165 && lockPickerEnabled) {
			highlightSprite.setPosition(163, 140);
			highlightSprite.setVisible(true);
		} else if (location.y > 65 && location.y < 115 && lockPickerEnabled) {
			highlightSprite.setPosition(163, 90);
			highlightSprite.setVisible(true);
		}
		
		return true;
	}
	
	/**
	 * Checks the back area (y<62, x<160) before the row bands; a touch at (100,50) goes back to
	 * plane selection with SceneType.EDefault. Rows 1–3 always start their level. Rows 4–7
	 * highlight whatever the lock state, then either start the level or open UnlockLayer.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		location = CCDirector.sharedDirector().convertToGL(location);
		if (location.y < 62 && location.x < 160) { 
			SoundManager.sharedDirector().PlayMenuClick();
						
			CCScene scene = ChoosePlaneLayer.createScene(SceneType.EDefault);
			CCDirector.sharedDirector().replaceScene(scene);
			// Disables touches once the next scene is requested, so this layer stops acting on
			// further touches.
			this.setIsTouchEnabled(false);
		} else if (location.y > 365 && location.y < 415) {
			highlightSprite.setPosition(163, 390);
			highlightSprite.setVisible(true);
			
			System.out.println("选择关卡1");
			
			// Level runs 1 to 7 from the top row down. It is assigned before InitNewGame is called
			// and before the LevelInfoLayer scene is built.
			GameManager.sharedDirector().Level = 1;
				
			SoundManager.sharedDirector().PlayMenuClick();
			
			GameManager.sharedDirector().InitNewGame();
			
			CCScene scene = LevelInfoLayer.createScene();
			CCDirector.sharedDirector().replaceScene(scene);
			this.setIsTouchEnabled(false);
		} else if (location.y > 315 && location.y < 365) {
			highlightSprite.setPosition(163, 340);
			highlightSprite.setVisible(true);
			
			System.out.println("选择关卡2");
			
			GameManager.sharedDirector().Level = 2;
			
			SoundManager.sharedDirector().PlayMenuClick();
			
			GameManager.sharedDirector().InitNewGame();
			
			CCScene scene = LevelInfoLayer.createScene();
			CCDirector.sharedDirector().replaceScene(scene);
			this.setIsTouchEnabled(false);
		} else if (location.y > 265 && location.y < 315) {
			highlightSprite.setPosition(163, 290);
			highlightSprite.setVisible(true);
			
			System.out.println("选择关卡3");
			
			GameManager.sharedDirector().Level = 3;
			
			SoundManager.sharedDirector().PlayMenuClick();
			
			GameManager.sharedDirector().InitNewGame();
			
			CCScene scene = LevelInfoLayer.createScene();
			CCDirector.sharedDirector().replaceScene(scene);
			this.setIsTouchEnabled(false);
		} else if (location.y > 215 && location.y < 265) {
			highlightSprite.setPosition(163, 240);
			highlightSprite.setVisible(true);
			// A locked row only plays the click and opens UnlockLayer; Level is not changed and
			// InitNewGame is not called.
			if (lockPickerEnabled) {
				System.out.println("选择关卡4");
				
				GameManager.sharedDirector().Level = 4;
				
				SoundManager.sharedDirector().PlayMenuClick();
				
				GameManager.sharedDirector().InitNewGame();
				
				CCScene scene = LevelInfoLayer.createScene();
				CCDirector.sharedDirector().replaceScene(scene);
			} else {
				System.out.println("没开锁  4");
				
				SoundManager.sharedDirector().PlayMenuClick();
				
				CCScene scene = UnlockLayer.scene();
				CCDirector.sharedDirector().replaceScene(scene);
			}
			this.setIsTouchEnabled(false);
		} else if (location.y > 165 && location.y < 215) {
			highlightSprite.setPosition(163, 190);
			highlightSprite.setVisible(true);
			if (lockPickerEnabled) {
				System.out.println("选择关卡5");
				
				GameManager.sharedDirector().Level = 5;
				
				SoundManager.sharedDirector().PlayMenuClick();
				
				GameManager.sharedDirector().InitNewGame();
				
				CCScene scene = LevelInfoLayer.createScene();
				CCDirector.sharedDirector().replaceScene(scene);
			} else {
				System.out.println("没开锁  5");
				
				SoundManager.sharedDirector().PlayMenuClick();
				
				CCScene scene = UnlockLayer.scene();
				CCDirector.sharedDirector().replaceScene(scene);
			}
			this.setIsTouchEnabled(false);
		} else if (location.y > 115 && location.y < 165) {
			highlightSprite.setPosition(163, 140);
			highlightSprite.setVisible(true);
			if (lockPickerEnabled) {
				System.out.println("选择关卡6");
				
				GameManager.sharedDirector().Level = 6;
				
				SoundManager.sharedDirector().PlayMenuClick();
				
				GameManager.sharedDirector().InitNewGame();
				
				CCScene scene = LevelInfoLayer.createScene();
				CCDirector.sharedDirector().replaceScene(scene);
			} else {
				
				System.out.println("没开锁  6");
				
				SoundManager.sharedDirector().PlayMenuClick();
				
				CCScene scene = UnlockLayer.scene();
				CCDirector.sharedDirector().replaceScene(scene);
			}
			this.setIsTouchEnabled(false);
		} else if (location.y > 65 && location.y < 115) {
			highlightSprite.setPosition(163, 90);
			highlightSprite.setVisible(true);
			if (lockPickerEnabled) {
				
				System.out.println("选择关卡7");
				
				GameManager.sharedDirector().Level = 7;
				
				SoundManager.sharedDirector().PlayMenuClick();
				
				GameManager.sharedDirector().InitNewGame();
				
				CCScene scene = LevelInfoLayer.createScene();
				CCDirector.sharedDirector().replaceScene(scene);
			} else {
				System.out.println("没开锁  7");
				
				// Reads "lpb" from defaults with a false fallback; the value is only printed.
				Boolean test_unlocked = GameManager.sharedDirector().defaults.getBoolean("lpb", false);

				System.out.println("lpb : " + test_unlocked);
				
				SoundManager.sharedDirector().PlayMenuClick();
				
				CCScene scene = UnlockLayer.scene();
				CCDirector.sharedDirector().replaceScene(scene);
			}
			this.setIsTouchEnabled(false);
		}
		
		return true;
	}
}

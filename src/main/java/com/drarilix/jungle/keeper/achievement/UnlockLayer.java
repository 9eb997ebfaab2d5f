/*
 * Shows an unlock info screen and sends any finished touch either to the main menu or to the
 * activity helper. On each frame, visit adds up four XP fields from GameManager and, while that
 * total is under both xpRequired and 80, flips a label between red and white every seventh frame.
 * The blink state lives in blinkOn and blinkTicks. scene() wraps a new layer in a scene for the
 * director.
 */
package com.drarilix.jungle.keeper.achievement;

import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;
import com.drarilix.jungle.keeper.uc.of.Market;
import com.drarilix.jungle.keeper.uc.of.Settings;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class UnlockLayer extends CCLayer {

	
	/**
	 * Compared with the spent XP in visit; blinking runs only while this value is larger than the
	 * total.
	 */
	int xpRequired;
	boolean blinkOn;
	/**
	 * Counts qualifying frames since the last color flip and is reset to 0 after each flip.
	 */
	int blinkTicks = 0;
	
	protected UnlockLayer()
	{
	
		setIsTouchEnabled(true);
		CCSprite background = CCSprite.sprite("unlockinfo.png");
		background.setPosition(160.0f, 240.0f);
		background.setScale(0.9f);
		addChild(background, 0);
		
		// the market setting is read here, but no market needs its own setup
		Market market = Settings.market;
		Market defaultMarket = Market.None;

		
	}
	
	
	// returns a Scene that contains the UnlockLayer as the only child
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		UnlockLayer layer = new UnlockLayer();
		scene.addChild(layer);
		
		return scene;
	}
	
	
	
	/**
	 * The color is changed before super.visit draws the children, so the new color shows in this
	 * same frame.
	 */
	@Override
	public void visit(GL10 gl) {
		
		//XP amount
		int spentXP = 	GameManager.sharedDirector().XPSpeed +
						GameManager.sharedDirector().XPBonusTime +
						GameManager.sharedDirector().XPBullitStrength +
						GameManager.sharedDirector().XPArmor;
		
		
		// Blinking runs only while the spent XP is both under xpRequired and under 80.
		if(xpRequired - spentXP > 0 && spentXP < 80)
		{
			blinkTicks++;
			if(blinkTicks == 7)
			{
				// Looks up the child with tag 1; when there is none, the blink step is skipped.
				CCSpriteSheet spriteSheet = (CCSpriteSheet)getChild(1);
				
				if(spriteSheet != null)
				{
					CCSprite flashLabel = (CCSprite)spriteSheet.getChild(99);
					
					if(flashLabel != null)
					{	
						// When blinkOn is true the next flip turns the label red; when it is false
						// the flip turns it white.
						if(blinkOn == true)
						{	
							flashLabel.setColor(ccColor3B.ccRED);
							blinkOn = false;
						}
						else
						{
							flashLabel.setColor(ccColor3B.ccWHITE);
							blinkOn = true;
						}
						blinkTicks = 0;
					}
					
				}
				
			}
		}
		

			super.visit(gl);
			
	}
	
	/**
	 * Returning true claims the touch, so this layer also receives the matching end event.
	 */
	public boolean ccTouchesBegan(MotionEvent event)
	{
		return true;
	}
	
	public boolean ccTouchesEnded(MotionEvent event)
	{
		CGPoint touchLocation = CGPoint.ccp(event.getX(), event.getY());
        // Converts to GL coordinates, which have their origin at the bottom left, so the region
        // test below uses those coordinates.
        touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);
        
		// For example, a touch at GL (250, 350) opens the main menu, while one at (100, 350) or
		// (250, 450) posts the helper message.
		if(touchLocation.y > 300 && touchLocation.y < 400 && touchLocation.x > 230)
        {
			SoundManager.sharedDirector().PlayMenuClick();
			
			CCScene scene = MainMenuLayer.createScene();
			CCDirector.sharedDirector().replaceScene(scene);
			setIsTouchEnabled(true);
        }
		else
		{
			SoundManager.sharedDirector().PlayMenuClick();
			
			// Posts message code 2039 to the activity's static helper handler.
			MyGameActivity.helper.obtainMessage(2039).sendToTarget();
			setIsTouchEnabled(true);
		}
		
		return true;
	}

}

/*
 * Builds the first help page over the splash background and moves to HelpLayer's page on any touch
 * end, which in turn leads to the main menu. The help picture depends on StoreConfig.store: MM,
 * and eStore or woStore, each get their own image, and every other store uses help.png. Drawing
 * order comes from z: background 0, dark overlay 2, help picture 9, touch hint 10, button sheet
 * 15.
 */
package com.drarilix.jungle.keeper.achievement;

import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.model.SoundManager;
import com.drarilix.jungle.keeper.uc.of.StoreConfig;
import com.drarilix.jungle.keeper.uc.of.StoreType;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class HelpMenuLayer extends CCLayer
{
	public static CCScene createScene()
    {
        CCScene s = CCScene.node();
        HelpMenuLayer layer = new HelpMenuLayer();
    	s.addChild(layer);
        return s;
    }
	
	protected HelpMenuLayer()
	{
		setIsTouchEnabled( true );
		
		CCSprite background = CCSprite.sprite("splashscreen.png");
		background.setPosition(CGPoint.ccp(160, 240));
		CGSize s = CCDirector.sharedDirector().winSize();
		this.addChild(background, 0);
		
		if (StoreConfig.store == StoreType.MM){
			CCSprite helpPicture = CCSprite.sprite("help_mm.png");
			helpPicture.setPosition(CGPoint.make(160, 240));
			this.addChild(helpPicture, 9);
		}else if (StoreConfig.store == StoreType.eStore || StoreConfig.store == StoreType.woStore)
		{
			CCSprite helpPicture = CCSprite.sprite("help_4.png");
			helpPicture.setPosition(CGPoint.ccp(160, 240));
			this.addChild(helpPicture, 9);
		}
		else
		{
			CCSprite helpPicture = CCSprite.sprite("help.png");
			System.out.println("测试打印~~~"+"  help~~ s.width / 2 : "+s.width / 2+"  ; s.height / 2 : "+ s.height / 2);
			helpPicture.setPosition(CGPoint.ccp(160, 240));
			this.addChild(helpPicture, 9);
		}
		
		// Sheet of button images with room for 30 sprites, added at z 15 with tag 1 so the back
		// button and its label draw above everything else.
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("buttons.png",30);        
		this.addChild(spriteSheet, 15, 1);
		
		CCSprite backButton = CCSprite.sprite(spriteSheet, CGRect.make(0, 0, 273, 46));
		backButton.setPosition(CGPoint.ccp(160, 445));
		spriteSheet.addChild(backButton, 2);
		
		// The label sits at z 3 over the button at z 2 and is placed slightly apart from it, (158,
		// 448) against (160, 445).
		CCSprite backButtonLabel = CCSprite.sprite(spriteSheet, CGRect.make(193, 93, 58, 20));
		backButtonLabel.setPosition(CGPoint.ccp(158, 448));
		spriteSheet.addChild(backButtonLabel, 3);
		
		CCSprite touchHint = CCSprite.sprite("touchbegin.png");
		touchHint.setPosition(CGPoint.ccp(160, 25));
		touchHint.setScale(0.8f);
		this.addChild(touchHint, 10);
		
		// Black at alpha 167 of 255 over a 320×480 area; at z 2 it darkens only the splash
		// background, since the help picture and hint are added above it.
		CCColorLayer shadowLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 167),320,480);
		shadowLayer.setPosition(0,0);
		this.addChild(shadowLayer,2);
	}
	
	/**
	 * There is no position check: the back button is only drawn, and a touch anywhere plays the
	 * click and opens the next help page.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		SoundManager.sharedDirector().PlayMenuClick();
		
		CCScene scene = HelpLayer.createScene();
		CCDirector.sharedDirector().replaceScene(scene);
		this.setIsTouchEnabled(false);

		return true;
	}
	
}

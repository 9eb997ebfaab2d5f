/*
 * Shows a single help picture with a touch hint beneath it and leaves for the main menu scene as
 * soon as any touch ends; createScene wraps a new instance in its own scene.
 */
package com.drarilix.jungle.keeper.achievement;

import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.model.SoundManager;
import com.drarilix.jungle.keeper.uc.of.Market;
import com.drarilix.jungle.keeper.uc.of.Settings;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Full-screen help picture. Any touch returns to the main menu, where the help flow began.
 */
public class HelpLayer extends CCLayer {
	/**
	 * Touch hint sprite, drawn at z 10 so it sits over the background at z 0.
	 */
	CCSprite touchHint;

	public static CCScene createScene() {
		CCScene scene = CCScene.node();
		HelpLayer layer = new HelpLayer();
		scene.addChild(layer);
		return scene;
	}

	protected HelpLayer() {
		setIsTouchEnabled(true);
		CGSize s = CCDirector.sharedDirector().winSize();

		// With Market.None the picture is pinned at (160, 240), the centre of a 320×480 window,
		// while any other market centres it on the real window size.
		if (Settings.market == Market.None) {
			final CCSprite background = CCSprite.sprite("helppic_2.png");
			System.out.println("测试打印~~~"+" s.width / 2 : "+s.width / 2+"  ; s.height / 2 : "+ s.height / 2);
			background.setPosition(CGPoint.ccp(160, 240));
			this.addChild(background, 0);
		}else {
			final CCSprite background = CCSprite.sprite("helppic.png");
			background.setPosition(CGPoint.make(s.width / 2, s.height / 2));
			System.out.println("测试打印~~~"+" helppic~~ s.width / 2 : "+ s.width / 2+ "  ; s.height / 2 : "+ s.height / 2 );
			this.addChild(background, 0);
		}
		touchHint = CCSprite.sprite("touchbegin.png");
		touchHint.setPosition(CGPoint.ccp(160, 30));
		touchHint.setScale(0.8f);
		this.addChild(touchHint, 10);
	}

	/**
	 * Every touch end, wherever it lands, plays the click and replaces this scene with the main menu.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		SoundManager.sharedDirector().PlayMenuClick();
		CCScene scene = MainMenuLayer.createScene();
		CCDirector.sharedDirector().replaceScene(scene);
		// Touch is switched off once the new scene is requested, so further touch ends reaching
		// this layer start no second replacement.
		this.setIsTouchEnabled(false);
		return true;
	}

}

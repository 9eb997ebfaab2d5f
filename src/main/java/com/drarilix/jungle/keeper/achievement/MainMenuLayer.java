/*
 * Builds the main menu: a centred background and six buttons cut from one sprite sheet, with two
 * wide ones stacked in the middle and four icons in a row. On construction, it runs purchase and
 * after-play checks on the shared GameManager that may unlock all achievements or award a silver
 * medal. Touches are tested against fixed rects around the same centres the sprites use. Quit and
 * start hand a message to MyGameActivity.helper through a short-lived thread, while achievements,
 * help, options and new game replace the scene directly.
 */
package com.drarilix.jungle.keeper.achievement;

import android.os.Message;
import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.EMenuItem.SceneType;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class MainMenuLayer extends CCLayer {
	static public CCScene createScene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new MainMenuLayer();
		scene.addChild(layer);
		return scene;
	}

	/**
	 * These sprites are kept as fields, but touches are hit-tested against fixed rects, so moving
	 * a sprite also means changing its centre in ccTouchesEnded.
	 */
	CCSprite newGameSprite;
	CCSprite helpSprite;
	CCSprite quitSprite;
	CCSprite startSprite;
	CCSprite achievementsSprite;
	CCSprite optionsSprite;

	protected MainMenuLayer() {
		CGSize s = CCDirector.sharedDirector().winSize();
		CCSprite bg = CCSprite.sprite("splashscreen.png");
		bg.setPosition(CGPoint.make(s.width / 2, s.height / 2));
		addChild(bg, 0);

		setIsTouchEnabled(true);

		CCSpriteSheet spriteSheet = CCSpriteSheet
				.spriteSheet("buttons1.png", // file
						30 // capacity
				);

		// Tag 1 lets onEnter fetch this sheet with getChild(1).
		addChild(spriteSheet, 5, 1);

		// New Game Button
		newGameSprite = CCSprite.sprite(spriteSheet, // sprite sheet
				CGRect.make(10, 7, 181, 56) // rect
		);
		newGameSprite.setPosition(160, 175);
		spriteSheet.addChild(newGameSprite, 2);

		// Quit Game Button
		quitSprite = CCSprite.sprite(spriteSheet, // sprite sheet
				CGRect.make(10, 78, 181, 56) // rect
		);
		quitSprite.setPosition(160, 130);
		spriteSheet.addChild(quitSprite, 2);

		startSprite = CCSprite.sprite(spriteSheet, // sprite sheet
				CGRect.make(10, 159, 54, 57) // rect
		);
		startSprite.setPosition(60, 85);
		spriteSheet.addChild(startSprite, 2);

		achievementsSprite = CCSprite.sprite(spriteSheet, // sprite sheet
				CGRect.make(74, 159, 54, 57) // rect
		);
		
		achievementsSprite.setPosition(125, 85);
		spriteSheet.addChild(achievementsSprite, 2);

		optionsSprite = CCSprite.sprite(spriteSheet, // sprite sheet
				CGRect.make(197, 159, 54, 57) // rect
		);
		optionsSprite.setPosition(190, 85);
		spriteSheet.addChild(optionsSprite, 2);

		helpSprite = CCSprite.sprite(spriteSheet, // sprite sheet
				CGRect.make(136, 159, 54, 57) // rect
		);
		helpSprite.setPosition(255, 85);
		spriteSheet.addChild(helpSprite, 2);

		// The wide buttons shrink to 70% of 181x56, about 127x39, near the 125-wide hit rects; the
		// icons are squeezed only vertically.
		newGameSprite.setScale(0.7f);
		quitSprite.setScale(0.7f);
		helpSprite.setScaleY(0.9f);
		optionsSprite.setScaleY(0.9f);
		achievementsSprite.setScaleY(0.9f);
		startSprite.setScaleY(0.9f);

		// Either purchase flag unlocks every achievement, and this check runs each time the menu
		// is built.
		if (GameManager.sharedDirector().lazyachieverboughed
				|| GameManager.sharedDirector().megadiscountboughed) {
			GameManager.sharedDirector().UserAchievement.unlockAll();
		}

		// The flag is cleared after the check, so the silver medal test runs once per return from
		// play. It passes only when ScoreTotal is at most 150000 and TotalLevelsPlayed is at most
		// 150; for example, 120000 after 40 levels qualifies, but 160000 does not.
		if (GameManager.sharedDirector().AfterPlayingReturningToMenu) {
			if (GameManager.sharedDirector().ScoreTotal <= 150000
					&& GameManager.sharedDirector().TotalLevelsPlayed <= 150) {
				GameManager.sharedDirector().UserAchievement
						.awardMedal(MedalTier.ESilver);
			}
			GameManager.sharedDirector().AfterPlayingReturningToMenu = false;
		}
	}

	@Override
	public void onEnter() {
		// Flips the sheet child tagged 876, if there is one, before the base onEnter runs.
		CCNode node = getChild(1);
		if (node != null) {
			CCSprite sprite = (CCSprite) node.getChild(876);
			if (sprite != null) {
				sprite.setFlipX(true);
			}
		}
		super.onEnter();
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent ev) {

		CGPoint point = CGPoint.ccp(ev.getX(), ev.getY());

		// Converts the view point, whose origin is top-left, to the bottom-left GL origin that the
		// sprite positions use.
		point = CCDirector.sharedDirector().convertToGL(point);

		System.out.println("point.x : " + point.x + " , point.y : " + point.y);

		// These centres must match the setPosition calls in the constructor. The new-game rect
		// spans x 100 to 225 and y 135 to 215, overlapping the quit rect from y 135 to 145, where
		// quit wins.
		CGPoint newGameCenter = CGPoint.make(160, 175);// 新游戏按钮中心
		CGPoint quitCenter = CGPoint.make(160, 130);// 退出按钮中心
		CGPoint startCenter = CGPoint.make(60, 85);// 开始按钮中心
		CGPoint achievementsCenter = CGPoint.make(125, 85);// 成就按钮中心
		CGPoint optionsCenter = CGPoint.make(190, 85);// 设置按钮中心
		CGPoint helpCenter = CGPoint.make(255, 85);// 帮助按钮中心

		// 新游戏按钮 (CGRect)
		CGRect newGameButtonRect = CGRect.make(newGameCenter.x - 60, newGameCenter.y - 40,
				125, 80);
		// Quit is checked first, so its rect stays between the new-game button and the icons.
		CGRect QuitGameButtonRect = CGRect.make(quitCenter.x - 60, quitCenter.y - 15,
				125, 30);
		// The small rects are 60 square around the icon centre. For example, start covers x 30
		// to 90 and y 55 to 115.
		CGRect StartButtonRect = CGRect.make(startCenter.x - 30, startCenter.y - 30, 60,
				60);
		CGRect AchievementsRect = CGRect.make(achievementsCenter.x - 30, achievementsCenter.y - 30, 60,
				60);
		CGRect HelpRect = CGRect.make(helpCenter.x - 30, helpCenter.y - 30, 60, 60);
		CGRect OptionsRect = CGRect.make(optionsCenter.x - 30, optionsCenter.y - 30, 60, 60);

		// A new Message is made on every touch, but only the quit and start branches send it, each
		// by handing it to a new thread.
		Message m = new Message();

		System.out.println("newGameButtonRect size: " + newGameButtonRect.size
				+ " , newGameButtonRect.origin : "
				+ newGameButtonRect.origin);

		// 判断点击点是否是 游戏退出按钮
		if (CGRect.containsPoint(QuitGameButtonRect, point)) {

			System.out.println("************* QuitGameButtonRect ***************");

			// The thread only posts what 2058 to MyGameActivity.helper, and the handler there acts
			// on it.
			Thread t = new QuitMessageThread(this, m);
			t.start();

		}

		// 判断点击点是否是 开始游戏按钮
		else if (CGRect.containsPoint(StartButtonRect, point)) {

			// The start icon does not change scene here; instead it posts what 2059 through the
			// helper.
			Thread t = new NewGameMessageThread(this, m);
			t.start();

			setIsTouchEnabled(true);

		}

		// 成就按钮 achievementsSprite
		else if (CGRect.containsPoint(AchievementsRect, point)) {

			System.out.println("************* AchievementsRect ***************");

			// The three icon branches replace the scene first and then play the click sound.
			CCScene scene = AchievementLayer
					.createScene(SceneType.EDefault);
			CCDirector.sharedDirector().replaceScene(scene);

			SoundManager.sharedDirector().PlayMenuClick();

			setIsTouchEnabled(true);
		}

		// 帮助按钮 helpSprite
		else if (CGRect.containsPoint(HelpRect, point)) {

			System.out.println("************* HelpRect ***************");

			CCScene scene = HelpMenuLayer.createScene();
			CCDirector.sharedDirector().replaceScene(scene);

			SoundManager.sharedDirector().PlayMenuClick();

			setIsTouchEnabled(true);
		}

		// 设置按钮 optionsSprite
		else if (CGRect.containsPoint(OptionsRect, point)) {

			System.out.println("************* OptionsRect ***************");

			CCScene scene = OptionsLayer
					.createScene(SceneType.EDefault);
			CCDirector.sharedDirector().replaceScene(scene);

			SoundManager.sharedDirector().PlayMenuClick();

			setIsTouchEnabled(true);
		}

		// 新游戏按钮 newGameSprite
		else if (CGRect.containsPoint(newGameButtonRect, point)) {

			System.out.println("************* newGameButtonRect ***************");

			CCScene scene = ChoosePlaneLayer
					.createScene(SceneType.EDefault);
			CCDirector.sharedDirector().replaceScene(scene);

			SoundManager.sharedDirector().PlayMenuClick();

			setIsTouchEnabled(true);

		}
		// Every touch end reports handled, whether or not it hit a button.
		return true;
	}
}

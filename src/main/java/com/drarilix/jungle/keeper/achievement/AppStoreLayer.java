/*
 * Runs a store screen as a cocos2d layer: the constructor builds a dimmed background, a button
 * sheet with four animated coins, and a second sheet holding the prompt, a purchase dialog, bonus
 * icons and three animated planes. visit() advances two frame counters, one that hides a timed
 * prompt and one that rotates which plane is visible. ccTouchesEnded first clears any prompt, then
 * sends the tap to the dialog buttons while payPalButton is visible, and otherwise to a back strip
 * or to nine slot rectangles built from the shared location points. Setup order matters: the
 * points must exist before addCoinAnimations, and createSprites must run before refreshBonusIcons
 * reads the icon fields.
 */
package com.drarilix.jungle.keeper.achievement;

import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.EMenuItem.SceneType;
import com.drarilix.jungle.keeper.uc.model.GameData;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;
import com.drarilix.jungle.keeper.uc.of.Market;
import com.drarilix.jungle.keeper.uc.of.Settings;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

public class AppStoreLayer extends CCLayer {

	/**
	 * Read only when the back strip is tapped; four values pick a specific scene and any other
	 * value, including null, goes to the main menu.
	 */
	SceneType origin;// 保存上一次的 类型

	// Button Variables
	CCSprite backButton;
	CCSprite backLabel;

	// Prompt Variables
	CCSprite promptBox;
	CCSprite promptText;
	CCSprite flashSprite;
	CCSprite payPalButton;
	CCSprite secondaryButton;
	CCSprite titleLabel;
	CCSprite headerLabel;
	CCSprite subtitleLabel;

	CCSprite xp20Icon;
	CCSprite xp40Icon;
	CCSprite lockpickerIcon;
	CCSprite moreWingsIcon;
	CCSprite moreDiscountIcon;
	CCSprite megaDiscountIcon;
	CCSprite lazyAchieverIcon;
	CCSprite wingmanIcon;

	// Plane Icon

	CCSprite plane1Sprite;
	CCSprite plane2Sprite;
	CCSprite plane3Sprite;

	/**
	 * Frames left before the timed prompt is hidden; -1 means no countdown. showPromptAndDelay
	 * sets it to 6 and visit decrements it once per frame.
	 */
	private int frameCountdown;

	/**
	 * All three flags cover the same promptBox/promptText pair; each hide method clears one of
	 * them (hideFirstPrompt clears prompt3Shown, hideThirdPrompt clears prompt1Shown) and hides
	 * both sprites.
	 */
	boolean prompt1Shown;
	boolean prompt2Shown;
	boolean prompt3Shown;

	/**
	 * Frame counter running 0 to 300 and wrapping; visit swaps the visible plane at 0, 100 and
	 * 200.
	 */
	int frameIndex;

	// Location Points
	CGPoint topLeftPoint;
	CGPoint topCenterPoint;
	CGPoint topRightPoint;
	CGPoint midLeftPoint;
	CGPoint midRightPoint;
	CGPoint lowerLeftPoint;
	CGPoint lowerRightPoint;
	CGPoint bottomLeftPoint;
	CGPoint bottomRightPoint;

	/**
	 * Wraps a fresh layer in its own scene at z 1, passing origin through so the back tap can
	 * return to the caller.
	 */
	public static CCScene createScene(SceneType origin) {
		CCScene s = CCScene.node();
		s.addChild(new AppStoreLayer(origin), 1);
		return s;
	}

	protected AppStoreLayer(SceneType origin) {
		this.origin = origin;

		// Starting at -1 keeps visit from counting down until a prompt is armed.
		frameCountdown = -1;

		// Stores this layer on the shared GameManager so other code that holds the manager can
		// reach the open store screen.
		GameManager.sharedDirector().AppStoreScenePtr = this;

		prompt1Shown = false;
		prompt2Shown = false;
		prompt3Shown = false;
		frameIndex = 0;

		CCSprite bg = CCSprite.sprite("splashscreen.png");
		bg.setPosition(160, 240);
		addChild(bg, 0);

		setIsTouchEnabled(true);

		// Alpha 167 of 255 darkens the whole 320x480 background behind the store items.
		CCColorLayer blackLayer = CCColorLayer.node(
				ccColor4B.ccc4(0, 0, 0, 167), 320, 480);
		blackLayer.setPosition(0, 0);
		addChild(blackLayer, 1);

		// Set Location Points
		topLeftPoint = CGPoint.ccp(65, 379);
		topCenterPoint = CGPoint.ccp(156, 379);
		topRightPoint = CGPoint.ccp(250, 379);
		midLeftPoint = CGPoint.ccp(65, 302);
		midRightPoint = CGPoint.ccp(250, 302);
		lowerLeftPoint = CGPoint.ccp(65, 202);
		lowerRightPoint = CGPoint.ccp(250, 202);
		bottomLeftPoint = CGPoint.ccp(67, 92);
		bottomRightPoint = CGPoint.ccp(253, 92);

		// Spritesheet of buttons
		CCSpriteSheet buttonSpriteSheet = CCSpriteSheet.spriteSheet(
				"buttons.png", 30);
		// z 7 draws the back button and coins above the second sheet, which sits at z 6; the sheet
		// is tagged 1.
		addChild(buttonSpriteSheet, 7, 1);
		addCoinAnimations(buttonSpriteSheet);

		createSprites();

		// setScale(0.8) scales both axes, then setScaleX overrides only x, so the button is 0.65
		// wide by 0.8 tall. Its position (72,27) lies inside the back-tap strip (y < 60, x < 160).
		backButton = CCSprite.sprite(buttonSpriteSheet,
				CGRect.make(0, 47, 180, 46));
		backButton.setScale(0.8f);
		backButton.setScaleX(0.65f);
		backButton.setPosition(72, 27);
		buttonSpriteSheet.addChild(backButton, 2);

		backLabel = CCSprite.sprite(buttonSpriteSheet,
				CGRect.make(190, 49, 63, 21));
		backLabel.setScale(0.8f);
		backLabel.setPosition(70, 31);
		buttonSpriteSheet.addChild(backLabel, 3);

		refreshBonusIcons();
	}

	/**
	 * Places four coins at offsets from the top-left, top-right, mid-left and mid-right slots.
	 * Each coin loops forever through a pause, the 7-frame spin (0.1 s each, 0.7 s) and a second
	 * pause. Zero-distance CCMoveBy actions serve as timed waits.
	 */
	private void addCoinAnimations(CCSpriteSheet buttonSS) {
		for (int coinNum = 0; coinNum < 4; coinNum++) {
			CCSprite coinSprite = null;
			float animationSpeed = 2.0f;

			coinSprite = CCSprite.sprite(buttonSS,
					CGRect.make(158, 359, 34, 34));
			CCAnimation coinAnimation = CCAnimation.animation(
					"CoinAnimation", 0.1f);
			coinAnimation.addFrame(buttonSS.getTexture(),
					CGRect.make(158, 359, 34, 34));
			coinAnimation.addFrame(buttonSS.getTexture(),
					CGRect.make(198, 359, 34, 34));
			coinAnimation.addFrame(buttonSS.getTexture(),
					CGRect.make(238, 359, 34, 34));
			coinAnimation.addFrame(buttonSS.getTexture(),
					CGRect.make(158, 399, 34, 34));
			coinAnimation.addFrame(buttonSS.getTexture(),
					CGRect.make(198, 399, 34, 34));
			coinAnimation.addFrame(buttonSS.getTexture(),
					CGRect.make(238, 399, 34, 34));
			// Repeating the first rect as the last frame leaves the coin on its rest frame between
			// spins.
			coinAnimation.addFrame(buttonSS.getTexture(),
					CGRect.make(158, 359, 34, 34));
			if (coinNum == 0) {
				animationSpeed = 0.6f;
				// Coin 0 ends up at (99,370), just to the right of and below the top-left slot
				// centre.
				coinSprite.setPosition(topLeftPoint.x + 34,
						topLeftPoint.y - 9);
			} else if (coinNum == 1) {
				animationSpeed = 0.73f;
				coinSprite.setPosition(topRightPoint.x + 33,
						topRightPoint.y - 9);
			} else if (coinNum == 2) {
				animationSpeed = 0.68f;
				coinSprite.setPosition(midLeftPoint.x + 46,
						midLeftPoint.y - 11);
			} else if (coinNum == 3) {
				animationSpeed = 0.92f;
				coinSprite.setPosition(midRightPoint.x + 43,
						midRightPoint.y - 14);
			}

			// midway + bounceDown always sums to 2.0, so every coin's cycle lasts 2.7 s and only
			// the phase differs. For coin 0 (0.6): 0.6 + 0.7 + 1.4. For coin 3 (0.92): 0.92 + 0.48
			// = 1.40, then 0.7, then 0.60.
			float midwayDuration = animationSpeed + 1.5f
					* (animationSpeed - 0.6f);
			float bounceDownDuration = 2.0f - midwayDuration;

			CCAnimate coinAnimate = CCAnimate.action(coinAnimation);

			coinSprite.runAction(CCRepeatForever.action(CCSequence.actions(
					CCMoveBy.action(midwayDuration,
							CGPoint.ccp(0, 0)), coinAnimate,
							CCMoveBy.action(bounceDownDuration,
									CGPoint.ccp(0, 0)))));

			buttonSS.addChild(coinSprite, 2);

		}
	}

	/**
	 * Hides the six purchase-dialog sprites. Because ccTouchesEnded branches on payPalButton's
	 * visibility, later taps go back to the store grid.
	 */
	private void hideMenuButtons() {
		System.out.println("8888888888888888888`````");
		getChild(1).setVisible(true);

		flashSprite.setVisible(false);
		payPalButton.setVisible(false);
		secondaryButton.setVisible(false);
		titleLabel.setVisible(false);
		headerLabel.setVisible(false);
		subtitleLabel.setVisible(false);
	}

	private void hideFirstPrompt() {
		prompt3Shown = false;
		promptBox.setVisible(false);
		promptText.setVisible(false);
	}

	private void hideSecondPrompt() {
		prompt2Shown = false;
		promptBox.setVisible(false);
		promptText.setVisible(false);
	}

	private void hideThirdPrompt() {
		prompt1Shown = false;
		promptBox.setVisible(false);
		promptText.setVisible(false);
	}

	/**
	 * Switches promptText to another region of the same texture and sets prompt1Shown, which the
	 * next touch or the countdown clears.
	 */
	private void showPromptText() {

		prompt1Shown = true;

		promptText.setTextureRect(610, 418, 112, 30, false);
	}

	/**
	 * The sheet is tagged 2 at z 6. Within it, the frame and icons use z 3, the planes z 2 (under
	 * the frame), and the prompt and dialog sprites z 6 to 7 (on top).
	 */
	private void createSprites() {
		CCSpriteSheet transparentSS = CCSpriteSheet
				.spriteSheet("transparant.png", 30);
		addChild(transparentSS, 6, 2);

		promptBox = CCSprite.sprite(transparentSS, CGRect.make(771, 471, 194,
				41));
		promptText = CCSprite
				.sprite(transparentSS, CGRect.make(628, 479, 140, 30));

		transparentSS.addChild(promptBox, 6);
		transparentSS.addChild(promptText, 7);

		promptBox.setPosition(160, 240);
		promptText.setPosition(160, 240);

		// Scales to 1.1x over 0.5 s and back, a 1 s pulse. A copy is made for promptText because
		// one action instance cannot drive two nodes at once.
		CCIntervalAction pulse = CCScaleBy.action(0.5f, 1.1f);
		CCSequence promptPulse = CCSequence.actions(pulse, pulse.reverse());
		CCSequence promptTextPulse = promptPulse.copy();

		promptBox.runAction(CCRepeatForever.action((promptPulse)));
		promptText.runAction(CCRepeatForever.action((promptTextPulse)));

		// Leaves all three flags false and both prompt sprites hidden at start-up.
		hideFirstPrompt();
		hideSecondPrompt();
		hideThirdPrompt();

		payPalButton = CCSprite.sprite(transparentSS, CGRect.make(465, 423,
				141, 33));
		payPalButton.setScale(0.9f);
		secondaryButton = CCSprite.sprite(transparentSS, CGRect.make(299, 492,
				55, 18));
		titleLabel = CCSprite.sprite(transparentSS, CGRect.make(1, 495, 99, 15));
		headerLabel = CCSprite.sprite(transparentSS,
				CGRect.make(455, 460, 173, 45));
		subtitleLabel = CCSprite.sprite(transparentSS,
				CGRect.make(117, 352, 82, 18));
		flashSprite = CCSprite.sprite(transparentSS,
				CGRect.make(984, 480, 40, 32));
		// Stretches the 40x32 region to 360x224, wider than the 320-pixel layer, behind the
		// dialog.
		flashSprite.setScaleX(9.0f);
		flashSprite.setScaleY(7.0f);

		transparentSS.addChild(flashSprite, 6);
		transparentSS.addChild(headerLabel, 7);
		transparentSS.addChild(subtitleLabel, 7);
		transparentSS.addChild(titleLabel, 7);
		transparentSS.addChild(payPalButton, 7);
		transparentSS.addChild(secondaryButton, 7);

		flashSprite.setPosition(160, 240);
		headerLabel.setPosition(160, 300);
		subtitleLabel.setPosition(160, 260);
		titleLabel.setPosition(160, 230);
		// The touch boxes are 160x60 around these centres, so the two buttons split the screen at
		// x = 160 over y 140..200. A tap exactly on x = 160 goes to payPalButton, which is tested
		// first.
		payPalButton.setPosition(80, 170);
		secondaryButton.setPosition(240, 170);

		flashSprite.setVisible(false);
		payPalButton.setVisible(false);
		secondaryButton.setVisible(false);
		titleLabel.setVisible(false);
		headerLabel.setVisible(false);
		subtitleLabel.setVisible(false);

		// A 320x420 frame centred at (160,270) spans y 60..480, leaving the bottom 60 pixels for
		// the back strip.
		CCSprite frame = CCSprite.sprite(transparentSS,
				CGRect.make(612, 0, 320, 420));
		frame.setPosition(160, 270);

		transparentSS.addChild(frame, 3);

		// All eight icons use the same texture region; refreshBonusIcons decides which ones are
		// visible.
		xp20Icon = CCSprite.sprite(transparentSS, CGRect.make(891, 419, 58, 49));
		xp40Icon = CCSprite.sprite(transparentSS, CGRect.make(891, 419, 58, 49));
		lockpickerIcon = CCSprite.sprite(transparentSS, CGRect.make(891, 419,
				58, 49));
		moreWingsIcon = CCSprite.sprite(transparentSS, CGRect.make(891, 419,
				58, 49));
		lazyAchieverIcon = CCSprite.sprite(transparentSS, CGRect.make(891, 419,
				58, 49));
		wingmanIcon = CCSprite.sprite(transparentSS, CGRect.make(891, 419, 58,
				49));
		moreDiscountIcon = CCSprite.sprite(transparentSS, CGRect.make(891, 419,
				58, 49));
		megaDiscountIcon = CCSprite.sprite(transparentSS, CGRect.make(891, 419,
				58, 49));

		xp20Icon.setVisible(false);
		xp40Icon.setVisible(false);
		lockpickerIcon.setVisible(false);
		moreWingsIcon.setVisible(false);
		lazyAchieverIcon.setVisible(false);
		wingmanIcon.setVisible(false);
		moreDiscountIcon.setVisible(false);
		megaDiscountIcon.setVisible(false);

		transparentSS.addChild(xp20Icon, 3);
		transparentSS.addChild(xp40Icon, 3);
		transparentSS.addChild(lockpickerIcon, 3);
		transparentSS.addChild(moreWingsIcon, 3);
		transparentSS.addChild(lazyAchieverIcon, 3);
		transparentSS.addChild(wingmanIcon, 3);
		transparentSS.addChild(moreDiscountIcon, 3);
		transparentSS.addChild(megaDiscountIcon, 3);

		// Sixteen frames at 0.1 s give a 1.6 s loop. The frames widen to the x = 415 rect and
		// shrink back to x = 37, and the next pass restarts at x = 2, so the motion ping-pongs
		// without a repeated frame.
		plane1Sprite = CCSprite.sprite(transparentSS, CGRect.make(194, 68, 62,
				56));
		CCAnimation planeAnimation = CCAnimation.animation("PlaneAnimation",
				0.1f);
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(2, 374, 33, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(37, 374, 42, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(81, 374, 50, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(134, 374, 58, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(194, 374, 62, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(257, 374, 58, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(317, 374, 51, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(371, 374, 42, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(415, 374, 33, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(371, 374, 42, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(317, 374, 51, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(257, 374, 58, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(194, 374, 62, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(134, 374, 58, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(81, 374, 50, 57));
		planeAnimation.addFrame(transparentSS.getTexture(),
				CGRect.make(37, 374, 42, 57));

		CCAnimate planeAnimate = CCAnimate.action(planeAnimation);
		plane1Sprite.runAction(CCRepeatForever.action(planeAnimate));

		transparentSS.addChild(plane1Sprite, 2);

		// Same frame layout as the first plane, taken from the row at y 435.
		plane2Sprite = CCSprite.sprite(transparentSS, CGRect.make(194, 68, 62,
				56));
		CCAnimation planeAnimation2 = CCAnimation.animation("PlaneAnimation2",
				0.1f);
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(2, 435, 33, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(37, 435, 42, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(81, 435, 50, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(134, 435, 58, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(194, 435, 62, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(257, 435, 58, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(317, 435, 51, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(371, 435, 42, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(415, 435, 33, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(371, 435, 42, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(317, 435, 51, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(257, 435, 58, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(194, 435, 62, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(134, 435, 58, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(81, 435, 50, 56));
		planeAnimation2.addFrame(transparentSS.getTexture(),
				CGRect.make(37, 435, 42, 56));

		CCAnimate planeAnimate2 = CCAnimate.action(planeAnimation2);
		plane2Sprite.runAction(CCRepeatForever.action(planeAnimate2));

		transparentSS.addChild(plane2Sprite, 2);

		plane3Sprite = CCSprite.sprite(transparentSS, CGRect.make(194, 68, 62,
				56));

		// Same out-and-back pattern, but the frames come from a vertical column near x 960 plus
		// one rect at (455,69).
		CCAnimation planeAnimation3 = CCAnimation.animation("PlaneAnimation3",
				0.1f);
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(977, 3, 33, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(973, 63, 42, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(969, 123, 50, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(964, 183, 58, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(960, 243, 62, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(961, 300, 58, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(963, 360, 51, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(968, 421, 42, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(455, 69, 33, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(968, 421, 42, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(963, 360, 51, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(961, 300, 58, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(960, 243, 62, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(964, 183, 58, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(969, 123, 50, 56));
		planeAnimation3.addFrame(transparentSS.getTexture(),
				CGRect.make(973, 63, 42, 56));

		CCAnimate planeAnimate3 = CCAnimate.action(planeAnimation3);
		plane3Sprite.runAction(CCRepeatForever.action(planeAnimate3));

		transparentSS.addChild(plane3Sprite, 2);

		// All three planes share one spot, so visit's visibility swap shows exactly one plane
		// there at a time.
		plane1Sprite.setPosition(132, 298);

		plane2Sprite.setPosition(132, 298);

		plane3Sprite.setPosition(132, 298);

		// Each plane stays hidden until visit runs; the first visit (frameIndex 0) shows
		// plane1Sprite.
		plane1Sprite.setVisible(false);
		plane2Sprite.setVisible(false);
		plane3Sprite.setVisible(false);
	}

	/**
	 * Copies seven of the purchase flags from the shared GameManager onto the icons. It runs at
	 * construction and after onSecondaryPurchase.
	 */
	private void refreshBonusIcons() {
		xp20Icon.setVisible(GameManager.sharedDirector().xp20boughed);
		xp40Icon.setVisible(GameManager.sharedDirector().xp40boughed);
		lockpickerIcon
				.setVisible(GameManager.sharedDirector().lockpickerboughed);
		moreWingsIcon.setVisible(GameManager.sharedDirector().morewingsboughed);
		lazyAchieverIcon
				.setVisible(GameManager.sharedDirector().lazyachieverboughed);
		moreDiscountIcon
				.setVisible(GameManager.sharedDirector().morediscountboughed);
		megaDiscountIcon
				.setVisible(GameManager.sharedDirector().megadiscountboughed);
	}

	/**
	 * Runs once per drawn frame, so both counters measure frames, not time. At 60 frames per
	 * second, for example, the 6-frame prompt lasts 0.1 s and each plane shows for about 1.7 s.
	 */
	@Override
	public void visit(GL10 gl) {
		if (frameCountdown >= 0) {
			frameCountdown--;
		}

		// Equals 0 only on the visit that decremented from 1; resetting to -1 makes the timeout
		// fire once.
		if (frameCountdown == 0) {
			frameCountdown = -1;
			hideTimedPrompt();
			onPromptTimeout();
		}

		// Visibility changes only at exact counts and holds in between, so each plane stays up for
		// 100 visits.
		if (frameIndex == 0) {
			plane1Sprite.setVisible(true);
			plane2Sprite.setVisible(false);
			plane3Sprite.setVisible(false);
		} else if (frameIndex == 100) {
			plane1Sprite.setVisible(false);
			plane2Sprite.setVisible(true);
			plane3Sprite.setVisible(false);
		} else if (frameIndex == 200) {
			plane1Sprite.setVisible(false);
			plane2Sprite.setVisible(false);
			plane3Sprite.setVisible(true);
		}

		// Setting -1 and then incrementing gives 0 on this visit, so the next visit shows plane1
		// again; a full cycle is 301 visits.
		if (frameIndex == 300) {
			frameIndex = -1;
		}

		frameIndex++;

		// Counters and visibility are updated before drawing the children, so the change shows in
		// this same frame.
		super.visit(gl);
	}

	/**
	 * Runs once per countdown expiry, after hideTimedPrompt; its body is empty, so a timeout only
	 * hides the prompt.
	 */
	private void onPromptTimeout() {

	}

	/**
	 * With 6 frames, the prompt is hidden on the sixth visit after this call (6 → 5 … 1 → 0).
	 */
	private void showPromptAndDelay() {
		showPromptText();
		frameCountdown = 6;
	}

	/**
	 * Goes through hideThirdPrompt because that is the method that clears prompt1Shown, the flag
	 * showPromptText sets.
	 */
	private void hideTimedPrompt() {
		hideThirdPrompt();
	}

	/**
	 * Only re-reads the purchase flags into the icons.
	 */
	private void onSecondaryPurchase() {

		refreshBonusIcons();

	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// convertToGL moves the origin from Android's top-left to cocos2d's bottom-left. In a
		// 480-high view, a raw y of 20 becomes 460.
		CGPoint touchLocation = CGPoint.ccp(event.getX(), event.getY());
		touchLocation = CCDirector.sharedDirector().convertToGL(touchLocation);

		// Hide prompts
		if (prompt3Shown) {
			// Prompts are cleared on every touch before any button is tested, so one tap can both
			// dismiss a prompt and press a button.
			hideFirstPrompt();
		}

		if (prompt2Shown) {
			hideSecondPrompt();
		}

		if (prompt1Shown) {
			hideThirdPrompt();
		}

		if (payPalButton.getVisible()) {
			System.out.println("------------PayPalButton.getVisible()");

			// The 160x60 box is wider than the button itself (141 × 0.9 ≈ 127), so taps slightly
			// off the sprite still count.
			if (touchLocation.x >= payPalButton.getPosition().x - 80
					&& touchLocation.x <= payPalButton.getPosition().x + 80
					&& touchLocation.y >= payPalButton.getPosition().y - 30
					&& touchLocation.y <= payPalButton.getPosition().y + 30) {

				// Hiding the dialog first returns later touches to the store grid; the prompt is
				// then shown for its 6-frame countdown.
				hideMenuButtons();
				showPromptAndDelay();
			} else if (touchLocation.x >= secondaryButton.getPosition().x - 80
					&& touchLocation.x <= secondaryButton.getPosition().x + 80
					&& touchLocation.y >= secondaryButton.getPosition().y - 30
					&& touchLocation.y <= secondaryButton.getPosition().y + 30) {

				hideMenuButtons();
				onSecondaryPurchase();
			}
		} else {

			// Back Button
			if (touchLocation.y < 60 && touchLocation.x < 160) {
				// This strip is the part below the frame, under the back button. Each branch turns
				// off touch after replaceScene so taps during the transition start no second scene
				// change.
				SoundManager.sharedDirector().PlayMenuClick();
				if (origin == SceneType.EPlaneConfig) {
					// 如果是飞机配置界面去往的this
					CCScene scene = PlaneConfigLayer.createScene();
					CCDirector.sharedDirector().replaceScene(scene);
					setIsTouchEnabled(false);
				} else if (origin == SceneType.EChooseLevel) {
					// 如果是选择关卡界面去往的this
					CCScene scene = ChooseLevelLayer.createScene();
					CCDirector.sharedDirector().replaceScene(scene);
					setIsTouchEnabled(false);
				} else if (origin == SceneType.EChoosePlaneScene) {
					// 飞机选择界面，返回的this
					CCScene scene = ChoosePlaneLayer
							.createScene(SceneType.EDefault);
					CCDirector.sharedDirector().replaceScene(scene);
					setIsTouchEnabled(false);

				} else if (origin == SceneType.ELevelInfoScene) {
					CCScene scene = LevelInfoLayer.createScene();
					CCDirector.sharedDirector().replaceScene(scene);
					setIsTouchEnabled(false);
				} else {
					CCScene scene = MainMenuLayer.createScene();
					CCDirector.sharedDirector().replaceScene(scene);
					setIsTouchEnabled(false);
				}
			} else {

				// Each rectangle is 90x60 and centred on its slot. With these centres none overlap
				// and none reach the back strip; the lowest, bottomLeft, starts at y 62.
				CGRect topLeftPointRect = CGRect.make(
						topLeftPoint.x - (float) 45.0f, topLeftPoint.y
								- (float) 30.0f, (float) 90.0f, (float) 60.0f);
				CGRect topCenterPointRect = CGRect.make(
						topCenterPoint.x - (float) 45.0f, topCenterPoint.y
								- (float) 30.0f, (float) 90.0f, (float) 60.0f);
				CGRect topRightPointRect = CGRect.make(
						topRightPoint.x - (float) 45.0f, topRightPoint.y
								- (float) 30.0f, (float) 90.0f, (float) 60.0f);
				CGRect midLeftPointRect = CGRect.make(
						midLeftPoint.x - (float) 45.0f, midLeftPoint.y
								- (float) 30.0f, (float) 90.0f, (float) 60.0f);
				CGRect midRightPointRect = CGRect.make(
						midRightPoint.x - (float) 45.0f, midRightPoint.y
								- (float) 30.0f, (float) 90.0f, (float) 60.0f);
				CGRect lowerLeftPointRect = CGRect.make(
						lowerLeftPoint.x - (float) 45.0f, lowerLeftPoint.y
								- (float) 30.0f, (float) 90.0f, (float) 60.0f);
				CGRect lowerRightPointRect = CGRect.make(
						lowerRightPoint.x - (float) 45.0f, lowerRightPoint.y
								- (float) 30.0f, (float) 90.0f, (float) 60.0f);
				CGRect bottomLeftPointRect = CGRect.make(
						bottomLeftPoint.x - (float) 45.0f, bottomLeftPoint.y
								- (float) 30.0f, (float) 90.0f, (float) 60.0f);
				CGRect bottomRightPointRect = CGRect.make(
						bottomRightPoint.x - (float) 45.0f,
						bottomRightPoint.y - (float) 30.0f, (float) 90.0f,
						(float) 60.0f);

				// Pressed Top Left Button
				if (CGRect.containsPoint(topLeftPointRect, touchLocation)) {
					// When the rocket bonus is not yet set, the tap sets it with a click sound.
					// When it is already set, message 11 is posted with no sound.
					if (!GameData.getInstance().getRocketWeaponBonus()) {
						SoundManager.sharedDirector().PlayMenuClick();

						if (!GameData.getInstance().getRocketWeaponBonus()) {
							Market category = Settings.market;
							Market theNineMarket = Market.TheNine;

							System.out
									.println("------------getRocketWeaponBonus------------");
							// GameData is updated before the message is posted, so the change does
							// not wait on the handler.
							GameData.getInstance().setRocketWeaponBuy(true);
							GameData.getInstance().setRocketWeaponBonus();
							// obtainMessage(...).sendToTarget() queues code 1110 on the helper
							// Handler and returns at once; the handling runs later on that
							// handler's thread.
							MyGameActivity.helper.obtainMessage(1110)
									.sendToTarget();

						} else {
							System.out.println("------------MSG_Prompt------------");
							MyGameActivity.helper.obtainMessage(11)
									.sendToTarget();
						}
					} else {
						System.out.println("------------MSG_Prompt--2----------");
						MyGameActivity.helper.obtainMessage(11)
								.sendToTarget();
					}
				} else if (CGRect.containsPoint(topRightPointRect,
							touchLocation)
							&& !GameData.getInstance().getEBonus20XpBonus()) {
						// Top right: the 20 XP bonus, bought here if not bought yet.
						System.out
								.println("------------EBonus20XpPointRect");
						// Because the not-yet-bought test is part of the else-if condition, a tap
						// here after purchase matches no branch and does nothing, not even the
						// click.
						SoundManager.sharedDirector().PlayMenuClick();

						GameData.getInstance().setEBonus20XpBuy(true);
						GameData.getInstance().setEBonus20XpBonus();
						// Posts code 6660 after the 20 XP flags are set.
						MyGameActivity.helper.obtainMessage(6660)
								.sendToTarget();

						GameData.getInstance().getEBonus20XpBonus();

				} else if (CGRect
						.containsPoint(topCenterPointRect, touchLocation)) {
					System.out.println("------------wingmanForeverPointRect------------");
					// The click plays for any tap in this slot, but message 11 is posted only when
					// the wingman bonus is already set.
					SoundManager.sharedDirector().PlayMenuClick();
					if (GameData.getInstance().getwingmanForeverBonus()) {
						System.out.println("------------getwingmanForeverBonus------------");
						MyGameActivity.helper.obtainMessage(11)
								.sendToTarget();
					}

				} else if (CGRect
						.containsPoint(lowerLeftPointRect, touchLocation)) {
					System.out
							.println("------------AircraftUnlockPointRect------------");
					// Follows the same pattern as the top-centre slot, keyed on the
					// aircraft-unlock bonus.
					SoundManager.sharedDirector().PlayMenuClick();
					if (GameData.getInstance().getAircraftUnlockBonus()) {
						System.out.println("------------AircraftUnlockPointRect---MSG_Prompt---------");

						MyGameActivity.helper.obtainMessage(11)
								.sendToTarget();
					}
				} else if (CGRect
						.containsPoint(midRightPointRect, touchLocation)) {
					System.out
							.println("------------StrongBullitPointRect------------");
					// Follows the same pattern, keyed on the strong-bullet bonus.
					SoundManager.sharedDirector().PlayMenuClick();
					if (GameData.getInstance().getStrongBullitBonus()) {
						System.out.println("------------StrongBullitPointRect--2----------");
						MyGameActivity.helper.obtainMessage(11)
								.sendToTarget();
					}
				} else if (CGRect.containsPoint(midLeftPointRect, touchLocation)) {
					System.out
							.println("------------BullitSpeedUpPointRect------------");
					SoundManager.sharedDirector().PlayMenuClick();
					// Follows the same pattern, keyed on the bullet-speed bonus.
					if (GameData.getInstance().getBullitSpeedUpBonus()) {
						System.out.println("------------BullitSpeedUpPointRect---2---------");

						MyGameActivity.helper.obtainMessage(11)
								.sendToTarget();
					}
				} else if (CGRect
						.containsPoint(lowerRightPointRect, touchLocation)) {
					// The lower-right, bottom-left and bottom-right slots only play the click.
					System.out
							.println("------------EBonusExtraLifePointRect------------");
					SoundManager.sharedDirector().PlayMenuClick();
				} else if (CGRect
						.containsPoint(bottomLeftPointRect, touchLocation)) {
					System.out
							.println("------------EBonusHealthPointRect------------");
					SoundManager.sharedDirector().PlayMenuClick();
				} else if (CGRect
						.containsPoint(bottomRightPointRect, touchLocation)) {
					System.out
							.println("------------MegaBombPointRect------------");
					// MegaBombPointRect
					SoundManager.sharedDirector().PlayMenuClick();
				}
			}
		}

		// Returns true for every touch, marking the event as handled whatever was hit.
		return true;
	}

}

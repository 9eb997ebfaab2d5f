/*
 * Shows an options screen with music and effects toggles and volume sliders, a difficulty slider,
 * motion-control and instant-bonus switches, and a tilt calibration pad, all reading and writing
 * the shared GameManager settings. The constructor builds the sprites, snapshots every setting
 * into backup fields, then calls refreshUi. Touch handlers change GameManager fields and end each
 * event with refreshUi, which redraws the sprites from those fields and pushes volume and mute
 * state to SoundManager. Accelerometer input is low-pass filtered and moves the tilt dot; visit
 * draws the stored calibration as red lines over it. Lifting a finger in the bottom strip either
 * restores the snapshot (left half) or saves the settings (right half), and both then return to
 * MainMenuLayer.
 */
package com.drarilix.jungle.keeper.achievement;

import android.view.MotionEvent;

import com.drarilix.jungle.keeper.uc.EMenuItem.SceneType;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class OptionsLayer extends CCLayer {

	/**
	 * Bars are anchored bottom-left so a horizontal scale grows them rightwards from x=48; the off
	 * icons and knobs are moved or hidden by refreshUi, and crosshair and tiltDot only show while
	 * motion control is on.
	 */
	CCSprite musicBar, fxBar, difficultyBar, crosshair, tiltDot;
	CCSprite musicOffIcon, fxOffIcon;
	CCSprite motionKnob, bonusKnob;
	SceneType sourceScene;

	/**
	 * Snapshot of the settings when the screen opened, written back by restoreBackup when the user
	 * leaves with Back.
	 */
	boolean backupMusic, backupFx, backupMotion, backupInstantBonus;
	int backupMusicVol, backupFxVol, backupDifficulty, backupCalX, backupCalY;
	/**
	 * Last clamped tilt, x in -0.35..0.35 and y in -0.7..0; a calibrate tap stores these times 100
	 * as CalX and CalY.
	 */
	float tiltX, tiltY;
	/**
	 * Running low-pass filter state, carried from one accelerometer callback to the next.
	 */
	float filteredX = 0.0f, filteredY = 0.0f;
	/**
	 * Set only when a drag in ccTouchesMoved pulls a volume to 0, so dragging back up in the same
	 * gesture turns that sound on again; both touch begin and end clear it.
	 */
	boolean dragMuted;

	protected OptionsLayer(SceneType sourceScene) {
		// remember the source scene
		this.sourceScene = sourceScene;

		// enable TouchEvents
		this.setIsTouchEnabled(true);
		this.setIsAccelerometerEnabled(true);
		CCSprite bg = CCSprite.sprite("splashscreen.png");
		bg.setPosition(160, 240);
		addChild(bg, 0);

		CCSprite title = CCSprite.sprite("optionsscreen.png");
		title.setPosition(158, 268);
		addChild(title, 0);

		// Every button, icon, bar and the calibration pad come from this one sheet, with room for
		// 30 children.
		CCSpriteSheet buttonsSpriteSheet = CCSpriteSheet.spriteSheet("buttons.png", 30);
		addChild(buttonsSpriteSheet, 5, 1);

		// -----------------Action Buttons----------------------------

		CCSprite btnBack = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(0, 47, 180, 46));
		btnBack.setScale(0.8f);
		btnBack.setScaleX(0.65f);
		btnBack.setPosition(72, 37);
		buttonsSpriteSheet.addChild(btnBack, 2);

		CCSprite btnBackLabel = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(190, 49, 63, 21));
		btnBackLabel.setScale(0.8f);
		btnBackLabel.setPosition(72 - 2, 37 + 4);
		buttonsSpriteSheet.addChild(btnBackLabel, 3);

		// Each pulse scales to 97% over half a second and then back via the reverse; each sprite
		// gets its own copy because a cocos2d action instance keeps state for the single node it
		// runs on.
		CCIntervalAction zoomOut = CCScaleBy.action(.5f, .97f);

		CCSequence pulseSequential = CCSequence.actions(zoomOut, zoomOut.reverse());
		CCSequence backLabelPulse = pulseSequential.copy();

		btnBack.runAction(CCRepeatForever.action(pulseSequential));
		btnBackLabel.runAction(CCRepeatForever.action(backLabelPulse));

		CCSprite btnStart = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(0, 47, 180, 46));
		btnStart.setScale(0.8f);
		btnStart.setScaleX(0.65f);
		btnStart.setPosition(248, 37);
		buttonsSpriteSheet.addChild(btnStart, 2);

		CCSprite btnStartLabel = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(186, 115, 58, 20));
		btnStartLabel.setScale(0.8f);
		btnStartLabel.setPosition(248 - 2, 37 + 4);
		buttonsSpriteSheet.addChild(btnStartLabel, 3);

		CCSequence startButtonPulse = pulseSequential.copy();
		CCSequence startLabelPulse = pulseSequential.copy();

		btnStart.runAction(CCRepeatForever.action(startButtonPulse));
		btnStartLabel.runAction(CCRepeatForever.action(startLabelPulse));

		this.musicOffIcon = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(140, 325, 28, 25));
		this.musicOffIcon.setPosition(128 - 4, 427 + 4);
		buttonsSpriteSheet.addChild(this.musicOffIcon, 1);

		this.fxOffIcon = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(140, 325, 28, 25));
		this.fxOffIcon.setPosition(128 - 4, 354 + 2);
		buttonsSpriteSheet.addChild(this.fxOffIcon, 1);

		this.motionKnob = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(140, 325, 28, 25));
		this.motionKnob.setPosition(140 - 2, 173);
		buttonsSpriteSheet.addChild(this.motionKnob, 1);

		this.bonusKnob = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(140, 325, 28, 25));
		this.bonusKnob.setPosition(166 - 2, 173);
		buttonsSpriteSheet.addChild(this.bonusKnob, 1);

		// sliders
		this.musicBar = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(0, 433, 216, 6));
		// Left edge at x=48, full width 216 px at scale 1; the touch handlers map positions to
		// percentages using an offset of 52.
		this.musicBar.setAnchorPoint(0.0f, 0.0f);
		this.musicBar.setPosition(48, 400);
		buttonsSpriteSheet.addChild(this.musicBar, 1);

		this.fxBar = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(0, 433, 216, 6));
		this.fxBar.setAnchorPoint(0.0f, 0.0f);
		this.fxBar.setPosition(48, 326);
		buttonsSpriteSheet.addChild(this.fxBar, 1);

		this.difficultyBar = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(0, 433 + 6, 216, 6));
		this.difficultyBar.setAnchorPoint(0.0f, 0.0f);
		this.difficultyBar.setPosition(48, 262);
		buttonsSpriteSheet.addChild(this.difficultyBar, 1);

		// calibration control
		this.crosshair = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(2, 445, 229, 65));
		this.crosshair.setPosition(160 - 2, 122 - 3);
		buttonsSpriteSheet.addChild(this.crosshair, -1);

		this.tiltDot = CCSprite.sprite(buttonsSpriteSheet, CGRect.make(253, 194, 31, 14));
		this.tiltDot.setPosition(248, 116);
		buttonsSpriteSheet.addChild(this.tiltDot, 0);

		// backup the settings in case the user decides to press Back
		this.backupMusic = GameManager.sharedDirector().BackGroundMusicSound;
		this.backupFx = GameManager.sharedDirector().FXSound;
		this.backupMotion = GameManager.sharedDirector().MotionControl;
		this.backupInstantBonus = GameManager.sharedDirector().InstantBonus;
		this.backupMusicVol = GameManager.sharedDirector().BackGroundVol;
		this.backupFxVol = GameManager.sharedDirector().FXVol;
		this.backupDifficulty = GameManager.sharedDirector().Difficulty;
		this.backupCalX = GameManager.sharedDirector().CalX;
		this.backupCalY = GameManager.sharedDirector().CalY;

		// Puts every sprite in line with the current settings before the first frame.
		this.refreshUi();
	}

	/**
	 * Wraps a new layer in a fresh scene for the director to show.
	 */
	public static CCScene createScene(SceneType sourceScene) {
		CCScene scene = CCScene.node();

		OptionsLayer layer = new OptionsLayer(sourceScene);
		scene.addChild(layer);
		return scene;
	}

	/**
	 * Derives every sprite's state from GameManager and pushes the matching sound settings, so
	 * handlers only need to change fields and call this at the end.
	 */
	public void refreshUi() {
		this.musicOffIcon.setVisible(!GameManager.sharedDirector().BackGroundMusicSound);
		this.fxOffIcon.setVisible(!GameManager.sharedDirector().FXSound);

		if (GameManager.sharedDirector().MotionControl) {
			this.crosshair.setVisible(true);
			this.tiltDot.setVisible(true);
			// The knob sits lower (y 175) when motion control is on and higher (y 199) when off;
			// the touch rectangles at y 172 and y 198 match these two positions.
			this.motionKnob.setPosition(140 - 2, 173 + 2);
		} else {
			this.crosshair.setVisible(false);
			this.tiltDot.setVisible(false);
			this.motionKnob.setPosition(140 - 2, 199);
		}

		if (GameManager.sharedDirector().InstantBonus) {
			this.bonusKnob.setPosition(264, 199);
		} else {
			this.bonusKnob.setPosition(264, 173 + 2);
		}

		// Percent to scale, e.g. volume 50 gives 0.5 and a 108 px bar.
		this.musicBar.setScaleX(GameManager.sharedDirector().BackGroundVol / 100.0f);
		this.fxBar.setScaleX(GameManager.sharedDirector().FXVol / 100.0f);
		this.difficultyBar.setScaleX(GameManager.sharedDirector().Difficulty / 100.0f);

		// Colour bands: 0–30 green, 31–75 orange, 76–100 red.
		if (GameManager.sharedDirector().Difficulty <= 30)
			this.difficultyBar.setColor(ccColor3B.ccGREEN);
		else if (GameManager.sharedDirector().Difficulty <= 75)
			this.difficultyBar.setColor(ccColor3B.ccORANGE);
		else
			this.difficultyBar.setColor(ccColor3B.ccRED);

		// Reads the bar scale set just above, so this must come after setScaleX or the previous
		// volume would be sent.
		SoundManager.sharedDirector().SetMusicVolume(this.musicBar.getScaleX());
		SoundManager.sharedDirector().SetFXMute(GameManager.sharedDirector().FXSound ? false : true);
		SoundManager.sharedDirector().SetMusicMute(GameManager.sharedDirector().BackGroundMusicSound ? false : true);
		SoundManager.sharedDirector().SetFXVolume(this.fxBar.getScaleX());

	}

	/**
	 * Draws the saved calibration point as two red lines, using the same geometry as the tilt dot
	 * so that a matching tilt puts the dot where the lines cross.
	 */
	public void drawCrosshair(GL10 gl) {
		if (!this.crosshair.getVisible()) {
			return;
		}
		// The glColor4f call below replaces this colour, so that later call is the one that
		// decides the colour.
		gl.glColor4x(255, 0, 0, 255);

		// choose the width of the line
		gl.glLineWidth(1.0f);

		// make it red
		gl.glColor4f(1.0f, 0, 0, 1.0f);

		// read the stored calibration as fractions
		float calX = GameManager.sharedDirector().CalX / 100.0f;
		float calY = GameManager.sharedDirector().CalY / 100.0f;

		// Percent back to pixels, e.g. CalX 35 gives 0.35 × 28 = 9.8 px right, and CalY -70 gives
		// -0.7 × 56 = -39.2, moving the horizontal line up by 39.2 px.
		calX *= 28.0f;
		calY *= 28.0f * 2.0f;

		// draw horizontal line
		CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(160.0f + 56.0f, 122.0f - 28.0f - calY), CGPoint
				.ccp(245.0f + 26.0f, 122.0f - 28.0f - calY));
		// draw vertical line
		CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(243.0f + calX, 119.0f + 24.0f), CGPoint.ccp(
				243.0f + calX, 119.0f - 32.0f));

	}

	/**
	 * Writes the snapshot back into GameManager, resyncs SoundManager, and starts or stops the
	 * music to match the restored music flag.
	 */
	private void restoreBackup() {
		// restore the settings saved when the screen was opened
		GameManager.sharedDirector().BackGroundMusicSound = this.backupMusic;
		GameManager.sharedDirector().FXSound = this.backupFx;
		GameManager.sharedDirector().MotionControl = this.backupMotion;
		GameManager.sharedDirector().InstantBonus = this.backupInstantBonus;
		GameManager.sharedDirector().BackGroundVol = this.backupMusicVol;
		GameManager.sharedDirector().FXVol = this.backupFxVol;
		GameManager.sharedDirector().Difficulty = this.backupDifficulty;
		GameManager.sharedDirector().CalX = this.backupCalX;
		GameManager.sharedDirector().CalY = this.backupCalY;

		SoundManager.sharedDirector().SetMusicVolume(GameManager.sharedDirector().BackGroundVol / 100.0f);
		SoundManager.sharedDirector().SetFXVolume(GameManager.sharedDirector().FXVol / 100.0f);

		SoundManager.sharedDirector().SetMusicMute(GameManager.sharedDirector().BackGroundMusicSound ? false : true);
		SoundManager.sharedDirector().SetFXMute(GameManager.sharedDirector().FXSound ? false : true);

		this.refreshUi();
		if (GameManager.sharedDirector().BackGroundMusicSound == false) {
			SoundManager.sharedDirector().StopMusic();
		} else {
			SoundManager.sharedDirector().PlayBackGroundMusic();
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		dragMuted = false;
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		// Android touch coordinates have y pointing down; convertToGL flips them into the layer's
		// y-up space that these rectangles use.
		location = CCDirector.sharedDirector().convertToGL(location);

		CGPoint btnMusic = CGPoint.ccp(123, 427);
		CGPoint btnFX = CGPoint.ccp(123, 354);
		CGPoint btnMotion = CGPoint.ccp(138 - 2, 172);
		CGPoint btnMotionOff = CGPoint.ccp(138 - 2, 198);
		CGPoint btnBonus = CGPoint.ccp(262, 198);
		CGPoint btnBonusOff = CGPoint.ccp(262, 172);
		CGPoint btnMusicSlider = CGPoint.ccp(159, 402);
		CGPoint btnFXSlider = CGPoint.ccp(159, 329);
		CGPoint btnDifficulty = CGPoint.ccp(159, 267);
		CGPoint btnCalibrate = CGPoint.ccp(245, 116);

		CGRect rectMusic = CGRect.make(btnMusic.x - 15, btnMusic.y - 15, 30, 30);
		CGRect rectFX = CGRect.make(btnFX.x - 15, btnFX.y - 15, 30, 30);
		CGRect rectMotion = CGRect.make(btnMotion.x - 15, btnMotion.y - 15, 30, 30);
		CGRect rectMotionOff = CGRect.make(btnMotionOff.x - 15, btnMotionOff.y - 15, 30, 30);
		CGRect rectBonus = CGRect.make(btnBonus.x - 15, btnBonus.y - 15, 30, 30);
		CGRect rectBonusOff = CGRect.make(btnBonusOff.x - 15, btnBonusOff.y - 15, 30, 30);
		// Sliders accept touches across x 9..309, wider than the bar, so values are clamped after
		// mapping.
		CGRect rectMusicSlider = CGRect.make(btnMusicSlider.x - 150, btnMusicSlider.y - 15, 300, 30);
		CGRect rectFXSlider = CGRect.make(btnFXSlider.x - 150, btnFXSlider.y - 15, 300, 30);
		CGRect rectCalibrate = CGRect.make(btnCalibrate.x - 40, btnCalibrate.y - 40, 80, 80);
		CGRect rectDifficulty = CGRect.make(btnDifficulty.x - 150, btnDifficulty.y - 15, 300, 30);

		if (CGRect.containsPoint(rectMusic, location)) {
			SoundManager.sharedDirector().PlayMenuClick();
			// Toggling music starts or stops playback at once, unlike the effects toggle, which
			// only changes the flag and lets refreshUi set the mute.
			GameManager.sharedDirector().BackGroundMusicSound = !GameManager.sharedDirector().BackGroundMusicSound;
			SoundManager.sharedDirector().SetMusicMute(GameManager.sharedDirector().BackGroundMusicSound ? false
					: true);
			if (GameManager.sharedDirector().BackGroundMusicSound == false) {
				SoundManager.sharedDirector().StopMusic();
			} else {
				SoundManager.sharedDirector().PlayBackGroundMusic();
			}
		} else if (CGRect.containsPoint(rectFX, location)) {
			SoundManager.sharedDirector().PlayMenuClick();
			GameManager.sharedDirector().FXSound = !GameManager.sharedDirector().FXSound;
		} else if (CGRect.containsPoint(rectMotion, location)) {
			SoundManager.sharedDirector().PlayMenuClick();
			GameManager.sharedDirector().MotionControl = true;
		} else if (CGRect.containsPoint(rectMotionOff, location)) {
			SoundManager.sharedDirector().PlayMenuClick();
			GameManager.sharedDirector().MotionControl = false;
		} else if (CGRect.containsPoint(rectBonus, location)) {
			SoundManager.sharedDirector().PlayMenuClick();
			GameManager.sharedDirector().InstantBonus = true;
		} else if (CGRect.containsPoint(rectBonusOff, location)) {
			SoundManager.sharedDirector().PlayMenuClick();
			GameManager.sharedDirector().InstantBonus = false;
		} else if (CGRect.containsPoint(rectMusicSlider, location)) {
			// Position to percent, e.g. x=160 gives (108 / 216) × 100 = 50, and x=300 gives 114,
			// which is clamped to 100.
			float xx = location.x - 52;
			float per = xx / 216.0f;
			per *= 100.0f;
			GameManager.sharedDirector().BackGroundVol = (int) per;
			if (GameManager.sharedDirector().BackGroundVol > 100)
				GameManager.sharedDirector().BackGroundVol = 100;
			if (GameManager.sharedDirector().BackGroundVol < 0)
				GameManager.sharedDirector().BackGroundVol = 0;

			// A volume of 0 also clears the music flag, so the off icon shows.
			if (GameManager.sharedDirector().BackGroundVol == 0) {
				GameManager.sharedDirector().BackGroundMusicSound = false;
				SoundManager.sharedDirector().StopMusic();
			} else {
				if (GameManager.sharedDirector().BackGroundMusicSound) {
					// While music is on, playback is stopped and started again so the new volume
					// takes effect.
					SoundManager.sharedDirector().StopMusic();
					SoundManager.sharedDirector().SetMusicVolume(GameManager.sharedDirector().BackGroundVol / 100.0f);
					SoundManager.sharedDirector().PlayBackGroundMusic();
				}
			}
		} else if (CGRect.containsPoint(rectFXSlider, location)) {
			float xx = location.x - 52;
			float per = xx / 216.0f;
			per *= 100.0f;
			GameManager.sharedDirector().FXVol = (int) per;
			if (GameManager.sharedDirector().FXVol > 100)
				GameManager.sharedDirector().FXVol = 100;
			if (GameManager.sharedDirector().FXVol < 0)
				GameManager.sharedDirector().FXVol = 0;
			if (GameManager.sharedDirector().FXVol == 0) {
				GameManager.sharedDirector().FXSound = false;
			}
			SoundManager.sharedDirector().SetFXVolume(GameManager.sharedDirector().FXVol / 100.0f);
			// Plays a sample so the user hears the new effects volume.
			SoundManager.sharedDirector().PlayTestSample();
		} else if (CGRect.containsPoint(rectDifficulty, location)) {
			float xx = location.x - 52;
			float per = xx / 216.0f;
			per *= 100.0f;
			GameManager.sharedDirector().Difficulty = (int) per;
			if (GameManager.sharedDirector().Difficulty > 100)
				GameManager.sharedDirector().Difficulty = 100;
			if (GameManager.sharedDirector().Difficulty < 0)
				GameManager.sharedDirector().Difficulty = 0;

			if (GameManager.sharedDirector().Difficulty <= 30)
				this.difficultyBar.setColor(ccColor3B.ccGREEN);
			else if (GameManager.sharedDirector().Difficulty <= 75)
				this.difficultyBar.setColor(ccColor3B.ccORANGE);
			else
				this.difficultyBar.setColor(ccColor3B.ccRED);
		} else if (CGRect.containsPoint(rectCalibrate, location) && GameManager.sharedDirector().MotionControl) {
			SoundManager.sharedDirector().PlayMenuClick();
			GameManager.sharedDirector().CalX = (int) (this.tiltX * 100.0f);
			GameManager.sharedDirector().CalY = (int) (this.tiltY * 100.0f);
		}

		this.refreshUi();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// user dragged or tapped screen
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		location = CCDirector.sharedDirector().convertToGL(location);

		CGPoint btnMusicSlider = CGPoint.ccp(159, 402);
		CGPoint btnFXSlider = CGPoint.ccp(159, 329);
		CGPoint btnDifficulty = CGPoint.ccp(159, 267);

		CGRect rectMusicSlider = CGRect.make(btnMusicSlider.x - 150, btnMusicSlider.y - 15, 300, 30);
		CGRect rectFXSlider = CGRect.make(btnFXSlider.x - 150, btnFXSlider.y - 15, 300, 30);
		CGRect rectDifficulty = CGRect.make(btnDifficulty.x - 150, btnDifficulty.y - 15, 300, 30);

		if (CGRect.containsPoint(rectMusicSlider, location)) {
			float xx = location.x - 52;
			float per = xx / 216.0f;
			per *= 100.0f;
			GameManager.sharedDirector().BackGroundVol = (int) per;
			if (GameManager.sharedDirector().BackGroundVol > 100)
				GameManager.sharedDirector().BackGroundVol = 100;
			if (GameManager.sharedDirector().BackGroundVol < 0)
				GameManager.sharedDirector().BackGroundVol = 0;

			// Dragging to 0 mutes that sound; moving off 0 in the same gesture turns it on only
			// when this drag did the muting, so a sound that was already off stays off.
			if (GameManager.sharedDirector().BackGroundVol == 0) {
				GameManager.sharedDirector().BackGroundMusicSound = false;
				dragMuted = true;
			} else {
				if (dragMuted)
					GameManager.sharedDirector().BackGroundMusicSound = true;
			}
		} else if (CGRect.containsPoint(rectFXSlider, location)) {
			float xx = location.x - 52;
			float per = xx / 216.0f;
			per *= 100.0f;
			GameManager.sharedDirector().FXVol = (int) per;
			if (GameManager.sharedDirector().FXVol > 100)
				GameManager.sharedDirector().FXVol = 100;
			if (GameManager.sharedDirector().FXVol < 0)
				GameManager.sharedDirector().FXVol = 0;
			if (GameManager.sharedDirector().FXVol == 0) {
				GameManager.sharedDirector().FXSound = false;
				dragMuted = true;
			} else {
				if (dragMuted)
					GameManager.sharedDirector().FXSound = true;
			}
		} else if (CGRect.containsPoint(rectDifficulty, location)) {
			float xx = location.x - 52;
			float per = xx / 216.0f;
			per *= 100.0f;
			GameManager.sharedDirector().Difficulty = (int) per;
			if (GameManager.sharedDirector().Difficulty > 100)
				GameManager.sharedDirector().Difficulty = 100;
			if (GameManager.sharedDirector().Difficulty < 0)
				GameManager.sharedDirector().Difficulty = 0;

			if (GameManager.sharedDirector().Difficulty <= 30)
				this.difficultyBar.setColor(ccColor3B.ccGREEN);
			else if (GameManager.sharedDirector().Difficulty <= 75)
				this.difficultyBar.setColor(ccColor3B.ccORANGE);
			else
				this.difficultyBar.setColor(ccColor3B.ccRED);
		}

		this.refreshUi();
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		dragMuted = false;
		// user dragged or tapped screen
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		location = CCDirector.sharedDirector().convertToGL(location);

		if (location.y < 63) {
			SoundManager.sharedDirector().PlayMenuClick();
			// back or start?
			if (location.x < 160) {
				// Back: the left half restores the snapshot and saves nothing.
				restoreBackup();
			} else {
				// apply weighted difficulty
				GameManager.sharedDirector().DifficultyWeighted = GameManager.sharedDirector().Difficulty;
				if (GameManager.sharedDirector().Difficulty > 90 - 13 && GameManager.sharedDirector().Difficulty <= 90)

				{
					GameManager.sharedDirector().DifficultyWeighted = (int) (GameManager.sharedDirector().Difficulty
							/ 10.0 * (GameManager.sharedDirector().Difficulty / 10.0) * 1.3);
				} else if (GameManager.sharedDirector().Difficulty > 90) {
					GameManager.sharedDirector().DifficultyWeighted = (int) ((GameManager.sharedDirector().Difficulty
							/ 10.0 * (GameManager.sharedDirector().Difficulty / 10.0)) * 2.0 - 57);
				}

				SoundManager.sharedDirector().SetMusicVolume(GameManager.sharedDirector().BackGroundVol / 100.0f);
				SoundManager.sharedDirector().SetFXVolume(GameManager.sharedDirector().FXVol / 100.0f);
				SoundManager.sharedDirector().SetMusicMute(GameManager.sharedDirector().BackGroundMusicSound ? false
						: true);
				SoundManager.sharedDirector().SetFXMute(GameManager.sharedDirector().FXSound ? false : true);
				// Start: the right half keeps the edited settings, with the weighted difficulty,
				// and saves them.
				GameManager.sharedDirector().SaveUserDefaults();
			}
			CCScene theScene = MainMenuLayer.createScene();
			CCDirector.sharedDirector().replaceScene(theScene);

			// Stops further touches on this layer once the scene change is requested.
			this.setIsTouchEnabled(false);
		}

		return true;
	}

	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		drawCrosshair(gl);
	}

	/**
	 * Low-pass filters the accelerometer readings and moves the tilt indicator.
	 */
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {

		// Exponential smoothing: each reading adds 20% to 80% of the old value, e.g. from 0 with
		// steady readings of 5 the value goes 1.0, then 1.8.
		final float FILTERING_FACTOR = 0.2f;
		float ax = (accelX * FILTERING_FACTOR) + (filteredX * (1.0f - FILTERING_FACTOR));
		float ay = (accelY * FILTERING_FACTOR) + (filteredY * (1.0f - FILTERING_FACTOR));
		filteredX = ax;
		filteredY = ay;
		updateTilt(filteredX, filteredY);
	}

	/**
	 * Scales the filtered reading by 1/10, clamps it to the pad, and places the dot. For example
	 * x=2, y=3 gives tiltX -0.2 and tiltY 0.3 − 0.7 = -0.4, so the dot lands at (237.4, 120.4).
	 */
	public void updateTilt(float x, float y) {
		y /= 10.0f;
		// X is negated so the dot moves in screen terms opposite to the raw X reading.
		x = -x / 10.0f;
		// apply filtered version
		if (y > 0.7f)
			y = 0.7f;
		if (y < 0)
			y = 0;
		if (x > 0.35f)
			x = 0.35f;
		if (x < -0.35f)
			x = -0.35f;
		// Shifts y from 0..0.7 to -0.7..0, so no tilt sits at the bottom of the pad.
		y -= 0.7f;
		this.tiltX = x;
		this.tiltY = y;
		// Dot y is 98 − 56 × y, while the calibration line is drawn at 94 − 56 × CalY/100, so the
		// two marks differ by 4 px in height.
		this.tiltDot.setPosition(243 + 28 * x, 122 + 4 - 28 - (28 * 2) * y);
	}

	@Override
	public void onExit() {
		super.onExit();

		this.setIsTouchEnabled(false);
		this.setIsAccelerometerEnabled(false);

	}

	@Override
	public void cleanup() {
		super.cleanup();

		// Drops the source scene reference so this layer no longer holds it.
		this.sourceScene = null;
	}
}

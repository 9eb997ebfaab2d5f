package com.drarilix.jungle.keeper.achievement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The game's screen, started by LogoActivity after the splash. It hosts the cocos2d view, owns the
 * sound manager and the message handler that the layers and threads send their codes to.
 */
public class MyGameActivity extends Activity {

	public static PurchaseResultHandler helper;
	public static MyGameActivity instance;
	public static Vibrator vibrator;
	String tag = "MyGameActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		helper = new PurchaseResultHandler();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// The director needs the activity before GameData, SoundManager or GameManager are touched.
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		CCDirector.sharedDirector().attachInView(view);

		// initSounds starts the music muted; the saved settings give it its level.
		SoundManager.sharedDirector().initSounds();
		GameManager gm = GameManager.sharedDirector();
		SoundManager.sharedDirector().SetMusicVolume(gm.BackGroundVol / 100.0f);
		SoundManager.sharedDirector().SetFXVolume(gm.FXVol / 100.0f);
		SoundManager.sharedDirector().SetMusicMute(!gm.BackGroundMusicSound);
		SoundManager.sharedDirector().SetFXMute(!gm.FXSound);
		if (!gm.BackGroundMusicSound) {
			SoundManager.sharedDirector().StopMusic();
		}

		CCDirector.sharedDirector().runWithScene(MainMenuLayer.createScene());
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCDirector.sharedDirector().onPause();
		SoundManager.sharedDirector().PauseAllSounds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().onResume();
		SoundManager.sharedDirector().ResumeAllSounds();
	}

	@Override
	protected void onDestroy() {
		CCDirector.sharedDirector().end();
		SoundManager.sharedDirector().cleanup();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void pay(Intent intent) {
	}

	public static void showPromotion() {
	}

	public static void exitGame() {
		instance.finish();
	}
}

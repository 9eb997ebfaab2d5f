package com.drarilix.jungle.keeper.achievement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKProtocolKeys;

import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;
import com.selsavio.gzdx.lookwan.IAPHandler;
import com.selsavio.gzdx.lookwan.IAPListener;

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
		initPaySdk();

		UCGameSdk.defaultSdk().setCallback(0, new LoginCallbackListener(this));
		// Slot 1 is the pay listener that PaySdkBridge hands to SDKCore.initSDK after the SDK's init.
		UCGameSdk.defaultSdk().setCallback(1, new PaymentCallbackListener(this));
		UCGameSdk.defaultSdk().init(this, new Bundle());
	}

	/** Starts the pay SDK; the repo names no channel or user ids, so these are the game's own. */
	private void initPaySdk() {
		Intent intent = new Intent()
				.putExtra(SDKProtocolKeys.GAME_ID, getPackageName())
				.putExtra(SDKProtocolKeys.CHANNEL_ID, "0")
				.putExtra(SDKProtocolKeys.USER_ID, "0")
				.putExtra(SDKProtocolKeys.GAME_SDK_VER, "1.0");
		try {
			SDKCore.initSDK(this, intent, new PaymentCallbackListener(this));
		} catch (SDKError e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCDirector.sharedDirector().onPause();
		SoundManager.sharedDirector().PauseAllSounds();
		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_PAUSE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().onResume();
		SoundManager.sharedDirector().ResumeAllSounds();
		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_RESUME);
	}

	@Override
	protected void onDestroy() {
		SDKCore.exitSDK(this);
		CCDirector.sharedDirector().end();
		SoundManager.sharedDirector().cleanup();
		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_DESTROY);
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

	/** The 2-yuan unlock of levels 4-7; IAPListener handles the result. */
	public static void pay(Intent intent) throws SDKError {
		intent.putExtra("product_name", "2元解锁");
		intent.putExtra("order_amount", "2.00");
		intent.putExtra("app_name", instance.getString(R.string.app_name));
		SDKCore.pay(instance, intent, new IAPListener(instance, new IAPHandler()));
	}

	public static void showPromotion() {
	}

	public static void exitGame() {
		UCGameSdk.defaultSdk().exit(instance, new ExitCallbackListener());
	}
}

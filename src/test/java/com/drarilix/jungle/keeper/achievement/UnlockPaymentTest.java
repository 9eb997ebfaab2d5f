/*
 * Drives the unlock screen end to end under Robolectric. Each test boots MyGameActivity, waits for
 * the threads that setup started, clears the lockpicker-bought flag, shows UnlockLayer and then
 * taps the game view to buy. The unpaid test keeps DexLoader's default PayCoreDispatcher, whose
 * orders come back with status "01", and expects the failure toast with levels still locked. The
 * paid test swaps in PaidPayCore through reflection so the order reads "00", and expects the
 * success toast, the flag set and MainMenuLayer running.
 */
package com.drarilix.jungle.keeper.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.dex.PayCoreDispatcher;

import com.drarilix.jungle.keeper.uc.model.GameManager;

import org.cocos2d.nodes.CCDirector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UnlockPaymentTest {
	private ActivityController<MyGameActivity> controller;

	/** The billing stand-in with the order paid, for this test only. */
	static class PaidPayCore extends PayCoreDispatcher {
		@Override
		protected String orderStatus(Bundle data) {
			return "00";
		}
	}

	@Before
	public void startGame() throws Exception {
		// the game's sounds load through MediaPlayer.create, which needs media info in Robolectric
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Snapshot of the live threads, so the loop below joins only threads that appeared during
		// activity setup.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		controller = Robolectric.buildActivity(MyGameActivity.class).setup();
		// the pay SDK's init thread reloads the pay-core; let it finish first
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Java names threads that are created without a name "Thread-" plus a number, so this
			// picks out the unnamed new ones.
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				// The join is bounded at 5 s, so a thread that never ends delays the test but does
				// not hang it.
				t.join(5000);
			}
		}
		idle();
		// Reset so every test starts with the levels locked, whatever an earlier test left in the
		// flag.
		GameManager.sharedDirector().lockpickerboughed = false;
		CCDirector.sharedDirector().replaceScene(UnlockLayer.scene());
		idle();
	}

	@After
	public void closeGame() {
		controller.pause().stop().destroy();
	}

	/**
	 * Runs the main-looper tasks that fall due within 100 ms of Robolectric's clock, which
	 * includes the answers PayCoreDispatcher posts to the main handler.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void tapUnlockScreen() {
		View view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point and time make a single tap.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		// Two idle passes give the payment call and the answer it posts back to the main thread
		// time to run before the asserts.
		idle();
		idle();
	}

	@Test
	public void unpaidPurchaseShowsFailureAndKeepsLevelsLocked() {
		tapUnlockScreen();

		assertEquals("购买2元解锁失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(GameManager.sharedDirector().lockpickerboughed);
		assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof UnlockLayer);
	}

	@Test
	public void paidPurchaseOpensLevelsAndReturnsToMenu() throws Exception {
		// DexLoader.getDispatcher hands mCreator out for Pay whenever it is an IDispatcher, so
		// replacing it changes who answers the order.
		Field creator = DexLoader.class.getDeclaredField("mCreator");
		creator.setAccessible(true);
		// This runs after setUp has waited for the init thread that reloads the pay-core, so that
		// reload cannot overwrite the replacement.
		creator.set(DexLoader.getInstance(), new PaidPayCore());

		tapUnlockScreen();

		assertEquals("购买2元解锁成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(GameManager.sharedDirector().lockpickerboughed);
		assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof MainMenuLayer);
	}
}

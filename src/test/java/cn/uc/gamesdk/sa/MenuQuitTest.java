/*
 * Robolectric test of the game menu's Quit button, which opens the SDK's exit dialog. The negative
 * button shows a toast and keeps the activity running. The positive button finishes the activity
 * and calls System.exit(0). An ExitTrap security manager makes that exit throw a SecurityException
 * and records its status, so the test JVM keeps running.
 */
package cn.uc.gamesdk.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarilix.jungle.keeper.achievement.MyGameActivity;
import com.drarilix.jungle.keeper.achievement.StartApp;
import com.drarilix.jungle.keeper.achievement.StartApp.ExitTrap;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuQuitTest {

	@After
	public void shutdown() {
		UCGameSdk.defaultSdk().shutdown();
	}

	@Test
	@SuppressWarnings("removal")
	public void quitAsksTheSdkExitDialogStayingToastsAndConfirmingEndsTheProcess() throws Exception {
		StartApp.host();
		MyGameActivity activity = Robolectric.buildActivity(MyGameActivity.class).setup().get();
		// Polls up to 3000 times 20 ms of real time, since init answers off the test thread.
		for (int i = 0; i < 3000 && (UCGameSdk.initializing || !UCGameSdk.initialized); i++) {
			Thread.sleep(20);
		}
		assertTrue(UCGameSdk.initialized);
		View game = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

		tapQuit(game).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The toast text must match exactly, and the negative button must leave the activity
		// unfinished.
		assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		AlertDialog dialog = tapQuit(game);
		ExitTrap trap = new ExitTrap();
		System.setSecurityManager(trap);
		try {
			// The exit call surfaces as the expected SecurityException from the click or from
			// idling the looper.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException expected) {
		} finally {
			// Cleared in finally so later tests run without the trap.
			System.setSecurityManager(null);
		}
		// Status 0 shows System.exit was called with 0.
		assertEquals(Integer.valueOf(0), trap.status);
		assertTrue(activity.isFinishing());
	}

	/** Taps the menu's Quit button (160,130 in the game's space) and returns the dialog it opens. */
	private static AlertDialog tapQuit(View game) throws InterruptedException {
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// A down, then an up 10 ms later at the same point, makes a single tap.
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 350, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 160, 350, 0));
		// Waits up to 100 rounds of 20 ms of looper time plus 10 ms of real time for a dialog
		// newer than the one shown before the tap.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == shown; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// Comparing with the earlier latest dialog makes sure this tap opened a fresh dialog that
		// is still showing.
		assertTrue(dialog != shown && dialog.isShowing());
		return dialog;
	}
}

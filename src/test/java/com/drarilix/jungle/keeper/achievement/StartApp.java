package com.drarilix.jungle.keeper.achievement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Function;

import com.drarilix.jungle.keeper.uc.model.GameData;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.selsavio.gzdx.lookwan.server.DeviceReportServer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGRect;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: opens the app in Robolectric from the manifest's launcher, lets the
 * splash pass, then runs the steps of -Dsteps (or main's arguments), printing the screen after each:
 * "tap:X,Y" (the 320x480 portrait screen, origin top-left), "wait:SECONDS", "back". Activities
 * that get started are created, finished ones are closed, and the game clock runs while waiting.
 * The tests use its startGame, tap and idle.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		System.setProperty("steps", String.join(" ", args));
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Application app = RuntimeEnvironment.getApplication();

	/** A device ends the process on System.exit: here that closes the app and the steps stop. */
	public static final class ExitTrap extends SecurityManager {
		public Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("System.exit(" + status + ")");
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void run() throws Exception {
		host();
		ExitTrap exit = new ExitTrap();
		System.setSecurityManager(exit);
		try {
			steps(exit);
		} finally {
			System.setSecurityManager(null);
		}
	}

	private void steps(ExitTrap exit) throws Exception {
		// The lucky wheel's device report goes to the local stand-in of its server.
		DeviceReportServer reports = DeviceReportServer.start(0);
		System.setProperty("lookwan.report.server", reports.address());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(launch);
		settle();
		print("launch " + launch.getComponent().getShortClassName());
		step("wait:3");
		for (String s : System.getProperty("steps", "").trim().split("\\s+")) {
			if (!s.isEmpty() && !stack.isEmpty()) {
				try {
					step(s);
				} catch (SecurityException e) {
					if (exit.status == null) {
						throw e;
					}
					System.out.println("== " + s + "\n(the app has closed: System.exit(" + exit.status + "))");
					return;
				}
			}
		}
	}

	private void step(String s) throws InterruptedException {
		String[] p = s.split("[:,]");
		Activity top = stack.peek().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (p[0].equals("tap") && dialog != null && dialog.isShowing()) {
			tap(dialog::dispatchTouchEvent, Float.parseFloat(p[1]), Float.parseFloat(p[2]));
		} else if (p[0].equals("tap")) {
			tap(top, Float.parseFloat(p[1]), Float.parseFloat(p[2]));
		} else if (p[0].equals("wait")) {
			// Real seconds too, for work on threads of its own (the lucky wheel's drawing thread).
			for (float left = Float.parseFloat(p[1]); left > 0; left -= 0.05f) {
				idle(0.05f);
				Thread.sleep(50);
			}
		} else if (p[0].equals("back")) {
			back(top);
		} else {
			throw new IllegalArgumentException("unknown step " + s);
		}
		settle();
		print(s);
	}

	/**
	 * What a device gives a freshly started app: players for the (silent) raw sounds, which
	 * Robolectric only plays when told their length (an hour, as a short looping track keeps the
	 * paused looper busy), and none of the game's singletons of an earlier run in this JVM.
	 */
	public static void host() throws Exception {
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 10000, 10000, 10000);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Field manager = GameManager.class.getDeclaredField("_instance");
		manager.setAccessible(true);
		manager.set(null, null);
	}

	/** The game screen as LogoActivity starts it. */
	public static MyGameActivity startGame() throws Exception {
		host();
		MyGameActivity game = Robolectric.buildActivity(MyGameActivity.class).setup().get();
		GameData.release();
		GameData.ctx = game.getApplicationContext();
		return game;
	}

	/** A finger taps (x, y), top-left origin; then a few frames run. */
	public static void tap(Activity a, float x, float y) throws InterruptedException {
		tap(a::dispatchTouchEvent, x, y);
	}

	private static void tap(Function<MotionEvent, Boolean> window, float x, float y) throws InterruptedException {
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		window.apply(down);
		down.recycle();
		idle(0.05f);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		window.apply(up);
		up.recycle();
		idle(0.1f);
		// Work that the tap handed to a thread of its own posts back and runs, a frame later as on a device.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(thread)) {
				thread.join(1000);
			}
		}
		idle(0.05f);
	}

	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.1f);
	}

	/** Runs the main looper, and with it the game clock, for some seconds. */
	public static void idle(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Creates the activities that were started and closes the ones that finished. */
	@SuppressWarnings("unchecked")
	private void settle() {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			ActivityController<? extends Activity> below = stack.peek();
			boolean active = below != null && !below.get().isFinishing();
			if (active) {
				below.pause();
			}
			try {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				stack.push(Robolectric.buildActivity(cls, next).setup());
				surfaces(stack.peek().get().getWindow().getDecorView(), true);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			if (active) {
				below.stop();
			}
		}
		ActivityController<? extends Activity> top = stack.peek();
		for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext();) {
			ActivityController<? extends Activity> c = it.next();
			if (c.get().isFinishing()) {
				if (c == top) {
					c.pause().stop();
				}
				surfaces(c.get().getWindow().getDecorView(), false);
				c.destroy();
				it.remove();
			}
		}
		if (!stack.isEmpty() && stack.peek() != top) {
			stack.peek().restart().resume();
		}
	}

	/** As a device's window system does: creates or destroys the surfaces of the SurfaceViews. */
	private static void surfaces(View v, boolean created) {
		if (v instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback c : holder.getCallbacks()) {
				if (created) {
					c.surfaceCreated(holder);
				} else {
					c.surfaceDestroyed(holder);
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				surfaces(((ViewGroup) v).getChildAt(i), created);
			}
		}
	}

	private void print(String step) {
		System.out.println("== " + step);
		if (stack.isEmpty()) {
			System.out.println("(the app has closed)");
			return;
		}
		Activity a = stack.peek().get();
		System.out.println(a.getClass().getSimpleName());
		View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		if (content instanceof CCGLSurfaceView) {
			printNode(CCDirector.sharedDirector().getRunningScene(), "  ");
		} else {
			printView(content, "  ");
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog");
			printView(dialog.getWindow().getDecorView(), "  ");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void printNode(CCNode n, String indent) {
		StringBuilder sb = new StringBuilder(indent).append(name(n));
		if (n instanceof CCSprite) {
			CCSprite s = (CCSprite) n;
			if (s.getTexture() != null) {
				sb.append(' ').append(s.getTexture());
			}
			CGRect r = s.getTextureRect();
			if (r != null && r.size.width > 0) {
				sb.append(" rect ").append(num(r.origin.x)).append(',').append(num(r.origin.y)).append(' ')
						.append(num(r.size.width)).append('x').append(num(r.size.height));
			}
		} else if (n instanceof CCSpriteSheet) {
			sb.append(' ').append(((CCSpriteSheet) n).getTexture());
		} else if (n instanceof CCLabelAtlas) {
			sb.append(" \"").append(((CCLabelAtlas) n).getString()).append('"');
		}
		sb.append(" at ").append(num(n.getPosition().x)).append(',').append(num(n.getPosition().y));
		if (!n.getVisible()) {
			sb.append(" hidden");
		}
		System.out.println(sb);
		for (CCNode c : n.getChildren()) {
			printNode(c, indent + "  ");
		}
	}

	private static void printView(View v, String indent) {
		StringBuilder sb = new StringBuilder(indent).append(name(v));
		if (v.getId() != View.NO_ID) {
			sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
		}
		if (v instanceof TextView) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			sb.append(" \"").append(((TextView) v).getText()).append("\" at ").append(at[0] + v.getWidth() / 2).append(',')
					.append(at[1] + v.getHeight() / 2);
		}
		if (v.getVisibility() != View.VISIBLE) {
			sb.append(" hidden");
		}
		System.out.println(sb);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printView(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	private static String name(Object o) {
		String s = o.getClass().getSimpleName();
		return s.isEmpty() ? o.getClass().getName() : s;
	}

	private static String num(float f) {
		return f == (int) f ? Integer.toString((int) f) : String.format("%.1f", f);
	}
}

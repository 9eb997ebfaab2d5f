/*
 * Robolectric test: a crash on the main looper after a second app start ends up as a java crash
 * log under CrashReporter.CRASH_TYPE in the data directory. The first start lets SDK init write
 * the collector setting. The SDK is then shut down, and the second start runs with that setting in
 * place. After each test the SDK is shut down and the saved default handler is put back.
 */
package cn.uc.gamesdk.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.sa.crash.CrashReporter;

import com.drarilix.jungle.keeper.achievement.MyGameActivity;
import com.drarilix.jungle.keeper.achievement.StartApp;
import com.selsavio.gzdx.lookwan.LogoActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CrashFromAppStartTest {

	/**
	 * Read before any test code runs, so shutdown can undo whatever handler SDK init installs.
	 */
	private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void shutdown() {
		UCGameSdk.defaultSdk().shutdown();
		Thread.setDefaultUncaughtExceptionHandler(before);
	}

	@Test
	public void aMainThreadCrashOnTheSecondStartIsWrittenAsACrashLog() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StartApp.host();
		// the first start's SDK init writes the collector setting; the app then ends
		startApp().pause().stop().destroy();
		UCGameSdk.defaultSdk().shutdown();
		startApp();

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				throw new RuntimeException("plane spawner broke");
			}
		});
		try {
			// Robolectric rethrows the posted exception from idle rather than ending the process,
			// so the test passes it to the default handler as a real crash would.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException e) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
		}

		File[] logs = new File(app.getApplicationInfo().dataDir, CrashReporter.CRASH_TYPE)
				.listFiles((d, name) -> name.endsWith("_java.log"));
		// Exactly one file ending in _java.log must exist.
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("RuntimeException: plane spawner broke"));
	}

	/** LogoActivity's splash, then the game screen it starts, until the SDK's init has answered. */
	private static ActivityController<MyGameActivity> startApp() throws InterruptedException {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Three seconds of looper time let the splash's delayed start of the next activity run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(logo).getNextStartedActivity();
		ActivityController<MyGameActivity> game = Robolectric.buildActivity(MyGameActivity.class, next).setup();
		// Real-time polling up to 3000 times 20 ms, about 60 s, since init finishes off the test
		// thread.
		for (int i = 0; i < 3000 && (UCGameSdk.initializing || !UCGameSdk.initialized); i++) {
			Thread.sleep(20);
		}
		assertTrue(UCGameSdk.initialized);
		return game;
	}
}

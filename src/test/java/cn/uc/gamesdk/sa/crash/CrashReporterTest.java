/*
 * Robolectric tests of CrashReporter.initialize. With the collector preference on, an uncaught
 * exception and a custom log each leave a log file under CrashReporter.CRASH_TYPE in the data
 * directory. With it off, no CrashHandler becomes the default handler. setUp points ConfigKeys at
 * the application and saves the default handler, and tearDown calls onExit and restores it.
 */
package cn.uc.gamesdk.sa.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.uc.gamesdk.analytics.logs.CustomLogGenerator;
import cn.uc.gamesdk.sa.util.ConfigKeys;
import cn.uc.gamesdk.sa.util.PrefsUtil;

import com.uc.crashsdk.CrashHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	/**
	 * Preference key read by initialize; the tests set 1 for on and 0 for off.
	 */
	private static final String COLLECTOR = "cn.uc.gamesdk.stat.crash.collector";

	private Context context;
	private Thread.UncaughtExceptionHandler before;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		ConfigKeys.appContext = context;
		before = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		CrashReporter.onExit();
		Thread.setDefaultUncaughtExceptionHandler(before);
	}

	@Test
	public void uncaughtExceptionOnAThreadAfterInitLeavesACrashLogNamingIt() throws Exception {
		PrefsUtil.put(COLLECTOR, 1);
		CrashReporter.initialize(context, "1.0", null);
		CrashReporter.setGameId("game-42");

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boss wave broke");
			}
		}, "game-loop");
		thread.start();
		// join waits for the handler to finish, since a java log is written synchronously on the
		// crashing thread.
		thread.join();

		String log = waitForLog("_java.log");
		assertTrue(log, log.contains("IllegalStateException: boss wave broke"));
		// The header names the crashing thread because appendHeader reads the current thread's
		// name.
		assertTrue(log, log.contains("thread: game-loop"));
		// The value given to setGameId is expected under the extra key.
		assertTrue(log, log.contains("extra: game-42"));
	}

	@Test
	public void customLogReachesTheLog() throws Exception {
		PrefsUtil.put(COLLECTOR, 1);
		CrashReporter.initialize(context, "1.0", null);

		CustomLogGenerator.generate("level 3: no enemies spawned");

		assertTrue(waitForLog("_custom.log").contains("level 3: no enemies spawned"));
	}

	@Test
	public void initWithTheCollectorOffDoesNotInstallTheHandler() {
		PrefsUtil.put(COLLECTOR, 0);
		CrashReporter.initialize(context, "1.0", null);

		// Checks the type, not a particular instance, so any CrashHandler left as default fails
		// the test.
		assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}

	/** The custom log is written on a thread of its own, so the test waits for its file. */
	private String waitForLog(String suffix) throws Exception {
		File dir = new File(context.getApplicationInfo().dataDir, CrashReporter.CRASH_TYPE);
		for (int i = 0; i < 100; i++) {
			File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
			// Needs exactly one matching non-empty file. 100 tries of 50 ms give about 5 s, and a
			// second matching file keeps the loop waiting until it fails.
			if (files != null && files.length == 1 && files[0].length() > 0) {
				return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no log " + suffix + " in " + dir);
	}
}

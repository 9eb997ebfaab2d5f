/*
 * Robolectric test: with the plugin manager shut down, ShellLogger appends an error as one
 * backtick-separated line to the shelllog file in the folder it is given.
 */
package cn.uc.gamesdk.analytics.logs;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.uc.gamesdk.sa.loader.PluginManager;
import cn.uc.gamesdk.sa.util.ConfigKeys;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellLoggerTest {

	@Test
	public void withoutTheLogPluginAnErrorIsWrittenToTheShellLogFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConfigKeys.appContext = app;
		PluginManager.getInstance().shutdown();
		ShellLogger.setLogDir(app.getCacheDir() + File.separator);

		ShellLogger.logError("PluginInstaller", "copyAssetFile", "copy failed", "INNER", new IOException("disk full"), 2);

		String log = new String(Files.readAllBytes(new File(app.getCacheDir(), "shelllog").toPath()), "UTF-8");
		// Expects the timestamp, class and method, then two empty fields, the code 2 and the
		// message. After those come one non-empty field, then the tag directly followed by the
		// exception text joined with <br>, ending in GameSdk.
		assertTrue(log, log.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}`PluginInstaller`copyAssetFile```2`copy failed`[^`]+`INNERjava.io.IOException: disk full<br>.*`GameSdk\n"));
	}
}

package cn.uc.gamesdk.sa.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.uc.gamesdk.sa.util.ConfigKeys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

	@After
	public void shutdown() {
		PluginManager.getInstance().shutdown();
	}

	@Test
	public void aPluginFileFailingItsChecksumIsExtractedAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConfigKeys.appContext = app;
		PluginManager manager = PluginManager.getInstance();
		File modules = new File(app.getFilesDir().getParent(), "ucgamesdk/modules");
		File init = new File(modules, "init.apk");

		assertTrue(manager.init(app));
		for (String apk : new String[] {"root.apk", "log.apk", "init.apk"}) {
			assertTrue(new File(modules, apk).setLastModified(1000000L));
		}

		// a second start verifies the installed files and keeps them
		manager.shutdown();
		assertTrue(manager.init(app));
		assertEquals(1000000L, init.lastModified());

		// a file that still reads as a plugin but no longer matches its checksum (a zip comment added)
		RandomAccessFile f = new RandomAccessFile(init, "rw");
		f.seek(f.length() - 2);
		f.write(new byte[] {4, 0, 'b', 'a', 'd', '!'});
		f.close();
		assertNotNull(app.getPackageManager().getPackageArchiveInfo(init.getPath(), 0));
		init.setLastModified(1000000L);
		manager.shutdown();
		assertTrue(manager.init(app));

		assertArrayEquals(asset(app, "ucgamesdk/modules/init.apk"), Files.readAllBytes(init.toPath()));
	}

	private static byte[] asset(Application app, String name) throws Exception {
		InputStream in = app.getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}

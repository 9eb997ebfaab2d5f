/*
 * Checks how the plugin manager singleton treats plugin files across restarts, under Robolectric
 * with the test application as ConfigKeys.appContext. Each test runs init once so the plugin files
 * are laid out under ucgamesdk/modules. It then changes files there or in
 * ucgamesdk/modules_download, calls shutdown and init again, and asserts what the second start
 * did. The helpers patched and asset read plugin apks from the app's assets, either to build
 * altered copies or to get the expected bytes.
 */
package cn.uc.gamesdk.sa.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.uc.gamesdk.sa.util.ConfigKeys;
import cn.uc.gamesdk.sa.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

	@After
	public void shutdown() {
		// getInstance hands every test the same object, so it is stopped after each test even when
		// an assertion failed partway.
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
			// All three installed apks get one known modification time (1000000 ms). If init
			// rewrote a file, that file's time would move to the present, so the later checks can
			// see whether it was left alone.
			assertTrue(new File(modules, apk).setLastModified(1000000L));
		}

		// a second start verifies the installed files and keeps them
		manager.shutdown();
		assertTrue(manager.init(app));
		// The time is unchanged, so the second init kept the verified file in place rather than
		// writing it again.
		assertEquals(1000000L, init.lastModified());

		// a file that still reads as a plugin but no longer matches its checksum (a zip comment added)
		RandomAccessFile f = new RandomAccessFile(init, "rw");
		// A zip archive ends with a two-byte little-endian comment length. This overwrites it with
		// 4, 0 and then appends the four bytes "bad!" as the comment. That assumes the asset had
		// no comment. The archive still parses, but its bytes, and so its MD5, differ.
		f.seek(f.length() - 2);
		f.write(new byte[] {4, 0, 'b', 'a', 'd', '!'});
		f.close();
		// The package manager still reads the file as an archive, so only a checksum comparison
		// can tell it apart from the good one.
		assertNotNull(app.getPackageManager().getPackageArchiveInfo(init.getPath(), 0));
		// The stamp is put back after the write, so the file's time matches the earlier run again.
		init.setLastModified(1000000L);
		manager.shutdown();
		assertTrue(manager.init(app));

		// After the third init, init.apk is byte-for-byte the asset again, which means it was
		// extracted anew.
		assertArrayEquals(asset(app, "ucgamesdk/modules/init.apk"), Files.readAllBytes(init.toPath()));
	}

	@Test
	public void aDownloadedPluginNotInstalledYetIsLoadedFromTheInstallFolderAfterTheMerge() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConfigKeys.appContext = app;
		PluginManager manager = PluginManager.getInstance();
		assertTrue(manager.init(app));
		File download = new File(app.getFilesDir().getParent(), "ucgamesdk/modules_download");
		assertTrue(download.mkdirs());
		File apk = new File(download, "roox.apk");
		// A copy of root.apk whose manifest text "plugin.root" becomes "plugin.roox". The
		// replacement has the same length, so patched can swap it in place, and the plugin gets a
		// name of its own.
		Files.write(apk.toPath(), patched(app, "root.apk", "plugin.root", "plugin.roox"));
		// The pm index has one line per plugin, "file,md5", here holding the MD5 of the file just
		// written.
		Files.write(new File(download, "pm").toPath(), ("roox.apk," + Md5Util.md5OfFile(apk) + "\n").getBytes());

		// the next process merges the download into the install folder and deletes it
		ShadowProcess.setPid(2);
		manager.shutdown();
		assertTrue(manager.init(app));

		// The merged plugin is found under its full name, and its apk path names a file that
		// exists.
		assertTrue(new File(manager.getPluginByName("cn.uc.gamesdk.sa.plugin.roox").getApkPath()).isFile());
	}

	@Test
	public void aDependencyThatIsNotInstalledDoesNotStopTheInit() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConfigKeys.appContext = app;
		PluginManager manager = PluginManager.getInstance();
		assertTrue(manager.init(app));
		File modules = new File(app.getFilesDir().getParent(), "ucgamesdk/modules");
		File root = new File(modules, "root.apk");
		File pm = new File(modules, "pm");
		// The MD5 of the installed root.apk before patching, used to find its entry in the pm
		// text.
		String md5 = Md5Util.md5OfFile(root);
		// The trailing comma limits the match to the "plugin.log," entry in root's manifest, which
		// becomes "plugin.lox," (a name no installed plugin has).
		Files.write(root.toPath(), patched(app, "root.apk", "plugin.log,", "plugin.lox,"));
		// pm gets root's new checksum, so the file passes verification and the unknown dependency
		// is the only change.
		Files.write(pm.toPath(), new String(Files.readAllBytes(pm.toPath())).replace(md5, Md5Util.md5OfFile(root)).getBytes());

		manager.shutdown();
		// init still returns true with the dependency missing.
		assertTrue(manager.init(app));
	}

	/* an asset plugin file with a text of its manifest changed to one of the same length */
	private static byte[] patched(Application app, String apk, String from, String to) throws Exception {
		ZipInputStream in = new ZipInputStream(app.getAssets().open("ucgamesdk/modules/" + apk));
		// Only the first entry is read, and the rebuilt zip holds only that entry. The manifest
		// must therefore be the asset's first entry, and any other entries are dropped.
		ZipEntry entry = in.getNextEntry();
		byte[] xml = in.readAllBytes();
		in.close();
		// The binary manifest keeps its strings in UTF-16LE, two bytes per char, so "plugin.root"
		// (11 chars) is a 22-byte pattern.
		byte[] f = from.getBytes("UTF-16LE");
		// Every byte offset is tried, and every match is replaced, not just the first.
		for (int i = 0; i + f.length <= xml.length; i++) {
			if (new String(xml, i, f.length, "UTF-16LE").equals(from)) {
				// Exactly f.length bytes of `to` are copied, so `to` must have as many chars as
				// `from`.
				System.arraycopy(to.getBytes("UTF-16LE"), 0, xml, i, f.length);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry(entry.getName()));
		zip.write(xml);
		zip.close();
		return out.toByteArray();
	}

	private static byte[] asset(Application app, String name) throws Exception {
		InputStream in = app.getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The loop ends when read returns 0 or -1.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}

/*
 * Robolectric test: SDK init from an activity extracts three plugin files into ucgamesdk/modules
 * and loads each through a PluginClassLoader. It also registers the exit and log dispatchers and
 * reports code 0 to the callback. The pm file must list every plugin file with its MD5.
 */
package cn.uc.gamesdk.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.loader.Plugin;
import cn.uc.gamesdk.sa.loader.PluginClassLoader;
import cn.uc.gamesdk.sa.loader.PluginManager;
import cn.uc.gamesdk.sa.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UCGameSdkTest {

	@After
	public void shutdown() {
		UCGameSdk.defaultSdk().shutdown();
	}

	@Test
	public void initLoadsTheThreePluginsFromTheAssetsAndCallsTheListenerWithSuccess() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowStatFs.registerStats(activity.getFilesDir(), 10000, 10000, 10000); // 39 MB free
		final List<Integer> codes = new ArrayList<Integer>();
		final CountDownLatch done = new CountDownLatch(1);
		// The listener may run on another thread, so codes is read only after the latch opens.
		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				codes.add(code);
				done.countDown();
			}
		});

		UCGameSdk.defaultSdk().init(activity, new Bundle());

		assertTrue(done.await(60, TimeUnit.SECONDS));
		// "[0]" means exactly one callback, carrying code 0.
		assertEquals("[0]", codes.toString());
		PluginManager manager = PluginManager.getInstance();
		assertEquals(3, manager.getAllPlugins().size());
		for (Plugin p : manager.getAllPlugins()) {
			assertTrue(p.getPackageName(), p.getClassLoader() instanceof PluginClassLoader);
		}
		assertNotNull(manager.getDispatcher("exit"));
		assertNotNull(manager.getLogDispatcher());
		// the "pm" file records each extracted plugin file with its MD5
		File modules = new File(activity.getFilesDir().getParent(), "ucgamesdk/modules");
		String pm = new String(java.nio.file.Files.readAllBytes(new File(modules, "pm").toPath()));
		for (String apk : new String[] {"root.apk", "log.apk", "init.apk"}) {
			// Each pm line is the name, a comma, the MD5 and a newline; the MD5 is recomputed from
			// the extracted file.
			assertTrue(pm, pm.contains(apk + "," + Md5Util.md5OfFile(new File(modules, apk)) + "\n"));
		}
	}
}

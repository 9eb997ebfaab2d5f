/*
 * Drives the pay SDK's logging end to end. startSdk builds an activity, calls SDKCore.initSDK with
 * channel, game, user and version extras, and sets inited when the listener succeeds. One test
 * waits for registerEnvironment's action line to appear in the sdk.log file. The other points
 * LogUploadUtil at a LocalLogServer through a system property and reads uploaded batches until the
 * init mark shows up. The property's earlier value is restored afterwards.
 */
package cn.uc.paysdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.common.utils.LocalLogServer;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PayLogTest {
	/**
	 * An array, so the anonymous listener can set it. JUnit makes a new instance per test, so it
	 * starts false each time.
	 */
	private final boolean[] inited = new boolean[1];

	private Activity startSdk() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent().putExtra("channel_id", "c1").putExtra("game_id", "g1")
				.putExtra("user_id", "u1").putExtra("game_sdk_ver", "1.0");
		SDKCore.initSDK(activity, intent, new SDKCallbackListener() {
			@Override
			public void onSuccessful(int status, Response response) {
				inited[0] = true;
			}

			@Override
			public void onErrorResponse(SDKError error) {
			}
		});
		return activity;
	}

	@Test
	public void loggedActionIsWrittenToTheLogFile() throws Exception {
		Activity activity = startSdk();
		SDKCore.registerEnvironment(activity.getApplication());

		File log = new File(activity.getExternalFilesDir(null), "shell_logs/sdk.log");
		String line = null;
		// Up to 1500 polls 20 ms apart (30 s), because the file is written off the test thread.
		// When several lines match, the last one is kept.
		for (int i = 0; i < 1500 && line == null; i++) {
			Thread.sleep(20);
			if (log.exists()) {
				for (String l : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
					if (l.contains("registerEnvironment time consume=")) {
						line = l;
					}
				}
			}
		}
		assertNotNull("no action line in " + log, line);
		JSONObject json = new JSONObject(line);
		assertEquals("2", json.getString("type"));
		// The data field is a string of backtick-separated key=value pairs, and g1 is the game_id
		// that startSdk passed in.
		assertTrue(json.getString("data"), json.getString("data").contains("`gameid=g1`"));
	}

	@Test
	public void markIsUploadedToTheLogServer() throws Exception {
		// Port 0 lets the server pick a free port, which address() then reports.
		LocalLogServer server = new LocalLogServer(0);
		String before = System.getProperty(LogUploadUtil.SERVER_PROPERTY);
		System.setProperty(LogUploadUtil.SERVER_PROPERTY, server.address());
		try {
			startSdk();
			// The main looper is idled on each pass so the posted init callback can run, for up to
			// 30 s in all.
			for (int i = 0; i < 1500 && !inited[0]; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue("init did not answer", inited[0]);

			String mark = null;
			JSONArray batch;
			// awaitBatch(n, 5000) waits up to 5 s for the n-th batch and returns null on a
			// timeout, which ends the loop. Only the first item of each batch is checked.
			for (int n = 0; mark == null && (batch = server.awaitBatch(n, 5000)) != null; n++) {
				JSONObject json = new JSONObject(batch.getString(0));
				if (json.getString("data").contains("`code=init`rs=success`")) {
					mark = json.getString("type");
				}
			}
			assertEquals("3", mark);
		} finally {
			if (before == null) {
				System.clearProperty(LogUploadUtil.SERVER_PROPERTY);
			} else {
				System.setProperty(LogUploadUtil.SERVER_PROPERTY, before);
			}
			server.stop();
		}
	}
}

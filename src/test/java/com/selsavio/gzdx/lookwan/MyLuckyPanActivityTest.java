package com.selsavio.gzdx.lookwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.drarilix.jungle.keeper.uc.model.GameData;
import com.google.gson.JsonObject;
import com.selsavio.gzdx.lookwan.server.DeviceReportServer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyLuckyPanActivityTest {

	private DeviceReportServer server;
	private ShadowSurfaceView.FakeSurfaceHolder surface;

	@Before
	public void setUp() throws Exception {
		server = DeviceReportServer.start(0);
		System.setProperty("lookwan.report.server", server.address());
		MyLuckyPanActivity.setLuckyDrawTimes(0); // a fresh process
	}

	@After
	public void tearDown() {
		if (surface != null) {
			for (SurfaceHolder.Callback c : surface.getCallbacks()) {
				c.surfaceDestroyed(surface);
			}
		}
		CCDirector.sharedDirector().end();
		System.clearProperty("lookwan.report.server");
		server.stop();
	}

	/** Opens the wheel over a host the engine is attached to (as the game is) and lets the window
	 *  system create its surface, which starts the drawing thread. */
	private MyLuckyPanActivity openWheel() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CCDirector.sharedDirector().attachInView(new CCGLSurfaceView(host));
		MyLuckyPanActivity wheel = Robolectric.buildActivity(MyLuckyPanActivity.class, new Intent()).setup().get();
		ShadowSurfaceView view = Shadow.extract(wheel.findViewById(R.id.id_luckypan));
		surface = view.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : surface.getCallbacks()) {
			c.surfaceCreated(surface);
		}
		return wheel;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	private static int storedPrizes() {
		return GameData.getInstance().getHealthNumBonus() + GameData.getInstance().getMegaBombNumBonus();
	}

	@Test
	public void firstVisitGivesOneDrawThatASpinSpendsOnAPrizeKeptByGameData() throws Exception {
		final MyLuckyPanActivity wheel = openWheel();
		assertEquals(1, MyLuckyPanActivity.getLuckyDrawTimes());
		int before = storedPrizes();

		wheel.findViewById(R.id.id_start_btn).performClick();
		Thread.sleep(300);
		wheel.findViewById(R.id.id_start_btn).performClick();
		final TextView left = wheel.findViewById(R.id.lunckydraw_time);
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("祝贺你!抽到了: ") && left.getText().length() > 0);

		String prize = ShadowToast.getTextOfLatestToast();
		assertEquals(prize.charAt(prize.length() - 1) - '0', storedPrizes() - before);
		assertEquals(0, MyLuckyPanActivity.getLuckyDrawTimes());
		assertEquals("对不起,你的抽奖机会已经耗尽。", left.getText().toString());
	}

	@Test
	public void visitOnTheNextDayGivesTwoDraws() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("first_date", day(-1)).commit();
		openWheel();
		assertEquals(2, MyLuckyPanActivity.getLuckyDrawTimes());
		assertEquals("祝贺你得到2个幸运抽奖的机会!", ShadowToast.getTextOfLatestToast());
		assertEquals(day(0), SettingConfig.getSecondDateTime());
	}

	@Test
	public void tapsWithNoDrawsLeftTodayAskToComeBackTomorrow() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("first_date", day(0)).commit();
		MyLuckyPanActivity wheel = openWheel();
		for (int tap = 0; tap < 2; tap++) {
			ShadowToast.reset();
			wheel.findViewById(R.id.id_start_btn).performClick();
			assertEquals("请明天再继续抽奖", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(wheel.mLuckyPanView.isStart());
	}

	@Test
	public void theDeviceReportReachesTheLocalServer() throws Exception {
		openWheel();
		waitFor(() -> !server.getReports().isEmpty());
		JsonObject report = server.getReports().get(0);
		assertEquals(SettingConfig.getUUID(), report.get("UserUuid").getAsString());
		assertEquals("Jungle_9Game", report.get("error_index").getAsString());
	}
}

/*
 * Tests MyLuckyPanActivity, the lucky-draw wheel opened from the game's main menu. setUp starts a
 * DeviceReportServer, points the lookwan.report.server property at it and zeroes the static draw
 * count. openWheel taps the menu icon, builds the wheel from the intent that tap started and fires
 * surfaceCreated on its fake holder. tearDown fires surfaceDestroyed, resets the property and
 * stops the server. Tests seed first_date and second_date in the default shared preferences to
 * choose the daily case, then check draw counts, toasts, stored dates, spin results, GameData
 * bonuses and the report's fields.
 */
package com.selsavio.gzdx.lookwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.drarilix.jungle.keeper.achievement.MyGameActivity;
import com.drarilix.jungle.keeper.achievement.StartApp;
import com.drarilix.jungle.keeper.uc.model.GameData;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.google.gson.JsonObject;
import com.selsavio.gzdx.lookwan.server.DeviceReportServer;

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
		// surface stays null when a test never opened the wheel, as in the menu and settings
		// tests.
		if (surface != null) {
			for (SurfaceHolder.Callback c : surface.getCallbacks()) {
				// This tells the view's drawing thread, started by surfaceCreated, that the
				// surface is gone before the next test.
				c.surfaceDestroyed(surface);
			}
		}
		// Moved off this test's server before it stops, so late reports do not go to a port that
		// is shutting down.
		System.setProperty("lookwan.report.server", "http://127.0.0.1:9");
		server.stop();
	}

	/** Starts the game and taps the main menu's small start icon (GL 50,80), which sends 2059. */
	private Intent tapMenuStartIcon() throws Exception {
		final MyGameActivity game = StartApp.startGame();
		// These are screen coordinates; the javadoc gives the same point in GL coordinates.
		StartApp.tap(game, 50, 400);
		// The activity start shows up asynchronously, so this polls with peek, which leaves the
		// intent queued for the get below.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		return shadowOf(game).getNextStartedActivity();
	}

	/** Opens the wheel from the menu and lets the window system create its surface, which starts the drawing thread. */
	private MyLuckyPanActivity openWheel() throws Exception {
		// Building from the captured intent gives the wheel the same extras the menu sent.
		MyLuckyPanActivity wheel = Robolectric.buildActivity(MyLuckyPanActivity.class, tapMenuStartIcon()).setup().get();
		ShadowSurfaceView view = Shadow.extract(wheel.findViewById(R.id.id_luckypan));
		surface = view.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : surface.getCallbacks()) {
			c.surfaceCreated(surface);
		}
		return wheel;
	}

	@Test
	public void menuStartIconOpensTheLuckyWheel() throws Exception {
		Intent started = tapMenuStartIcon();
		assertEquals(MyLuckyPanActivity.class.getName(), started.getComponent().getClassName());
		// The menu tap has to store today's date under isDate in the game's defaults.
		assertEquals(SettingConfig.getDateStr(), GameManager.sharedDirector().defaults.getString("isDate", null));
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			// Fails with "timed out" once the 60 s deadline passes and the condition still does
			// not hold.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep gives background threads real time; StartApp.idle then lets the game loop
			// catch up.
			Thread.sleep(50);
			StartApp.idle(0.05f);
		}
	}

	private static String day(int offset) {
		// A day is 86 400 000 ms, so day(-1) is yesterday in the yyyy-MM-dd form the preference
		// dates use.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	private static int storedPrizes() {
		// Summing both bonus kinds means a prize of either kind shows up as the difference.
		return GameData.getInstance().getHealthNumBonus() + GameData.getInstance().getMegaBombNumBonus();
	}

	@Test
	public void firstVisitGivesOneDrawThatASpinSpendsOnAPrizeKeptByGameData() throws Exception {
		final MyLuckyPanActivity wheel = openWheel();
		assertEquals(1, MyLuckyPanActivity.getLuckyDrawTimes());
		int before = storedPrizes();

		// Two clicks 300 ms apart; the wait then needs both the prize toast and a filled-in
		// draw-count label.
		wheel.findViewById(R.id.id_start_btn).performClick();
		Thread.sleep(300);
		wheel.findViewById(R.id.id_start_btn).performClick();
		final TextView left = wheel.findViewById(R.id.lunckydraw_time);
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("祝贺你!抽到了: ") && left.getText().length() > 0);

		String prize = ShadowToast.getTextOfLatestToast();
		// The toast ends in the prize amount, e.g. "血量包 +2" gives '2' - '0' = 2, which must equal
		// the rise in stored bonuses.
		assertEquals(prize.charAt(prize.length() - 1) - '0', storedPrizes() - before);
		assertEquals(0, MyLuckyPanActivity.getLuckyDrawTimes());
		assertEquals("对不起,你的抽奖机会已经耗尽。", left.getText().toString());
	}

	@Test
	public void eachSpinStopsOnTheSectorItAimsAt() throws Exception {
		MyLuckyPanActivity wheel = openWheel();
		// Listed by sector index, so prizes[target] is the text the spin aimed at target must
		// show.
		String[] prizes = { "血量包 +1", "超级炸弹 +1", "血量包 +2", "超级炸弹 +2", "血量包 +3", "超级炸弹 +3" };
		for (int target = 0; target < prizes.length; target++) {
			// Cleared each round so shownToastCount counts only this spin's toast.
			ShadowToast.reset();
			wheel.mLuckyPanView.luckyStart(target);
			wheel.mLuckyPanView.luckyEnd();
			wheel.mLuckyPanView.setClick(true);
			waitFor(() -> ShadowToast.shownToastCount() > 0);
			assertEquals("祝贺你!抽到了: " + prizes[target], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void settingsKeepTheFirstDrawFlagAndTellTodaysDate() {
		SettingConfig.setSettings(RuntimeEnvironment.getApplication());
		SettingConfig.firstTimeDraw(false);
		assertFalse(SettingConfig.isFirstTimeDraw());
		// getDate is the day as an MMdd number, e.g. March 7 gives "0307", which is 307.
		assertEquals(Integer.parseInt(new SimpleDateFormat("MMdd").format(new Date())), SettingConfig.getDate());
	}

	@Test
	public void visitOnTheNextDayGivesTwoDraws() throws Exception {
		// first_date set to yesterday makes this a next-day visit.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("first_date", day(-1)).commit();
		openWheel();
		assertEquals(2, MyLuckyPanActivity.getLuckyDrawTimes());
		assertEquals("祝贺你得到2个幸运抽奖的机会!", ShadowToast.getTextOfLatestToast());
		assertEquals(day(0), SettingConfig.getSecondDateTime());
	}

	@Test
	public void reopeningOnTheStreaksSecondDayKeepsTheStreak() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("first_date", day(-1)).putString("second_date", day(0)).commit();
		openWheel();
		assertEquals(day(-1), SettingConfig.getFirstDateTime());
		assertEquals(day(0), SettingConfig.getSecondDateTime());
	}

	@Test
	public void tapsWithNoDrawsLeftTodayAskToComeBackTomorrow() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("first_date", day(0)).commit();
		MyLuckyPanActivity wheel = openWheel();
		for (int tap = 0; tap < 2; tap++) {
			ShadowToast.reset();
			wheel.findViewById(R.id.id_start_btn).performClick();
			assertEquals("请明天再继续抽奖", ShadowToast.getTextOfLatestToast());
		}
		// Neither tap may set the wheel spinning.
		assertFalse(wheel.mLuckyPanView.isStart());
	}

	@Test
	public void theDeviceReportReachesTheLocalServer() throws Exception {
		openWheel();
		// The report is sent asynchronously, so this waits until the server has received one.
		waitFor(() -> !server.getReports().isEmpty());
		JsonObject report = server.getReports().get(0);
		assertEquals(SettingConfig.getUUID(), report.get("UserUuid").getAsString());
		assertEquals("Jungle_9Game", report.get("error_index").getAsString());
	}
}

/*
 * Plays levels through GameManager the way the game does. Each test starts from a cleared
 * GameManager singleton and released GameData on a new MyGameActivity. startLevel sets up a run
 * and a GameScene and swaps it in on the shared CCDirector. run advances the main looper's clock,
 * which drives the frame loop. tap sends touches to the content view. The tests then read
 * GameManager's counters and lists after given spans of play. forgetGameManager drops the
 * singleton, so a test can check what a newly built instance loads from the saved settings.
 */
package com.drarilix.jungle.keeper.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.drarilix.jungle.keeper.uc.Bonus.Bonus;
import com.drarilix.jungle.keeper.uc.Bonus.BonusType;
import com.drarilix.jungle.keeper.uc.EMenuItem.FloatingMessage;
import com.drarilix.jungle.keeper.uc.EMenuItem.MedalTier;
import com.drarilix.jungle.keeper.uc.Enemies.Enemy;
import com.drarilix.jungle.keeper.uc.model.GameData;
import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.drarilix.jungle.keeper.uc.model.SoundManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * GameManager as the game runs it: a level started the way LevelInfoLayer starts it, played by
 * the director's frame loop on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {

	private ActivityController<MyGameActivity> controller;
	private GameManager gm;

	@Before
	public void setUp() throws Exception {
		// Every test is a fresh start of the app: no GameManager yet, GameData on this run's context.
		StartApp.host();
		// StartApp.host clears the GameManager singleton before the activity is built. Setting ctx
		// and then releasing GameData means sharedDirector below builds a manager on this run's
		// context.
		controller = Robolectric.buildActivity(MyGameActivity.class).setup();
		GameData.ctx = controller.get().getApplicationContext();
		GameData.release();
		gm = GameManager.sharedDirector();
	}

	@After
	public void tearDown() {
		// The activity's whole lifecycle is closed after every test, so the next test's activity
		// starts alone.
		controller.pause().stop().destroy();
	}

	private static void forgetGameManager() throws Exception {
		// The field is private and static, so reflection sets it to null. The next sharedDirector
		// call then constructs a new manager.
		Field f = GameManager.class.getDeclaredField("_instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** As ChooseLevelLayer and LevelInfoLayer do it: a new run, the level, its scene. */
	private GameScene startLevel(int level) {
		gm.Level = level;
		gm.InitNewGame();
		gm.InitGame();
		gm.TotalLevelsPlayed++;
		CCScene scene = GameScene.scene();
		// The layer is looked up under the child tag that GameScene.scene uses, then initialised
		// before the scene is shown.
		GameScene layer = (GameScene) scene.getChild(9954);
		layer.InitGameScene();
		CCDirector.sharedDirector().replaceScene(scene);
		// replaceScene only takes effect on the director's next frames, so 100 ms of looper time
		// let the switch happen.
		run(100);
		return layer;
	}

	private static void run(long ms) {
		// idleFor moves the paused looper's clock forward and runs every message due in that span,
		// frames included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void tap(float x, float y) {
		// Touches go to the content view's first child, the view the game draws into.
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
		content.getChildAt(0).dispatchTouchEvent(down);
		content.getChildAt(0).dispatchTouchEvent(up);
		// Both events are dispatched before they are recycled back to the MotionEvent pool.
		down.recycle();
		up.recycle();
		run(50);
	}

	private void runUntilPlayerReady() {
		// After 4 s of frames the player must have finished spawning, or the assertion fails.
		run(4000);
		assertFalse(gm.PlayerPtr.IsSpawning());
	}

	@Test
	public void levelSpawnsAsItScrollsAndTheShotsKill() {
		startLevel(1);
		run(3000);
		// Level 1's first plane comes at scroll 700, about 220 frames in.
		assertEquals(0, gm.Enemie3Total);
		assertEquals(0, gm.Score);

		// By the 7 s mark the first plane has come and the player's shots have destroyed it. That
		// adds one Enemie3 and pushes Score past 40.
		run(4000);
		assertEquals(1, gm.Enemie3Total);
		assertTrue(gm.Enemie1Total > 0);
		assertEquals(1, gm.Enemie3Destroyed);
		assertTrue(gm.Score > 40);
	}

	@Test
	public void bossComesAfterTheCountdownAndItsDeathFinishesTheLevel() {
		startLevel(3);
		// 94.5 s of frames take level 3 to its end countdown, while KillTime is still -1.
		run(94500);
		// Scroll 6300 reached: the countdown runs and the music hook at 140 lies ahead.
		assertTrue(gm.TickTillEndBoss > 140);
		assertEquals(-1, gm.KillTime);

		run(6000);
		RotatingEnemy ace = null;
		for (Enemy e : gm.mEnemyList) {
			// The boss is the RotatingEnemy whose health is above 1000.
			if (e instanceof RotatingEnemy && e.mHealth > 1000) ace = (RotatingEnemy) e;
		}
		assertTrue(ace != null);
		assertEquals(-1, gm.TickTillEndBoss);
		// The ace started the victory timer: under 30 s of fight, KillTime is still 0.
		assertEquals(0, gm.KillTime);

		// Damage equal to its whole health kills it in one call.
		ace.DoDamage(ace.mHealth);
		assertTrue(gm.BossKilled);
		// One second after the kill the level is not finished yet. By 4 s it is, and the game has
		// moved on to MissionCompletedLayer with the scene and enemies cleared.
		run(1000);
		assertEquals(0, gm.KillTime);
		assertFalse(gm.IsLevelFinished);

		run(3000);
		assertTrue(gm.IsLevelFinished);
		assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof MissionCompletedLayer);
		assertNull(gm.GameScenePtr);
		assertEquals(0, gm.mEnemyList.size());
	}

	@Test
	public void gameOverWhenTheLivesRunOut() {
		startLevel(2);
		assertEquals(2, gm.Lives);
		// Three passes (life 2, 1, 0) make three deaths, taking Lives from 2 to -1. Before each
		// one the player must be ready and the game not over.
		for (int life = 2; life >= 0; life--) {
			runUntilPlayerReady();
			assertFalse(gm.GameOver);
			// 10000 damage is taken as lethal for the player.
			gm.PlayerPtr.DoDamage(10000);
		}
		assertEquals(-1, gm.Lives);
		assertTrue(gm.GameOver);
		// 4 s for the game-over screen to come up; the tap then leads back to the menu.
		run(4000);
		tap(160, 240);
		run(100);
		// Back in the menu, which took the "after playing" flag; the level's objects are gone.
		assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof MainMenuLayer);
		assertFalse(gm.AfterPlayingReturningToMenu);
		assertEquals(0, gm.mEnemyList.size() + gm.mBullitList.size() + gm.mExplosionList.size());
		assertNull(gm.GameScenePtr);
		assertNull(gm.PlayerPtr);
	}

	@Test
	public void aWholeStringShotDownLeavesABonusAndAGoodJob() {
		startLevel(1);
		// Level 1's first string is four Messers; each is shot down as it comes on screen.
		for (int i = 0; i < 60 && gm.Enemie1Destroyed < 4; i++) {
			run(150);
			// The loop runs over a copy so it can go on even if DoDamage changes mEnemyList.
			for (Enemy e : new ArrayList<Enemy>(gm.mEnemyList)) {
				// Only members of a string (StringID > 0) that are on screen and still alive are
				// killed.
				if (e.StringID > 0 && e.addedToLayer && e.mHealth > 0) e.DoDamage(e.mHealth);
			}
		}
		assertEquals(4, gm.Enemie1Destroyed);
		assertEquals(4, gm.Enemie1Total);
		run(100);
		boolean goodJob = false;
		for (TempText t : gm.mTextList) {
			if (t.mType == FloatingMessage.EGoodJob) goodJob = true;
		}
		assertTrue(goodJob);
		assertFalse(gm.mBonusList.isEmpty());
	}

	@Test
	public void settingsAndXpSurviveANewGameManager() throws Exception {
		// These values are saved, then read back by a new GameManager.
		gm.Difficulty = 95;
		gm.MotionControl = true;
		gm.XPSpeed = 4;
		gm.TotalXP = 7;
		gm.lockpickerboughed = true;
		gm.SaveUserDefaults();

		forgetGameManager();
		GameManager again = GameManager.sharedDirector();
		assertEquals(95, again.Difficulty);
		// DifficultyWeighted is expected to be recomputed on load, as 123 for a Difficulty of 95.
		assertEquals(123, again.DifficultyWeighted);
		assertTrue(again.MotionControl);
		assertEquals(4, again.XPSpeed);
		assertEquals(7, again.TotalXP);
		// The flag is stored under the "lpb" key of the preferences.
		assertTrue(again.defaults.getBoolean("lpb", false));
		assertTrue(again.lockpickerboughed);
	}

	@Test
	public void aBonusPickedUpAndActivatedChangesThePlayer() {
		startLevel(1);
		runUntilPlayerReady();
		assertFalse(gm.PlayerPtr.mShield.getVisible());

		Bonus shield = new Bonus();
		CGPoint at = gm.PlayerPtr.getPosition();
		// The shield bonus is placed at the player's position, so 100 ms of frames are enough for
		// it to be picked up.
		shield.InitBonus(at, BonusType.EBonusShield);
		gm.AddBonus(shield);
		run(100);
		assertEquals(BonusType.EBonusShield, gm.GetAvailableBonus());

		// The test taps twice at the same point, then expects the bonus to be used up and the
		// shield shown.
		tap(160, 300);
		tap(160, 300);
		assertEquals(BonusType.EBonusNone, gm.GetAvailableBonus());
		assertTrue(gm.PlayerPtr.mShield.getVisible());
	}

	@Test
	public void aNewBestScoreIsRecordedOnce() throws Exception {
		// A score counts only when it beats the best on its board. For board 0, 1200 is a new
		// best, while a repeat of 1200 or a lower 900 is not. Board 3 keeps its own best.
		assertTrue(gm.SendOpenFeintHighScore(1200, 0));
		assertEquals(1200, gm.ScoreTotal);
		assertFalse(gm.SendOpenFeintHighScore(1200, 0));
		assertFalse(gm.SendOpenFeintHighScore(900, 0));
		// A level's board is its own.
		assertTrue(gm.SendOpenFeintHighScore(900, 3));
		gm.SaveUserDefaults();

		// After a reload both the total and board 3's best are still there, so both were saved.
		forgetGameManager();
		GameManager again = GameManager.sharedDirector();
		assertEquals(1200, again.ScoreTotal);
		assertFalse(again.SendOpenFeintHighScore(900, 3));
		assertTrue(again.SendOpenFeintHighScore(1300, 0));
	}

	@Test
	public void theSecondGunVolleyWaitsForTheSpawnToEnd() {
		// Level 7 starts with gun 3, whose second volley comes every 10 ticks.
		startLevel(7);
		// 800 ms into level 7 the player is still spawning and has fired nothing.
		run(800);
		assertFalse(gm.PlayerPtr.ReadyToMove());
		assertEquals(0, gm.mBullitList.size());
	}

	@Test
	public void aTapBeforeTheTotalsCountWaitsForThem() {
		// Level is set before the layer is created, as it would be after playing level 1.
		gm.Level = 1;
		CCScene scene = MissionCompletedLayer.createScene();
		MissionCompletedLayer done = (MissionCompletedLayer) scene.getChildren().get(0);
		CCDirector.sharedDirector().replaceScene(scene);
		// One new level XP: the totals are added at tick 420.
		while (done.elapsedTicks < 400) run(17);
		// The tap comes at tick 400 or later, before the totals are added at 420.
		tap(160, 240);
		run(1000);
		// The one level's XP reached TotalXP, so the tap did not skip the totals.
		assertEquals(1, gm.TotalXP);
	}

	@Test
	public void theFirstCleanTurnGivesPuristBronzeAlone() {
		startLevel(1);
		// One turn check right after the start gives bronze for purist and adds no LevelXP.
		gm.UserAchievement.updateTurnAchievements();
		assertEquals(MedalTier.EBronze, gm.UserAchievement.puristRank);
		assertEquals(0, gm.LevelXP);
	}

	@Test
	public void muteDoesNotKeepTheLoopsPlayingThroughAPause() throws Exception {
		startLevel(1);
		SoundManager sound = SoundManager.sharedDirector();
		sound.SetFXMute(false);
		sound.PlayMiniGun();
		sound.PlayHelicopter();
		sound.PlayEngines(1f);
		// FX are muted only after the three loops are started, then the activity is paused.
		sound.SetFXMute(true);
		controller.pause();
		for (String loop : new String[] {"MiniGunSound", "HelicopterSound", "EngineSound"}) {
			Field f = SoundManager.class.getDeclaredField(loop);
			f.setAccessible(true);
			// Each loop's private int field is read through reflection and must be 0 after the
			// pause.
			assertEquals(loop, 0, f.getInt(sound));
		}
		// Resumed again so tearDown's pause-stop-destroy starts from a resumed activity.
		controller.resume();
	}
}

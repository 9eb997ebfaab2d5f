/*
 * Walks the menu screens of the running game with StartApp's helpers. startGame clears the
 * singletons and builds a new MyGameActivity. tap sends a down and an up at a point on the 320x480
 * screen, origin top-left, and runs a few frames. idle runs the looper for seconds. After each tap
 * the test checks which layer is first in the director's running scene. Some tests then start the
 * game again to show that a value was saved rather than just kept in memory.
 */
package com.drarilix.jungle.keeper.achievement;

import static com.drarilix.jungle.keeper.achievement.StartApp.idle;
import static com.drarilix.jungle.keeper.achievement.StartApp.startGame;
import static com.drarilix.jungle.keeper.achievement.StartApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarilix.jungle.keeper.uc.model.GameData;
import com.drarilix.jungle.keeper.uc.model.GameManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each menu button opens its screen in the running game, and that screen's main control works. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * The first child of the running scene is the layer that stands for the screen being shown.
	 */
	private static CCNode screen() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** New Game, plane 1, level 1, then level info (taps at 320x480, origin top-left). */
	private static MyGameActivity toLevelInfo() throws Exception {
		// Three taps go from the main menu through plane and level choice to level 1's info
		// screen, with a check at each step.
		MyGameActivity game = startGame();
		tap(game, 160, 305);
		assertTrue(screen() instanceof ChoosePlaneLayer);
		tap(game, 160, 150);
		assertTrue(screen() instanceof ChooseLevelLayer);
		tap(game, 160, 90);
		assertTrue(screen() instanceof LevelInfoLayer);
		return game;
	}

	@Test
	public void levelInfoStartRunsTheLevel() throws Exception {
		MyGameActivity game = toLevelInfo();
		tap(game, 80, 450);
		assertTrue(screen() instanceof GameScene);
		// 20 seconds of play, after which the level must have scored.
		idle(20);
		assertTrue(GameManager.sharedDirector().Score > 0);
	}

	@Test
	public void planeConfigKeepsSpentXp() throws Exception {
		MyGameActivity game = toLevelInfo();
		GameManager.sharedDirector().TotalXP = 3;
		// This tap lands off the button, so the screen stays LevelInfoLayer.
		tap(game, 240, 380); // the panel above the button
		assertTrue(screen() instanceof LevelInfoLayer);
		tap(game, 240, 445);
		assertTrue(screen() instanceof PlaneConfigLayer);
		tap(game, 260, 211); // speed +1
		tap(game, 240, 450); // OK
		assertTrue(screen() instanceof LevelInfoLayer);

		// startGame drops the GameManager, so the XPSpeed of 1 must come from the saved settings.
		startGame();
		assertEquals(1, GameManager.sharedDirector().XPSpeed);
	}

	@Test
	public void appStoreGrantsTheRocketWeaponWithItsToast() throws Exception {
		MyGameActivity game = toLevelInfo();
		tap(game, 240, 445);
		tap(game, 235, 60);
		assertTrue(screen() instanceof AppStoreLayer);
		tap(game, 65, 101);
		assertTrue(GameData.getInstance().getRocketWeaponBonus());
		// The purchase sets the rocket bonus in GameData and shows this toast text.
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockedLevelShowsTheUnlockScreen() throws Exception {
		MyGameActivity game = startGame();
		tap(game, 160, 305);
		tap(game, 160, 150);
		tap(game, 160, 240); // level 4
		assertTrue(screen() instanceof UnlockLayer);
		// The unlock screen's button leads back to the main menu.
		tap(game, 260, 130);
		assertTrue(screen() instanceof MainMenuLayer);
	}

	@Test
	public void achievementsOpenAndLeadBack() throws Exception {
		MyGameActivity game = startGame();
		tap(game, 100, 420);
		assertTrue(screen() instanceof AchievementLayer);
		tap(game, 160, 240);
		assertTrue(screen() instanceof MainMenuLayer);
		// The icon's top right corner, just below Quit.
		tap(game, 150, 370);
		assertTrue(screen() instanceof AchievementLayer);
	}

	@Test
	public void optionsStartSavesAndBackPutsBack() throws Exception {
		MyGameActivity game = startGame();
		tap(game, 180, 420);
		assertTrue(screen() instanceof OptionsLayer);
		tap(game, 160, 78); // music slider at 50
		tap(game, 240, 450); // Start
		assertTrue(screen() instanceof MainMenuLayer);

		tap(game, 180, 420);
		// The slider moves to 96, but Back must drop that change.
		tap(game, 260, 78); // music slider at 96
		tap(game, 80, 450); // Back
		assertEquals(50, GameManager.sharedDirector().BackGroundVol);
		// A fresh start still reads 50, so Start saved it.
		startGame();
		assertEquals(50, GameManager.sharedDirector().BackGroundVol);
	}

	@Test
	public void helpPageTurnsAndLeadsBack() throws Exception {
		MyGameActivity game = startGame();
		tap(game, 240, 420);
		assertTrue(screen() instanceof HelpMenuLayer);
		// The first tap turns the help page; the second leads back to the main menu.
		tap(game, 160, 240);
		assertTrue(screen() instanceof HelpLayer);
		tap(game, 160, 240);
		assertTrue(screen() instanceof MainMenuLayer);
	}
}

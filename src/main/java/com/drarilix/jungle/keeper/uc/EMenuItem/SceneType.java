/*
 * Plain constants naming the game's scenes, with no fields or methods.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum SceneType {
	EDefault,
	EMenuScene,
	EAchievementsScene,
	EHighScoresScene,
	EGameScene,
	ELevelInfoScene,
	EChooseLevel,
	EChoosePlaneScene,
	EPlaneConfig,
}

/*
 * Plain constants naming the kinds of floating on-screen messages, including the achievement
 * messages, with no fields or methods.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum FloatingMessage {
	EValue,
	EBonus,
	EWellDone,
	ETankSpotted,
	EGoingUp,
	EGoingDn,
	EDogFight,
	EAceAgainst,
	EAchiefFinisher,
	EAchiefKilling,
	EAchiefSquadron,
	EAchiefUntouchable,
	EAchiefKamikaze,
	EAchiefVictory,
	EAchiefStreak,
	EAchiefTankBuster,
	EAchiefPurist,
	EGeneral1,
	EGoodJob,
	EBloodSpatters,
}

/*
 * Plain constants naming upgrade kinds, with no fields or methods.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum UpgradeType {
	ELevel1Turret,
	ELevel1Turret2,
	ELevel1Engine,
	ELevel2Plane,
	ERocketTurret,
	ETwinTurret,
	ETwinEngine,
	EShipTurret,
	ESubMarine,
	EChopperEngine,
	EChopperTurret,
}

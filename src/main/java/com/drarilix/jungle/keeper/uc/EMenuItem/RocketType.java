/*
 * Plain constants naming rocket kinds, with no fields or methods.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum RocketType {
	ERocket,
	EEnemyRocket,
}

/*
 * Medal tiers from none to gold, each carrying an int value from 0 to 3 that rises with the tier.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum MedalTier {
	ENone (0),
	EBronze (1),
	ESilver (2),
	EGold (3);
	
	private int value;
	private MedalTier(int value) {
		this.value=value;
	}
	public int getValue() {
		return this.value;
	}
}

/*
 * Lists sprite rotation kinds with explicit int values that do not follow declaration order:
 * ERotBoss2 is 8 although it is declared fourth. Because of this, getValue and ordinal differ for
 * ERotBoss2 and for every constant declared after it.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum SpriteRotation {
	ERotMesser(0),
	ERotFocke(1),
	ERotFockeDesert(2),
	ERotBoss(3),
	ERotBoss2(8),
	ERotBlueMesser(4),
	ERotBomber1(5),
	ERotBomber2(6),
	ERotChopper(7),
	;
	
	private int value;
	private SpriteRotation(int value) {
		this.value=value;
	}
	
	/**
	 * Matches on the stored value, not the ordinal, so fromValue(8) gives ERotBoss2 and
	 * fromValue(4) gives ERotBlueMesser; values above 8 return null.
	 */
	public static SpriteRotation fromValue(int value)
	{
		for (SpriteRotation item : SpriteRotation.values())
		{
			if (item.value == value)
			{
				return item;
			}
		}
		
		return null;
	}
	public int getValue() {
		return this.value;
	}
}

/*
 * Lists ground target kinds, each with an int value from 1 to 17, so values start at 1 rather than
 * 0 and none is 0.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum GroundTargetType {
	
	EMine(1),
	EMinesPlane(2),
	ETurretLeft(3),
	ETurretRight(4),
	ESoldier1(5),
	ESoldier2(6),
	EGrayTankLeft(7),
	EGrayTankFront(8),
	EGreenTankLeft(9),
	EGreenTankFront(10),
	EGrayRocketTankLeft(11),
	EGrayRocketTankFront(12),
	EAntiAircraftTankLeft(13),
	EAntiAircraftTankFront(14),
	EBeamerLeft(15),
	EBeamerRight(16),
	EBuilding(17),
	;
	
	private int value;
	private GroundTargetType(int value) {
		this.value=value;
	}
	
	/**
	 * Linear scan over all constants; fromValue(0) or any value above 17 returns null, so callers
	 * must handle a missing match.
	 */
	public static GroundTargetType fromValue(int value)
	{
		for (GroundTargetType item : GroundTargetType.values())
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

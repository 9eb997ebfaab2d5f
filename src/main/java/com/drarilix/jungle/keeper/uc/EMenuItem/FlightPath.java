/*
 * Lists flight paths, each with an int value. Values 0 to 14 are the plain paths, and each Mir
 * variant carries its counterpart's value plus 15; for example, EPath3 is 2 and EPath3Mir is 17.
 * fromValue scans all constants and returns null for anything outside 0 to 29.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum FlightPath {
	EPath1(0),
	EPath2(1),
	EPath3(2),
	EPath4(3),
	EPath5(4),
	EPath6(5),
	EPath7(6),
	EPath8(7),
	EPath9(8),
	EPath10(9),
	EPath11(10),
	EPath12(11),
	EPath13(12),
	EPath14(13),
	EPath15(14),
	EPath1Mir(15),
	EPath2Mir(16),
	EPath3Mir(17),
	EPath4Mir(18),
	EPath5Mir(19),
	EPath6Mir(20),
	EPath7Mir(21),
	EPath8Mir(22),
	EPath9Mir(23),
	EPath10Mir(24),
	EPath11Mir(25),
	EPath12Mir(26),
	EPath13Mir(27),
	EPath14Mir(28),
	EPath15Mir(29),
	;
	
	private int value;
	private FlightPath(int value) {
		this.value=value;
	}
	
	public static FlightPath fromValue(int value)
	{
		for (FlightPath item : FlightPath.values())
		{
			if (item.value == value)
			{
				return item;
			}
		}
		
		return null;
	}
	/**
	 * Returns the stored value, which fromValue accepts to give back the same constant.
	 */
	public int getValue() {
		return this.value;
	}
}

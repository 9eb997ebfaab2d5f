/*
 * Lists aircraft kinds, each with an int code from 0 to 6. fromCode scans every constant for a
 * matching code and returns null when none matches.
 */
package com.drarilix.jungle.keeper.uc.EMenuItem;

public enum AircraftType {
	EFocker(0),
	EMesser(1),
	EZero(2),
	EBomber2(3),
	EChopper(4),
	EHooverChopper(5),
	EJet(6);
	
	private int code;
	
	 private AircraftType(int c) {
	    code = c;
	  }

	  public static AircraftType fromCode(int code) {
	    for (AircraftType type : AircraftType.values()) {
	      if (type.code == code) {
	        return type;
	      }
	    }

	    return null;
	  }
}

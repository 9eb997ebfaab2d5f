/*
 * Lists the bonus kinds, each with its own integer code; fromCode scans values() in order and
 * returns null when no constant has the code.
 */
package com.drarilix.jungle.keeper.uc.Bonus;

public enum BonusType {
 
	EBonusBullit(0),
	EBonusInvulnarable(1),
	EBonusRocket(2),
	EBonusBomb(3),
	EBonusWingman(4),
	EBonusShield(5),
	EBonusHealth(6),
	EBonusExtraLife(7),
	EBonusMiniGun(8),
	EBonusCarpetBomb(9),
	EBonusNone(10),
	EBonusStrongBullit(11);
	
    private int code;

    private BonusType(int c) {
      code = c;
    }

    public int getCode() {
      return code;
    }

    public static BonusType fromCode(int code) {
      for(BonusType type : BonusType.values()) {
         if (type.code == code) {
            return type;
         }
       }
      return null;
    }

}

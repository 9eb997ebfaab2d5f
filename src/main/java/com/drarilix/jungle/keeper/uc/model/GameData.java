/*
 * Holds the player's purchase flags and item counts in one shared in-memory object and copies them
 * to and from the app's private SharedPreferences file. The plain getters and setters only touch
 * the in-memory fields. Each set...Bonus method writes the current value of one field to storage.
 * Each get...Bonus method reads that key back without changing the field. So a caller must set the
 * field first and then call the matching set...Bonus to persist it. On load, the caller must pass
 * the get...Bonus result to the plain setter to restore memory.
 */
package com.drarilix.jungle.keeper.uc.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

public class GameData {

	/**
	 * The single shared instance: created lazily by getInstance and dropped by release.
	 */
	private static GameData gameData = null;

	/**
	 * In-memory purchase flags, false on a new instance; they reach storage only through the
	 * matching set...Bonus method.
	 */
	private boolean RocketWeaponBuy;
	private boolean StrongBullitBuy;
	private boolean BullitSpeedUpBuy;
	private boolean wingmanForeverBuy;
	private boolean EBonusHealthBuy;
	private boolean EBonus20XpBuy;
	private boolean EBonusExtraLifeBuy;
	private boolean MegaBombBuy;
	private boolean AircraftUnlockBuy;

	/**
	 * In-memory counters, 0 on a new instance; persisted the same way as the flags but with
	 * putInt.
	 */
	private int SilverNumber;
	private int ExtraLifeNum;
	private int MegaBombNum;
	private int HealthNum;

	/**
	 * Preference keys; each set/get...Bonus pair must use the same key, so changing one string
	 * orphans values already saved under the old key.
	 */
	private String StrSilverNumber = "StrSilverNumber";	
	private String StrRocketWeaponBuy = "StrRocketWeaponBuy";
	private String StrStrongBullitBuy = "StrStrongBullitBuy";
	private String StrBullitSpeedUpBuy = "StrBullitSpeedUpBuy";
	private String StrwingmanForeverBuy = "StrwingmanForeverBuy";
	private String StrEBonusHealthBuy = "StrEBonusHealthBuy";
	private String StrEBonus20XpBuy = "StrEBonus20XpBuy";
	private String StrEBonusExtraLifeBuy = "StrEBonusExtraLifeBuy";
	private String StrMegaBombBuy = "StrMegaBombBuy";

	private String StrExtraLifeNum = "StrExtraLifeNum";
	private String StrMegaBombNum = "StrMegaBombNum";
	private String StrHealthNum = "StrHealthNum";

	/**
	 * Evaluated once when the class is first loaded, so the cocos2d director must already hold its
	 * activity at that moment.
	 */
	public static Context ctx = CCDirector.sharedDirector().getActivity().getApplicationContext();

	/**
	 * Every read and write opens this file with mode 0, which is Context.MODE_PRIVATE.
	 */
	public static final String PREFS_NAME = "MortalSkies_pref";
	/**
	 * Unlike the other keys this one is public static and not final, so any reassignment changes
	 * where the aircraft-unlock pair reads and writes.
	 */
	public static String StrAircraftUnlockBuy = "StriAircraftUnlockBuy";

	/**
	 * The null check is not synchronized; calls after release() get a brand-new object.
	 */
	public static GameData getInstance() {
		if (gameData == null) {
			gameData = new GameData();
		}
		return gameData;
	}

	/**
	 * The next getInstance returns an object with all flags false and counts 0; stored preferences
	 * are left as they were, so state must be reloaded through the get...Bonus methods.
	 */
	public static void release() {
		gameData = null;
	}

	/**
	 * Changes memory only; call setSilverNumberBonus afterwards to keep the value across restarts.
	 */
	public void setSilverNumber(int SilverNumber) {
		this.SilverNumber = SilverNumber;
	}
	public int getSilverNumber() {
		return SilverNumber;
	}

	public void setHealthNum(int HealthNum) {
		this.HealthNum = HealthNum;
	}

	public int getHealthNum() {
		return HealthNum;
	}

	public void setExtraLifeNum(int ExtraLifeNum) {
		this.ExtraLifeNum = ExtraLifeNum;
	}
	public int getExtraLifeNum() {
		return ExtraLifeNum;
	}

	public void setMegaBombNum(int MegaBombNum) {
		this.MegaBombNum = MegaBombNum;
	}
	public int getMegaBombNum() {
		return MegaBombNum;
	}
	public boolean getRocketWeaponBuy() {
		return RocketWeaponBuy;
	}
	public void setRocketWeaponBuy(boolean RocketWeaponBuy) {
		this.RocketWeaponBuy = RocketWeaponBuy;
	}
	public boolean getStrongBullitBuy() {
		return StrongBullitBuy;
	}
	public void setStrongBullitBuy(boolean StrongBullitBuy) {
		this.StrongBullitBuy = StrongBullitBuy;
	}
	public boolean getBullitSpeedUpBuy() {
		return BullitSpeedUpBuy;
	}
	public void setBullitSpeedUpBuy(boolean BullitSpeedUpBuy) {
		this.BullitSpeedUpBuy = BullitSpeedUpBuy;
	}
	public boolean getwingmanForeverBuy() {
		return wingmanForeverBuy;
	}
	public void setwingmanForeverBuy(boolean wingmanForeverBuy) {
		this.wingmanForeverBuy = wingmanForeverBuy;
	}
	public boolean getEBonusHealthBuy() {
		return EBonusHealthBuy;
	}
	public void setEBonusHealthBuy(boolean EBonusHealthBuy) {
		this.EBonusHealthBuy = EBonusHealthBuy;
	}
	public boolean getEBonus20XpBuy() {
		return EBonus20XpBuy;
	}
	public void setEBonus20XpBuy(boolean EBonus20XpBuy) {
		this.EBonus20XpBuy = EBonus20XpBuy;
	}
	public boolean getEBonusExtraLifeBuy() {
		return EBonusExtraLifeBuy;
	}
	public void setEBonusExtraLifeBuy(boolean EBonusExtraLifeBuy) {
		this.EBonusExtraLifeBuy = EBonusExtraLifeBuy;
	}
	public boolean getMegaBombBuy() {
		return MegaBombBuy;
	}
	public void setMegaBombBuy(boolean MegaBombBuy) {
		this.MegaBombBuy = MegaBombBuy;
	}
	public boolean getAircraftUnlockBuy() {
		return AircraftUnlockBuy;
	}
	public void setAircraftUnlockBuy(boolean AircraftUnlockBuy) {
		this.AircraftUnlockBuy = AircraftUnlockBuy;
	}

	/**
	 * Writes the current field value, not a parameter, and commit() writes synchronously and
	 * returns only once the write completes. For example, calling this on a fresh instance without
	 * setRocketWeaponBuy(true) first stores false over a saved true.
	 */
	public final void setRocketWeaponBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(StrRocketWeaponBuy, RocketWeaponBuy);
		editor.commit();
	}
	/**
	 * Reads storage, not the field, and defaults to false when the key was never written; the
	 * in-memory flag is left untouched.
	 */
	public final boolean getRocketWeaponBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		boolean prsetting = prefs.getBoolean(StrRocketWeaponBuy, false);
		return prsetting;
	}
	public final void setStrongBullitBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(StrStrongBullitBuy, StrongBullitBuy);
		editor.commit();
	}
	public final boolean getStrongBullitBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		boolean prsetting = prefs.getBoolean(StrStrongBullitBuy, false);
		return prsetting;
	}
	public final void setBullitSpeedUpBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(StrBullitSpeedUpBuy, BullitSpeedUpBuy);
		editor.commit();
	}
	public final boolean getBullitSpeedUpBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		boolean prsetting = prefs.getBoolean(StrBullitSpeedUpBuy, false);
		return prsetting;
	}
	public final void setwingmanForeverBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(StrwingmanForeverBuy, wingmanForeverBuy);
		editor.commit();
	}
	public final boolean getwingmanForeverBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		boolean prsetting = prefs.getBoolean(StrwingmanForeverBuy, false);
		return prsetting;
	}
	public final void setEBonusHealthBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(StrEBonusHealthBuy, EBonusHealthBuy);
		editor.commit();
	}
	public final boolean getEBonusHealthBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		boolean prsetting = prefs.getBoolean(StrEBonusHealthBuy, false);
		return prsetting;
	}
	public final void setMegaBombBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(StrMegaBombBuy, MegaBombBuy);
		editor.commit();
	}
	public final boolean getMegaBombBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		boolean prsetting = prefs.getBoolean(StrMegaBombBuy, false);
		return prsetting;
	}
	public final void setEBonusExtraLifeBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(StrEBonusExtraLifeBuy, EBonusExtraLifeBuy);
		editor.commit();
	}
	/**
	 * Despite its different name, this reads the key that setEBonusExtraLifeBonus writes.
	 */
	public final boolean getBonusExtraLifeBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		boolean prsetting = prefs.getBoolean(StrEBonusExtraLifeBuy, false);
		return prsetting;
	}
	public final void setEBonus20XpBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(StrEBonus20XpBuy, EBonus20XpBuy);
		editor.commit();
	}
	public final boolean getEBonus20XpBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		boolean prsetting = prefs.getBoolean(StrEBonus20XpBuy, false);
		return prsetting;
	}
	public final void setAircraftUnlockBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(StrAircraftUnlockBuy, AircraftUnlockBuy);
		editor.commit();
	}
	public final boolean getAircraftUnlockBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		boolean prsetting = prefs.getBoolean(StrAircraftUnlockBuy, false);
		return prsetting;
	}
	/**
	 * Integer values follow the same pattern. Example: setExtraLifeNum(3) then
	 * setExtraLifeNumBonus() stores 3, and getExtraLifeNumBonus() returns 3 even after release();
	 * before any write it returns 0.
	 */
	public final void setExtraLifeNumBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(StrExtraLifeNum, ExtraLifeNum);
		editor.commit();
	}
	public final int getExtraLifeNumBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		int prsetting = prefs.getInt(StrExtraLifeNum, 0);
		return prsetting;
	}
	public final void setMegaBombNumBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(StrMegaBombNum, MegaBombNum);
		editor.commit();
	}
	public final int getMegaBombNumBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		int prsetting = prefs.getInt(StrMegaBombNum, 0);
		return prsetting;
	}
	public final void setHealthNumBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(StrHealthNum, HealthNum);
		editor.commit();
	}
	public final int getHealthNumBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		int prsetting = prefs.getInt(StrHealthNum, 0);
		return prsetting;
	}
	public final void setSilverNumberBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(StrSilverNumber, SilverNumber);
		editor.commit();
	}
	/**
	 * Pairs with setSilverNumberBonus through StrSilverNumber, despite the spelling of its name.
	 */
	public final int getSilberNumberBonus() {
		SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
		int prsetting = prefs.getInt(StrSilverNumber, 0);
		return prsetting;
	}

}

/*
 * Gives static access to the app's default SharedPreferences. setSettings stores the preferences
 * object, putValue writes any supported type and commits, and named getter/setter pairs wrap fixed
 * keys. Each string getter returns "noValue" when its key was never written, which callers test to
 * detect an empty slot. No getter or putValue works before setSettings, since settings is only
 * assigned there.
 */
package com.selsavio.gzdx.lookwan;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingConfig {

	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;


	public static void setSettings(Context context) {
		settings = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The runtime type picks the editor call. Any type other than Boolean, Float, Integer or Long
	 * is cast to String, so passing, say, a Double throws ClassCastException. commit writes
	 * synchronously before returning.
	 */
	public static void putValue(String key, Object value) {
		editor = settings.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}
	public static void setUUID(String value) {
		putValue("UserUuid", value);

	}
	public static String getUUID() {
		return settings.getString("UserUuid", VALUE);
	}
	 
			
	public static void setFirstDateTime(String value) {
		putValue("first_date", value);

	}
		public static String getFirstDateTime() {
		return settings.getString("first_date", VALUE);
	}

		public static void setSecondDateTime(String value) {
			putValue("second_date", value);     
		}      
		public static String getSecondDateTime() {
			return settings.getString("second_date", VALUE);
		}
		
		
	    
	    public  static void firstTimeDraw(Boolean firstTime){
	    	 putValue("had_draw", firstTime);
	    }	    
	/**
	 * Returns true until firstTimeDraw has stored a value under "had_draw".
	 */
	public static Boolean isFirstTimeDraw(){
	    	return settings.getBoolean("had_draw", true);
	    }
	/**
	 * The default for all string getters. MyLuckyPanActivity compares against the same literal, so
	 * both must change together.
	 */
	private static final String VALUE = "noValue";

	
	public static void setGo_pay_time(String value) {
		putValue("go_pay_time", value);
	}
	public static String getGo_pay_time() {
		return settings.getString("go_pay_time", VALUE);
	}
	public static void setGet_icon_number(String value) {
		putValue("get_icon_number", value);
	}
	public static String getGet_icon_number() {
		return settings.getString("get_icon_number", VALUE);
	}
	public static void setPay_icon_error_cord(String value) {
		putValue("pay_icon_error_cord", value);
	}
	public static String getPay_icon_error_cord() {
		return settings.getString("pay_icon_error_cord", VALUE);
	}

	
	
	
	//获取日期数
	public static int  getDate(){
		SimpleDateFormat  simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        simpleDateFormat.format(currentDate);
           
		 Time time = new Time();
		 time.set(currentDate.getTime());
		// android.text.format.Time counts months from 0, hence the +1. The result packs month and
		// day: month index 2 with monthDay 7 gives 3*100+7 = 307.
		int month = time.month + 1;
		int day = time. monthDay;	
		return month * 100 + day;
	       }
		
	/**
	 * Returns the local date as yyyy-MM-dd, the same format MyLuckyPanActivity stores in the date
	 * slots, and echoes it to standard output.
	 */
	public static String getDateStr(){
		SimpleDateFormat  simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();

              		 
		String c = simpleDateFormat.format(currentDate);
		System.out.println("getDateStr ： "+ c);
		return  c;
	       }
}

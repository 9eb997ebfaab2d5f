/*
 * Typed get and put wrappers around one SharedPreferences file, fetched afresh on every call from
 * ConfigKeys.appContext. Each put commits synchronously before returning.
 */
package cn.uc.gamesdk.sa.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PrefsUtil {

    private static final String PREFS_NAME = "cn.uc.gamesdk.pref";

    @SuppressLint("InlinedApi")
	public static SharedPreferences getPrefs() {
        int mode;
        // MODE_MULTI_PROCESS exists only from Honeycomb, so older devices get private mode alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            mode  = Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS;
        }
        else{
            mode = Context.MODE_PRIVATE;
        }
        // ConfigKeys.appContext must be set before the first use.
        return ConfigKeys.appContext.getSharedPreferences(PREFS_NAME, mode);
    }

    /**
     * The overloads differ only by value type; SharedPreferences throws ClassCastException when a
     * key is read as a different type than it was stored with.
     */
    static public void put(String key, int number){
        getPrefs().edit().putInt(key, number).commit();
    }
    static public void put(String key, long number){
        getPrefs().edit().putLong(key, number).commit();
    }
    static public void put(String key, boolean value){ getPrefs().edit().putBoolean(key, value).commit(); }
    static public void put(String key, String txt) {
        getPrefs().edit().putString(key, txt).commit();
    }


    static public int get(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }
    static public long get(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }
    static public boolean get(String key, boolean defaultValue) { return getPrefs().getBoolean(key, defaultValue); }
    static public String get(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    static public void incrementIfPresent(String key){
        // -1 marks a missing key, so a stored -1 is also left unchanged; a stored 4 becomes 5.
        int val = get(key,-1);
        if( val != -1 ){
            put(key,val+1);
        }
    }

    static public void increment(String key){
        // A missing key starts from 0, so the first call stores 1.
        int val = get(key,0);
        put(key,val+1);
    }

    static public boolean contains(String key){
    	return getPrefs().contains(key);
    }
    
    static public void remove(String key) { getPrefs().edit().remove(key).commit(); }
}

package cn.uc.gamesdk.sa.util;

/**
 * Reads the SDK's stored settings (the prefs "cn.uc.gamesdk.pref").
 */
public class ConfigStore {

    /** The stored value, or "" when there is none. */
    public static String getString(String key) {
        return PrefsUtil.get(key, "");
    }
}

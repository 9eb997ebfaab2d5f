package cn.uc.gamesdk.sa.util;

import android.content.Context;

/**
 * Values the SDK shell shares between its parts.
 */
public class ConfigKeys {

    /** The application context, saved by UCGameSdk.init. */
    public static Context appContext;

    /** Prefs key of the SDK version name. */
    public static final String SDK_VERSION = "cn.uc.gamesdk.version.name";
}

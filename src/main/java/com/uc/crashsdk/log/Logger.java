/*
 * Thin wrappers over android.util.Log that write only while CrashConfig reports logging enabled;
 * debug, info and warn use a fixed tag, and error takes the caller's tag.
 */
package com.uc.crashsdk.log;

import android.util.Log;

import com.uc.crashsdk.CrashConfig;

public final class Logger {
    public static void debug(String msg) {
        if (CrashConfig.isLogEnabled()) {
            Log.d("crashsdk", msg);
        }
    }

    public static void info(String msg) {
        if (CrashConfig.isLogEnabled()) {
            Log.i("crashsdk", msg);
        }
    }

    public static void warn(String msg) {
        if (CrashConfig.isLogEnabled()) {
            Log.w("crashsdk", msg);
        }
    }

    public static void error(String tag, String msg) {
        if (CrashConfig.isLogEnabled()) {
            Log.e(tag, msg);
        }
    }
}

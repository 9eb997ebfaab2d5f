/*
 * Keeps one CrashCallback in a static field that starts null; each register call replaces the
 * previous one.
 */
package com.uc.crashsdk;

import com.uc.crashsdk.monitor.CrashCallback;

/**
 * Holds the callback registered through CrashMonitor.getInstance.
 */
public final class CrashLogCallback {
    static CrashCallback callback = null;

    public static void register(CrashCallback crashCallback) {
        callback = crashCallback;
    }
}

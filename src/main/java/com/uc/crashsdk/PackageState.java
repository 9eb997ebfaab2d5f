/*
 * Builds the key/value lines that head every log. info is refilled before each log from the
 * package manager, CrashConfig's versions and Build, while customInfo keeps the pairs callers add.
 * Both maps keep insertion order, so header lines come out in the order keys were first put.
 * Putting a key again replaces its value in place.
 */
package com.uc.crashsdk;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The package, version and device lines and the custom key/value pairs that head every log.
 */
public final class PackageState {
    public static String packageName = null;
    static final Map<String, String> info = new LinkedHashMap<String, String>();
    static final Map<String, String> customInfo = new LinkedHashMap<String, String>();

    public static void addCustomInfo(String key, String value) {
        synchronized (customInfo) {
            customInfo.put(key, value);
        }
    }

    public static void collectPackageInfo() {
        info.put("package", packageName);
        try {
            // A null context or an unknown package throws into the catch, and "app version"
            // becomes empty.
            PackageInfo pi = AppContext.context.getPackageManager().getPackageInfo(packageName, 0);
            info.put("app version", pi.versionName + " (" + pi.versionCode + ")");
        } catch (Exception e) {
            info.put("app version", "");
        }
    }

    public static void collectVersionInfo() {
        info.put("version", CrashConfig.getVersionName() + " " + CrashConfig.getSubVersion() + " " + CrashConfig.getBuildSeq());
    }

    public static void collectExtraInfo() {
        info.put("device", Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", " + CrashHandler.getExtraMobileInfo());
    }
}

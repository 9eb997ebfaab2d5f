/*
 * Tracks, in static fields, the crash SDK's install flags, this process's name and whether it is
 * in the foreground. The name and importance come from ActivityManager's running-process list,
 * matched on this pid, through AppContext.context. Without a match the name falls back to
 * PackageState.packageName, and the foreground flag keeps its last value. setForeground passes the
 * flag on to native code only once nativeInited is set.
 */
package com.uc.crashsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Process-wide state of the crash SDK: what has been installed, the process type and whether the
 * app is in the foreground.
 */
public final class NativeState {
    public static boolean breakpadInstalled = false;
    public static boolean nativeInited = false;
    public static boolean javaHandlerInstalled = false;
    public static boolean unexpectedCheckScheduled = false;
    private static String processName = null;
    private static boolean foreground = false;
    private static boolean launchState = false;

    /** A process whose name has a ':' suffix is a service process, not the app's main one. */
    public static boolean isServiceProcess() {
        // Resolved lazily. If packageName is also null the name stays null and is looked up again
        // on the next call.
        if (processName == null) {
            refreshProcessType();
        }
        return processName != null && processName.indexOf(':') >= 0;
    }

    public static void refreshProcessType() {
        ActivityManager.RunningAppProcessInfo info = myProcess();
        processName = info != null ? info.processName : PackageState.packageName;
    }

    public static void refreshForeground() {
        ActivityManager.RunningAppProcessInfo info = myProcess();
        if (info != null) {
            foreground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
    }

    public static void updateProcessInfo() {
        // Before refreshProcessType has run the name prints as null, for example "null (1234)".
        PackageState.info.put("process", processName + " (" + Process.myPid() + ")");
    }

    public static void updateLaunchState(boolean state) {
        launchState = state;
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
        if (nativeInited) {
            JNIBridge.nativeSetForeground(isForeground);
        }
    }

    public static boolean isForeground() {
        return foreground;
    }

    private static ActivityManager.RunningAppProcessInfo myProcess() {
        if (AppContext.context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) AppContext.context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, so it is checked before the loop.
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Matching on the pid picks this process out of all the app's processes.
            if (info.pid == Process.myPid()) {
                return info;
            }
        }
        return null;
    }
}

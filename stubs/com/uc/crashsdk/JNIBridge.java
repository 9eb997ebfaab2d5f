// Stand-in for the crash SDK's JNI bridge to its native (breakpad) crash library, libbreakpad.so,
// which cannot be had here. No library is loaded and every native call does nothing; Java crashes
// are still written by CrashHandler.
package com.uc.crashsdk;

public final class JNIBridge {
    public static void nativeInstallBreakpad() {
    }

    public static void nativeSetCrashLogFilesUploaded() {
    }

    public static void nativeBreakpadInited() {
    }

    public static void nativeReserveFileHandle(int count, int max) {
    }

    public static void nativeSetMainProcess() {
    }

    public static void nativeStatLastExitType() {
    }

    public static void nativeRegisterCurrentThread(String threadName) {
    }

    public static void nativeSetFolderNames(String dataDir, String logFolder, String tagFolder) {
    }

    public static void nativeSetVersionInfo(String versionName, String subVersion, String buildSeq, String sdkVersion) {
    }

    public static void nativeInitNative() {
    }

    public static void nativeSetForeground(boolean foreground) {
    }

    public static void nativeSetPackageInfo(String packageName, String launchActivity, String userSerial) {
    }

    public static void nativeSetMobileInfo(String model, String osVersion, String extraInfo) {
    }

    public static void nativeCheckUnexpectedStop(long timeoutMs) {
    }
}

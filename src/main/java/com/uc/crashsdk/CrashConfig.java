package com.uc.crashsdk;

import com.uc.crashsdk.log.Logger;
import com.uc.crashsdk.log.PathState;
import com.uc.crashsdk.monitor.AppOptions;
import com.uc.crashsdk.monitor.CrashOptions;

import java.io.File;

/**
 * Process-wide settings read from the options given to CrashMonitor.getInstance.
 */
public final class CrashConfig {
    private static CrashOptions options = new CrashOptions();
    private static AppOptions appOptions = new AppOptions();

    public static void init(CrashOptions crashOptions, AppOptions app) {
        options = crashOptions;
        appOptions = app;
    }

    public static boolean isLogEnabled() {
        return options.logEnabled;
    }

    public static boolean isUploadEnabled() {
        return options.uploadEnabled;
    }

    public static int getReservedFileHandleCount() {
        return options.reservedFileHandleCount;
    }

    public static long getUnexpectedStopDelay() {
        return options.unexpectedStopDelay;
    }

    public static String getLogFolderName() {
        return options.logFolderName;
    }

    public static String getTagFolderName() {
        return options.tagFolderName;
    }

    public static String getVersionName() {
        return appOptions.versionName;
    }

    public static String getSubVersion() {
        return appOptions.subVersion;
    }

    public static String getBuildSeq() {
        return appOptions.buildSeq;
    }

    /** The folder crash logs are written to: the log folder under the data directory. */
    static File getLogDir() {
        return new File(PathState.dataDir, getLogFolderName() == null ? "" : getLogFolderName());
    }

    /** Native code writes into the log and tag folders, so they exist before it starts. */
    public static void beforeNativeInit() {
        getLogDir().mkdirs();
        new File(PathState.dataDir, getTagFolderName() == null ? "" : getTagFolderName()).mkdirs();
    }

    public static void afterNativeInit() {
        Logger.info("native log inited: " + getLogDir());
    }
}

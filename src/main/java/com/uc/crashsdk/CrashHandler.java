/*
 * Writes Java crash logs and other logs as files in CrashConfig's log folder, and keeps a crash
 * count in crash.stat beside them. uncaughtException goes through handleException, which prints
 * the trace into a buffer. appendLog then puts header lines from PackageState in front of it,
 * writeLog names the file, and writeFile writes it. Static flags set by init and the enable
 * methods are shared by every instance. They decide whether anything is written and whether
 * crashes are counted.
 */
package com.uc.crashsdk;

import android.os.Build;
import android.text.TextUtils;

import com.uc.crashsdk.log.Logger;
import com.uc.crashsdk.log.StackTraceLogger;
import com.uc.crashsdk.log.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The Java uncaught-exception handler. Every log is one file in the log folder, named
 * "<name>_<version>_<time>_<logType>.log"; an uncaught exception is written as a "java" log and
 * then handed on to the handler that was the default before this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String STAT_FILE = "crash.stat";
    private static String logName = "";
    private static boolean javaLogEnabled = false;
    private static boolean crashMonitorEnabled = false;
    private static boolean anrMonitorEnabled = false;
    private static boolean unexpectedStopEnabled = true;
    /**
     * Read when the instance is built, so an instance made before it is installed as default keeps
     * the earlier handler to chain to.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** An empty name falls back to the package name in log file names. */
    public static void init(String name, boolean enabled) {
        logName = name;
        javaLogEnabled = enabled;
    }

    public static void onJavaHandlerInstalled() {
        Logger.info("java crash handler installed");
    }

    /** True when no crash log file is waiting in the log folder. */
    public static boolean isCrashLogFilesUploaded() {
        // A missing or unreadable folder counts as empty, since getLogFiles turns a null listing
        // into an empty array.
        return getLogFiles().length == 0;
    }

    public static void enableAnrMonitor() {
        anrMonitorEnabled = true;
    }

    /** Counts Java crashes from now on; reportCrashStats writes the count. */
    public static void enableCrashMonitor() {
        crashMonitorEnabled = true;
    }

    public static void setUnexpectedStopEnabled(boolean enabled) {
        unexpectedStopEnabled = enabled;
    }

    public static String getExtraMobileInfo() {
        return "abi " + TextUtils.join(",", Build.SUPPORTED_ABIS) + ", api " + Build.VERSION.SDK_INT;
    }

    /**
     * Writes buffer as a log of logType: with the header lines first and the calling thread's
     * stack last when asked; on a new thread unless syncWrite.
     */
    public static boolean appendLog(StringBuffer buffer, final String logType, boolean includeHeader, boolean includeStack, boolean syncWrite) {
        StringBuilder sb = new StringBuilder();
        if (includeHeader) {
            appendHeader(sb);
        }
        // The buffer text always sits between the optional header and the optional stack.
        sb.append(buffer).append('\n');
        if (includeStack) {
            sb.append('\n');
            // The stack is that of the thread calling appendLog, not of any exception held in
            // buffer.
            for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                sb.append("\tat ").append(element).append('\n');
            }
        }
        // The text is built on the caller's thread, so the header names the calling thread even
        // when the write runs on crashsdk-log.
        final String text = sb.toString();
        if (syncWrite) {
            return writeLog(logType, text);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeLog(logType, text);
            }
        }, "crashsdk-log").start();
        // The asynchronous path returns true before the write has happened; a failed write there
        // is only printed.
        return true;
    }

    public static boolean reportCrashStats() {
        // Written synchronously as its own "stat" log with a header; a missing crash.stat gives a
        // count of 0.
        return appendLog(new StringBuffer("java crashes: " + readCrashCount()), "stat", true, false, true);
    }

    public static void resetCrashStats() {
        // Deleting the file resets the count, because readCrashCount reads a missing file as 0.
        new File(CrashConfig.getLogDir(), STAT_FILE).delete();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        // The log is on disk before the earlier handler gets the exception.
        handleException(th, false);
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, th);
        }
    }

    /**
     * Writes th with the current thread's name as a "java" log, or as a "caught" log when the SDK
     * caught it itself. Never throws.
     */
    public void handleException(Throwable th, boolean caught) {
        // Printed even when Java logs are off.
        StackTraceLogger.printStackTrace(th);
        if (!javaLogEnabled) {
            return;
        }
        try {
            StringWriter trace = new StringWriter();
            th.printStackTrace(new PrintWriter(trace));
            // Written synchronously so the file exists before uncaughtException hands the
            // exception on.
            appendLog(new StringBuffer(trace.toString()), caught ? "caught" : "java", true, false, true);
            if (!caught && crashMonitorEnabled) {
                // The count file is overwritten whole (append false): a file holding 2 becomes 3.
                writeFile(new File(CrashConfig.getLogDir(), STAT_FILE), String.valueOf(readCrashCount() + 1), false);
            }
        } catch (Throwable t) {
            StackTraceLogger.printStackTrace(t);
        }
    }

    static File[] getLogFiles() {
        // Only names ending ".log" count, so crash.stat is never listed as a log.
        File[] files = CrashConfig.getLogDir().listFiles((dir, name) -> name.endsWith(".log"));
        return files == null ? new File[0] : files;
    }

    private static void appendHeader(StringBuilder sb) {
        // Locale.US keeps the timestamp digits ASCII whatever the device locale.
        sb.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())).append('\n');
        sb.append("thread: ").append(Thread.currentThread().getName()).append('\n');
        // info is locked because each log refills it through PackageState's collectors; customInfo
        // takes its own lock, the one addCustomInfo uses.
        synchronized (PackageState.info) {
            PackageState.collectPackageInfo();
            PackageState.collectVersionInfo();
            PackageState.collectExtraInfo();
            appendEntries(sb, PackageState.info);
        }
        synchronized (PackageState.customInfo) {
            appendEntries(sb, PackageState.customInfo);
        }
        sb.append('\n');
    }

    private static void appendEntries(StringBuilder sb, Map<String, String> entries) {
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
    }

    private static boolean writeLog(String logType, String text) {
        // Example: name "game", version "1.0", time 1234 and type "java" give
        // game_1.0_1234_java.log; a null version shows as "null" in the name.
        String name = StringUtils.isEmpty(logName) ? PackageState.packageName : logName;
        String fileName = name + "_" + CrashConfig.getVersionName() + "_" + System.currentTimeMillis() + "_" + logType + ".log";
        return writeFile(new File(CrashConfig.getLogDir(), fileName), text, true);
    }

    private static boolean writeFile(File file, String text, boolean append) {
        // Parent folders are made on every write, so the log folder need not exist beforehand.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            // Logs open in append mode, so two logs of one type in the same millisecond end up in
            // a single file.
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            StackTraceLogger.printStackTrace(e);
            return false;
        }
    }

    private static int readCrashCount() {
        try (FileInputStream in = new FileInputStream(new File(CrashConfig.getLogDir(), STAT_FILE))) {
            byte[] bytes = new byte[32];
            int n = in.read(bytes);
            // Reads at most 32 bytes. Empty content (read gives -1, clamped to 0), unreadable
            // content or non-numeric content all fall to the catch and give 0; "7\n" trims to 7.
            return Integer.parseInt(new String(bytes, 0, Math.max(n, 0), "UTF-8").trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Sets up crash reporting through one shared instance. The constructor records the context and
 * configuration, may replace the default uncaught-exception handler with a CrashHandler while
 * keeping the old one, and may start the log uploader. startNativeLog then installs the native
 * handler once; it and resumeNativeLog both ask scheduleUnexpectedCheck to start a one-shot timer
 * that runs UnexpectedStopTask. Install state lives in static NativeState flags that outlive any
 * one instance. stateLock guards the native install and the timer, which both the task and exit
 * cancel. The other methods pass requests to CrashHandler, NativeState and JNIBridge after
 * argument or process checks.
 */
package com.uc.crashsdk.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashHandler;
import com.uc.crashsdk.CrashLogCallback;
import com.uc.crashsdk.CrashLogFilesUploader;
import com.uc.crashsdk.AppContext;
import com.uc.crashsdk.JNIBridge;
import com.uc.crashsdk.NativeState;
import com.uc.crashsdk.PackageState;
import com.uc.crashsdk.log.PathState;
import com.uc.crashsdk.log.Logger;
import com.uc.crashsdk.log.StackTraceLogger;
import com.uc.crashsdk.log.StringUtils;

import java.lang.reflect.Method;
import java.util.Timer;

public class CrashMonitor {
    private static CrashMonitor instance = null;
    /**
     * The handler that was in place before CrashHandler replaced it; exit puts it back.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    private boolean nativeLogEnabled = false;
    private boolean unexpectedStopEnabled = false;
    /**
     * Set by startNativeLog; scheduleUnexpectedCheck does nothing until it is true.
     */
    private boolean started = false;
    private boolean uploaderStarted = false;
    /**
     * Set to true under stateLock by UnexpectedStopTask when its run begins.
     */
    boolean unexpectedStopFlag = false;
    /**
     * Makes registerThread calls into native code run one at a time.
     */
    private Object threadLock = new Object();
    /**
     * Package-visible so UnexpectedStopTask can lock it while it updates the flag and the timer.
     */
    Object stateLock = new Object();
    Timer unexpectedStopTimer = null;
    /**
     * Returns the existing instance if there is one and ignores all arguments; only the first
     * call, or the first call after exit, runs the constructor.
     */
    public static CrashMonitor getInstance(Context context, CrashOptions options, AppOptions appOptions, CrashCallback callback, String name, boolean installJavaHandler, boolean nativeLog, boolean unexpectedStop) {
        if (instance == null) {
            instance = new CrashMonitor(context, options, appOptions, callback, name, installJavaHandler, nativeLog, unexpectedStop);
        }
        return instance;
    }
    /**
     * started is set before the lock, so the unexpected-stop check can be scheduled even when
     * native logging was not requested. The install runs only while NativeState.breakpadInstalled
     * is false. Folders and version info are set and native code is initialized before the install
     * call; environment and package details follow, and the inited notice comes last.
     */
    public void startNativeLog() {
        this.started = true;
        synchronized (this.stateLock) {
            if (this.nativeLogEnabled && this.started) {
                if (NativeState.breakpadInstalled) {
                    if (CrashConfig.isLogEnabled()) {
                        Logger.warn("Has enabled native log!");
                    }
                } else {
                    initNativeFolders();
                    JNIBridge.nativeInstallBreakpad();
                    NativeState.breakpadInstalled = true;
                    reportEnvironment(AppContext.context);
                    if (CrashHandler.isCrashLogFilesUploaded()) {
                        JNIBridge.nativeSetCrashLogFilesUploaded();
                    }
                    JNIBridge.nativeBreakpadInited();
                    JNIBridge.nativeReserveFileHandle(CrashConfig.getReservedFileHandleCount(), 900);
                }
            }
        }
        scheduleUnexpectedCheck();
    }
    /**
     * Refreshes process type and foreground state and pushes them to native code only after native
     * init. It then tries to schedule the check, which does nothing if one was already scheduled
     * or startNativeLog has not run.
     */
    public void resumeNativeLog() {
        NativeState.refreshProcessType();
        NativeState.refreshForeground();
        if (NativeState.nativeInited) {
            NativeState.updateProcessInfo();
            JNIBridge.nativeSetMainProcess();
            JNIBridge.nativeStatLastExitType();
        }
        scheduleUnexpectedCheck();
    }
    /**
     * The enable methods and setForeground throw a RuntimeException in a service process;
     * enableJavaLog, which only updates the launch state, has no such check.
     */
    public void enableAnrMonitor() {
        ensureNotServiceProcess();
        CrashHandler.enableAnrMonitor();
    }
    public void enableCrashMonitor() {
        ensureNotServiceProcess();
        CrashHandler.enableCrashMonitor();
    }
    public void enableLaunchMonitor() {
        ensureNotServiceProcess();
        NativeState.updateLaunchState(false);
    }
    public void enableJavaLog() {
        NativeState.updateLaunchState(true);
    }
    public void setForeground(boolean foreground) {
        ensureNotServiceProcess();
        NativeState.setForeground(foreground);
    }
    public void disableUnexpectedStop() {
        CrashHandler.setUnexpectedStopEnabled(false);
    }
    /** A new install starts the crash stats afresh. */
    public void setNewInstall() {
        CrashHandler.resetCrashStats();
    }
    /**
     * Starts the uploader on every call, unlike the constructor, which starts it at most once per
     * instance.
     */
    public void uploadCrashLogs() {
        CrashLogFilesUploader.start(AppContext.context);
    }
    public boolean reportCrashStats() {
        return CrashHandler.reportCrashStats();
    }
    public void resetCrashStats() {
        CrashHandler.resetCrashStats();
    }
    /**
     * Stops the unexpected-stop check and gives back the default handler kept at install; the
     * next getInstance builds a new instance.
     */
    public void exit() {
        // Cancels a pending check under stateLock so this does not interleave with
        // UnexpectedStopTask clearing the same field. This method does not clear
        // NativeState.unexpectedCheckScheduled or breakpadInstalled, so a new instance will not
        // schedule another check or reinstall the native handler.
        synchronized (this.stateLock) {
            if (this.unexpectedStopTimer != null) {
                this.unexpectedStopTimer.cancel();
                this.unexpectedStopTimer = null;
            }
        }
        if (NativeState.javaHandlerInstalled) {
            Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
            NativeState.javaHandlerInstalled = false;
        }
        instance = null;
    }
    /**
     * Requires native init. A null or empty name falls back to the calling thread's name, and
     * threadLock keeps registrations one at a time.
     */
    public void registerThread(String threadName) {
        if (!NativeState.nativeInited) {
            throw new RuntimeException("It's need enable native log!");
        }
        if (StringUtils.isEmpty(threadName)) {
            threadName = Thread.currentThread().getName();
        }
        synchronized (this.threadLock) {
            JNIBridge.nativeRegisterCurrentThread(threadName);
        }
    }
    /**
     * logType must be non-null and must not contain an underscore: "anr_log" throws
     * IllegalArgumentException, while "anrlog" is passed on to CrashHandler.
     */
    public boolean appendLog(StringBuffer buffer, String logType, boolean includeHeader, boolean includeStack, boolean syncWrite) {
        if (logType == null) {
            throw new NullPointerException();
        }
        if (logType.indexOf("_") >= 0) {
            throw new IllegalArgumentException("logType can not contain char '_'");
        }
        return CrashHandler.appendLog(buffer, logType, includeHeader, includeStack, syncWrite);
    }
    /**
     * Only the key is checked for null here; the value is passed as given.
     */
    public void addCustomLog(String key, String value) {
        if (key == null) {
            throw new NullPointerException();
        }
        PackageState.addCustomInfo(key, value);
    }
    /**
     * Both option objects must be non-null before any state changes. Setup is split into two try
     * blocks, so a failure while recording context and config is reported through CrashHandler and
     * the handler install and uploader start still run.
     */
    private CrashMonitor(Context context, CrashOptions options, AppOptions appOptions, CrashCallback callback, String name, boolean installJavaHandler, boolean nativeLog, boolean unexpectedStop) {
        if (options == null) {
            throw new NullPointerException();
        }
        if (appOptions == null) {
            throw new NullPointerException();
        }
        this.nativeLogEnabled = nativeLog;
        this.unexpectedStopEnabled = unexpectedStop;
        try {
            CrashHandler.init(name, true);
            if (AppContext.context != null) {
                Logger.info("mContext is existed");
            }
            AppContext.context = context;
            PathState.dataDir = context.getApplicationInfo().dataDir;
            CrashConfig.init(options, appOptions);
            CrashLogCallback.register(callback);
            PackageState.packageName = context.getPackageName();
        } catch (Throwable th) {
            reportThrowable(th);
        }
        try {
            if (installJavaHandler) {
                if (NativeState.javaHandlerInstalled) {
                    if (CrashConfig.isLogEnabled()) {
                        Logger.warn("Has enabled java log!");
                    }
                } else {
                    // Saved before replacement so exit can restore it; if a handler is already
                    // marked installed, only a warning is logged.
                    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
                    CrashHandler.onJavaHandlerInstalled();
                    NativeState.javaHandlerInstalled = true;
                }
            }
            if (CrashConfig.isUploadEnabled() && !this.uploaderStarted) {
                CrashLogFilesUploader.start(context);
                this.uploaderStarted = true;
            }
        } catch (Throwable th2) {
            reportThrowable(th2);
        }
    }
    /**
     * Schedules at most one check per process. It requires unexpected-stop enabled, a prior
     * startNativeLog, a process that is not a service process, and no earlier schedule. If native
     * logging never set up the native folders and environment, this does it. A negative delay
     * starts no timer but still marks the check scheduled, so it is never retried. A delay of 5000
     * runs UnexpectedStopTask once after five seconds, with 5000 as its timeout.
     */
    private void scheduleUnexpectedCheck() {
        synchronized (this.stateLock) {
            if (this.unexpectedStopEnabled && this.started && !NativeState.isServiceProcess() && !NativeState.unexpectedCheckScheduled) {
                if (!NativeState.nativeInited) {
                    initNativeFolders();
                    reportEnvironment(AppContext.context);
                }
                long delayMillis = CrashConfig.getUnexpectedStopDelay();
                if (delayMillis >= 0) {
                    this.unexpectedStopTimer = new Timer();
                    this.unexpectedStopTimer.schedule(new UnexpectedStopTask(this, delayMillis), delayMillis);
                }
                NativeState.unexpectedCheckScheduled = true;
            }
        }
    }
    private static void ensureNotServiceProcess() {
        if (NativeState.isServiceProcess()) {
            throw new RuntimeException("Service process should not call this!");
        }
    }
    /**
     * Runs once, guarded by nativeInited: folder names and version info must reach native code
     * before nativeInitNative, with the config hooks on either side of it.
     */
    private static void initNativeFolders() {
        if (!NativeState.nativeInited) {
            JNIBridge.nativeSetFolderNames(PathState.dataDir, CrashConfig.getLogFolderName(), CrashConfig.getTagFolderName());
            JNIBridge.nativeSetVersionInfo(CrashConfig.getVersionName(), CrashConfig.getSubVersion(), CrashConfig.getBuildSeq(), "1.3.0.4");
            CrashConfig.beforeNativeInit();
            JNIBridge.nativeInitNative();
            CrashConfig.afterNativeInit();
            NativeState.nativeInited = true;
        }
    }
    /**
     * Foreground, process and last-exit details are sent only outside service processes; package
     * details and the device model and OS release are sent in every process.
     */
    private void reportEnvironment(Context context) {
        if (!NativeState.isServiceProcess()) {
            NativeState.refreshForeground();
            NativeState.updateProcessInfo();
            JNIBridge.nativeSetForeground(NativeState.isForeground());
            JNIBridge.nativeSetMainProcess();
            JNIBridge.nativeStatLastExitType();
        }
        PackageState.collectPackageInfo();
        PackageState.collectVersionInfo();
        PackageState.collectExtraInfo();
        JNIBridge.nativeSetPackageInfo(PackageState.packageName, getLaunchActivity(context), getUserSerial(context));
        JNIBridge.nativeSetMobileInfo(Build.MODEL, Build.VERSION.RELEASE, CrashHandler.getExtraMobileInfo());
    }
    /**
     * Sends setup failures to CrashHandler's own exception handling instead of letting the
     * constructor throw.
     */
    private static void reportThrowable(Throwable th) {
        new CrashHandler().handleException(th, true);
    }
    /**
     * Class name of the launcher activity, or an empty string when there is no package manager, no
     * launch intent, or the lookup fails.
     */
    private static String getLaunchActivity(Context context) {
        if (context.getPackageManager() != null) {
            try {
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launchIntentForPackage != null) {
                    return launchIntentForPackage.getComponent().getClassName();
                }
            } catch (Throwable th) {
                StackTraceLogger.printStackTrace(th);
            }
        }
        return "";
    }
    /**
     * Looks up the current user's serial number by reflection, through Process.myUserHandle and
     * the user service's getSerialNumberForUser. Returns it as a decimal string, or null when any
     * step fails.
     */
    private static String getUserSerial(Context context) {
        try {
            Object systemService = context.getSystemService("user");
            if (systemService != null) {
                Method method = android.os.Process.class.getMethod("myUserHandle", new Class[0]);
                if (method != null) {
                    Object userHandle = method.invoke(android.os.Process.class, new Object[0]);
                    if (userHandle != null) {
                        return String.valueOf(((Long) systemService.getClass().getMethod("getSerialNumberForUser", userHandle.getClass()).invoke(systemService, userHandle)).longValue());
                    }
                }
            }
        } catch (Throwable th) {
            StackTraceLogger.printStackTrace(th);
        }
        return null;
    }
}

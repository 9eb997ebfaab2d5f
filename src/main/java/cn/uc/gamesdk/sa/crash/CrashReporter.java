/*
 * Wraps one static crash monitor instance: initialize creates it only when a stored collector
 * preference equals 1, and every other public method does nothing while it is null. UCGameSdk
 * calls initialize and setupCrashSdk once the init plugin package is found, setGameId and
 * uploadPendingCrashes when the init result arrives, and onExit at shutdown, which releases the
 * instance. Monitor options are built from static fields that initialize records first.
 */
package cn.uc.gamesdk.sa.crash;

import android.content.Context;

import cn.uc.gamesdk.analytics.logs.ShellLogger;
import cn.uc.gamesdk.sa.util.PrefsUtil;

import com.uc.crashsdk.monitor.AppOptions;
import com.uc.crashsdk.monitor.CrashMonitor;
import com.uc.crashsdk.monitor.CrashOptions;

import java.io.File;

import org.json.JSONObject;

public class CrashReporter {

    protected static final String TAG = "crashsdk";
    public static final String DEFAULT_VALUE = "";
    public static final String CRASH_TYPE = "crash";

    private static final String GAME_ID = "extra";
    private static final String PKG_NAME = "extra1";
    private static final String EMPTY_TAG = "";

    public static final boolean ENABLE_DUMP = true;
    public static final boolean ENABLE_UPLOAD = true;

    public static boolean sDebugMode = false;
    /**
     * Copies sDebugMode once at class load, when it is false; later assignments to sDebugMode do
     * not change it, although buildCrashConfig reads sDebugMode directly.
     */
    public static final boolean sDebugFlag = sDebugMode;
    /**
     * Never reassigned, so buildSeq always gets the empty default.
     */
    private static String sChannel = DEFAULT_VALUE;
    private static CrashMonitor sCrashSdk = null;


    private static boolean sSmallBuffers = false;
    private static String sGameVersion = DEFAULT_VALUE;


    private static String sPkgName = DEFAULT_VALUE;


    /**
     * 初始化CrashSdk
     */
    public static void initialize(Context context, String gVer,
                                  JSONObject debugConfig) {

        // The preference defaults to 0, so crash collection stays off unless the key was stored as
        // 1.
        if (!isCollectorEnabled(context)) {
            ShellLogger.debug(TAG, "initialize",
                    "初始化CrashSDK，失败，当前CrashCollector不是SDK");
            return;
        }
        // These must be set before the builders below run, since they read them.
        sGameVersion = gVer;
        sPkgName = context.getPackageName();
        sSmallBuffers = false;
        sCrashSdk = CrashMonitor.getInstance(context, buildCrashConfig(),
                buildCollectorInfo(), null, EMPTY_TAG, true, true, sDebugFlag);
        ShellLogger.debug("UCGameSdk", "initialize", "初始化CrashSDK.成功！");
    }

    public static void setNewInstall() {
        if (null != sCrashSdk) {
            sCrashSdk.setNewInstall();
        }
    }

    public static void uploadPendingCrashes() {
        if (null != sCrashSdk) {
            ShellLogger.debug("UCGameSdk", "init", "初始化后立即检查crashlog上传.");
            sCrashSdk.uploadCrashLogs();
        }
    }

    public static void setForeground(boolean bFront) {
        if (null != sCrashSdk) {
            sCrashSdk.setForeground(bFront);
        }
    }

    public static void onExit() {
        if (null != sCrashSdk) {
            ShellLogger.debug("UCGameSdk", "init", "CrashSDK退出.");
            sCrashSdk.exit();
            // Cleared after exit so later calls become no-ops and a new initialize can create a
            // fresh instance.
            sCrashSdk = null;
        }
    }

    /**
     * crashsdk nativelog相关
     */
    public static void registerThreadToNativeLog(String name) {
        if (null != sCrashSdk) {
            sCrashSdk.registerThread(name);
        }
    }

    /**
     * 加载crash sdk
     * @param fForInstall 是否新安装
     */
    public static void setupCrashSdk(String soPath, boolean fForInstall) {
        // Does nothing when initialize declined to create the monitor, for example with the
        // collector preference off.
        if (null != sCrashSdk) {

            // The native library is loaded before native logging starts.
            loadBreakpad(soPath);

            sCrashSdk.startNativeLog();
            registerThreadToNativeLog(null);
            sCrashSdk.enableCrashMonitor();

            sCrashSdk.setForeground(true);
            // True when UCGameSdk found no stored version name.
            if (fForInstall) {
                sCrashSdk.setNewInstall();
            }

            sCrashSdk.addCustomLog("AC Mode", "Software");
            sCrashSdk.addCustomLog("country", DEFAULT_VALUE);
            // Starts empty; setGameId replaces it once the init result carries a game id.
            sCrashSdk.addCustomLog(GAME_ID, DEFAULT_VALUE);
            sCrashSdk.addCustomLog(PKG_NAME, sPkgName);
        }
    }

    public static void setGameId(String gameId) {
        if (null != sCrashSdk) {
            ShellLogger.debug("UCGameSdk", "init", "为CrashSDK设置gameid.");
            sCrashSdk.addCustomLog(GAME_ID, gameId);
        }
    }

    /**
     * 上报自定义错误日志
     */
    public static void reportCustomException(String msg) {
        if (null != sCrashSdk) {
            sCrashSdk.appendLog(new StringBuffer(msg), "custom", true, true,
                    false);
        }
    }

    public static void reportCrashStats() {
        if (null != sCrashSdk) {
            sCrashSdk.reportCrashStats();
        }
    }

    public static void resetCrashStats() {
        if (null != sCrashSdk) {
            sCrashSdk.resetCrashStats();
        }
    }

    private static void loadBreakpad(String soPath) {
        // soPath must end with a separator; UCGameSdk passes dataDir plus "/lib/".
        String libPath = soPath + "libbreakpad.so";
        File f = new File(libPath);
        try {
            // A library file at that path is loaded by absolute path; otherwise the name is
            // resolved through the system library search path.
            if (f.exists()) {
                System.load(libPath);
            } else {
                System.loadLibrary("breakpad");
            }
        } catch (UnsatisfiedLinkError e) {
            // No libbreakpad.so ships with the app (JNIBridge's natives do nothing), so the setup
            // goes on without it and only Java crash logs are kept.
            ShellLogger.warn(TAG, "loadBreakpad", "no libbreakpad.so, only Java crash logs are kept");
        }
    }

    private static boolean isCollectorEnabled(Context context) {
        return 1 == PrefsUtil.get("cn.uc.gamesdk.stat.crash.collector", 0);
    }

    private static CrashOptions buildCrashConfig() {
        CrashOptions crashConfig = new CrashOptions();


        crashConfig.a = DEFAULT_VALUE;


        crashConfig.tagFolderName = "";
        crashConfig.logFolderName = CRASH_TYPE;


        crashConfig.reservedFileHandleCount = 100;
        crashConfig.h = 1500;


        crashConfig.i = 3000;


        crashConfig.j = 1000;


        crashConfig.b = allocateBuffer(16);


        crashConfig.c = allocateBuffer(1);


        crashConfig.d = allocateBuffer(256);


        crashConfig.unexpectedStopDelay = 60000;


        crashConfig.l = !sDebugMode;


        crashConfig.n = ENABLE_DUMP;


        crashConfig.m = sSmallBuffers;

        crashConfig.uploadEnabled = ENABLE_UPLOAD;


        crashConfig.p = "";


        // With sSmallBuffers false, as initialize sets it, these three sizes come to 1,572,864
        // (1536 × 1024), 819,200 (800 × 1024) and 3,145,728 (3 × 1024 × 1024) bytes; with it true
        // each is -1.
        crashConfig.q = (sSmallBuffers ? -1 : 1536 * 1024);


        crashConfig.r = (sSmallBuffers ? -1 : 800 * 1024);


        crashConfig.s = (sSmallBuffers ? -1 : 3 * 1024 * 1024);


        crashConfig.logEnabled = sDebugMode;
        crashConfig.v = true;


        crashConfig.t = -1;

        crashConfig.y = false;


        crashConfig.z = sSmallBuffers;


        crashConfig.A = true;

        crashConfig.B = "";
        return crashConfig;
    }

    private static AppOptions buildCollectorInfo() {
        AppOptions collectorInfo = new AppOptions();


        // Holds the version name of the init plugin package that UCGameSdk passed to initialize.
        collectorInfo.versionName = sGameVersion;


        collectorInfo.subVersion = "release";


        collectorInfo.buildSeq = sChannel;
        return collectorInfo;
    }

    private static String allocateBuffer(int size) {
        return null;
    }
}

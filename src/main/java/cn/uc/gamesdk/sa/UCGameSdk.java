/*
 * Provides the game-facing entry point as a lazily created singleton: the game registers listeners
 * with setCallback, then init checks preconditions on the calling thread and loads plugins on a
 * background thread, after which exec, lifeCycle and exit forward named actions to dispatchers
 * obtained from PluginManager. State is shared through static fields: initialized marks a loaded
 * plugin set, initializing blocks overlapping init calls, callbacks holds listeners by integer
 * type (0 for init, 1 handed to the payment bridge), and config holds the payment bridge built
 * from the init bundle. An init failure counter in preferences is raised before plugin loading and
 * reset when the init result arrives, and shutdown undoes init.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.uc.gamesdk.sa.crash.CrashReporter;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.loader.PluginListener;
import cn.uc.gamesdk.sa.loader.PluginManager;
import cn.uc.gamesdk.analytics.logs.ShellLogger;
import cn.uc.gamesdk.sa.pay.PaySdkBridge;
import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.ConfigKeys;
import cn.uc.gamesdk.sa.util.FileUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * A singleton class, supply the interfaces of init, exec, exit, etc.
 */
public class UCGameSdk {
    static final String simpleName = UCGameSdk.class.getSimpleName();
    /**
     * Created on first use inside defaultSdk under the class lock.
     */
    private static UCGameSdk instance = null;
    static PaySdkBridge config;
    /**
     * Volatile because the background init thread writes it while exec, lifeCycle, exit and
     * shutdown read it from the caller's thread.
     */
    static volatile boolean initialized = false;
    /**
     * 回调函数
     */
    static SparseArray<Object> callbacks = new SparseArray<Object>();
    private static final Object initLock = new Object();
    /**
     * Set to true inside initLock; the early returns, the failure branches and the init result
     * handler set it back to false so a later init can run.
     */
    static boolean initializing = false;

    /**
     * Only takes effect if setDebugConfig is called before init, which reads devMode from it and
     * passes it to the crash reporter and the init dispatcher.
     */
    JSONObject debugConfig = null;

    /**
     * 获取实例
     */
    public static UCGameSdk defaultSdk() {
        // The class lock keeps concurrent first calls from creating two instances.
        synchronized (UCGameSdk.class) {
            if (instance == null)
                instance = new UCGameSdk();
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private UCGameSdk() {

    }

    /**
     * 设置各功能的回调
     */
    public void setCallback(int cbType, Object listener) {
        // A later call with the same type replaces the earlier listener; init requires type 0.
        callbacks.put(cbType, listener);
    }

    /**
     * 检查是否设置callback
     */
    private void checkCallbackSet() {
        // Type 0 holds the init listener; a missing value fails the instanceof test as well, so
        // both cases throw.
        Object callback = callbacks.get(0);
        if (callback == null || !(callback instanceof UCCallbackListener)) {
            throw new IllegalArgumentException(
                    "must call setCallback(CallbackType.SDK_INIT_LISTENER, new UCCallbackListener<String>(){}).");
        }
    }

    public void init(final Activity activity, final Bundle bundle) {
        checkCallbackSet();
        // The generic type argument is not checked at runtime, only the raw interface above.
        final UCCallbackListener<String> outerListener = (UCCallbackListener<String>) callbacks
                .get(0);

        // A second init while one is running gets -2 at once and leaves the running attempt
        // untouched.
        synchronized (initLock) {
            if (initializing) {
                outerListener.callback(-2, "");
                return;
            }
            initializing = true;
        }

        // If devMode is absent, optBoolean yields false and debug logging is turned off.
        if (debugConfig != null)
            ShellLogger.setDebugEnabled(debugConfig.optBoolean("devMode"));

        config = new PaySdkBridge(bundle);

        // A null activity ends the attempt without any callback; only initializing is cleared.
        if (null == activity || null == outerListener) {
            initializing = false;
            return;
        }
        /** 保存全局Context引用 */
        ConfigKeys.appContext = activity.getApplicationContext();
        // Appending the separator and an empty string gives the cache directory path ending in a
        // separator.
        ShellLogger.setLogDir(ConfigKeys.appContext.getCacheDir() + File.separator
                + "");

        // Fails with -2 before any thread starts when FileUtil reports too little space for the
        // argument 2.
        if (!FileUtil.hasFreeSpace(2)) {
            outerListener.callback(-2, "手机内存不足，初始化失败");
            initializing = false;
            return;
        }

        // Handed to the init dispatcher, which reports a result code and a Bundle through it.
        final UCCallbackListener<Object> listener = new UCCallbackListener<Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public void callback(int arg0, Object obj1) {
                onInitResult(arg0, (Bundle) obj1);
            }

            public void onInitResult(int code, Bundle result) {
                // Resetting to 0 undoes the increment made before plugin loading, so a nonzero
                // count left behind means an attempt never reached its result.
                PluginManager.getInstance().getPrefs(activity).edit()
                        .putInt("cn.uc.gamesdk.init.failed.times", 0)
                        .commit();
                String msg = result.getString("initCallbackMsg");
                // Both branches assign an empty string, so a missing or empty message becomes
                // empty for every code, -100 included.
                if (msg == null || msg.isEmpty()) {
                    if (code == -100) {
                        msg = "";
                    } else {
                        msg = "";
                    }
                }

                String gameId = result.getString("gameId");
                if (null != gameId && 0 < gameId.length()) {
                    CrashReporter.setGameId(gameId);
                }

                CrashReporter.uploadPendingCrashes();

                // Cleared before the game's callback so that callback may call init again.
                initializing = false;

                // An exception thrown by the game's listener is swallowed so the payment setup
                // below still runs.
                try {
                    outerListener.callback(code, msg);
                } catch (Exception e) {
                }

                // The bridge gets a copy of the result and listener type 1 on its own thread; if
                // the bridge is unavailable and init succeeded with code 0, a stat event is sent
                // instead.
                if (config.isAvailable()) {
                    final Bundle dl = new Bundle(result);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            config.init(activity, dl, callbacks.get(1));
                        }
                    }).start();
                } else if (code == 0) {
                    reportMissingPayment();
                }
            }
        };

        // load plugins and dispatch init on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Plugins load once; after success, later init calls skip straight to dispatching
                // until shutdown clears initialized.
                if (!initialized) {
                    final SharedPreferences preferences = PluginManager
                            .getInstance().getPrefs(activity);
                    // Counter raised before loading, so a crash during loading leaves it raised.
                    preferences
                            .edit()
                            .putInt("cn.uc.gamesdk.init.failed.times",
                                    preferences
                                            .getInt("cn.uc.gamesdk.init.failed.times",
                                                    0) + 1).commit();
                    // Registered before PluginManager.init so the callback is in place when
                    // packages load.
                    PluginManager.getInstance().setListener(
                            new PluginListener() {
                                @Override
                                public void onPackagesLoaded(Map<String, PackageInfo> packages) {
                                    if (null == packages)
                                        return;

                                    PackageInfo pInfo = packages
                                            .get("cn.uc.gamesdk.sa.plugin.init");
                                    if (null != pInfo) {
                                        String version = preferences.getString(
                                                "cn.uc.gamesdk.version.name",
                                                null);
                                        // No stored version name counts as a new install, which
                                        // setupCrashSdk passes on to the crash monitor.
                                        boolean inst = (null == version);

                                        CrashReporter.initialize(
                                                ConfigKeys.appContext,
                                                pInfo.versionName,
                                                debugConfig);
                                        CrashReporter.setupCrashSdk(
                                                ConfigKeys.appContext
                                                        .getApplicationInfo().dataDir
                                                        + "/lib/", inst);
                                    }
                                }
                            });
                    // The loader's return value alone decides whether dispatching happens below.
                    initialized = PluginManager.getInstance().init(
                            ConfigKeys.appContext);
                }
                if (initialized) {
                    final IDispatcher dispatcher = PluginManager.getInstance()
                            .getDispatcher("init");
                    if (null != dispatcher) {
                        Bundle bundle = new Bundle();
                        if (null != debugConfig)
                            bundle.putString("debug_config",
                                    debugConfig.toString());
                        // Plugin update checks are requested only when the plugin manager is not
                        // in merged mode.
                        bundle.putBoolean("check_plugins_update", !PluginManager
                                .getInstance().isMergedMode());
                        dispatcher.invoke("init", bundle, activity,
                                listener);
                    } else {
                        ShellLogger.debug(simpleName, "init", "");
                        outerListener.callback(-2, "");
                        initializing = false;
                    }
                } else {
                    ShellLogger.warn(simpleName, "init", "");
                    outerListener.callback(-2, "");
                    initializing = false;
                }
            }
        }).start();
    }

    /**
     * 通过插件分发器执行指定命令
     *
     * @return true：该命令被受理   false：该命令不作任何处理
     */
    public boolean exec(String action, Bundle bundle,
                        UCCallbackListener<String> outerListener) {
        // Before init has succeeded every action is refused with -2 and false.
        if (!initialized) {
            if (null != outerListener) {
                outerListener.callback(-2, "");
            }
            return false;
        }

        boolean result = false;
        // The single-pass loop lets each failure break to the one return statement.
        do {
            if (TextUtils.isEmpty(action)) {
                if (null != outerListener) {
                    outerListener
                            .callback(
                                    -2,
                                    "参数execCommand不合法，请参照SDKConst类的EXEC_***常量");
                }
                break;
            }

            IDispatcher dispatcher = PluginManager.getInstance().getDispatcher(
                    action);
            Assertions.assertDebug(null != dispatcher);
            if (null == dispatcher) {
                if (null != outerListener) {
                    outerListener.callback(-2,
                            "找不到命令执行器(IDispatcher), command:" + action);
                }
                break;
            }

            // No activity is passed to exec actions, unlike init, lifeCycle and exit.
            Bundle data = dispatcher.invoke(action, bundle, null, outerListener);

            // True only when the dispatcher returns a Bundle whose intResponse is 1; a missing key
            // reads as 0, giving false.
            result = ((null != data) && (1 == data.getInt("intResponse")));
            break;
        } while (false);
        return result;
    }

    public void lifeCycle(Activity activity, ActivityLifeCycle lc) {
        if (initialized) {
            IDispatcher dispatcher = PluginManager.getInstance().getDispatcher(
                    "lifeCycle");
            if (null != dispatcher) {
                Bundle bundle = new Bundle();
                // The enum ordinal is sent, so reordering ActivityLifeCycle changes the values
                // plugins receive.
                bundle.putInt("life_state", lc.ordinal());
                dispatcher.invoke("lifeCycle", bundle,
                        activity, null);
            } else {
                ShellLogger.debug(simpleName, "lifeCycle", "");
            }
        }
    }

    /**
     * Called only when init succeeded but the payment bridge is unavailable; any exception,
     * including a null dispatcher, is swallowed.
     */
    final void reportMissingPayment() {
        try {
            IDispatcher dispatcher = PluginManager.getInstance()
                    .getDispatcher("");
            Bundle payload = new Bundle();
            payload.putString("stat_event", "sg_app_payment_not_found");
            payload.putString("stat_content", "");
            dispatcher.invoke("", payload, null, null);
        } catch (Exception e) {
        }
    }

    public void setDebugConfig(JSONObject config) {
        debugConfig = config;
    }

    public void exit(final Activity activity,
                     final UCCallbackListener<String> listener) {
        // A null listener makes exit do nothing at all.
        if (null == listener) {
            return;
        }

        // Reports 10, the code that makes the dispatcher path below shut down.
        if (!initialized) {
            listener.callback(10, "");
            return;
        }

        IDispatcher dispatcher = PluginManager.getInstance().getDispatcher(
                "exit");
        if (null == dispatcher) {
            shutdown();
            listener.callback(10, "");
            return;
        }

        // Only code 10 triggers shutdown; any other code reaches the game's listener with the SDK
        // still initialized.
        dispatcher.invoke("exit", null, activity,
                new UCCallbackListener<Object>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void callback(int code, Object obj) {
                        onExitResult(code, (String) obj);
                    }

                    public void onExitResult(int code, String result) {
                        if (10 == code) {
                            shutdown();
                        }
                        listener.callback(code, result);
                    }

                });
    }

    /**
     * Reports code 0 after shutdown, unlike exit, which uses 10.
     */
    @Deprecated
    private void exitAndCallback(UCCallbackListener<String> listener) {
        shutdown();
        if (null != listener) {
            listener.callback(0, "");
        }
    }

    final void shutdown() {
        // Returns early when not initialized, so repeated calls are no-ops.
        if (!initialized)
            return;

        PluginManager.getInstance().shutdown();
        initialized = false;

        if (config.isAvailable())
            config.exit(null);
        CrashReporter.onExit();
    }
}

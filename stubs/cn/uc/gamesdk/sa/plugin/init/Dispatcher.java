/*
 * Stand-in for the game SDK's init plugin (package cn.uc.gamesdk.sa.plugin.init, an outside APK: the UC sign-in
 * service and the SDK's exit dialog). "init" signs the player in as a guest of this device and writes the SDK's
 * configuration that the SDK is the crash collector (CrashReporter reads it from the next start on); "exit" asks
 * the user with a plain two-button dialog and answers 10 to exit or STAY to go on; "lifeCycle" and "unplug" close
 * the dialog when the activity goes away.
 */
package cn.uc.gamesdk.sa.plugin.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.util.PrefsUtil;

import java.util.UUID;

public class Dispatcher implements IDispatcher {

    /** The version of this plugin (its APK's versionName). */
    static final String SDK_VERSION = "1.0";
    static final int EXIT = 10;
    static final int STAY = -1;
    /** 1: the SDK's crash SDK collects the crashes. */
    static final String CRASH_COLLECTOR = "cn.uc.gamesdk.stat.crash.collector";

    private static final Dispatcher instance = new Dispatcher();

    private AlertDialog exitDialog;

    public static Dispatcher getInstance() {
        return instance;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Bundle invoke(String cmd, Bundle args, final Activity activity, UCCallbackListener<?> l) {
        final UCCallbackListener listener = l;
        if ("init".equals(cmd)) {
            PrefsUtil.put(CRASH_COLLECTOR, 1);
            listener.callback(0, signIn(activity));
        } else if ("exit".equals(cmd)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    askExit(activity, listener);
                }
            });
        } else if ("lifeCycle".equals(cmd)) {
            if (args.getInt("life_state") == ActivityLifeCycle.LIFE_ON_DESTROY.ordinal()) {
                closeDialog();
            }
        } else if ("unplug".equals(cmd)) {
            closeDialog();
        }
        return null;
    }

    /** The guest account of this install, made at the first sign-in. */
    private Bundle signIn(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("cn.uc.gamesdk.sa.plugin.init", Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("userId", userId).commit();
        }
        String installer = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
        Bundle result = new Bundle();
        result.putString("gameId", activity.getPackageName());
        result.putString("channelId", installer == null ? "0" : installer);
        result.putString("userId", userId);
        result.putString("gameSdkVer", SDK_VERSION);
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void askExit(Activity activity, final UCCallbackListener listener) {
        closeDialog();
        exitDialog = new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(EXIT, "");
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(STAY, "");
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void closeDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
    }
}

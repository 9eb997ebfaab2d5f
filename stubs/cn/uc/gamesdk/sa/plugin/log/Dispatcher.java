/*
 * Stand-in for the game SDK's log plugin (package cn.uc.gamesdk.sa.plugin.log, an outside APK that collects the
 * shell's logs and stat events). It writes them to the Android log.
 */
package cn.uc.gamesdk.sa.plugin.log;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

public class Dispatcher implements IDispatcher {

    private static final Dispatcher instance = new Dispatcher();

    public static Dispatcher getInstance() {
        return instance;
    }

    @Override
    public Bundle invoke(String cmd, Bundle args, Activity activity, UCCallbackListener<?> listener) {
        if (args == null) {
            return null; // "unplug": nothing is held
        }
        if (args.containsKey("stat_event")) {
            Log.i("ucgamesdk.stat", args.getString("stat_event") + " " + args.getString("stat_content"));
        } else {
            int priority = "log_e".equals(cmd) ? Log.ERROR
                    : "log_w".equals(cmd) ? Log.WARN
                    : "log_d".equals(cmd) ? Log.DEBUG : Log.INFO;
            Log.println(priority, args.getString("log_tag"), String.valueOf(args.getString("log_content")));
        }
        return null;
    }
}

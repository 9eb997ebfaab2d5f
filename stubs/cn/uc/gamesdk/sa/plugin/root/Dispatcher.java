/*
 * Stand-in for the game SDK's root plugin (package cn.uc.gamesdk.sa.plugin.root, an outside APK that the shell
 * loads from assets/ucgamesdk/modules). PluginManager hands it the host's context; it answers no command.
 */
package cn.uc.gamesdk.sa.plugin.root;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

public class Dispatcher implements IDispatcher {

    private static Dispatcher instance;

    final Context context;

    public Dispatcher(Context context) {
        this.context = context;
        instance = this;
    }

    /** The dispatcher made with the host's context, or null before that. */
    public static Dispatcher getInstance() {
        return instance;
    }

    @Override
    public Bundle invoke(String cmd, Bundle args, Activity activity, UCCallbackListener<?> listener) {
        return null;
    }
}

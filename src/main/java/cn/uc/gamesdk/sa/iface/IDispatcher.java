package cn.uc.gamesdk.sa.iface;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * A plugin's command entry point: each plugin package has a Dispatcher implementing it.
 */
public interface IDispatcher {

    /**
     * Runs the command; the activity and the listener may be null. Returns the plugin's answer or null.
     */
    Bundle invoke(String cmd, Bundle args, Activity activity, UCCallbackListener<?> listener);
}

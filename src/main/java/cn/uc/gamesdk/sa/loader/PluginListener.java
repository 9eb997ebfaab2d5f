/*
 * Callback that receives the chosen package map before PluginManager builds plugins from it.
 */
package cn.uc.gamesdk.sa.loader;

import android.content.pm.PackageInfo;

import java.util.Map;

public interface PluginListener {

    void onPackagesLoaded(Map<String, PackageInfo> packageInfos);
}

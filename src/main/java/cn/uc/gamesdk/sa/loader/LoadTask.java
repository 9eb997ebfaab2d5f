/*
 * Builds the class loader for one plugin so that several plugins can be prepared on separate
 * threads. run picks a working directory from the APK path and creates it. It then builds a
 * PluginClassLoader over the APK with the given parent, attaches the manager and stores the loader
 * on the plugin. Last, it counts down the shared latch that PluginManager.runLoadTasks waits on.
 */
package cn.uc.gamesdk.sa.loader;

import android.content.res.AssetManager;

import cn.uc.gamesdk.sa.util.FileUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

class LoadTask implements Runnable {

    final PluginManager manager;

    private Plugin plugin;
    private ClassLoader loader;
    private CountDownLatch latch;

    LoadTask(
            PluginManager m,
            Plugin p,
            ClassLoader l,
            CountDownLatch loadModulesSignal) {
        manager = m;
        plugin = p;
        loader = l;
        latch = loadModulesSignal;
    }

    private String getPluginDir() {
        String dstDir;
        // APKs whose path contains "modules_download" use the manager's download directory, and
        // all others use its cache modules directory; a trailing separator is added, so
        // "/x/cache/modules" becomes "/x/cache/modules/".
        if (plugin.getApkPath().contains("modules_download")) {
            dstDir = manager.downloadDir;
        } else {
            dstDir = manager.cacheModulesDir;
        }

        if (!dstDir.endsWith(File.separator)) {
            dstDir += File.separator;
        }

        return dstDir;
    }

    /**
     * Adds the plugin APK to the host context's AssetManager by calling addAssetPath through
     * reflection; any exception is printed and ignored.
     */
    @Deprecated
    private void addAssetPathCompat() {
        AssetManager assetManager = manager.mContext.getAssets();
        try {
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, plugin.getApkPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        String pluginDir = getPluginDir();
        FileUtil.makeDirs(pluginDir);
        PluginClassLoader pluginLoader = new PluginClassLoader(
                plugin.getApkPath(), pluginDir, null, loader);
        pluginLoader.setManager(manager);
        plugin.setClassLoader(pluginLoader);

        // The latch is null when the task runs synchronously on the calling thread.
        if (latch != null) {
            latch.countDown();
        }
    }
}

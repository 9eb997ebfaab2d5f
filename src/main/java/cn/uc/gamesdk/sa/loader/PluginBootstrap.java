package cn.uc.gamesdk.sa.loader;

import cn.uc.gamesdk.sa.util.DispatcherHelper;
import cn.uc.gamesdk.sa.util.FileUtil;

import java.io.File;
import java.util.Map;

/**
 * Keeps the plugins' optimized-code folders in step with the plugin files, and starts the loaded plugins.
 */
class PluginBootstrap {

    private final String cacheModulesDir;
    private final String downloadDir;

    PluginBootstrap(String cacheModulesDir, String downloadDir) {
        this.cacheModulesDir = cacheModulesDir;
        this.downloadDir = downloadDir;
    }

    /** The plugin files were extracted afresh: nothing optimized before belongs to them. */
    void extractFromAssets() {
        FileUtil.clearDirectory(cacheModulesDir);
        FileUtil.clearDirectory(downloadDir);
    }

    /** Drops the optimized files that are older than their plugin file. */
    void verifyPlugins(Map<String, Plugin> plugins) {
        for (Plugin p : plugins.values()) {
            File apk = new File(p.getApkPath());
            String name = apk.getName();
            String base = name.substring(0, name.lastIndexOf('.') + 1);
            File[] files = new File(p.isDownloaded() ? downloadDir : cacheModulesDir).listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (f.getName().startsWith(base) && f.lastModified() < apk.lastModified()) {
                    f.delete();
                }
            }
        }
    }

    /** Resolves each plugin's dispatcher, so every plugin is reached when the plugins unplug. */
    void loadPlugins(Map<String, Plugin> plugins) {
        DispatcherHelper.resolveDispatchers(plugins.values());
    }
}

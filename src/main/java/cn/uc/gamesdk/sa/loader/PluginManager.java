/*
 * Process-wide singleton that turns module APKs into loaded plugins. init derives the directories
 * and compares the stored process id with the current one to detect a new process. It then asks
 * PluginInstaller for the package set, builds a Plugin per package from its meta-data and runs the
 * PluginBootstrap step chosen by the installer state. Next it creates class loaders for the root
 * plugin and its transitive dependencies and passes the context to the root Dispatcher. Lookups
 * read the plugins map, which clearCaches drops when loading fails; shutdown sends "unplug" and
 * clears it. mContext, cacheModulesDir and downloadDir are package-visible because LoadTask reads
 * them.
 */
package cn.uc.gamesdk.sa.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.analytics.logs.ShellLogger;
import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.DispatcherHelper;
import cn.uc.gamesdk.sa.util.StringArrayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class PluginManager implements PluginHost {

    private static final String SDK_DIR_NAME = "ucgamesdk";
    private static final String MODULES_DIR_NAME = "modules";
    private static final String ROOT_PLUGIN_NAME = "cn.uc.gamesdk.sa.plugin.root";
    private static final String LOG_PLUGIN_NAME = "cn.uc.gamesdk.sa.plugin.log";
    public static final String INIT_PLUGIN_NAME = "cn.uc.gamesdk.sa.plugin.init";
    private static final String PREF_NAME = "cn.uc.gamesdk.pref";
    /**
     * Keys in the shared preferences file: a count of failed inits compared with
     * MAX_INIT_FAILURES, and the pid of the last process that ran init.
     */
    public static final String INIT_FAILED_TIMES_KEY = "cn.uc.gamesdk.init.failed.times";
    public static final String LAST_PROCESS_ID_KEY = "cn.uc.gamesdk.last.process.id";
    private static final String DEPEND_PACKAGES_KEY = "depend_packages";
    private static final String FUNCTIONS_KEY = "functions";
    private static final int MAX_INIT_FAILURES = 3;
    private static final String MODULES_DOWNLOAD_DIR_NAME = "modules_download";
    /**
     * Relative path used both as the asset folder and, under the app data dir, as the install dir.
     */
    private static final String MODULES_PATH_SUFFIX =
            SDK_DIR_NAME + File.separator + MODULES_DIR_NAME;

    private static PluginManager instance = null;
    private String installDir;
    private Map<String, Plugin> plugins;
    private PluginListener listener;
    Context mContext;
    /**
     * These two sit under the cache dir and serve as LoadTask's working directories; the
     * installer's download dir is a different path under the app data dir.
     */
    String cacheModulesDir;
    String downloadDir;
    private PluginInstaller installer;

    private boolean isNewProcess = false;

    HostClassLoader pluginClassLoader;

    private Map<String, PackageInfo> packageInfos;

    /**
     * Creation is guarded by the class lock, so concurrent first calls share one instance.
     */
    public static PluginManager getInstance() {
        synchronized (PluginManager.class) {
            if (instance == null) {
                instance = new PluginManager();
            }
        }
        return instance;
    }

    @Override
    public Collection<Plugin> getAllPlugins() {
        return plugins == null ? null : plugins.values();
    }

    @Override
    public Plugin getPlugin(String packageName) {
        return plugins.get(packageName);
    }

    public void setListener(PluginListener l) {
        listener = l;
    }

    public boolean init(Context context) {
        boolean bootstrapInited = false;
        mContext = context;

        initPaths();

        installer = new PluginInstaller(MODULES_PATH_SUFFIX, installDir, getDownloadPath());

        // The check must come before the pid is recorded, or every call would look like the same
        // process.
        isNewProcess = isNewProcess();
        if (isNewProcess) {
            recordProcessId();
        }

        packageInfos = installer.loadPackages(
                mContext, isNewProcess, hasExceededInitFailures());
        // Null means extraction from assets failed; the listener is not called in that case.
        if (packageInfos == null || packageInfos.isEmpty()) {
            return bootstrapInited;
        }

        if (listener != null) {
            listener.onPackagesLoaded(packageInfos);
        }

        boolean hasPlugins = collectPluginInfos();
        if (hasPlugins) {
            PluginBootstrap bootstrap = new PluginBootstrap(cacheModulesDir, downloadDir);
            // The installer state picks the bootstrap step: extractFromAssets after a fresh
            // extraction, verifyPlugins otherwise.
            if (installer.getState() == PluginInstaller.STATE_FROM_ASSETS) {
                bootstrap.extractFromAssets();
            } else {
                bootstrap.verifyPlugins(plugins);
            }
            // calculate dependencies and load plugins
            boolean loaded = loadPlugins();
            if (loaded) {
                bootstrap.loadPlugins(plugins);
                bootstrapInited = true;
            }
        }
        // packageInfos is dropped in every case, and plugins is kept only on success, so lookups
        // after a failed load return null.
        clearCaches(bootstrapInited);

        return bootstrapInited;
    }

    /* unplugs all plugins and releases the loader state */
    public void shutdown() {
        // notify plugins to unplug
        List<IDispatcher> dispatchers = getDispatchers();
        // getDispatchers already leaves out the .utils and .root plugins, so those get no unplug
        // call.
        if (dispatchers != null) {
            for (IDispatcher d : dispatchers) {
                d.invoke("unplug", null, null, null);
            }
        }

        // clear
        if (plugins != null) {
            plugins.clear();
        }
        DispatcherHelper.clearCache();
        installer = null;
    }

    @Override
    public IDispatcher getDispatcher(String name) {
        Plugin p = findPlugin(name);
        return p != null ? DispatcherHelper.getDispatcher(p) : null;
    }

    public IDispatcher getLogDispatcher() {
        if (plugins == null) {
            return null;
        }
        Plugin plugin = plugins.get(LOG_PLUGIN_NAME);
        return plugin == null ? null : DispatcherHelper.getDispatcher(plugin);
    }

    public Plugin getPluginByName(String name) {
        return plugins == null ? null : plugins.get(name);
    }

    /**
     * Matches when the argument starts with a plugin's package name, so
     * "cn.uc.gamesdk.sa.plugin.log.Foo" finds the log plugin; with several matches, the first in
     * HashMap order wins.
     */
    public Plugin findPluginByPrefix(String namePrefix) {
        if (plugins == null) {
            return null;
        }

        Set<Map.Entry<String, Plugin>> entries = plugins.entrySet();
        for (Map.Entry<String, Plugin> entry : entries) {
            if (namePrefix.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Works on a copy of the values, so removing the .utils and .root entries leaves the plugins
     * map intact.
     */
    public List<IDispatcher> getDispatchers() {
        if (plugins == null) {
            return null;
        }

        List<Plugin> listPlugins = new ArrayList<Plugin>(plugins.values());
        Iterator<Plugin> it = listPlugins.iterator();
        while (it.hasNext()) {
            String pkgName = it.next().getPackageName();
            if (pkgName.endsWith(".utils") || pkgName.endsWith(".root")) {
                it.remove();
            }
        }

        return DispatcherHelper.getCachedDispatchers(listPlugins);
    }

    /**
     * True only when downloaded modules are used in place rather than merged into the install dir.
     */
    public boolean isMergedMode() {
        return installer.getState() == PluginInstaller.STATE_DOWNLOADED;
    }

    /**
     * installDir sits beside the files dir in the app data dir; for example, files dir
     * /data/data/app/files gives /data/data/app/ucgamesdk/modules.
     */
    private void initPaths() {
        installDir = mContext.getFilesDir().getParent() + File.separator + MODULES_PATH_SUFFIX;
        cacheModulesDir = mContext.getCacheDir() + File.separator + MODULES_DIR_NAME;
        downloadDir = mContext.getCacheDir() + File.separator + MODULES_DOWNLOAD_DIR_NAME;
    }

    /**
     * The stored pid defaults to 0. Any difference from the current pid, as after a restart,
     * counts as a new process. A second init in the same process does not, which makes the
     * installer use downloads in place instead of merging them.
     */
    private boolean isNewProcess() {
        SharedPreferences prefs = getPrefs(mContext);
        Assertions.assertDebug(prefs != null);
        int lastProcess = prefs.getInt(LAST_PROCESS_ID_KEY, 0);
        int myPid = android.os.Process.myPid();
        return lastProcess != myPid;
    }

    private void recordProcessId() {
        SharedPreferences prefs = getPrefs(mContext);
        Assertions.assertDebug(prefs != null);
        prefs.edit().putInt(LAST_PROCESS_ID_KEY, android.os.Process.myPid()).commit();
    }

    /**
     * The path contains "modules_download", which collectPluginInfos and LoadTask test for to
     * recognise downloaded APKs.
     */
    private String getDownloadPath() {
        return mContext.getFilesDir().getParent()
                + File.separator + SDK_DIR_NAME + File.separator + MODULES_DOWNLOAD_DIR_NAME;
    }

    private Plugin findPlugin(String command) {
        Collection<Plugin> plugins = getAllPlugins();
        if (plugins == null) {
            return null;
        }

        for (Plugin p : plugins) {
            if (p.matches(command)) {
                return p;
            }
        }

        return null;
    }

    public SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Three or more recorded failures make the installer skip the install dir and extract again
     * from assets.
     */
    private boolean hasExceededInitFailures() {
        boolean exceeded = getPrefs(mContext).getInt(INIT_FAILED_TIMES_KEY, 0) >= MAX_INIT_FAILURES;
        if (exceeded) {
            Assertions.assertDebug(false);
        }
        return exceeded;
    }

    /**
     * Every package must carry the depend_packages and functions meta-data strings, since they are
     * trimmed and split on commas directly; a plugin is marked downloaded when its APK path
     * contains modules_download.
     */
    private boolean collectPluginInfos() {
        plugins = new HashMap<String, Plugin>();

        Set<Map.Entry<String, PackageInfo>> entrySet = packageInfos.entrySet();
        for (Map.Entry<String, PackageInfo> entry : entrySet) {
            PackageInfo info = entry.getValue();
            ApplicationInfo ai = info.applicationInfo;

            String[] depends = StringArrayUtils.clean(ai.metaData.getString(DEPEND_PACKAGES_KEY)
                    .trim().split(","));
            String[] functions = StringArrayUtils.clean(ai.metaData.getString(FUNCTIONS_KEY)
                    .trim().split(","));

            Plugin plugin = new Plugin(ai.sourceDir, ai.packageName, info.versionCode, depends, functions);
            plugin.setDownloaded(ai.sourceDir.contains(MODULES_DOWNLOAD_DIR_NAME));

            plugins.put(ai.packageName, plugin);
        }

        return true;
    }

    @SuppressLint("NewApi")
    private void registerGlobalContext(final PluginClassLoader loader) {
        try {
            Class<?> cls = loader.findClass("cn.uc.gamesdk.sa.plugin.root.Dispatcher");
            cls.getConstructor(new Class<?>[]{Context.class}).newInstance(new Object[]{mContext});
        } catch (Exception e) {
            ShellLogger.logError("", "setGlobalContext", "INNER", "", e, 2);
        }
    }

    /**
     * Needs the cache modules dir to exist. Loaders are made only for the root plugin and its
     * transitive dependencies, with a HostClassLoader over this class's own loader as their
     * parent. For example, root depending on a and b, with a depending on c, gives the order a, c,
     * b, root.
     */
    private boolean loadPlugins() {
        File destDir = new File(cacheModulesDir);
        if (!destDir.exists() && !destDir.mkdirs()) {
            Assertions.assertDebug(false);
            return false;
        }

        ClassLoader hostLoader = getClass().getClassLoader();
        pluginClassLoader = new HostClassLoader(hostLoader, this);

        Plugin root = plugins.get(ROOT_PLUGIN_NAME);
        Map<String, Plugin> loadTasks = new LinkedHashMap<String, Plugin>();
        resolveDependencies(root, loadTasks);
        loadTasks.put(ROOT_PLUGIN_NAME, root);

        boolean loaded = runLoadTasks(loadTasks.values(), pluginClassLoader);
        if (loaded) {
            PluginClassLoader rootLoader = (PluginClassLoader) root.getClassLoader();
            registerGlobalContext(rootLoader);
        } else {
            Assertions.assertDebug(false);
        }

        return loaded;
    }

    /**
     * Depth-first; the containsKey check stops repeats and cycles, and names with no matching
     * plugin are skipped.
     */
    private void resolveDependencies(Plugin p, Map<String, Plugin> loadTasks) {
        for (String pkgName : p.getDepends()) {
            if (!loadTasks.containsKey(pkgName)) {
                Plugin dp = plugins.get(pkgName);
                if (dp == null) {
                    continue;
                }
                loadTasks.put(pkgName, dp);

                resolveDependencies(dp, loadTasks);
            }
        }
    }

    /**
     * Below API 14 the tasks run one after another on this thread with no latch; otherwise each
     * gets its own thread, and the caller waits until every task has counted down. Returns false
     * only when that wait is interrupted.
     */
    private boolean runLoadTasks(Collection<Plugin> loadTasks, ClassLoader loader) {
        boolean ret = true;

        boolean beforeICS = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (beforeICS) {
            for (Plugin p : loadTasks) {
                LoadTask task = new LoadTask(this, p, loader, null);
                task.run();
            }
        } else {
            int count = loadTasks.size();

            CountDownLatch loadModulesSignal = new CountDownLatch(count);
            List<Thread> threads = new ArrayList<Thread>(count);
            for (Plugin p : loadTasks) {
                LoadTask task = new LoadTask(this, p, loader, loadModulesSignal);

                threads.add(new Thread(task));
            }

            for (Thread t : threads) {
                t.start();
            }
            try {
                loadModulesSignal.await();
            } catch (InterruptedException e) {
                ret = false;
                e.printStackTrace();
            }
        }

        return ret;
    }

    private void clearCaches(boolean keepPlugins) {
        packageInfos = null;
        if (!keepPlugins) {
            plugins = null;
        }
    }
}

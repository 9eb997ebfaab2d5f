package cn.uc.gamesdk.sa.loader;

import dalvik.system.DexClassLoader;

/**
 * Loads the classes of one plugin APK.
 */
public class PluginClassLoader extends DexClassLoader {

    private PluginManager manager;

    public PluginClassLoader(String apkPath, String optimizedDir, String libPath, ClassLoader parent) {
        super(apkPath, optimizedDir, libPath, parent);
    }

    public void setManager(PluginManager manager) {
        this.manager = manager;
    }

    /** Looks in this plugin's own APK only. */
    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return super.findClass(name);
    }
}

/*
 * Describes one plugin APK. The path, package name, required packages and command names are fixed
 * at construction; the downloaded flag and the class loader are set later. HostClassLoader walks
 * these objects and asks each one's loader for classes.
 */
package cn.uc.gamesdk.sa.loader;

import java.util.Arrays;

/**
 * One plugin APK: its package, the packages it needs and the commands it answers.
 */
public class Plugin {

    private final String apkPath;
    private final String packageName;
    private final String[] depends;
    private final String[] functions;
    private boolean downloaded;
    private ClassLoader classLoader;

    public Plugin(String apkPath, String packageName, int versionCode, String[] depends, String[] functions) {
        this.apkPath = apkPath;
        this.packageName = packageName;
        this.depends = depends;
        this.functions = functions;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String[] getDepends() {
        return depends;
    }

    /** Whether the plugin answers the command (its "functions" meta-data lists it). */
    public boolean matches(String command) {
        // Exact, case-sensitive lookup in the functions array. A null array throws
        // NullPointerException.
        return Arrays.asList(functions).contains(command);
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * Accepts only a PluginClassLoader. getClassLoader therefore returns either null or a
     * PluginClassLoader, which is what HostClassLoader checks for.
     */
    public void setClassLoader(PluginClassLoader loader) {
        classLoader = loader;
    }
}

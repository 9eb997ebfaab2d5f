package cn.uc.gamesdk.sa.loader;

import java.util.Collection;

/**
 * Parent of every plugin class loader: the host's classes first, then the classes of the loaded plugins,
 * so one plugin can use another's classes.
 */
public class HostClassLoader extends ClassLoader {

    private final PluginHost host;

    public HostClassLoader(ClassLoader hostLoader, PluginHost host) {
        super(hostLoader);
        this.host = host;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        Collection<Plugin> plugins = host.getAllPlugins();
        if (plugins != null) {
            for (Plugin p : plugins) {
                ClassLoader loader = p.getClassLoader();
                if (loader instanceof PluginClassLoader) {
                    try {
                        return ((PluginClassLoader) loader).findClass(name);
                    } catch (ClassNotFoundException e) {
                        // not in this plugin
                    }
                }
            }
        }
        throw new ClassNotFoundException(name);
    }
}

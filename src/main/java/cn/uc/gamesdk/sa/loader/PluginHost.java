package cn.uc.gamesdk.sa.loader;

import cn.uc.gamesdk.sa.iface.IDispatcher;

import java.util.Collection;

/**
 * What the plugins' class loaders see of the plugin manager.
 */
public interface PluginHost {

    Collection<Plugin> getAllPlugins();

    Plugin getPlugin(String packageName);

    IDispatcher getDispatcher(String name);
}

/*
 * Finds and caches each plugin's dispatcher. It loads the class named the plugin's package name
 * plus ".Dispatcher" through the plugin's class loader, calls its static getInstance, and caches a
 * result that implements IDispatcher under the package name. Every cache access locks the
 * DispatcherHelper class, so loads, lookups and clearing never interleave; the getCached methods
 * only read and never load.
 */
package cn.uc.gamesdk.sa.util;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.loader.Plugin;
import cn.uc.gamesdk.analytics.logs.ShellLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatcherHelper {

    /**
     * 根据插件的package name缓存Dispatcher对象
     * key: package name
     * value: 反射获得的Dispatcher对象
     */
    private static Map<String, IDispatcher> dispatcherCache = new HashMap<String, IDispatcher>();

    /**
     * 返回单个Dispatcher的方法
     * 
     * 返回Dispatcher
     */
    public static IDispatcher getDispatcher(Plugin plugin) {
        // Returns null when the plugin has no class loader or loading fails.
        return DispatcherHelper.resolveDispatcher(plugin);
    }

    /**
     * 加载多个时Dispatcher的方法
     * 
     * 返回Dispatcher
     */
    public static List<IDispatcher> resolveDispatchers(Collection<Plugin> plugins) {
        // Plugins with no resolvable dispatcher are left out, so the list can be shorter than the
        // input.
        List<IDispatcher> dispatchers = new ArrayList<IDispatcher>();
        for (Plugin target : plugins) {

            IDispatcher dispatcher = DispatcherHelper.resolveDispatcher(target);
            if(dispatcher != null){
                dispatchers.add(dispatcher);
            }
        }

        return dispatchers;
    }
    
    /**
     * 获取缓存中单个Dispatcher的方法
     * 
     * 返回Dispatcher
     */
    public static synchronized IDispatcher getCachedDispatcher(Plugin plugin) {
        // Null for a plugin not yet resolved; nothing is loaded.
        return dispatcherCache.get(plugin.getPackageName());
    }

    /**
     * 获取缓存中多个Dispatcher的方法
     * 
     * 返回Dispatcher集合
     */
    public static synchronized List<IDispatcher> getCachedDispatchers(Collection<Plugin> plugins) {
        List<IDispatcher> dispatchers = new ArrayList<IDispatcher>();
        for (Plugin target : plugins) {
            String pkgName = target.getPackageName();
            IDispatcher dispatcher = dispatcherCache.get(pkgName);
            if (dispatcher != null) {
                dispatchers.add(dispatcher);
            }
        }

        return dispatchers;
    }

    /**
     * 清理缓存
     */
    public static void clearCache() {
        // Same lock the synchronized static methods take, since they lock the class object.
        synchronized (DispatcherHelper.class) {
            dispatcherCache.clear();
        }
    }

    /**
     * 根据动态库查找相应的Dispatcher
     * 
     * 返回Dispatcher对象
     */
    private static synchronized IDispatcher resolveDispatcher(Plugin plugin) {
        String pkgName = plugin.getPackageName();
        /*
         * 首先查看缓存中对应动态库是否有相应的Dispatcher对象
         */
        IDispatcher dispatcher = dispatcherCache.get(pkgName);

        /*
         * 若不在缓存中,加载相应的Dispatcher对象
         */
        if (dispatcher == null) {
            dispatcher = loadDispatcher(plugin);

            /*
             * 加载成功,加入缓存
             */
            if (dispatcher != null) {
                dispatcherCache.put(pkgName, dispatcher);
            }
        }

        return dispatcher;
    }

    /**
     * 加载相应的Dispatcher对象
     * @return dispatcher
     */
    private static IDispatcher loadDispatcher(Plugin plugin) {
        // 获取类加载器
        ClassLoader classLoader = plugin.getClassLoader();
        if(classLoader == null) {
            return null;
        }

        IDispatcher dispatcher = null;
        // Example: package "a.b" needs a class "a.b.Dispatcher" with a public static no-argument
        // getInstance.
        String dispatcherClass = plugin.getPackageName() + ".Dispatcher";
        try {
            // 根据反射加载相应的类
            Class<?> cls = classLoader.loadClass(dispatcherClass);
            Method method = cls.getMethod("getInstance");

            Object dispatcherObj = method.invoke(null);
            // Any other object is dropped without error, and null is returned.
            if(dispatcherObj instanceof IDispatcher) {
                dispatcher = (IDispatcher)dispatcherObj;
            }
        } catch (Exception e) {
            // In debug mode this throws before the log call, so the error is logged only with
            // debug off.
            Assertions.throwIfDebug(e);
            ShellLogger.logError("DispatcherHelper","getDispatcher","INNER","",e,2);
        }
        return dispatcher;
    }
}

/*
 * Bridges a game to an optional payment library reached only through reflection, so it runs
 * whether or not that library is packaged. Construction resolves the library's core class,
 * listener type, static init and exit methods and protocol key names. isAvailable tells whether
 * the classes were found and is asserted before init or exit. init converts the caller's Bundle
 * into an Intent keyed by the library's own constants, merges the constructor extras, and passes
 * it with the activity and listener to the library.
 */
package cn.uc.gamesdk.sa.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.analytics.logs.ShellLogger;
import cn.uc.gamesdk.sa.util.Assertions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 此类用于CP调用拉起支付接口时,通过反射映射支付库中的方法和类
 */
public class PaySdkBridge {
    private static final String coreClassName = "cn.uc.paysdk.SDKCore";
    private static final String initMethodName = "initSDK";
    private static final String exitMethodName = "exitSDK";
    private static final String listenerClassName = "cn.uc.paysdk.face.commons.SDKCallbackListener";
    private static final String protocolKeysClassName = "cn.uc.paysdk.face.commons.SDKProtocolKeys";

    private Class<?> sdkCoreClass;
    private Class<?> listenerClass;
    private Class<?> protocolKeysClass;
    private Method initMethod;
    private Method exitMethod;

    /**
     * Key strings read from the library's protocol-keys class, so the Intent uses whatever names
     * the library defines.
     */
    private String gameIdKey;
    private String channelIdKey;
    private String userIdKey;
    private String gameSdkVerKey;
    private String bizIdKey;

    private Bundle extras;

    /**
     * Resolution happens here, so a missing library is found at construction rather than at the
     * first call.
     */
    public PaySdkBridge(Bundle extras) {
        Assertions.assertDebug(extras != null && extras.size() > 0);
        this.extras = extras;
        this.resolveSdk();
    }

    public boolean isAvailable() {
        return sdkCoreClass != null && protocolKeysClass != null;
    }

    /**
     * 初始化支付SDK
     * 
     * @param activity 游戏Activity
     * @param data 初始化sdk信息
     * @param listener 支付回调监听对象
     */
    public void init(Activity activity, Bundle data, Object listener) {
        Assertions.assertDebug(this.isAvailable());
        try {
            Intent intent = buildIntent(data);
            // Both methods are static, hence the null receiver; an exception inside the library
            // arrives wrapped in InvocationTargetException, which throwIfDebug unwraps to its root
            // cause.
            initMethod.invoke(null, activity, intent, listener);
            ShellLogger.debug("", "", "支付初始化执行完成");
        } catch (Exception e) {
            ShellLogger.logError("", "", "调用支付初始化发生异常", "CP API",
                    e, 2);
            Assertions.throwIfDebug(e);
        }
    }

    public void exit(Activity activity) {
        Assertions.assertDebug(this.isAvailable());
        try {
            exitMethod.invoke(null, activity);
        } catch (Exception e) {
            // Outside debug mode a failed exit is ignored without any log.
            Assertions.throwIfDebug(e);
        }
    }

    /**
     * 通过反射机制，获取支付库中的类、方法和常量
     */
    private void resolveSdk() {
        // Order matters: classes load before their methods are looked up, and protocolKeysClass
        // must be set before readConstant runs; a failure part way keeps the fields already
        // assigned.
        try {
            sdkCoreClass = Class.forName(coreClassName);
            listenerClass = Class.forName(listenerClassName);
            protocolKeysClass = Class.forName(protocolKeysClassName);

            Class<?>[] params = { Activity.class, Intent.class, listenerClass };
            initMethod = sdkCoreClass.getMethod(initMethodName, params);

            params = new Class<?>[] { Activity.class };
            exitMethod = sdkCoreClass.getMethod(exitMethodName, params);

            gameIdKey = readConstant("GAME_ID");
            channelIdKey = readConstant("CHANNEL_ID");
            userIdKey = readConstant("USER_ID");
            gameSdkVerKey = readConstant("GAME_SDK_VER");
            bizIdKey = readConstant("BIZ_ID");
        } catch (ClassNotFoundException e) {
            ShellLogger.debug("","", "未发现支付环境");
        } catch (NoSuchMethodException e) {
            ShellLogger.logError("", "", "发现支付环境,但未发现支付init方法始化发生异常", "CP API", e, 2);
            Assertions.throwIfDebug(e);
        } catch (NoSuchFieldException e) {
            ShellLogger.logError("","","发现支付环境,但未发现constant field发生异常","CP API",e,2);
            Assertions.throwIfDebug(e);
        } catch (IllegalAccessException e) {
            Assertions.throwIfDebug(e);
        } catch (IllegalArgumentException e) {
            Assertions.throwIfDebug(e);
        } catch (NullPointerException e) {
            ShellLogger.logError("", "", "发现支付环境,但发生空指针异常","CP API",e,2);
            Assertions.throwIfDebug(e);
        }
    }

    private String readConstant(String name) throws IllegalAccessException,
            NoSuchFieldException {
        // getField sees public fields only and get(null) reads a static value, so each key must be
        // a public static String.
        Field f = protocolKeysClass.getField(name);
        f.setAccessible(true);
        return (String) f.get(null);
    }

    private Intent buildIntent(Bundle info) {
        Assertions.assertDebug(info != null);
        String gameId = info.getString("gameId");
        String channelId = info.getString("channelId");
        String userId = info.getString("userId");
        String sdkVer = info.getString("gameSdkVer");

        Intent ret = new Intent();
        ret.putExtra(gameIdKey, gameId);
        ret.putExtra(channelIdKey, channelId);
        ret.putExtra(userIdKey, userId);
        ret.putExtra(gameSdkVerKey, sdkVer);

        ShellLogger.debug("", "", gameIdKey + ":" + gameId);
        ShellLogger.debug("", "", channelIdKey + ":" + channelId);
        ShellLogger.debug("", "", userIdKey + ":" + userId);
        ShellLogger.debug("", "", gameSdkVerKey + ":" + sdkVer);

        
        /*
         * 业务ID固定为JY
         * */
        ret.putExtra(bizIdKey, "JY");
        
        ShellLogger.debug("", "", bizIdKey + ":JY");
        // Added after the fixed keys, so an extra with the same key name replaces the value set
        // above, business ID included.
        ret.putExtras(this.extras);
        return ret;
    }
}

package cn.uc.gamesdk.sa.iface.open;

/**
 * The game activity's lifecycle events that UCGameSdk.lifeCycle forwards to the plugins (by ordinal).
 */
public enum ActivityLifeCycle {
    LIFE_ON_RESUME,
    LIFE_ON_PAUSE,
    LIFE_ON_DESTROY
}

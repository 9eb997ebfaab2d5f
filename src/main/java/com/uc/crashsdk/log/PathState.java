package com.uc.crashsdk.log;

public final class PathState {
    /** The application's data directory; log folders live under it. */
    public static String dataDir = null;
}

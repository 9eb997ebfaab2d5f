package com.uc.crashsdk.monitor;

/**
 * The application's version info for crash logs.
 */
public class AppOptions {
    public String versionName;
    public String subVersion;
    public String buildSeq;
}

package com.uc.crashsdk.monitor;

/**
 * The application's version info for crash logs.
 */
public class AppOptions {
    /** Version name. */
    public String a;
    /** Sub version. */
    public String b;
    /** Build sequence. */
    public String c;
}

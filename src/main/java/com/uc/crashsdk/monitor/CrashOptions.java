package com.uc.crashsdk.monitor;

/**
 * Crash SDK options, filled by the caller and read by CrashConfig.init. Field names are the ones
 * the callers set.
 */
public class CrashOptions {
    public String a;
    public String b;
    public String c;
    public String d;
    /** Tag folder name. */
    public String e;
    /** Log folder name. */
    public String f;
    /** Reserved file handle count for the native log. */
    public int g;
    public int h;
    public int i;
    public int j;
    /** Delay of the unexpected-stop check, in ms. */
    public int k;
    public boolean l;
    public boolean m;
    public boolean n;
    /** Upload enabled. */
    public boolean o;
    public String p;
    public int q;
    public int r;
    public long s;
    public int t;
    /** Log enabled. */
    public boolean u;
    public boolean v;
    public boolean y;
    public boolean z;
    public boolean A;
    public String B;
}

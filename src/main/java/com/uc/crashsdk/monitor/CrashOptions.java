package com.uc.crashsdk.monitor;

/**
 * Crash SDK options, filled by the caller and read by CrashConfig.init.
 */
public class CrashOptions {
    public String a;
    public String b;
    public String c;
    public String d;
    public String tagFolderName;
    public String logFolderName;
    /** Reserved file handle count for the native log. */
    public int reservedFileHandleCount;
    public int h;
    public int i;
    public int j;
    /** Delay of the unexpected-stop check, in ms. */
    public int unexpectedStopDelay;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean uploadEnabled;
    public String p;
    public int q;
    public int r;
    public long s;
    public int t;
    public boolean logEnabled;
    public boolean v;
    public boolean y;
    public boolean z;
    public boolean A;
    public String B;
}

package com.uc.crashsdk.monitor;

/**
 * Callback handed to CrashMonitor.getInstance and kept by CrashLogCallback.
 */
public interface CrashCallback {
}

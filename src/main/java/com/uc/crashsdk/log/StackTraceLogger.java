/*
 * Prints a throwable's stack trace, but only while CrashConfig logging is enabled.
 */
package com.uc.crashsdk.log;

import com.uc.crashsdk.CrashConfig;

public final class StackTraceLogger {
    public static void printStackTrace(Throwable th) {
        if (CrashConfig.isLogEnabled()) {
            th.printStackTrace();
        }
    }
}

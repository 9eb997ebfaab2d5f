/*
 * Debug-gated checks: a static flag, off by default, decides whether failed assertions throw and
 * whether reported exceptions are rethrown. requireTrue and requireTrueMsg throw regardless of the
 * flag; rethrow and throwIfDebug wrap the innermost cause in a new RuntimeException.
 */
package cn.uc.gamesdk.sa.util;

import cn.uc.gamesdk.analytics.logs.ShellLogger;

public class Assertions {

    /**
     * Shared by every caller; checks made before it is set to true are skipped.
     */
    static private boolean debugEnabled = false;

    
    static public void setDebugEnabled(boolean value) {
    	debugEnabled = value;
    }


    static public void assertDebug(boolean result) {
        assertDebugMsg(result, "");
    }



    static public void assertDebugMsg(boolean result, String message) {
        if (!result && debugEnabled) {
        	throw new java.lang.AssertionError(message);
        }
    }



    static public void assertDebugValue(boolean result, Object message) {
        if (!result && debugEnabled) {
        	throw new java.lang.AssertionError(message.toString());
        }
    }



    /**
     * Example: a RuntimeException caused by an InvocationTargetException caused by a
     * NoSuchFieldException is rethrown as a RuntimeException whose cause is the
     * NoSuchFieldException.
     */
    static public void throwIfDebug(Throwable e) {
        if (debugEnabled) {
            throw new RuntimeException(rootCause(e));
        }
    }



    /**
     * Logs an exception the caller has caught, and rethrows it in debug.
     */
    static public void reportException(Exception e) {
        ShellLogger.logError("Assertions", "reportException", "INNER", "", e, 2);
        throwIfDebug(e);
    }



    static public void requireTrue(boolean condition) {
        requireTrueMsg(condition, "");
    }



    static public void requireTrueMsg(boolean condition, String message) {
        if (!condition) {
        	throw new java.lang.AssertionError(message);
        }
    }


    static public void requireTrueValue(boolean condition, Object message) {
        if (!condition && debugEnabled) {
        	throw new java.lang.AssertionError(message.toString());
        }
    }



    /**
     * Unwraps the "cause" chain and rethrows the root cause wrapped in a
     * RuntimeException.
     */
    static public void rethrow(Throwable t) {
        throw new RuntimeException(rootCause(t));
    }



    static private Throwable rootCause(Throwable t) {
        Throwable cause = t;
        while(true) {
            // Stops when there is no further cause or a throwable names itself as its cause; a
            // throwable with no cause is returned as is.
            if (cause.getCause() == null || cause == cause.getCause()) {
                break;
            }
            cause = cause.getCause();
        }
        return cause;
    }

}

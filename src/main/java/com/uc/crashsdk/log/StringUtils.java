/*
 * Null-safe check: null and zero-length strings both count as empty.
 */
package com.uc.crashsdk.log;

public final class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

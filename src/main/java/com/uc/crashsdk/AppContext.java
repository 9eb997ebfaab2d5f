/*
 * Holds the application Context that NativeState and PackageState read; it is null until assigned.
 */
package com.uc.crashsdk;

import android.content.Context;

public final class AppContext {
    public static Context context = null;
}

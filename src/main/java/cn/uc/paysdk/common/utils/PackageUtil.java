/*
 * Returns the application package name of the given context.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;

public class PackageUtil {
	public static String getPkgName(Context context) {
		return context.getPackageName();
	}
}

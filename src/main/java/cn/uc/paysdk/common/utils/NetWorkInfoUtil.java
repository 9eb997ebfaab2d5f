/*
 * Reads the active network's type and subtype names through ConnectivityManager. No network, no
 * service or any exception becomes an empty string.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkInfoUtil {

	/*
	 * 当前网络的子类型名称(如 LTE), 无网络时为空
	 */
	public static String getSubTypeName(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info == null ? "" : info.getSubtypeName();
	}

	/*
	 * 当前网络的类型名称(如 WIFI, MOBILE), 无网络时为空
	 */
	public static String getTypeName(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info == null ? "" : info.getTypeName();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			// Any exception, such as one from a null context or a missing permission, is reported
			// as no network.
			return null;
		}
	}
}

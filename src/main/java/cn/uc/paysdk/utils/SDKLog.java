/*
 * Android console logging. Debug output depends on CommonVars.debugMode, while warnings and errors
 * always print.
 */
package cn.uc.paysdk.utils;

import android.util.Log;

import cn.uc.paysdk.common.CommonVars;

/*
 * SDK的控制台日志, 调试信息只在调试模式下输出
 */
public class SDKLog {
	public static void d(String tag, String msg) {
		if (CommonVars.debugMode) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, int code, String msg) {
		// Prefixes the code: code 5 with "fail" logs "[5]fail".
		d(tag, "[" + code + "]" + msg);
	}

	public static void w(String tag, int code, String msg) {
		Log.w(tag, "[" + code + "]" + msg);
	}

	public static void e(String tag, int code, String msg) {
		Log.e(tag, "[" + code + "]" + msg);
	}
}

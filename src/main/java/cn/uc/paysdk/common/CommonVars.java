/*
 * Process-wide static settings of the payment SDK. initVars fills the ids from the init Bundle so
 * later code can read them.
 */
package cn.uc.paysdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKProtocolKeys;

/*
 * SDK的全局变量
 */
public class CommonVars {
	public static Context context;
	public static boolean debugMode = false;
	public static boolean release = true;

	public static String gameId = "";
	public static String channelId = "";
	public static String userId = "";
	public static String gameSdkVer = "";
	public static String bizId = "";

	/*
	 * 保存初始化参数, 日志的公共字段从这里读取
	 */
	public static SDKError initVars(Activity activity, Bundle extras) {
		context = activity;
		// A missing key gives an empty string, not null. extras itself must not be null.
		gameId = extras.getString(SDKProtocolKeys.GAME_ID, "");
		channelId = extras.getString(SDKProtocolKeys.CHANNEL_ID, "");
		userId = extras.getString(SDKProtocolKeys.USER_ID, "");
		gameSdkVer = extras.getString(SDKProtocolKeys.GAME_SDK_VER, "");
		bizId = extras.getString(SDKProtocolKeys.BIZ_ID, "");
		// Returns null, so callers get no SDKError from this method.
		return null;
	}
}

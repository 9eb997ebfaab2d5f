/*
 * Bundle key names from which CommonVars.initVars reads the game, channel, user, version and
 * business ids.
 */
package cn.uc.paysdk.face.commons;

/*
 * 初始化Intent的参数名称, 与SDKCore检查的一致
 */
public class SDKProtocolKeys {
	public static final String GAME_ID = "game_id";
	public static final String CHANNEL_ID = "channel_id";
	public static final String USER_ID = "user_id";
	public static final String GAME_SDK_VER = "game_sdk_ver";
	public static final String BIZ_ID = "biz_id";
}

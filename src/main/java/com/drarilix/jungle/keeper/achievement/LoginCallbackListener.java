/*
 * Receives the SDK login callback and casts the message to String. handleResult returns at once
 * for every code, so login results trigger no action here.
 */
package com.drarilix.jungle.keeper.achievement;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * 游戏登录的回调接口实现类。
 */
class LoginCallbackListener implements UCCallbackListener {
	final MyGameActivity activity;
	LoginCallbackListener(final MyGameActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void callback(int code, Object msg) {
		String str = (String) msg;
		handleResult(code, str);
	}

	public void handleResult(int code, String msg) {
		switch (code) {
		default:
			return;
		}
	}
}

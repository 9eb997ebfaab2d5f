/*
 * Handles the SDK exit callback. Code 10 finishes the main activity and ends the process; any
 * other code shows a short toast with the message, and play goes on.
 */
package com.drarilix.jungle.keeper.achievement;

import android.widget.Toast;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * 退出游戏的回调接口实现类。
 *
 */
class ExitCallbackListener implements UCCallbackListener {

	@Override
	public void callback(int code, Object msg) {
		// A msg that is not a String makes this cast throw ClassCastException.
		String str = (String) msg;
		handleResult(code, str);
	}

	/**
	 * <li>10:退出,结束游戏
	 * 
	 */
	public void handleResult(int code, String msg) {
		if (10 == code) {

            MyGameActivity.instance.finish();
			System.exit(0);

		} else {
			Toast.makeText(MyGameActivity.instance, "继续游戏"+msg, Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Entry point of the payment core. invoke returns nothing, so results come back only through the
 * listener.
 */
package cn.uc.paysdk.face;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKCallbackListener;

/*
 * 支付核心模块的命令入口
 */
public interface IDispatcher {
	void invoke(String command, Bundle data, Activity activity,
			SDKCallbackListener listener);
}

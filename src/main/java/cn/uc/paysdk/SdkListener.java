/*
 * Holds one process-wide instance that remembers an activity. Each call to init replaces the
 * activity stored before.
 */
package cn.uc.paysdk;

import android.app.Activity;

/*
 * 全局监听, 初始化时绑定当前的Activity
 */
public class SdkListener {
	private static final SdkListener sListener = new SdkListener();
	private Activity mActivity;

	public static SdkListener getSdkListener() {
		return sListener;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}
}

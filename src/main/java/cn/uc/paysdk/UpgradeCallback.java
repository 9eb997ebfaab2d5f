/*
 * Continues SDK init after the CheckAndDownload upgrade check, holding the activity, extras and
 * listener that initCore needs. An error from the check still leads to initCore, so a failed check
 * does not block init. Action 1 re-checks the download and initialises DexLoader again, and goes
 * on only if that succeeds with a creator. Otherwise init fails with an error, and any other
 * action goes straight to initCore.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.utils.SDKLog;

class UpgradeCallback implements SDKCallbackListener {

	private final Activity mActivity;
	private final Bundle mData;
	private final SDKCallbackListener mListener;

	public UpgradeCallback(Activity activity, Bundle data,
			SDKCallbackListener listener) {
		this.mActivity = activity;
		this.mData = data;
		this.mListener = listener;
	}

	@Override
	public void onErrorResponse(SDKError error) {
		SDKCore.initCore(mActivity, mData, mListener);
	}

	@Override
	public void onSuccessful(int action, Response response) {
		// 统计
		SDKLog.d("", "检查升级成功!");
		Logger.markSuccess("upgrade");

		if (action == 1) {// 执行升级成功
			SDKCore.sUpgradeCtrl.checkDownloaded();

			if (DexLoader.getInstance().init() 
					&&DexLoader.getInstance().creator() != null) {

				SDKCore.initCore(mActivity, mData, mListener);
			} else {
				SDKCore.notifyInitErrorResponse(mListener, new SDKError(
						"加载核心模块失败!"));
			}

		} else {// 无升级
			SDKCore.initCore(mActivity, mData, mListener);
		}

	}
}

/*
 * Stand-in for the pay SDK's upgrade control, which installs a pay-core that CheckAndDownload downloaded.
 * There is no upgrade server here, so nothing is ever downloaded and there is nothing to install.
 */
package cn.uc.paysdk.upgrade;

import android.app.Activity;

public class SDKUpgradeCtrl {
	public SDKUpgradeCtrl(Activity activity) {
	}

	public void checkDownloaded() {
	}
}

package com.selsavio.gzdx.lookwan;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs IAPListener's toasts on the main thread, whatever thread the pay result comes on.
 */
public class IAPHandler extends Handler {
	public IAPHandler() {
		super(Looper.getMainLooper());
	}
}

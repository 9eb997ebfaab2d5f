/*
 * Stand-in for the pay SDK's run-time dex loader. The real one loads the downloaded pay-core dex and
 * hands out its dispatchers; here the pay-core is the billing stand-in PayCoreDispatcher in this package.
 */
package cn.uc.paysdk.dex;

import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;

public class DexLoader {
	private static DexLoader sInstance;
	private Object mCreator;

	private DexLoader() {
		init();
	}

	public static synchronized DexLoader getInstance() {
		if (sInstance == null) {
			sInstance = new DexLoader();
		}
		return sInstance;
	}

	public static synchronized void destroy() {
		sInstance = null;
	}

	/* loads the pay-core; true when it is there */
	public boolean init() {
		mCreator = new PayCoreDispatcher();
		return true;
	}

	/* the loaded pay-core, or null before it is loaded */
	public Object creator() {
		return mCreator;
	}

	/* the pay-core's dispatcher for a command it knows, else null */
	public IDispatcher getDispatcher(String command) {
		if (!(mCreator instanceof IDispatcher)) {
			return null;
		}
		if (Commands.CheckAndDownload.equals(command) || Commands.InitSdk.equals(command)
				|| Commands.Pay.equals(command) || Commands.ExitSdk.equals(command)) {
			return (IDispatcher) mCreator;
		}
		return null;
	}
}

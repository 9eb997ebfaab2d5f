/*
 * Static entry points of the payment SDK. InitSDK checks its arguments and required extras, sets
 * up CommonVars, then runs doInit on a new thread. DoInit reloads DexLoader and asks the
 * CheckAndDownload dispatcher to check for upgrades; UpgradeCallback then calls initCore, which
 * invokes InitSdk and reports to the caller's listener. Pay and exitSDK go through DexLoader
 * dispatchers, while registerEnvironment reflects into operator-specific libraries. SUpgradeCtrl
 * and CommonVars.context are shared static state.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.PhoneInfoUtil;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.service.SDKService;
import cn.uc.paysdk.upgrade.SDKUpgradeCtrl;
import cn.uc.paysdk.utils.SDKLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/*
 * SDK核心类,只提供静态方法出来
 */
public class SDKCore {

	private static final String TAG = "";

	private SDKCore() {
	}

	/*
	 * 检查参数是否为空,返回非空表示有参数为空,返回值为该参数的名称
	 * 
	 * KEY,NAME,统计标记的数组传递进来
	 */
	static String checkInvalidParams(Intent intent, String funcName,
			List<String> listKeyName) {
		// The list holds triples of extra key, display name and statistics mark, and size/3
		// triples are checked in order, so 12 entries give 4 checks and a trailing partial triple
		// is ignored. The first key that is missing or has an empty value is marked failed under
		// funcName, and its display name is returned; null means every check passed.
		for (int i = 0; i < listKeyName.size() / 3; i++) {
			String key = listKeyName.get(i * 3);
			String name = listKeyName.get(i * 3 + 1);
			String markName = listKeyName.get(i * 3 + 2);
			if (!intent.hasExtra(key)) {
				Logger.markFail(funcName, markName);
				return name;
			} else {
				if (TextUtils.isEmpty(intent.getStringExtra(key))) {
					Logger.markFail(funcName, markName);
					return name;
				}
			}
			SDKLog.d(TAG, "" + key + " name:" + name);
		}
		return null;
	}

	/**
	 * Created by the first doInit and kept afterwards; UpgradeCallback uses it after an upgrade.
	 */
	static SDKUpgradeCtrl sUpgradeCtrl = null;

	static void doInit(Activity activity, Bundle extras,
			SDKCallbackListener listener) {

		if (sUpgradeCtrl == null) {// 升级处理
			sUpgradeCtrl = new SDKUpgradeCtrl(activity);
		}
		sUpgradeCtrl.checkDownloaded();
       
		//对象过期，重新创建
		DexLoader.destroy();
		
		// With no creator the core cannot load, so init fails at once. With no upgrade dispatcher
		// the check is skipped and initCore runs directly. Otherwise UpgradeCallback continues
		// init.
		if (DexLoader.getInstance().creator() != null) {
			IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(
					Commands.CheckAndDownload);
			if (dispatcher == null) {
				SDKLog.w(TAG, 5007, "");
				initCore(activity, extras, listener);
			} else {
				SDKLog.d(TAG, "开始调用检查升级接口：CheckAndDownload");
				dispatcher.invoke(Commands.CheckAndDownload, extras, activity,
						new UpgradeCallback(activity, extras, listener));
			}
		} else {
			SDKLog.w(TAG, 5008, "");
			notifyInitErrorResponse(
					listener,
					new SDKError(""));
		}
	}

	/**
	 * 退出接口
	 * 
	 * @param activity
	 */
	public static void exitSDK(Activity activity) {
		// Does nothing until CommonVars.context is set. ExitSdk runs before the service stops, and
		// an exception from it skips stopService and is only printed.
		if (CommonVars.context != null) {
			IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(
					Commands.ExitSdk);

			try {
				if (dispatcher != null) {
					dispatcher.invoke(Commands.ExitSdk, null, null, null);
				}
				Intent serviceIntent = new Intent(CommonVars.context,
						SDKService.class);
				CommonVars.context.stopService(serviceIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Last step of init, called from doInit and UpgradeCallback. If there is no InitSdk
	 * dispatcher, only an error is logged and the listener is never called. Errors and thrown
	 * exceptions both go through notifyInitErrorResponse.
	 */
	static void initCore(Activity activity, Bundle extras,
			SDKCallbackListener listener) {

		try {
			SdkListener.getSdkListener().init(activity);
			IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(
					Commands.InitSdk);

			if (dispatcher == null) {
				SDKLog.e(TAG, 5012, "获取不到初始化函数!");
			} else {
				SDKLog.d(TAG, "开始调用初始化接口");
				dispatcher
						.invoke(Commands.InitSdk, extras, activity,
								new SDKCallbackListener() {
									// 初始化响应响应返回
									@Override
									public void onSuccessful(int ret,
											Response response) {
										SDKLog.d(TAG, "初始化成功!");
										Logger.markSuccess("init");

										listener.onSuccessful(ret, response);
									}

									// 初始化响应错误
									@Override
									public void onErrorResponse(SDKError error) {
										SDKLog.d(TAG, "初始化失败:"
												+ error.toString());

										notifyInitErrorResponse(listener, error);
									}
								});
			}
		} catch (Exception e) {
			SDKLog.e(TAG, 5013, e.getMessage());
			notifyInitErrorResponse(listener, new SDKError(e.getMessage()));
		}
	}

	/*
	 * 初始化MM支付框架
	 */
	private static void initMM(Application app) {
		SDKLog.d(TAG, "");
		long beginTime = System.currentTimeMillis();
		try {

			String version = "";
			Class<?> clazz = null;
			try {
				clazz = Class.forName("");
				version = "3.1.9";
			} catch (ClassNotFoundException e) {
				clazz = Class.forName("");
				version = "3.1.8.2";
			} catch (Exception e) {
				// 默认3.1.8
				initMM318(app);
				version = "3.1.8";
			}

			// Other versions call install(Application) on the found class, and initMM318 runs if
			// that method is absent.
			if (!version.equals("3.1.8")) {
				try {
					Method method = clazz.getMethod("install",
							Application.class);
					method.invoke(clazz, app);
				} catch (NoSuchMethodException e) {
					// 默认3.1.8
					initMM318(app);
					version = "3.1.8";
				}
			}

			Logger.logAction("", "", "initMM", "mmVersion=" + version
					+ "&Helper.install&timeConsume="
					+ (System.currentTimeMillis() - beginTime), false);
		} catch (Throwable e1) {
			SDKLog.d(TAG, "");
		}
		SDKLog.d(TAG, "");
	}

	/*
	 * 3.1.8初始化
	 */
	private static void initMM318(Application app)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// Reflection errors propagate to initMM, which catches them.
		Class<?> clazz = Class.forName("");
		Method m = clazz.getMethod("install", Application.class, String.class);
		if (m != null)
			m.invoke(clazz, app, "mmbilling.3.1.8.jar.protected.jar");
		else
			SDKLog.d(TAG, "DexHelper.install反射调用失败!");
	}

	/**
	 * 初始化移动基地
	 */
	private static void initNJ() {
		SDKLog.d(TAG, "移动基地初始化开始 ...");
		// A failed library load is logged with code 5004 and not rethrown, so registerEnvironment
		// continues.
		try {
			System.loadLibrary("");
		} catch (Throwable e1) {
			SDKLog.d(TAG, 5004, "");
		}
		SDKLog.d(TAG, "移动基地初始化结束 ...");
	}

	/**
	 * 
	 * 不需要登录初始化 1.所有参数不能空;若空,则直接返回错误 2.对于可变的参数,需要合理的处理(到底空/非空)
	 */
	public static void initSDK(Activity activity, Intent intent,
			SDKCallbackListener listener) throws SDKError {
		// A null listener leaves nothing to report to, so it is thrown; every later failure here
		// goes to the listener and returns.
		if (listener == null) {
			throw new SDKError("");
		}
		if (activity == null) {
			listener.onErrorResponse(new SDKError("初始化上下文对象为空!"));
			return;
		}
		if (intent == null) {
			listener.onErrorResponse(new SDKError("初始化Intent对象为空!",
					4096));
			return;
		}
		Bundle extras = intent.getExtras();

		final String funName = "init";
		List<String> listKeyName = Arrays.asList(
				"channel_id", "",
				"param.channel_id_empty", "game_id", "",
				"param.game_id_empty", "user_id", "",
				"param.user_id_empty", "game_sdk_ver",
				"游戏SDK版本名称", "param.game_sdk_ver_empty");

		// Requires channel_id, game_id, user_id and game_sdk_ver as non-empty extras; an intent
		// with no extras fails the first check.
		String checkRet = checkInvalidParams(intent, funName, listKeyName);
		if (checkRet != null) {
			SDKLog.w(TAG, 5009, "" + checkRet);
			listener.onErrorResponse(new SDKError(checkRet + "",
					4096));
			return;
		}

		SDKError error = CommonVars.initVars(activity, extras);
		if (error != null) {
			Logger.markFail("init", "pay_png_error");
			listener.onErrorResponse(error);

			return;
		} else {
			Logger.init("shell_logs");
			// Since doInit runs on this new thread, initSDK returns before init ends, and
			// callbacks made directly by doInit or initCore happen on this thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					doInit(activity, extras, listener);
				}
			}).start();
		}
	}

	/**
	 * 初始化联通的SDK
	 * 
	 * @param app
	 */
	private static void initUnicom(Application app) {
		// A static getInstances gives the singleton, whose initSDK takes a Context and a listener
		// built as a dynamic Proxy. A null at each step is logged with code 5000 to 5002, and any
		// thrown error with 5003, so nothing reaches the caller.
		try {
			SDKLog.d(TAG, "联通初始化开始 ...");
			Class<?> clazzZls = Class.forName("com.unicom.dcLoader.Utils");
			Method methodZls = clazzZls.getMethod("getInstances");
			if (methodZls != null) {
				Object zls = methodZls.invoke(clazzZls);
				if (zls != null) {
					Class<?> clazz = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
					Method method = zls.getClass().getMethod("initSDK",
							Context.class, clazz);
					if (method != null) {
						Class<?>[] classs = new Class<?>[] { clazz };
						method.invoke(
								zls,
								app,
								Proxy.newProxyInstance(clazz.getClassLoader(),
										classs,
										new SDKCore.ProxyOnUnipayPayResultListener()));
						SDKLog.d(TAG, "");
					} else {
						SDKLog.d(TAG, 5002, "");
					}
				} else {
					SDKLog.d(TAG, 5001, "");
				}
			} else {
				SDKLog.d(TAG, 5000, "找不到单例入口函数!");
			}
		} catch (Throwable e1) {
			SDKLog.d(TAG, 5003,
					"registerEnvironment函数调用失败!");
		}
	}

	/*
	 * 初始化失败
	 */
	static void notifyInitErrorResponse(SDKCallbackListener listener,
			SDKError errInit) {
		// Marks "init" as ended with 0 before handing the error on; initSDK's own argument errors
		// skip this and call the listener directly.
		Logger.markEnd("init", 0L);
		listener.onErrorResponse(errInit);
	}

	/**
	 * 设置调试模式
	 * 
	 * @param debug
	 *            默认为false
	 */
	public static void setDebugMode(boolean debug) {
		CommonVars.debugMode = debug;
	}

	/**
	 * 构建联通回调类.
	 * 
	 */
	private static class ProxyOnUnipayPayResultListener implements
			InvocationHandler {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			// Every call on the proxy is only logged by method name and returns null.
			String methodName = method.getName();

			Logger.logAction("", "", "RegisterEnviromentThread",
					"methodName=" + methodName, false);
			return null;
		}
	}

	/**
	 * 支付接口,宿主要把正确的参数传递过来
	 */
	public static void pay(Activity context, Intent intent,
			SDKCallbackListener listener) throws SDKError {
		// A null listener is thrown with 4100, and a null context, intent or extras is reported as
		// 4101 to 4103. Product_name, order_amount and app_name must be non-empty.
		if (listener == null) {
			throw new SDKError("callBack is null", 4100);
		}
		if (context == null) {
			listener.onErrorResponse(new SDKError("context is null",
					4101));
			return;
		}
		if (intent == null) {
			listener.onErrorResponse(new SDKError("intent is null",
					4102));
			return;
		}
		if (intent.getExtras() == null) {
			listener.onErrorResponse(new SDKError("params is null",
					4103));
			return;
		}

		// 校验传递过来参数不能空
		String funName = "pay.start";

		List<String> listKeyName = Arrays.asList(
				"product_name", "",
				"param.product_name_empty", "order_amount", "",
				"param.amount_empty", "app_name", "",
				"param.app_name_empty");
		String checkRet = checkInvalidParams(intent, funName, listKeyName);
		if (checkRet != null) {
			SDKLog.w(TAG, 5005, "支付参数为空!->" + checkRet);
			listener.onErrorResponse(new SDKError(checkRet + "",
					4096));
			return;
		}

		// Set only after validation passes; exitSDK does nothing without it.
		CommonVars.context = context;
		Bundle extras = intent.getExtras();
		// 调用支付方法
		String commandId = Commands.Pay;

		IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(
				commandId);
		// With no Pay dispatcher the core was not loaded, which is reported as 4097; otherwise the
		// caller's listener is passed to the dispatcher unchanged.
		if (dispatcher == null) {
			Logger.markFail("pay.start", "module.not_exist");
			SDKLog.e(TAG, 5011,
					"");
			listener.onErrorResponse(new SDKError("SDK未初始化成功!",
					4097));
		} else {
			dispatcher.invoke(commandId, extras, context, listener);
		}
	}

	/**
	 * 按运营商注册运营鉴权环境
	 * 
	 * @param app
	 */
	public static void registerEnvironment(Application app) {
		SDKLog.d(TAG, "registerEnvironment start ...");
		long beginTime = System.currentTimeMillis();

		String operName = PhoneInfoUtil.getOperator(app);
		// Operator type 1 runs initNJ then initMM, and type 2 runs initUnicom. Any other type, or
		// an empty operator, runs nothing. The elapsed time is logged in every case.
		if (!TextUtils.isEmpty(operName)) {
			int type = PhoneInfoUtil.getOperatorByMnc(operName);

			switch (type) {
			case 1:
				// 初始化移动基地的SDK
				initNJ();

				// 初始化MM支付
				initMM(app);
				break;
			case 2:
				// 初始化联通的SDK
				initUnicom(app);
				break;

			default:
				break;
			}
		}

		SDKLog.d(TAG, "registerEnvironment end ...");
		Logger.logAction("", "", "registerEnvironment", "registerEnvironment time consume="
				+ (System.currentTimeMillis() - beginTime), false);
	}
}

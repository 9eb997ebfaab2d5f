/*
 * Static front end of the logger: each call runs a task on sLogExecutor that builds a LogEvent
 * and, once initialized, passes it to the appender from LogAppenderProvider with the formatter
 * LogFormatterProvider returns for the event's log type. Events built before init has finished are
 * queued in mPendingEvent; doInit queues a task on the same executor that sets mInited and drains
 * the queue. In this file mInited and mPendingEvent are read and written only inside tasks run by
 * sLogExecutor, so with its default single thread the events keep their order. doInit also wires
 * the folder, config and history log handling into the shared LogContext.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.PhoneInfoUtil;
import cn.uc.paysdk.log.impl.FixLifeTimeFilter;
import cn.uc.paysdk.log.impl.HistoryLogFileFilter;
import cn.uc.paysdk.log.impl.SerialLogFileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Logger {
	/**
	 * Written as the string "-1" into the code field when the caller gives no code.
	 */
	private static final int DEFAULT_CODE = -1;
	private static final String MARK = "mark";
	private static final String MARK_END = "end";
	private static final String MARK_ERROR = "error";
	private static final String MARK_FAILED = "fail";
	private static final String MARK_SUCCESS = "success";

	/**
	 * Every static method goes through whatever instance is here, so setInstance redirects all
	 * later logging.
	 */
	private static Logger sInstance = new Logger();
	/**
	 * The default single thread keeps events in call order and keeps the pending queue and init
	 * flag on one thread; an executor set through setLogExecutor with more threads would lose
	 * both.
	 */
	private static Executor sLogExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Set only by the task doInit queues; until then new events go to mPendingEvent.
	 */
	boolean mInited;
	List<LogEvent> mPendingEvent = new ArrayList<LogEvent>();
	String mInitError = "";
	private final LogContext mContext = new LogContext();
	private final LogFormatterProvider mLogFormatterProvider = new LogFormatterProvider();
	private final LogAppenderProvider mLogAppenderProvider = new LogAppenderProvider();

	protected Logger() {
		
	}

	/**
	 * Level 5 with log type 2, the type value ActionLogFormatter writes; the code is always "-1".
	 */
	public static void logAction(String module, String tag, String msg, String detailInfo, boolean isFireNow) {
		sInstance.log(5, 2, module, tag, String.valueOf(DEFAULT_CODE), 
				msg, detailInfo, isFireNow);
	}

	public static void logAction(String module, String tag, String msg, boolean isFireNow) {
		sInstance.log(5, 2, module, tag, String.valueOf(DEFAULT_CODE), 
				msg, null, isFireNow);
	}

	/**
	 * 输出用于调试的日志
	 * 
	 * @param module
	 * @param tag
	 * @param msg
	 */
	public static void d(String module, String tag, String msg) {
		// Level 1, log type 1, never fired immediately; an empty msg is dropped in log().
		sInstance.log(1, 1, module, tag, String.valueOf(DEFAULT_CODE), msg, null, false);
	}

	/**
	 * 输出错误类型的日志
	 * 
	 * @param module
	 * @param tag
	 * @param errorCode
	 * @param msg
	 */
	public static void e(String module, String tag, int errorCode, String msg) {
		e(module, tag, errorCode, msg, false);
	}

	public static void e(String module, String tag, int errorCode, String msg, boolean isFireNow) {
		// The isFireNow flag is only stored on the event here.
		sInstance.log(4, 1, module, tag, String.valueOf(errorCode), msg, null, isFireNow);
	}

	public static void e(String module, String tag, String msg) {
		e(module, tag, DEFAULT_CODE, msg, false);
	}

	public static LogContext getContext() {
		return sInstance.mContext;
	}

	/**
	 * 输出信息类型的日志
	 * 
	 * @param module
	 * @param tag
	 * @param msg
	 */
	public static void i(String module, String tag, String msg) {
		sInstance.log(2, 1, module, tag, String.valueOf(DEFAULT_CODE), msg, null, false);
	}

	/**
	 * Any Throwable from doInit is printed and swallowed; if it fails before the flush task is
	 * queued, mInited stays false and every later event waits in mPendingEvent.
	 */
	public static void init(String folderName) {
		try {
			sInstance.doInit(folderName);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	static void mark(String markStatus, String name, String msg) {
		mark(markStatus, name, msg, 0);
	}

	static void mark(String markStatus, String name, String msg, long duration) {
		// Mark events use level 5, log type 3 (MarkLogFormatter's type), module "mark" and an
		// empty tag; the mark name goes into the code field, and isFireNow is always true. Because
		// the type is not 1, a null msg is still logged.
		sInstance.log(5, 3, MARK, "", name, msg, null, true, markStatus, duration);
	}

	public static void markEnd(String name, long duration) {
		Logger.mark(MARK_END, name, null, duration);
	}

	public static void markError(String name, String msg) {
		Logger.mark(MARK_ERROR, name, msg);
	}

	public static void markFail(String name, String msg) {
		Logger.mark(MARK_FAILED, name, msg);
	}

	public static void markFail(String name, String msg, long duration) {
		Logger.mark(MARK_FAILED, name, msg, duration);
	}

	public static void markSuccess(String name) {
		Logger.mark(MARK_SUCCESS, name, null);
	}

	public static void markSuccess(String name, long duration) {
		Logger.mark(MARK_SUCCESS, name, null, duration);
	}

	/**
	 * Only true has an effect; false never clears debug. Before doInit the config is null and the
	 * call does nothing.
	 */
	public static void setDebugMode(boolean debugMode) {
		if (debugMode && Logger.getContext() != null && Logger.getContext().getConfig() != null)
			Logger.getContext().getConfig().setDebug(debugMode);
	}

    public static void setInstance(Logger instance) {
        Logger.sInstance = instance;
    }

    public static void setLogExecutor(Executor executor) {
		Logger.sLogExecutor = executor;
	}

    /**
	 * 输出警告类型的日志
	 * 
	 * @param module
	 * @param tag
	 * @param errorCode
	 * @param msg
	 */
	public static void w(String module, String tag, int errorCode, String msg) {
		sInstance.log(3, 1, module, tag, String.valueOf(errorCode), msg, null, false);
	}

	public static void w(String module, String tag, String msg) {
		w(module, tag, DEFAULT_CODE, msg);
	}

	/**
	 * The proxy is set first because the log path getters read its Context, and the config must
	 * exist before processHistoryLog reads getMaxStorageDays.
	 */
	protected void doInit(String logFolderName) {
		mInitError = "";
		mContext.setSystemProxy(new DefaultSystemProxy());
		mContext.setLogFolderName(logFolderName);
		LogConfig config = new LogConfig(CommonVars.context);
		// Debug can only be turned on here, never off.
		if (CommonVars.debugMode) {
			config.setDebug(CommonVars.debugMode);
		}
    	mContext.setLogConfig(config);
    	HistoryLogCtrl.setLogFileUploader(new SerialLogFileUploader(true));
    	final Date date = new Date();
    	// Both filters get the same Date, so they judge files against one instant.
    	HistoryLogCtrl.processHistoryLog(mContext, 
    			new FixLifeTimeFilter(date, mContext.getConfig().getMaxStorageDays()),
    			new HistoryLogFileFilter(date, 0));
	    // Running the flush on sLogExecutor puts it after every log task already queued, so each
	    // of those has already added its event to mPendingEvent before the loop drains the list.
	    sLogExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// events logged before init are written now, later ones at once
				mInited = true;
				for (LogEvent event : mPendingEvent) {
					logSingleEvent(event);
				}
				mPendingEvent.clear();
				HistoryLogCtrl.checkLogCount(mContext);
			}
		});
	}

	void log(int level, int logType, String module, String tag, String code, String msg, String detailInfo, boolean isFireNow) {
		// Non-mark events carry an empty status and a duration of 0.
		log(level, logType, module, tag, code, msg, detailInfo, isFireNow, "", 0);
	}

	protected void log(final int level, final int logType, final String module, final String tag, final String code, final String msg, final String detailInfo,
			final boolean isFireNow, final String status, final long duration) {
		// system logs without a message are dropped
		if (logType != 1 || !TextUtils.isEmpty(msg)) {
			sLogExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						LogEvent event = new LogEvent();
						event.setMsg(msg);
						event.setStatus(status);
						event.setCode(code);
						event.setLevel(level);
						event.setLogType(logType);
						event.setModule(module);
						event.setTag(tag);
						event.setDetail(detailInfo);
						event.setFireNow(isFireNow);
						// The time is taken when the task runs on the executor, not when the
						// caller logged, so a backlog delays it.
						event.setLogTime(System.currentTimeMillis());
						event.setDuration(duration);
						if (mInited) {
							logSingleEvent(event);
						} else {
							mPendingEvent.add(event);
						}
					} catch(Throwable e) {
						// Errors while building or appending are printed and swallowed, so they
						// never reach the caller or the executor.
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * If the provider returns no appender or no formatter, the event is silently dropped; the
	 * formatter is set on the appender before each append.
	 */
	void logSingleEvent(LogEvent event) {
		LogAppender appender = mLogAppenderProvider.get(mContext, event);
		if (appender != null) {
			LogFormatter formatter = mLogFormatterProvider.get(event.getLogType());
			if (formatter != null) {
				appender.setFormatter(formatter);
				appender.append(mContext, event);
			}
		}
	}

	/*
	 * 日志公共字段: 初始化参数取自CommonVars, 其余取自设备
	 */
	static class DefaultSystemProxy implements LogContext.SystemProxy {
		@Override
		public Context getContext() {
			// Every device field below derives from CommonVars.context, so it must be set before
			// init and logging.
			return CommonVars.context;
		}

		@Override
		public long getLeftExternalStorage() {
			File dir = getContext().getExternalFilesDir(null);
			// A missing external directory counts as 0 bytes free, which FileAppender compares
			// with the external limit.
			return dir == null ? 0 : dir.getUsableSpace();
		}

		@Override
		public long getLeftInternalStorage() {
			// getFilesDir() is not null-checked here.
			return getContext().getFilesDir().getUsableSpace();
		}

		@Override
		public String getSDKCI() {
			return "";
		}

		@Override
		public String getBizId() {
			return CommonVars.bizId;
		}

		@Override
		public String getUserId() {
			return CommonVars.userId;
		}

		@Override
		public String getGameId() {
			return CommonVars.gameId;
		}

		@Override
		public String getGameSDKVersion() {
			return CommonVars.gameSdkVer;
		}

		@Override
		public String getChannelId() {
			return CommonVars.channelId;
		}

		@Override
		public String getSDKVersion() {
			return "";
		}

		@Override
		public String getIMEI() {
			try {
				// Any exception, such as a SecurityException without phone permission, yields "";
				// a null from getDeviceId is returned as is.
				return telephony().getDeviceId();
			} catch (Exception e) {
				return "";
			}
		}

		@Override
		public String getMac() {
			try {
				// Reads the Wi-Fi service through the application Context; any failure, including
				// a null service, gives "".
				WifiManager wifi = (WifiManager) getContext()
						.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				return wifi.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
				return "";
			}
		}

		@Override
		public String getModel() {
			return Build.MODEL;
		}

		@Override
		public String getOSName() {
			return "android";
		}

		@Override
		public String getOSVersion() {
			return Build.VERSION.RELEASE;
		}

		@Override
		public String getPhoneNumber() {
			try {
				return telephony().getLine1Number();
			} catch (Exception e) {
				return "";
			}
		}

		@Override
		public String getIMSI() {
			try {
				return telephony().getSubscriberId();
			} catch (Exception e) {
				return "";
			}
		}

		@Override
		public String getSimOperator() {
			return PhoneInfoUtil.getOperator(getContext());
		}

		@Override
		public String getNetworkType() {
			return NetWorkInfoUtil.getTypeName(getContext());
		}

		/**
		 * Shared lookup for the IMEI, phone number and IMSI getters, each of which catches its
		 * failures.
		 */
		private TelephonyManager telephony() {
			return (TelephonyManager) getContext().getSystemService(
					Context.TELEPHONY_SERVICE);
		}
	}
}

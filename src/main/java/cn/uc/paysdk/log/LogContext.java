/*
 * Holds the shared state of the logging pipeline: the log folder name, the LogConfig and a
 * SystemProxy, which supplies the Android Context and the common fields that formatters stamp on
 * records. Both path getters join an app files directory with the folder name through the proxy's
 * Context, so setSystemProxy must run before either path is read. The two static single-thread
 * executors give network work and file work one background thread each, shared by every appender
 * that uses them.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.log.impl.M9LogEncoder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogContext {
    /**
     * Starts as "logs" and is replaced only by a non-empty name passed to setLogFolderName.
     */
    private String mLogFolderName = LogContext.CORE_LOGS_FOLDER_NAME;	// 核心日志文件目录名称
    private LogConfig mConfig;
    private SystemProxy mSystemProxy;

    public static final String CORE_LOGS_FOLDER_NAME = "logs";
    public static final String SHELL_LOGS_FOLDER_NAME = "shell_logs";
    public static final LogEncoder M9_LOG_ENCODER = new M9LogEncoder();
	/**
	 * Single-threaded, so network tasks run one at a time in submission order; NetworkAppender
	 * uses it unless its executor is replaced.
	 */
	public static final Executor NETWORK_EXECUTOR = Executors.newSingleThreadExecutor();
	/**
	 * FileAppender's default executor, so appends to log files never overlap and run in the order
	 * they were queued.
	 */
	public static final Executor FILE_EXECUTOR = Executors.newSingleThreadExecutor();

	public LogConfig getConfig() {
		return mConfig;
	}

	/**
	 * Gives "<external files dir>/<folder name>", or null when getExternalFilesDir returns null,
	 * for example when external storage is unavailable.
	 */
	public String getExternalLogPath() {
		File externalFilesDir = mSystemProxy.getContext().getExternalFilesDir(null);
    	return externalFilesDir != null ? externalFilesDir.getAbsolutePath()
    							+ File.separator
    							+ mLogFolderName
    							: null;
	}
    /**
     * Same as the external path but under getFilesDir(); a null directory gives a null path.
     */
    public String getInternalLogPath() {
    	File internalFilesDir = mSystemProxy.getContext().getFilesDir();
    	return internalFilesDir == null ? null : internalFilesDir.getAbsolutePath()
    							+ File.separator
    							+ mLogFolderName;
	}

    public SystemProxy getSystemProxy() {
		return mSystemProxy;
	}

	public void setLogConfig(LogConfig config) {
		mConfig = config;
	}

    /**
     * A null or empty name is ignored, keeping the previous folder name.
     */
    public void setLogFolderName(String logFolderName) {
    	if (!TextUtils.isEmpty(logFolderName))
    		mLogFolderName = logFolderName;
	}

	public void setSystemProxy(SystemProxy proxy) {
		mSystemProxy = proxy;
	}

	/*
	 * 日志公共字段的来源
	 */
	public interface SystemProxy {
		/**
		 * Used for both storage path lookups and by formatters for package and network details.
		 */
		Context getContext();

		/**
		 * Free bytes; FileAppender rejects a storage when this is at or below the configured
		 * limit.
		 */
		long getLeftExternalStorage();

		long getLeftInternalStorage();

		String getSDKCI();

		String getBizId();

		String getUserId();

		String getGameId();

		String getGameSDKVersion();

		String getChannelId();

		String getSDKVersion();

		String getIMEI();

		String getMac();

		String getModel();

		String getOSName();

		String getOSVersion();

		String getPhoneNumber();

		String getIMSI();

		String getSimOperator();

		String getNetworkType();
	}
}

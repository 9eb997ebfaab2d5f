package cn.uc.gamesdk.analytics.logs;

import android.annotation.SuppressLint;

import cn.uc.gamesdk.sa.util.ConfigKeys;
import cn.uc.gamesdk.sa.util.ConfigStore;
import cn.uc.gamesdk.sa.util.StringArrayUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LogFormatter {
	
	private static final String EMPTY_TAG = "";
	/**
	 * @brief 获取日志堆栈
	 */
	public static String getStackTrace(Exception e) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		e.printStackTrace(new PrintStream(out));
		return out.toString();		
	}
		
	/**
	 * @brief 获取日志堆栈(一行)
	 * @param e
	 * @return
	 */
	public static String getStackTraceOneLine(Exception e){
		return getStackTrace(e).replace("\n", "").replace("\r", "");		
	}	
	

	/**
	 * 格式化事件日志
	 * @param eventName
	 * @param level
	 * @param timestamp
	 * @param label
	 * @param result
	 * @param tag
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String formatEvent(String eventName, String level, long timestamp,
			String label, String result, String tag) {
		final String template = EMPTY_TAG;
		if (label == null) label = "";
		return String.format(template,
				StringArrayUtils.format(EMPTY_TAG),
				eventName, level, timestamp,
				System.currentTimeMillis(),
				result, tag, label);
	}
	
	/**
	 * 统一记录日志类
	 * @param tag
	 * @param logType
	 * @param logLevel
	 * @param moduleName
	 * @param logDetail
	 * @param timeStamp
	 * @param className
	 * @param methodName
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String formatLogEntry(String tag, String logType, int logLevel, String moduleName,
			String logDetail, String timeStamp,String className, String methodName) {
		final String template = EMPTY_TAG;
		final String sdkver = ConfigStore.getString(ConfigKeys.SDK_VERSION);
		if (logDetail == null)
			logDetail = "";
	
		return String.format(template,
				StringArrayUtils.format(EMPTY_TAG),
				tag, logType,className,methodName, logLevel, moduleName, sdkver, logDetail, timeStamp);
	}

	/**
	 * @brief 输出控制台日志
	 * @param moduleName  所在模块名
	 * @param method   所在函数名
	 * @param msg   日志详情
	 * @param sdkver   SDK版本
	 * @param lineOfCode   代码行
	 * @return 返回控制台输出日志
	 */
	public static String formatMessage(String moduleName,String method, String msg, String sdkver,int lineOfCode) {
		final String template = EMPTY_TAG;

		return String.format(template,
				method, moduleName, msg, sdkver, lineOfCode);
	}
	
}

/*
 * Static logger that turns info, debug, warn and error calls into one message and routes it
 * through dispatch. Dispatch hands the message to PluginManager's log dispatcher when one exists;
 * otherwise it writes to logcat (debug mode only) and appends to the shelllog file under logDir.
 * The dispatching flag sends any log call made while a dispatcher runs straight to console and
 * file. StatLogger also uses writeConsole and writeFile.
 */
package cn.uc.gamesdk.analytics.logs;

import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.loader.PluginManager;
import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.FileUtil;
import cn.uc.gamesdk.sa.util.LogFormatUtil;
import cn.uc.gamesdk.sa.util.StringArrayUtils;

import java.io.File;

public class ShellLogger {
	
	protected static final int LEVEL_INFO = 0x01;
	protected static final int LEVEL_DEBUG = 0x02;
	protected static final int LEVEL_WARN = 0x03;
	protected static final int LEVEL_ERROR = 0x04;
	
	private static final String TAG = "";
	private static final String SHELL_LOG_FILE = "shelllog";

	private static boolean isDebug = false;
	private static boolean dispatching = false;
	private static String logDir = TAG;

	/**
	 * Creates the directory first, then adds a trailing separator so writeFile can append a file
	 * name directly, e.g. "/sdcard/logs" becomes "/sdcard/logs/".
	 */
	public static void setLogDir(String dir) {
		logDir = dir;
		FileUtil.makeDirs(logDir);
		if (!logDir.endsWith(File.separator)) {
			logDir += File.separator;
		}
	}

	public static void setDebugEnabled(boolean enabled) {
		isDebug = enabled;
	}

	public static boolean isDebugEnabled() {
		return isDebug;
	}
	
	// 业务逻辑信息
	public static void info(String path, String what, String info){
		log(LEVEL_INFO, path, what, info, null);
	}
	
	// 调试信息
	public static void debug(String path, String what, String info) {
		log(LEVEL_DEBUG, path, what, info, null);
	}
	
	// 警告
	public static void warn(String path, String what, String info)  {
		warnWithException(path, what, info, null);
	}

	public static void warnWithException(String path, String what, String info, Exception e)  {
		log(LEVEL_WARN, path, what, info, e);
	}

	// 业务调用异常
	public static void logError(String path, String what, String info, String tag, Exception e, int line){
		// Any failure while formatting or dispatching is swallowed, so logging never throws into
		// the caller. Without an exception the tag alone is the detail; with one, its HTML stack
		// trace follows the tag, or replaces the tag when it is empty.
		try{
			String message = LogFormatUtil.formatLogDetailed(path, what, line, info,
					e == null ? tag : (!StringArrayUtils.isEmpty(tag) ? tag + "" + LogFormatUtil.stackTraceToHtml(e) : LogFormatUtil.stackTraceToHtml(e)),
					"GameSdk", "", "");
			
			dispatch(LEVEL_ERROR, message);
		}catch(Exception ee){}
	}
	
	private static void log(int level, String path, String what, String info, Exception e) {
		try {
			// The exception's HTML stack trace is appended to info, or becomes info when info is
			// empty.
			if(e != null) {
				if(!StringArrayUtils.isEmpty(info))
					info += "" + LogFormatUtil.stackTraceToHtml(e);
				else
					info = LogFormatUtil.stackTraceToHtml(e);
			}
			dispatch(level, String.format("", path == null ? TAG : path, what == null ? TAG : what, info));
		} catch(Exception ex) {
		}
	}
	
	private static void dispatch(int level, String log) {
		// This branch runs only when a dispatcher logs back into this class during its own invoke;
		// writing locally here stops that from recursing.
		if (dispatching) {
			writeConsole(level, log);
			writeFile(log, SHELL_LOG_FILE);
		} else {
			dispatching = true;
			try {
				IDispatcher dispatcher = PluginManager.getInstance().getLogDispatcher();
				if (dispatcher == null) {
					writeConsole(level, log);
					writeFile(log, SHELL_LOG_FILE);
				} else {
					Bundle argv = new Bundle();
					argv.putString("log_tag", TAG);
					argv.putString("log_content", log);
					dispatcher.invoke(levelName(level), argv, null, null);
				}
			} catch(Throwable e) {
				Assertions.throwIfDebug(e);
			} finally {
				// Reset in finally so that a throwing dispatcher does not leave later calls on the
				// local path.
				dispatching = false;
			}
		}
	}
	
	protected static void writeConsole(int level, String log) {
		// Console output is off unless debug mode is set, and a level outside the four constants
		// logs nothing.
		if (isDebug) {
			log = log.replace(TAG, "\n");
			switch (level) {
			case LEVEL_DEBUG:
				Log.d(TAG, log);
				break;
			case LEVEL_INFO:
				Log.i(TAG, log);
				break;
			case LEVEL_WARN:
				Log.w(TAG, log);
				break;
			case LEVEL_ERROR:
				Log.e(TAG, log);
				break;
			}
		}
	}
	
	protected static void writeFile(String log, String fileName) {
		Assertions.assertDebug(logDir != null && !logDir.isEmpty());
		if (logDir == null || logDir.isEmpty()) return;
		// Each appended entry must end with a line break so entries do not run together in the
		// file.
		if (!(log.endsWith("\n") || log.endsWith("\r\n"))) {
			log += "\n";
		}
		Assertions.assertDebug(FileUtil.appendFile(logDir + fileName, log.getBytes()));
	}
	
	private static String levelName(int level) {
		// Unknown levels fall back to "log_i"; for example, level 5 gives "log_i".
		String cmd = "log_i";
		switch(level){
		case LEVEL_INFO:
			cmd = "log_i";
			break;
		case LEVEL_DEBUG:
			cmd = "log_d";
			break;
		case LEVEL_WARN:
			cmd = "log_w";
			break;
		case LEVEL_ERROR:
			cmd = "log_e";
			break;
		}
		return cmd;
	}


}

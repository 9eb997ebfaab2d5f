/*
 * Records statistics events by sending the event name and message to PluginManager's log
 * dispatcher as "stat_event" and "stat_content". When no dispatcher exists, or a call re-enters
 * during dispatch, it writes the event to console and to the shellstat file through ShellLogger.
 * Its dispatching flag is separate from ShellLogger's.
 */
package cn.uc.gamesdk.analytics.logs;

import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.loader.PluginManager;
import cn.uc.gamesdk.sa.util.Assertions;

public class StatLogger {
	
	private static final String EMPTY_TAG = "";
	private static final String STAT_FILE = "shellstat";
	
	private static boolean dispatching = false;
	
	/** 记录SDK事件的时间日志*/
	public static void recordEvent(String tag) {		
		dispatchStat(EMPTY_TAG, tag, EMPTY_TAG);
	}

	/** 记录SDK事件的时间日志，同时记录事件描述信息*/
	public static void stat(String tag, String msg) {
		dispatchStat(EMPTY_TAG, tag, msg);
	}
	
	private static void dispatchStat(String command, String tag, String msg) {
		if (dispatching) {
			writeStat(tag, msg);
		} else {
			dispatching = true;
			try {
				IDispatcher dispatcher = PluginManager.getInstance().getLogDispatcher();
				if (dispatcher == null) {
					writeStat(tag, msg);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("stat_event", tag);
					bundle.putString("stat_content", msg);
					dispatcher.invoke(command, bundle, null, null);
				}
			} catch(Throwable e) {
				Assertions.throwIfDebug(e);
			} finally {
				dispatching = false;
			}
		}
	}
	
	private static void writeStat(String tag, String msg) {
		ShellLogger.writeConsole(ShellLogger.LEVEL_INFO, "stat : " + tag);
		// The message becomes the label of a formatEvent line stamped with the current time; the
		// console gets only the tag.
		ShellLogger.writeFile(LogFormatter.formatEvent(tag, EMPTY_TAG,
				System.currentTimeMillis(), msg, EMPTY_TAG, EMPTY_TAG),
				STAT_FILE);
	}

}

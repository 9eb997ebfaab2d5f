/*
 * Sends each event alone to the log server: on the network executor it formats the event, wraps
 * the text in a one-element JSONArray and posts it with LogUploadUtil.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;

import org.json.JSONArray;

import java.util.concurrent.Executor;

public class NetworkAppender extends FormatterAppender {
	static final String LOG_SERVER_URL = "http://logs.example:8080/psdk/log.htm";
	/**
	 * Static, so setExecutor changes the executor for every NetworkAppender.
	 */
	static Executor sNetworkExecutor = LogContext.NETWORK_EXECUTOR;
	static void setExecutor(Executor executor) {
		sNetworkExecutor = executor;
	}
    @Override
    public void append(final LogContext context, final LogEvent event) {
		sNetworkExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String logText = formatLog(context, event);
					// Empty text is not sent; errors from formatting or posting are printed and
					// swallowed.
					if (!TextUtils.isEmpty(logText)) {
						JSONArray logArray = new JSONArray();
						logArray.put(0, logText);
						LogUploadUtil.postLogToRemoteServerByBatch(LOG_SERVER_URL, logArray);
					}
				} catch(Throwable e) {
					e.printStackTrace();
				}
			}
		});
    }
}

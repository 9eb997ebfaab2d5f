/*
 * Base for formatters that produce a JSON object with a string "type" and a "data" string. format
 * creates a backtick-separated LogBuilder, lets the subclass add base fields then its own fields
 * in that order, and returns the object as text.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogBuilder;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogContext.SystemProxy;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import org.json.JSONObject;

public abstract class JsonLogFormatter implements LogFormatter {
	private final int mLogType;
	public JsonLogFormatter(int logType) {
		mLogType = logType;
	}
	@Override
	public String format(LogContext context, LogEvent event) {
		JSONObject json = new JSONObject();
    	try {
    		// Fields are joined with a backtick separator.
    		LogBuilder builder = new LogBuilder().sep("`");
    		formatBaseParams(builder, event, context.getSystemProxy());
    		formatMyParams(builder, event, context.getSystemProxy());
    		// The log type is stored as a string, for example 3 becomes "3".
    		json.put("type", "" + mLogType);
			json.put("data", builder.toString());
    	} catch(Throwable e) {
    		e.printStackTrace();
    	}
		return json.toString();
	}
	protected abstract void formatBaseParams(
			LogBuilder builder, LogEvent event, SystemProxy proxy);
	protected abstract void formatMyParams(
			LogBuilder builder, LogEvent event, SystemProxy proxy);
}

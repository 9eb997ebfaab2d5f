/*
 * Base appender that stores a formatter and formats events with it.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

public abstract class FormatterAppender implements LogAppender {
	private LogFormatter mFormatter;

	@Override
	public void setFormatter(LogFormatter formatter) {
		mFormatter = formatter;
	}

	protected String formatLog(LogContext context, LogEvent event) {
		// Returns null when no formatter was set, so subclasses must handle null text.
		return mFormatter == null ? null : mFormatter.format(context, event);
	}
}

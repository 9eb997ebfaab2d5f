/*
 * Turns one LogEvent, together with its context, into the text an appender writes.
 */
package cn.uc.paysdk.log;

public interface LogFormatter {
	String format(LogContext context, LogEvent event);
}

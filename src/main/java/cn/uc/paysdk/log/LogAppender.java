/*
 * Writes one LogEvent to its destination, using the formatter set beforehand.
 */
package cn.uc.paysdk.log;

public interface LogAppender {
	void setFormatter(LogFormatter formatter);

	void append(LogContext context, LogEvent event);
}

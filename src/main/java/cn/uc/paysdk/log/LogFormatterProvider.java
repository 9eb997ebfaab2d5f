/*
 * Maps a log type number to one shared formatter instance.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.ActionLogFormatter;
import cn.uc.paysdk.log.impl.MarkLogFormatter;
import cn.uc.paysdk.log.impl.SystemLogFormatter;

/*
 * 按日志类型取格式化器: 1 系统日志, 2 行为日志, 3 打点日志
 */
public class LogFormatterProvider {
	private final LogFormatter[] mFormatters = { null,
			new SystemLogFormatter(), new ActionLogFormatter(),
			new MarkLogFormatter() };

	public LogFormatter get(int logType) {
		// Slot 0 is null, so the type indexes the array directly. get(2) gives the
		// ActionLogFormatter; get(0) and get(4) give null.
		return logType > 0 && logType < mFormatters.length ? mFormatters[logType]
				: null;
	}
}

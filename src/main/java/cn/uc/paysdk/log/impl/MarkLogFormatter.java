/*
 * Formats mark events of log type 3: a few identity fields from the proxy, then the mark name from
 * the code field, the status as "rs" and the message as "reason".
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogBuilder;
import cn.uc.paysdk.log.LogContext.SystemProxy;
import cn.uc.paysdk.log.LogEvent;

public class MarkLogFormatter extends JsonLogFormatter
{
	public MarkLogFormatter() {
		super(3);
	}

	@Override
	public void formatBaseParams(LogBuilder logBuilder, LogEvent event, SystemProxy proxy) {
		logBuilder.append("ct", event.getLogTime())
			.append("biz_id", proxy.getBizId())
			.append("userid", proxy.getUserId())
			.append("gameid", proxy.getGameId())
			.append("sdkver", proxy.getSDKVersion());
	}

	@Override
	protected void formatMyParams(LogBuilder logBuilder, LogEvent event, SystemProxy proxy) {
		logBuilder.append("code", event.getCode())
				.append("rs", event.getStatus())
				.append("reason", event.getMsg());
		// Duration is added only when positive, so the default 0 is omitted; markSuccess(name,
		// 250) adds "duration" with "250".
		if (event.getDuration() > 0)
			logBuilder.append("duration", "" + event.getDuration());
	}
}

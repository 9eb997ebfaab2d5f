/*
 * Shared own-fields step for message formatters: "class" joins module and tag with "_", so module
 * "pay" and tag "init" give "pay_init", and the message goes under the key the subclass returns
 * from getType.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogBuilder;
import cn.uc.paysdk.log.LogContext.SystemProxy;
import cn.uc.paysdk.log.LogEvent;

public abstract class MessageDetailLogFormatter extends JsonLogFormatter
{
	public MessageDetailLogFormatter(int logType) {
		super(logType);
	}

	@Override
	protected void formatMyParams(LogBuilder logBuilder, LogEvent event, SystemProxy proxy) 
	{
		logBuilder.append("class", event.getModule() + "_" + event.getTag())
			.append(getType(), event.getMsg())
			.append("detail", event.getDetail());
	}
	
	protected abstract String getType();
}

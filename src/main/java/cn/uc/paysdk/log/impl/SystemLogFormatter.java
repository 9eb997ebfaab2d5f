/*
 * Formats system events of log type 1: base fields carry the code, the event time, device build
 * values, game ids and network info from the proxy, and MessageDetailLogFormatter adds the class,
 * the message under "msg" and the detail.
 */
package cn.uc.paysdk.log.impl;

import android.os.Build;

import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.log.LogBuilder;
import cn.uc.paysdk.log.LogContext.SystemProxy;
import cn.uc.paysdk.log.LogEvent;

public class SystemLogFormatter extends MessageDetailLogFormatter
{
	public SystemLogFormatter() {
		super(1);
	}
	/**
	 * Maps level 3 to "warning" and level 4 to "error"; any other level gives "unknown" plus the
	 * number, so 2 gives "unknown2".
	 */
	static String logLevelToErrorCode(int logLevel) {
		if (logLevel == 3)
			return "warning";
		else if (logLevel == 4)
			return "error";
		else
			return "unknown" + logLevel;
	}
	
	@Override
    public void formatBaseParams(LogBuilder logBuilder, LogEvent event, SystemProxy proxy)
    {
    	logBuilder
			.append("ct", event.getLogTime())
			.append("code", event.getCode())
			.append("errtime", event.getLogTime())
			.append("model", proxy.getModel())
			.append("os", proxy.getOSName())
			.append("osver", proxy.getOSVersion())
			.append("sdkver", proxy.getSDKVersion())
			.append("devname", Build.DEVICE)
			.append("prdname", Build.PRODUCT)
			.append("display", Build.DISPLAY)
			.append("brand", Build.BRAND)
			.append("gameid", proxy.getGameId())
			.append("gamesdkver", proxy.getGameSDKVersion())
			.append("imei", proxy.getIMEI())
			.append("apn", proxy.getNetworkType() + "(" + NetWorkInfoUtil.getSubTypeName(proxy.getContext()) + ")")
			.append("imsi", proxy.getIMSI())
			.append("simoper", proxy.getSimOperator());
    }

	@Override
	protected String getType() 
	{
		return "msg";
	}
}

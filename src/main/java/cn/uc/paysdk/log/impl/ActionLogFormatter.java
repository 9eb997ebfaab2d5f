/*
 * Formats action events of log type 2 as a JSON object whose "data" is a backtick-separated
 * key/value string built by LogBuilder. formatBaseParams stamps the event time plus app, user and
 * device identity fields read from the SystemProxy, then MessageDetailLogFormatter adds the class,
 * the message under "acts" and the detail.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.log.LogBuilder;
import cn.uc.paysdk.log.LogContext.SystemProxy;
import cn.uc.paysdk.log.LogEvent;

public class ActionLogFormatter extends MessageDetailLogFormatter
{
	public ActionLogFormatter()
	{
		super(2);
	}

	@Override
    public void formatBaseParams(LogBuilder logBuilder, LogEvent event, SystemProxy proxy)
    {
    	// Each proxy getter is called once per formatted event, so these values reflect the device
    	// state when the event is formatted.
    	logBuilder
			.append("ct", event.getLogTime())
			.append("ci", proxy.getSDKCI())
			.append("biz_id", proxy.getBizId())
			.append("userid", proxy.getUserId())
			.append("gameid", proxy.getGameId())
			.append("gamesdkver", proxy.getGameSDKVersion())
			.append("pkgname", PackageUtil.getPkgName(proxy.getContext()))
			.append("chid", proxy.getChannelId())
			.append("sdkver", proxy.getSDKVersion())
			.append("imei", proxy.getIMEI())
			.append("mac", proxy.getMac())
			.append("model", proxy.getModel())
			.append("os", proxy.getOSName())
			.append("osver", proxy.getOSVersion())
			.append("phone", proxy.getPhoneNumber())
			.append("imsi", proxy.getIMSI())
			.append("simoper", proxy.getSimOperator())
			.append("apn", proxy.getNetworkType() + "(" + NetWorkInfoUtil.getSubTypeName(proxy.getContext()) + ")");
    }
	
	@Override
	protected String getType() 
	{
		return "acts";
	}
}

/*
 * Reads the SIM operator code and sorts it into operator groups by exact string match.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoUtil {

	/*
	 * SIM卡的运营商编码(MCC+MNC), 无卡时为空
	 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getSimOperator();
	}

	/*
	 * 1:中国移动 2:中国联通 0:其他
	 */
	public static int getOperatorByMnc(String operator) {
		// operator must not be null. An empty string, or any code not listed here, falls through
		// to 0.
		if (operator.equals("46000") || operator.equals("46002")
				|| operator.equals("46007") || operator.equals("46008")) {
			return 1;
		}
		if (operator.equals("46001") || operator.equals("46006")
				|| operator.equals("46009")) {
			return 2;
		}
		return 0;
	}
}

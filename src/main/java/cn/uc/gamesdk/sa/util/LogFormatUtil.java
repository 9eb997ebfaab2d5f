/*
 * Builds backtick-separated log lines and turns stack traces into text. Each log line begins with
 * the current time from StringArrayUtils.formatNow using the pattern below; the detailed format
 * also adds a device summary from ConfigKeys.appContext.
 */
package cn.uc.gamesdk.sa.util;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LogFormatUtil {

	private static final String datePattern = "yyyy-MM-dd kk:mm:ss.fff";

	public static String stackTraceToString(Throwable e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		e.printStackTrace(new PrintStream(baos));
		return baos.toString();
	}

    public static String stackTraceToHtml(Throwable e){
        String ret = stackTraceToString(e);
        // A CRLF pair also ends up as a single <br>, since the leftover carriage return is removed
        // afterwards.
        ret = ret.replace("\n","<br>");
        ret = ret.replace("\r","");
        return ret;
    }

	@SuppressLint("DefaultLocale")
    public static String formatLogLong(String seq, String clientVer,
                                       long version, String params, String ext1,
                                       String ext2) {

        if (params == null)
            params = "";

        // Fields: time, seq, clientVer, version, epoch millis, ext1, ext2, params, then CRLF; a
        // null params becomes an empty field.
        return String.format("%s`%s`%s`%d`%d`%s`%s`%s\r\n",StringArrayUtils.formatNow(datePattern ),
                seq, clientVer, version, System.currentTimeMillis(), ext1, ext2, params);
	}

	@SuppressLint("DefaultLocale")
    public static String formatLogDetailed(String level, String tag,
                                           int line, String txt, String ext, String exception, String className,
                                           String methodName) {

        if (ext == null)
            ext = "";


        String summary = DeviceInfo.getSummary(ConfigKeys.appContext);

        return String.format(
                "%s`%s`%s`%s`%s`%d`%s`%s`%s`%s",StringArrayUtils.formatNow(datePattern),
                level, tag, className, methodName, Integer.valueOf(line),
                txt, summary, ext, exception);
	}

    public static String formatTrace(String id,String page,String action,String elem,int vx){
        // Page precedes id, and three empty fields follow it, e.g. ("7","home","click","btn",2)
        // gives "home`7````click`btn`tl:2".
        return String.format("%s`%s````%s`%s`tl:%s",page,id,action,elem,vx);
    }
}

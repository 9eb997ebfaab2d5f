package cn.uc.gamesdk.sa.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StringArrayUtils {

    /** Trims the items and drops the empty ones. */
    public static String[] clean(String[] items) {
        List<String> list = new ArrayList<String>();
        for (String item : items) {
            if (item != null && item.trim().length() > 0) {
                list.add(item.trim());
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /** The current time in the pattern, where a run of 'f' is the milliseconds. */
    public static String formatNow(String datePattern) {
        return DateFormatter.format(datePattern, new Date()).toString();
    }

    public static String format(String datePattern) {
        return formatNow(datePattern);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

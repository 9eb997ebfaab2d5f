package cn.uc.gamesdk.sa.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {

    /** The device in one log field: model, Android version and screen size. */
    public static String getSummary(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";"
                + dm.widthPixels + "x" + dm.heightPixels;
    }
}

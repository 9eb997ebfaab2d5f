// Stand-in for the crash SDK's uploader of crash log files to the crash server, which cannot be
// had here. Nothing is sent: the crash logs stay as files in the log folder, and start only
// reports how many are waiting.
package com.uc.crashsdk;

import android.content.Context;

import com.uc.crashsdk.log.Logger;

public final class CrashLogFilesUploader {
    public static void start(Context context) {
        Logger.info("crash logs kept as files: " + CrashHandler.getLogFiles().length + " in " + CrashConfig.getLogDir());
    }
}

/*
 * File helpers shared by the log writers and HistoryLogCtrl: appending lines, and naming files
 * that are set aside for upload.
 */
package cn.uc.paysdk.log.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class LogUtil {
	private static final String UPLOADING_SUFFIX = ".uploading";

	/*
	 * 把一行日志追加到文件末尾
	 */
	public static void writeLog(String path, String text) {
		File file = new File(path);
		File folder = file.getParentFile();
		// Missing parent folders are created first, otherwise opening the stream would fail.
		if (folder != null && !folder.exists()) {
			folder.mkdirs();
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(text);
			// Each call adds one trailing newline, so text containing its own line breaks spans
			// several lines.
			writer.write('\n');
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * 待上传的日志文件改用的名称, 原文件名可以继续写入新日志
	 */
	public static String generateUploadingLogFileName(String path) {
		// For example, "/logs/sdk.log" becomes "/logs/sdk.log.<current millis>.uploading".
		return path + "." + System.currentTimeMillis() + UPLOADING_SUFFIX;
	}

	public static boolean isUploadingLogFileName(String path) {
		return path.endsWith(UPLOADING_SUFFIX);
	}
}

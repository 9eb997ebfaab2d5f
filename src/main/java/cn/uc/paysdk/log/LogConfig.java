/*
 * Fixed log storage settings; every getter returns a constant.
 */
package cn.uc.paysdk.log;

import android.content.Context;

/*
 * 日志的存储配置
 */
public class LogConfig {
	private static final int MAX_STORAGE_DAYS = 7;
	/**
	 * 5 * 1024 * 1024 = 5242880 bytes, shared by the external and internal limits.
	 */
	private static final long STORAGE_LIMIT = 5 * 1024 * 1024;
	/**
	 * 32 * 1024 = 32768 bytes.
	 */
	private static final long UPLOAD_FILE_SIZE = 32 * 1024;

	private boolean mDebug;

	public LogConfig(Context context) {
	}

	public void setDebug(boolean debug) {
		mDebug = debug;
	}

	/*
	 * 日志文件的保存天数
	 */
	public int getMaxStorageDays() {
		return MAX_STORAGE_DAYS;
	}

	/*
	 * 剩余空间不多于此值时不再写入外部存储
	 */
	public long getExternalStorageLimit() {
		return STORAGE_LIMIT;
	}

	/*
	 * 剩余空间不多于此值时不再写入内部存储
	 */
	public long getInternalStorageLimit() {
		return STORAGE_LIMIT;
	}

	/*
	 * 日志文件达到此大小时上传
	 */
	public long getUploadFileSize() {
		return UPLOAD_FILE_SIZE;
	}
}

/*
 * Returns true once the file's length reaches the threshold. A missing file has length 0.
 */
package cn.uc.paysdk.log.impl;

import java.io.File;

/*
 * 日志文件达到一定大小时才上传
 */
public class UploadFilter {
	private final long mFileSize;

	public UploadFilter(long fileSize) {
		mFileSize = fileSize;
	}

	public boolean filter(String path) {
		return new File(path).length() >= mFileSize;
	}
}

/*
 * Queues each upload on NetworkAppender.sNetworkExecutor and returns at once.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogFileUploader;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/*
 * 在网络线程上逐个上传日志文件, 每行一条日志
 */
public class SerialLogFileUploader implements LogFileUploader {
	private final boolean mDeleteAfterUpload;

	public SerialLogFileUploader(boolean deleteAfterUpload) {
		mDeleteAfterUpload = deleteAfterUpload;
	}

	@Override
	public void upload(final String path) {
		NetworkAppender.sNetworkExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray logArray = new JSONArray();
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							new FileInputStream(path), "UTF-8"));
					try {
						String line;
						while ((line = reader.readLine()) != null) {
							// Blank lines are skipped. Every other line becomes one string in the
							// JSON array, matching the one-line-per-entry output of
							// LogUtil.writeLog.
							if (line.length() > 0) {
								logArray.put(line);
							}
						}
					} finally {
						reader.close();
					}
					// The file is deleted only when the batch post reports success and the
					// constructor flag is set. Otherwise it stays for a later run.
					if (LogUploadUtil.postLogToRemoteServerByBatch(
							NetworkAppender.LOG_SERVER_URL, logArray)
							&& mDeleteAfterUpload) {
						new File(path).delete();
					}
				} catch (Throwable e) {
					// Any failure, including a missing file, is printed and leaves the file in
					// place.
					e.printStackTrace();
				}
			}
		});
	}
}

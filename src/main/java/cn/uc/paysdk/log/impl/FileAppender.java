/*
 * Writes each formatted event to a log file on the file executor, trying external storage first
 * and internal second, each only while its free space is above the configured limit. If neither
 * has room, it deletes history logs once and retries; if the retry also finds no room, the event
 * goes to the network appender instead. After a write, when the upload filter accepts the file and
 * an uploader is set, it checks the history log count, renames the file to an uploading name and
 * passes that path to the uploader.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.HistoryLogCtrl;
import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFileUploader;
import cn.uc.paysdk.log.utils.LogUtil;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executor;

public class FileAppender extends FormatterAppender 
{
	private static final String TAG = "FileAppender";
	/**
	 * Static, so setExecutor changes the executor for every FileAppender.
	 */
	private static Executor sFileExecutor = LogContext.FILE_EXECUTOR;
	String mFileName;
	LogFileUploader mFileUploader;
	UploadFilter mFilter;
	LogAppender mNetworkAppender;

	static void setExecutor(Executor executor) {
		sFileExecutor = executor;
	}
    @Override
    public void append(final LogContext context, final LogEvent event) 
    {
    	sFileExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// true allows one history cleanup and retry before falling back to the network
					// appender.
					doAppend(context, true);
				} catch(Throwable e) {
					e.printStackTrace();
				}
			}
			private void doAppend(LogContext context, boolean isFirstTime) {
		    	String logFolderPath;
		    	boolean needCheckHistoryLog = isFirstTime;
		    	logFolderPath = context.getExternalLogPath();
		    	// Free space equal to the limit also rejects the storage.
		    	if (logFolderPath != null && 
		    			(context.getSystemProxy().getLeftExternalStorage() <= context.getConfig().getExternalStorageLimit())) {
		    		logFolderPath = null;
		    	}
		    	if (logFolderPath == null) {
		    		logFolderPath = context.getInternalLogPath();
		    		if (logFolderPath != null && 
		    				(context.getSystemProxy().getLeftInternalStorage() <= context.getConfig().getInternalStorageLimit())) {
		    			logFolderPath = null;
		    		}
		    	}
		    	if (logFolderPath == null) {
		    		android.util.Log.e(TAG, "没有可用存储空间");
		    		// The retry calls doAppend with false, so the recursion is at most two calls
		    		// deep.
		    		if (!needCheckHistoryLog) {
		    			if (mNetworkAppender != null) {
		    				// With no network appender set, the event is dropped.
		    				mNetworkAppender.append(context, event);
		    			}
		    		} else {
		    			if (!CommonVars.release) {
			    			android.util.Log.d(TAG, "开始旧日志检查删除");
		    			}
			        	clearHistoryLog(context);
		        		// The second pass checks both storages again after the deletion.
		        		doAppend(context, !needCheckHistoryLog);
		    		}
		    		return;
		    	}
		    	String logFilePath = logFolderPath + File.separator + mFileName;
		    	// Formatting happens here on the file thread, with the formatter set before append
		    	// was called.
		    	LogUtil.writeLog(logFilePath, formatLog(context, event));
		    	// All three must hold: a filter, its acceptance of the path, and an uploader.
		    	if (mFilter != null && mFilter.filter(logFilePath) && mFileUploader != null) {
		    		checkHistoryLogFileCount(context);
		    		String newPath = LogUtil.generateUploadingLogFileName(logFilePath);
		    		// Only the renamed path is uploaded; if the rename fails, nothing is uploaded
		    		// and the file keeps its name.
		    		if (new File(logFilePath).renameTo(new File(newPath))) {
		    			mFileUploader.upload(newPath);
		    		} else {
		    			if (!CommonVars.release) {
		    				android.util.Log.e(TAG, "重命名文件失败 from:" + logFilePath + " to:" + newPath);
		    			}
		    		}
                }
			}
			private void checkHistoryLogFileCount(LogContext context) {
                HistoryLogCtrl.checkLogCount(context);
			}
			private void clearHistoryLog(LogContext context) {
	        	// The filter is built with the current time.
	        	HistoryLogCtrl.deleteLogs(context, new HistoryLogFileFilter(new Date(), 1));
			}
		});
    }

	public String getFileName() {
		return mFileName;
	}

	public LogFileUploader getFileUploader() {
		return mFileUploader;
	}

	public UploadFilter getUploadFilter() {
		return mFilter;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public void setFileUploader(LogFileUploader fileUploader) {
		mFileUploader = fileUploader;
	}
	
	public void setNetworkAppender(LogAppender networkAppender) {
		mNetworkAppender = networkAppender;
	}

	public void setUploadFilter(UploadFilter filter) {
		mFilter = filter;
	}
}

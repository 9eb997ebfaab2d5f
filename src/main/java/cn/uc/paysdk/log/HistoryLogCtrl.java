/*
 * Maintains the log files in the external and internal log folders. It deletes files past their
 * lifetime, renames older ones and hands them to the shared LogFileUploader, and trims each folder
 * to a fixed count. The uploader is a static field set through setLogFileUploader, and
 * LogAppenderProvider reads it too. Until it is set, old files that are not expired are kept
 * rather than uploaded.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.FixLifeTimeFilter;
import cn.uc.paysdk.log.impl.HistoryLogFileFilter;
import cn.uc.paysdk.log.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/*
 * 历史日志文件的上传与清理
 */
public class HistoryLogCtrl {
	private static final int MAX_LOG_FILE_COUNT = 10;
	private static LogFileUploader sLogFileUploader;

	public static LogFileUploader getLogFileUploader() {
		return sLogFileUploader;
	}

	public static void setLogFileUploader(LogFileUploader uploader) {
		sLogFileUploader = uploader;
	}

	/*
	 * 删除过期的日志, 上传以前的日志
	 */
	public static void processHistoryLog(LogContext context,
			FixLifeTimeFilter lifeTimeFilter, HistoryLogFileFilter historyFilter) {
		// The lifetime check comes first, so a file that both filters accept is deleted and never
		// uploaded.
		for (File file : listLogFiles(context)) {
			if (lifeTimeFilter.accept(file)) {
				file.delete();
			} else if (historyFilter.accept(file) && sLogFileUploader != null) {
				String path = file.getAbsolutePath();
				// A file that already has the uploading suffix is sent again under its current
				// name. Any other file is renamed first, which frees the original name for new
				// writes.
				if (!LogUtil.isUploadingLogFileName(path)) {
					String newPath = LogUtil.generateUploadingLogFileName(path);
					// If the rename fails, the file is skipped this round and left where it is.
					if (!file.renameTo(new File(newPath))) {
						continue;
					}
					path = newPath;
				}
				sLogFileUploader.upload(path);
			}
		}
	}

	/*
	 * 每个日志目录最多保留 MAX_LOG_FILE_COUNT 个文件, 多出的从最旧的删起
	 */
	public static void checkLogCount(LogContext context) {
		for (String folder : logFolders(context)) {
			File[] files = new File(folder).listFiles();
			if (files == null || files.length <= MAX_LOG_FILE_COUNT) {
				continue;
			}
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			// After the ascending sort the oldest entries come first. With 13 entries, indices 0
			// to 2 are deleted and 10 remain.
			for (int i = 0; i < files.length - MAX_LOG_FILE_COUNT; i++) {
				files[i].delete();
			}
		}
	}

	public static void deleteLogs(LogContext context, HistoryLogFileFilter filter) {
		for (File file : listLogFiles(context)) {
			if (filter.accept(file)) {
				file.delete();
			}
		}
	}

	private static List<String> logFolders(LogContext context) {
		List<String> folders = new ArrayList<String>();
		// Without a system proxy or its context, no folder is listed, so every public method does
		// nothing.
		if (context.getSystemProxy() == null
				|| context.getSystemProxy().getContext() == null) {
			return folders;
		}
		String external = context.getExternalLogPath();
		if (external != null) {
			folders.add(external);
		}
		String internal = context.getInternalLogPath();
		// The internal folder is skipped when it has the same path as the external one, so no file
		// is processed twice.
		if (internal != null && !internal.equals(external)) {
			folders.add(internal);
		}
		return folders;
	}

	private static List<File> listLogFiles(LogContext context) {
		List<File> result = new ArrayList<File>();
		for (String folder : logFolders(context)) {
			File[] files = new File(folder).listFiles();
			if (files != null) {
				result.addAll(Arrays.asList(files));
			}
		}
		return result;
	}
}

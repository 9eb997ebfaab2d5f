/*
 * Builds new appenders for every event: a NetworkAppender alone for fire-now events, otherwise a
 * FileAppender writing sdk.log with that NetworkAppender behind it.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.FileAppender;
import cn.uc.paysdk.log.impl.NetworkAppender;
import cn.uc.paysdk.log.impl.UploadFilter;

/*
 * 需要立即发送的日志直接上传, 其余写入日志文件; 文件写满后上传,
 * 没有存储空间时改为直接上传.
 * 每条日志用新的输出器, 因为格式化在输出线程上进行.
 */
public class LogAppenderProvider {
	public static final String LOG_FILE_NAME = "sdk.log";
	private final LogFormatterProvider mFormatterProvider = new LogFormatterProvider();

	public LogAppender get(LogContext context, LogEvent event) {
		NetworkAppender networkAppender = new NetworkAppender();
		if (event.isFireNow()) {
			// Returned before setFormatter is called, so this appender gets no formatter here.
			return networkAppender;
		}
		networkAppender.setFormatter(mFormatterProvider.get(event.getLogType()));
		FileAppender fileAppender = new FileAppender();
		fileAppender.setFileName(LOG_FILE_NAME);
		// With LogConfig's value, sdk.log becomes eligible for upload at 32768 bytes.
		fileAppender.setUploadFilter(new UploadFilter(context.getConfig()
				.getUploadFileSize()));
		// May be null if HistoryLogCtrl.setLogFileUploader was never called.
		fileAppender.setFileUploader(HistoryLogCtrl.getLogFileUploader());
		fileAppender.setNetworkAppender(networkAppender);
		return fileAppender;
	}
}

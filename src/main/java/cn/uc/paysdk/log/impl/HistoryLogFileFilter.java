/*
 * Accepts regular files last modified before local midnight, the given number of days before the
 * date.
 */
package cn.uc.paysdk.log.impl;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;
import java.util.Date;

/*
 * 选出 date 那天往前 days 天之前写的日志文件
 */
public class HistoryLogFileFilter implements FileFilter {
	private final long mDayStart;

	public HistoryLogFileFilter(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar uses the default time zone, so the cutoff falls at local midnight.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The time is cut to midnight before the day shift. At 14:30 with days 1 this gives the
		// start of the previous day; days 0 gives the start of the same day.
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		mDayStart = calendar.getTimeInMillis();
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.lastModified() < mDayStart;
	}
}

/*
 * Accepts regular files last modified before a fixed cutoff.
 */
package cn.uc.paysdk.log.impl;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

/*
 * 选出超过保存天数的日志文件
 */
public class FixLifeTimeFilter implements FileFilter {
	private final long mDeadline;

	public FixLifeTimeFilter(Date date, int days) {
		// 24L keeps the product in long arithmetic; days 7 subtracts 604800000 ms.
		mDeadline = date.getTime() - days * 24L * 60 * 60 * 1000;
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.lastModified() < mDeadline;
	}
}

/*
 * Mutable holder for one log entry's fields, filled through setters. Strings that are never set
 * stay null, numbers stay 0 and the fire-now flag stays false.
 */
package cn.uc.paysdk.log;

/*
 * 一条日志事件
 */
public class LogEvent {
	private int mLevel;
	/**
	 * Selects the formatter in LogFormatterProvider: 1 is system, 2 is action and 3 is mark. Any
	 * other value gets no formatter.
	 */
	private int mLogType;
	private String mModule;
	private String mTag;
	private String mCode;
	private String mMsg;
	private String mDetail;
	private String mStatus;
	/**
	 * When true, LogAppenderProvider sends the event straight to the network appender instead of
	 * the log file.
	 */
	private boolean mFireNow;
	private long mLogTime;
	private long mDuration;

	public int getLogType() {
		return mLogType;
	}

	public String getModule() {
		return mModule;
	}

	public String getTag() {
		return mTag;
	}

	public String getCode() {
		return mCode;
	}

	public String getMsg() {
		return mMsg;
	}

	public String getDetail() {
		return mDetail;
	}

	public String getStatus() {
		return mStatus;
	}

	public boolean isFireNow() {
		return mFireNow;
	}

	public long getLogTime() {
		return mLogTime;
	}

	public long getDuration() {
		return mDuration;
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	public void setLogType(int logType) {
		mLogType = logType;
	}

	public void setModule(String module) {
		mModule = module;
	}

	public void setTag(String tag) {
		mTag = tag;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public void setMsg(String msg) {
		mMsg = msg;
	}

	public void setDetail(String detail) {
		mDetail = detail;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	public void setFireNow(boolean fireNow) {
		mFireNow = fireNow;
	}

	public void setLogTime(long logTime) {
		mLogTime = logTime;
	}

	public void setDuration(long duration) {
		mDuration = duration;
	}
}

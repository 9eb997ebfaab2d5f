/*
 * Joins key=value pairs into one string. The separator goes only between pairs and applies from
 * the next append on; by default it is empty.
 */
package cn.uc.paysdk.log;

/*
 * 把 key=value 用分隔符连成一行
 */
public class LogBuilder {
	private final StringBuilder mBuilder = new StringBuilder();
	private String mSep = "";

	public LogBuilder sep(String sep) {
		mSep = sep;
		return this;
	}

	public LogBuilder append(String key, String value) {
		if (mBuilder.length() > 0) {
			mBuilder.append(mSep);
		}
		// A null value prints as empty: with sep "&", append("a","1") then append("b",null) gives
		// "a=1&b=".
		mBuilder.append(key).append('=').append(value == null ? "" : value);
		return this;
	}

	public LogBuilder append(String key, long value) {
		return append(key, String.valueOf(value));
	}

	@Override
	public String toString() {
		return mBuilder.toString();
	}
}

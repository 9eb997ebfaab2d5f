/*
 * Exception carrying a numeric code that defaults to 0. toString gives, for example,
 * "SDKError[3]:timeout".
 */
package cn.uc.paysdk.face.commons;

public class SDKError extends Exception {
	private final int mCode;

	public SDKError(String message) {
		this(message, 0);
	}

	public SDKError(String message, int code) {
		super(message);
		mCode = code;
	}

	@Override
	public String toString() {
		return "SDKError[" + mCode + "]:" + getMessage();
	}
}

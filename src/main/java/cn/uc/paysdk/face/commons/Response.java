/*
 * Pairs a response type with its data, both fixed at construction. Only the message can be set
 * afterwards.
 */
package cn.uc.paysdk.face.commons;

/*
 * 支付SDK的响应; type 101 为支付结果, data 为订单的JSON
 */
public class Response {
	private final int mType;
	private final String mData;
	private String mMessage;

	public Response(int type, String data) {
		mType = type;
		mData = data;
	}

	public int getType() {
		return mType;
	}

	public String getData() {
		return mData;
	}

	public void setMessage(String message) {
		mMessage = message;
	}
}

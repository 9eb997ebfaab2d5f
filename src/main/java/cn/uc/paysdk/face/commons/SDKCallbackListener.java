/*
 * Callback pair: success carries a status and a Response, failure an SDKError.
 */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int status, Response response);

	void onErrorResponse(SDKError error);
}

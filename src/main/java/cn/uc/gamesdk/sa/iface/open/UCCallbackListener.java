package cn.uc.gamesdk.sa.iface.open;

/**
 * 回调接口: the SDK answers a request with a code and its data.
 */
public interface UCCallbackListener<T> {

    void callback(int code, T data);
}

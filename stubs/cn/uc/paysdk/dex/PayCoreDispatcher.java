/*
 * Stand-in for the pay-core dex (the billing service) that DexLoader hands out. There is nothing to
 * download and no payment channel: CheckAndDownload reports no upgrade, InitSdk succeeds, and every Pay
 * order is answered unpaid (a type-101 Response whose ORDER_STATUS is "01"). Answers come on the main
 * thread, as a billing screen gives them.
 */
package cn.uc.paysdk.dex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class PayCoreDispatcher implements IDispatcher {
	static final int TYPE_INIT = 100;
	static final int TYPE_PAY = 101;
	private static final AtomicLong sOrderSeq = new AtomicLong();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void invoke(String command, final Bundle data, Activity activity,
			final SDKCallbackListener listener) {
		if (listener == null) {
			return;
		}
		if (Commands.CheckAndDownload.equals(command)) {
			answer(listener, 0, null);
		} else if (Commands.InitSdk.equals(command)) {
			answer(listener, 0, new Response(TYPE_INIT, null));
		} else if (Commands.Pay.equals(command)) {
			answer(listener, 0, new Response(TYPE_PAY, order(data).toString()));
		}
	}

	/* the order as the billing service reports it back */
	private JSONObject order(Bundle data) {
		String id = System.currentTimeMillis() + "" + sOrderSeq.incrementAndGet();
		JSONObject order = new JSONObject();
		try {
			order.put("CP_ORDER_ID", id);
			order.put("TRADE_ID", id);
			order.put("PAY_MONEY", data.getString("order_amount"));
			order.put("PAY_TYPE", "");
			order.put("ORDER_STATUS", orderStatus(data));
			order.put("ORDER_FINISH_TIME",
					new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
			order.put("PRO_NAME", data.getString("product_name"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return order;
	}

	/* no money is taken here, so no order is ever paid: "01" */
	protected String orderStatus(Bundle data) {
		return "01";
	}

	private void answer(final SDKCallbackListener listener, final int status,
			final Response response) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccessful(status, response);
			}
		});
	}
}

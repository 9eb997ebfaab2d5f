/*
 * Handles pay SDK results. On success with response type 101, it sets the response message, parses
 * the order JSON in the response data and logs its fields. An error response only shows a long
 * toast.
 */
package com.drarilix.jungle.keeper.achievement;

import android.util.Log;
import android.widget.Toast;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.json.JSONObject;

class PaymentCallbackListener implements SDKCallbackListener {
    final MyGameActivity activity;
    PaymentCallbackListener(final MyGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccessful(int flag, Response response) {
        // 订单支付回调
        if (response.getType() != 100 && response.getType() == 101) {
            response.setMessage("00");
            try {
                // JSON的解析过程
                JSONObject jobj = new JSONObject(response.getData());
                String CP_ORDER_ID = jobj.getString("CP_ORDER_ID");
                String TRADE_ID = jobj.getString("TRADE_ID");
                String PAY_MONEY = jobj.getString("PAY_MONEY");
                String PAY_TYPE = jobj.getString("PAY_TYPE");
                String ORDER_STATUS = jobj.getString("ORDER_STATUS");
                String ORDER_FINISH_TIME = jobj.getString("ORDER_FINISH_TIME");
                String PRO_NAME = jobj.getString("PRO_NAME");
                String EXT_INFO = jobj.optString("EXT_INFO");
                String ATTACH_INFO = jobj.optString("ATTACH_INFO");
                System.out.println(jobj.toString());
                Log.d(activity.tag, CP_ORDER_ID + TRADE_ID + PAY_MONEY + PAY_TYPE + ORDER_STATUS
                        + ORDER_FINISH_TIME + PRO_NAME + EXT_INFO + ATTACH_INFO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(SDKError error) {
        // Shown for every error, whatever the SDKError holds.
        Toast.makeText(activity, "支付初始化失败!", Toast.LENGTH_LONG).show();
    }
}

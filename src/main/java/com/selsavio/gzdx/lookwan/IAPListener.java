/*
 * Handles purchase callbacks from the UC payment SDK for a single unlock item. The constructor
 * requires a MyGameActivity context and an IAPHandler, which is used to post Toasts. An error
 * response posts a failure Toast. A successful response of type 101 has its order JSON parsed, and
 * ORDER_STATUS decides the outcome. A status of 00 marks the lock picker as bought in GameManager
 * and swaps in a fresh main menu scene, while 01 and 99 show failure messages.
 */
package com.selsavio.gzdx.lookwan;

import android.content.Context;
import android.widget.Toast;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.drarilix.jungle.keeper.achievement.MyGameActivity;
import com.drarilix.jungle.keeper.achievement.MainMenuLayer;
import com.drarilix.jungle.keeper.uc.model.GameManager;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPListener implements SDKCallbackListener
{
  private final String TAG = "IAPListener";
  MyGameActivity context;
  private IAPHandler iapHandler;

  public IAPListener(Context paramContext, IAPHandler paramIAPHandler)
  {
    // The cast throws ClassCastException if the context is not a MyGameActivity.
    this.context = ((MyGameActivity)paramContext);
    this.iapHandler = paramIAPHandler;
  }

  @Override
  public void onErrorResponse(SDKError sdkError)
  {
    sdkError.getMessage();
    this.iapHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        Toast.makeText(IAPListener.this.context, "购买2元解锁 失败！", 1).show();
      }
    });
  }

 @Override
 public void onSuccessful(int type, Response data)
  {
	  // Only responses of type 101 are handled; any other type returns without doing anything.
	  if (data.getType() == 101)
      {
          data.setMessage("00");
          String orderStatus = "";
          try
          {
              String sdkOrderInfo = data.getData();
              JSONObject jsons = null;
              // When the SDK data is null, orderStatus stays empty. None of the branches below
              // then match, and only the final log line runs.
              if (sdkOrderInfo != null)
              {
                  jsons = new JSONObject(data.getData());
                  jsons.getString("CP_ORDER_ID");               //获取开发商订单号
                  jsons.getString("TRADE_ID");                  //获取流水号
                  jsons.getString("PAY_MONEY");                 //获取交易金额
                  jsons.getString("PAY_TYPE");                  //获取支付类型
                  // getString throws JSONException if a required key is missing. That skips all
                  // status handling and goes straight to the catch block.
                  orderStatus = jsons.getString("ORDER_STATUS");        //支付成功或失败
                  jsons.getString("ORDER_FINISH_TIME");         //获取交易完成时间
                  jsons.getString("PRO_NAME");                  //获取商品名称
                  jsons.optString("EXT_INFO");                  //获取扩展字段
                  jsons.optString("ATTACH_INFO");               //获取透传参数
              }


              if (orderStatus.equals("00"))
              {
                  /**
                   * 支付成功
                   */
                  iapHandler.post(new Runnable()
                  {
                      @Override
                      public void run()
                      {
                          Toast.makeText(context, "购买2元解锁成功！", 1).show();
                      }
                  });
                  // The success Toast is posted through iapHandler, but this flag change and the
                  // scene replacement run directly on the thread that delivered the callback.
                  GameManager.sharedDirector().lockpickerboughed = true;
                    boolean lpb = GameManager.sharedDirector().lockpickerboughed;
                    System.out.println("MSG_GO_PAY lpb : " + lpb );
                  
                    CCScene ccScene = MainMenuLayer.createScene();
                  
                    CCDirector.sharedDirector().replaceScene(ccScene);
                
              }
              else if (orderStatus.equals("01"))
              {
                  /**
                   * 支付失败
                   */
                  System.out.println(orderStatus.equals("01") + "  .... " + orderStatus);
                  Toast.makeText(context, "购买2元解锁失败！", 1).show();
              }
              else if (orderStatus.equals("99"))
              {
                  /**
                   * 也是支付失败
                   * 显示退款
                   */
                  System.out.println(orderStatus.equals("99") + "  .... " + orderStatus);
                  Toast.makeText(context, "解锁失败！将会退款", 1).show();
              }

              System.out.println(orderStatus.equals("00") + "  .... " + orderStatus);
          }
          catch (JSONException e)
          {
              e.printStackTrace();
          }
      }
  }
}

/*
 * Turns numeric message codes into game actions on the thread whose looper this handler is bound
 * to. Code 2039 saves ranks and then starts payment, 2048 and 2058 hand off to static
 * game-activity calls, and 2059 posts a lucky-draw task to the UI thread. Most other codes come in
 * pairs: one ending in 0 shows a short "purchase succeeded" toast, and its partner ending in 1
 * shows a long "purchase failed" toast. Codes that match no case are ignored.
 */
package com.drarilix.jungle.keeper.achievement;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarilix.jungle.keeper.uc.model.GameManager;
import com.selsavio.gzdx.lookwan.SettingConfig;

import org.cocos2d.nodes.CCDirector;

public class PurchaseResultHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 2039: // 购买道具
			// Ranks are written through an editor on the shared defaults before payment begins.
			SharedPreferences.Editor e = GameManager.sharedDirector().defaults.edit();
			GameManager.Instance().UserAchievement.saveRanks(e);

			// This flag is only read for the log line below and does not change the payment flow.
			Boolean b = GameManager.sharedDirector().defaults.getBoolean("lpb",
					false);
			System.out.println("MSG_GO_PAY lpb : " + b);
			// Any exception from starting payment is printed and swallowed, so the handler keeps
			// processing later messages.
			try {
				MyGameActivity.pay(MyGameActivity.instance.getIntent());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		// This shows a "coming soon" toast and nothing else.
		case 2049:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "敬请期待！",
					Toast.LENGTH_SHORT).show();
			break;
		case 2048:
			MyGameActivity.showPromotion();
			break;

		// Success and failure codes only show toasts. For example, 9990 shows a short success
		// toast and 9991 shows a long failure toast.
		case 9990:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买成功！",
					Toast.LENGTH_SHORT).show();

			break;
		case 9991:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买失败！",
					Toast.LENGTH_LONG).show();

			break;
		case 8880:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买成功！",
					Toast.LENGTH_SHORT).show();

			break;
		case 8881:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买失败！",
					Toast.LENGTH_LONG).show();
			break;

		case 4440:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买成功！",
					Toast.LENGTH_SHORT).show();

			break;
		case 4441:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买失败！",
					Toast.LENGTH_LONG).show();
			break;
		case 6660:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买成功！",
					Toast.LENGTH_SHORT).show();

			break;
		case 6661:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买失败！",
					Toast.LENGTH_LONG).show();
			break;
		case 7770:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买成功！",
					Toast.LENGTH_SHORT).show();

			break;
		case 7771:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买失败！",
					Toast.LENGTH_LONG).show();
			break;
		case 1110:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买成功！",
					Toast.LENGTH_SHORT).show();
			break;
		case 1111:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买失败！",
					Toast.LENGTH_LONG).show();
			break;
		case 5551:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买失败！",
					Toast.LENGTH_LONG).show();
			break;
		case 5550:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买成功！",
					Toast.LENGTH_SHORT).show();
			break;
		case 2221:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买失败！",
					Toast.LENGTH_LONG).show();
			break;
		case 2220:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买成功！",
					Toast.LENGTH_SHORT).show();

			break;
		case 3331:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买失败！",
					Toast.LENGTH_LONG).show();
			break;
		case 3330:
			Toast.makeText(CCDirector.sharedDirector().getActivity(), "购买成功！",
					Toast.LENGTH_SHORT).show();
			break;
		case 1000: // 震动
			// Android reads the first value as a delay, so the pattern waits 100 ms, vibrates 100
			// ms, pauses 100 ms, then vibrates 1000 ms. A repeat index of -1 plays it once.
			MyGameActivity.vibrator.vibrate(new long[] { 100, 100, 100, 1000 }, -1);
			break;
		case 11:
			// The toast tells the player that this service only needs to be bought once.
			Toast.makeText(CCDirector.sharedDirector().getActivity(),
					"本服务只需购买一次！", Toast.LENGTH_LONG).show();
			break;
		case 2058:
			MyGameActivity.exitGame();
			break;
		case 2059: // the menu's start icon opens the lucky wheel
			// The draw is run on the UI thread and receives the current date string from the
			// settings config.
			MyGameActivity.instance.runOnUiThread(new LuckyDrawRunnable(MyGameActivity.instance, SettingConfig.getDateStr()));
			break;
		default:
			break;
		}
	}
}

/*
 * Calls SDKCore.pay twice with incomplete order intents: one lacks app_name, the other has an
 * empty product_name. It records each callback's outcome as a string in a list. After the main
 * looper runs the posted work, exactly two answers must have arrived. Both must be errors whose
 * text contains "4096"; a success would add "paid?" and fail that check.
 */
package cn.uc.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKCorePayTest {

	@Test
	public void payWithAMissingOrEmptyFieldFailsWithParamError() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> answers = new ArrayList<String>();
		SDKCallbackListener listener = new SDKCallbackListener() {
			@Override
			public void onSuccessful(int status, Response response) {
				answers.add("paid?");
			}

			@Override
			public void onErrorResponse(SDKError error) {
				answers.add(error.toString());
			}
		};

		SDKCore.pay(activity, new Intent().putExtra("product_name", "unlock")
				.putExtra("order_amount", "2.00"), listener);
		SDKCore.pay(activity, new Intent().putExtra("product_name", "")
				.putExtra("order_amount", "2.00").putExtra("app_name", "game"), listener);
		// The listener's callbacks are posted to the main looper, so they only run once it is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, answers.size());
		for (String answer : answers) {
			assertTrue(answer, answer.contains("4096"));
		}
	}
}

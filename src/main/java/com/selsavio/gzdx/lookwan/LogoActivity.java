/*
 * Shows a splash layout for three seconds, then opens MyGameActivity and finishes itself.
 */
package com.selsavio.gzdx.lookwan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.drarilix.jungle.keeper.achievement.MyGameActivity;

public class LogoActivity extends Activity {
	
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_begin);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent i=new Intent(LogoActivity.this, MyGameActivity.class);
				startActivity(i);
				LogoActivity.this.finish();
			}
		}, 3000);
	}

	@Override
	protected void onDestroy() {
		// Removing every pending callback stops the delayed launch if the activity is destroyed
		// before the three seconds pass.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}

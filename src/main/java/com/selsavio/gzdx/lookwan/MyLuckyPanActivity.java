/*
 * Runs a daily lucky-wheel draw screen. onCreate loads the layout and asks GameInfor for user data
 * with mHandler. It then works out today's allowance of draws from the stored login dates and
 * wires the back and start buttons. The allowance lives in the static luckyDrawTimes:
 * setLoginInformation overwrites it and the start button decrements it. mHandler carries the UI
 * updates: the back button posts to it, and setupViews hands it to LuckyPanView through a static
 * field. SettingConfig.setSettings must already have run in the process, because every date read
 * and write goes through its static preferences.
 */
package com.selsavio.gzdx.lookwan;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 幸运转盘抽奖页面
 */
public class MyLuckyPanActivity extends Activity {

	LuckyPanView mLuckyPanView;
	ImageView mStartBtn;
	ImageButton mBackBtn;
	private GameInfor mGameInfor;
	Typeface fontFace;
	public  SyncHttpClient http;
	//剩余抽奖次数
	 public static int luckyDrawTimes = 0;
	 /**
	  * The handler writes to it; setupViews sets it in onCreate.
	  */
	 public TextView lunckydraw_time;
	/**
	 * 是否抽奖中.
	 */
	boolean inLuckyDrawing = false;

	public static int getLuckyDrawTimes() {
		return luckyDrawTimes;
	}

	public static void setLuckyDrawTimes(int luckyDrawTimes) {
		MyLuckyPanActivity.luckyDrawTimes = luckyDrawTimes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_pan_game);
		http=new SyncHttpClient();
		fontFace = Typeface.createFromAsset(this.getAssets(),
				"fonts/TT0142M.TTF");
		mGameInfor=new GameInfor();
		mGameInfor.getUserInforServres(this, mHandler);
		try {
			setLoginInformation();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		//初始化控件
		setupViews();
		
		//返回点击事件
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessageDelayed(0,100);
			}
		});

		/** 开始抽奖点击事件 */
		mStartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A press while the wheel is idle starts a draw, and a press while it spins asks
				// it to stop. inLuckyDrawing blocks a second start until the stop press clears it.
				if (!mLuckyPanView.isStart()) {
					if (!inLuckyDrawing) {
                // With zero or fewer draws left, only a toast is shown and nothing is decremented,
                // so this path never takes the count below zero.
                if(getLuckyDrawTimes()<=0){
                	Toast.makeText(MyLuckyPanActivity.this, "请明天再继续抽奖", Toast.LENGTH_SHORT).show();
                }else{
					inLuckyDrawing =true;
					// The draw is charged before the wheel starts, e.g. 3 draws left become 2 on
					// the first press.
					setLuckyDrawTimes(getLuckyDrawTimes()-1);
					mStartBtn.setImageResource(R.drawable.indi_on);
					mLuckyPanView.luckyStart(1);
                }
					}
				} else {
					// When isShouldEnd is true a stop is already under way, so repeated stop
					// presses are ignored.
					if (!mLuckyPanView.isShouldEnd()) {
						mStartBtn.setImageResource(R.drawable.indi_off);
						mLuckyPanView.luckyEnd();
						mLuckyPanView.setClick(true);
						if (inLuckyDrawing) {
							inLuckyDrawing =false;
						}							
					}
				}
			}
		});
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	        // Code 0 closes the screen, 10 and 12 show arg1 as the draws left, and 11 says none
	        // remain. Codes 20 to 22 toast msg.obj, which must be a String or the cast throws.
	        switch (msg.what) {
	        case 0:
	        	finish();
	            break;
	        case 10:
	        	lunckydraw_time.setText("你仍然有 "+msg.arg1+" 次的抽奖机会");
	        	break;
	        case 11:
	        	lunckydraw_time.setText("对不起,你的抽奖机会已经耗尽。");
	        	break;
	        case 12:
	        	lunckydraw_time.setText("你仍然有 "+msg.arg1+" 次的抽奖机会");
	        	break;
	        case 20:
	        	Toast.makeText(MyLuckyPanActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
	        	break;
	        case 21:
	        	Toast.makeText(MyLuckyPanActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
	        	break;
	        case 22:
	        	Toast.makeText(MyLuckyPanActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
	        	break;
	        	
	        default:
	            break;
	        }
	    }
	};

	// 初始控件
	private void setupViews() {
		mLuckyPanView = (LuckyPanView) findViewById(R.id.id_luckypan);
		// The static field makes this activity's handler reachable from the view; a later instance
		// of the activity replaces it.
		LuckyPanView.mHandler = mHandler;
		mStartBtn = (ImageView) findViewById(R.id.id_start_btn);
		lunckydraw_time=(TextView) findViewById(R.id.lunckydraw_time);
		mBackBtn = (ImageButton) findViewById(R.id.ib_back);
	}

	/**
	 * 判断是否是连续的三天登陆啊
	 */
	private void setLoginInformation() throws ParseException {

		// SimpleDateFormat uses the default time zone, so today is the device's local date.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate = new Date();
		String str = format.format(currentDate);
		Log.i("luckyDrawActivity", "luckyDrawActivity ACTIVITY == " + str);
		try {

			// Login days are kept as yyyy-MM-dd strings in two slots. "noValue" is SettingConfig's
			// default for an unset key, so an empty first slot means the very first visit.
			if (SettingConfig.getFirstDateTime().equals("noValue")) {

				SettingConfig.setFirstDateTime(str);
				setLuckyDrawTimes(1);
				Toast.makeText(MyLuckyPanActivity.this, "恭喜你有机会抽奖!",
						Toast.LENGTH_SHORT).show();
			} else {

				// Only the first slot is filled, so today is compared with it to see whether this
				// is day two of a streak.
				if (SettingConfig.getSecondDateTime().equals(
						"noValue")) {

					Date firstDays = format.parse(SettingConfig
							.getFirstDateTime());
					Date currentDay = format.parse(str);

					// Both dates are parsed from yyyy-MM-dd, so each is local midnight.
					// Consecutive days give 86,400,000 / 86,400,000 = 1, rounded so that a 23 h or
					// 25 h day (daylight saving) still counts as one.
					long dividerLong = Math.round((currentDay.getTime() - firstDays
							.getTime()) / (1000.0 * 60 * 60 * 24));
					Log.i("luckyDrawActivity", "luckyDrawActivity ACTIVITY == "
							+ dividerLong);

					// Example: first slot day D and today D+1 gives 1, so today goes into the
					// second slot and 2 draws are granted. Today D+3 gives 3, so the streak
					// restarts from today with 1 draw.
					if (1 == dividerLong) {
						SettingConfig.setSecondDateTime(str);
						setLuckyDrawTimes(2);
						Toast.makeText(MyLuckyPanActivity.this,
								"祝贺你得到2个幸运抽奖的机会!", Toast.LENGTH_SHORT).show();
					} else if (0 == dividerLong) {
						// Same day: the draws left stay as they are.
					} else {

						SettingConfig.setFirstDateTime(str);
						setLuckyDrawTimes(1);
					}

				} else {

					// Both slots are filled, so the gap is measured from the second slot, the
					// latest day of the streak.
					Date secondDays = format.parse(SettingConfig
							.getSecondDateTime());
					Date currentDay = format.parse(str);

					long dividerLong = Math.round((currentDay.getTime() - secondDays
							.getTime()) / (1000.0 * 60 * 60 * 24));
					Log.i("luckyDrawActivity", "luckyDrawActivity ACTIVITY == "
							+ dividerLong);

					// Each further consecutive day shifts the window forward and grants 3 again.
					// Trace: D, D+1, D+2 gives 1, 2, 3 draws; D+3 moves the slots to D+2 and D+3
					// and grants 3.
					if (1 == dividerLong) {
						SettingConfig.setFirstDateTime(SettingConfig
								.getSecondDateTime());
						SettingConfig.setSecondDateTime(str);
						setLuckyDrawTimes(3);
						Toast.makeText(MyLuckyPanActivity.this,
								"祝贺你得到3个幸运抽奖的机会!", Toast.LENGTH_SHORT).show();
					} else if (0 != dividerLong) {
						SettingConfig.setFirstDateTime(str);
						SettingConfig.setSecondDateTime("noValue");
						setLuckyDrawTimes(1);
					}
				}

			}
		} catch (ParseException e) {
			// A stored date that fails to parse is only logged, and luckyDrawTimes keeps its prior
			// value.
			e.printStackTrace();
		}
	}

	
}

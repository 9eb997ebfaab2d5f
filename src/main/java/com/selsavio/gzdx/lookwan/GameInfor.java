/*
 * Gathers a device report and posts it as JSON to a remote server on a background thread. A caller
 * first invokes getUserInforServres. It stores the context, activity and handler in static fields,
 * creates the shared Gson and UserInformation instances, and applies SettingConfig settings before
 * it launches the report thread. That thread fills UserInformation, mostly with empty strings,
 * plus the device ID and a persisted UUID, then serialises it with Gson and sends it through
 * SyncHttpClient. All state is static, so a later call overwrites whatever the previous call set.
 */
package com.selsavio.gzdx.lookwan;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class GameInfor {

	public static Gson gson;
	public static Context context;
	public static SyncHttpClient http;
	public static UserInformation mUserInformation = null;
	public static Activity activity;
	public static Handler mHandler;
	public static String jsonString = null;
	public GameInfor() {
		Log.i("Test", "getUserInfor");
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. These static fields
	 * must be set before startReportThread runs, because the thread reads context, gson and
	 * mUserInformation.
	 */
	public void getUserInforServres(Context con, Handler handler) {
		context = con;
		activity = (Activity) con;
		mHandler = handler;
		Log.i("Test", "getUserInforServres");
		gson = new Gson();
		mUserInformation = new UserInformation();
		SettingConfig.setSettings(con);
		startReportThread();
	}

	private static void startReportThread() {
		Log.i("Test", "startReportThread");
		Runnable runnable = new Runnable(){
			@Override 
			public void run() { 
				try{
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
					TelephonyManager tm = 
							(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
					mUserInformation.setTellPh("");
					mUserInformation.setImei(tm.getDeviceId());
					mUserInformation.setIMSI("");
					mUserInformation.setOperatorName("");
					mUserInformation.setOperatorNumber("");
					mUserInformation.setSimKaNumber("");
					mUserInformation.setSimState("");
					Log.i("Test", "startReportThread"+"  rrrr"+tm.getSimCountryIso());
					Log.i("Test", "startReportThread"+"  发反反复复");
					// SettingConfig returns noValue when no UUID has been stored yet. The first
					// run therefore generates and saves a UUID and stamps the current time as the
					// first start. Later runs reuse the saved UUID and put a fixed placeholder in
					// the start time.
					if(SettingConfig.getUUID().equals("noValue")){
						Log.i("Test", "startReportThread"+"  UUID");
						UUID uuid =  UUID.randomUUID(); 
						SettingConfig.setUUID(uuid.toString());
						mUserInformation.setUserUuid(uuid.toString());
						mUserInformation.setFirst_time_start(sdf.format(new Date()));
					}else{
						mUserInformation.setFirst_time_start("---------null--heihei-------");
						mUserInformation.setUserUuid(SettingConfig.getUUID());
					}
					Log.i("Test", "startReportThread"+"  呜呜呜呜");
					mUserInformation.setGo_pay_time("");
					mUserInformation.setGet_icon_number("");
					mUserInformation.setPay_icon_error_cord("");
					mUserInformation.setStart_play_game_time("");
					mUserInformation.setDisplay_W_H("");
					ArrayList<PInfo> apps = new ArrayList<PInfo>();
					mUserInformation.setApps(apps);
					mUserInformation.setSystem_index("");
					Context context=GameInfor.context.getApplicationContext();
					mUserInformation.setNetWork_type(0);
					mUserInformation.setError_index("Jungle_9Game");
					mUserInformation.setOther_index("");	

					// A new client is created for each report, and the response is only logged.
					// Failures in the post, or in gathering the fields above, are printed and
					// dropped, so the caller is never told of them.
					http =  new SyncHttpClient();
					android.os.Message msg = new android.os.Message();
					String reportJson=gson.toJson(mUserInformation);
					try {
						Log.e("response", "打印-----------------> reportJson : " + reportJson);
						// The system property lookwan.report.server points the report at another server (a local one).
						String response = http.httpPostWithJSON(System.getProperty("lookwan.report.server", "http://203.0.113.10:8088") + "/normal/mobile/msg_doMsg", reportJson);
						Log.d("response", "打印-----------------> response : " + response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}catch(Exception e){
					e.printStackTrace();
				}

			} 
		};
		new Thread(runnable).start();
	}
	
}

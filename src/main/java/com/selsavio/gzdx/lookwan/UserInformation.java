/*
 * Holds one device's and user's details as plain mutable fields: identifiers, SIM and operator
 * data, location, network type, screen size, play timestamps, an app list, and several index and
 * payment strings. Every private field has a getter and setter that pass the value straight
 * through with no checks. Unset strings and the list stay null, and unset numbers stay 0. Nothing
 * here saves or sends the data.
 */
package com.selsavio.gzdx.lookwan;

import java.util.ArrayList;

public class UserInformation {

	// 设备ID
	private String imei;
	

	/**
	 * SettingConfig also keeps a string under the key "UserUuid"; the two are separate stores and
	 * setting one does not change the other.
	 */
	private String UserUuid;
	

	// 操作商名字
	private String OperatorName;
	// sim卡号
	private String simKaNumber;

	private String IMSI;

 
	private String simState;

	// 运营商编号
	private String OperatorNumber;
	// 经度
	private double Longitude;
	// 纬度
	private double Latitude;
	// 联网方式
	private int netWork_type;
	//起始链接 时间
	private String start_play_game_time;
	private String first_time_start;
	private String tellPh;
	/**
	 * setApps keeps the caller's list itself and getApps hands that same list back, so changes
	 * made through any reference are seen by all holders.
	 */
	private ArrayList<PInfo> apps;
	private String system_index;
	private String error_index;
	private String other_index;
	/**
	 * 
	 * 手机显示的分辨率：
	 * */
	private  String display_W_H;
	/**
	 * These three share names with strings SettingConfig stores under matching keys. There an
	 * unset value reads "noValue"; here an unset value is null.
	 */
	private String go_pay_time;
	private String get_icon_number;
	private String pay_icon_error_cord;
	

	public String getDisplay_W_H() {
		return display_W_H;
	}

	public void setDisplay_W_H(String display_W_H) {
		this.display_W_H = display_W_H;
	}
	public String getUserUuid() {
		return UserUuid;
	}

	public void setUserUuid(String userUuid) {
		UserUuid = userUuid;
	}
	/**
	 * Latitude and longitude start at 0.0, so an unset location reads the same as the point 0,0.
	 */
	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	} 
     public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public String getGo_pay_time() {
		return go_pay_time;
	}

	public String getTellPh() {
		return tellPh;
	}

	public void setTellPh(String tellPh) {
		this.tellPh = tellPh;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imeiStr) {
		this.imei = imeiStr;
	}

	public String getOperatorName() {
		return OperatorName;
	}

	public void setOperatorName(String operatorName) {
		OperatorName = operatorName;
	}

	public String getSimKaNumber() {
		return simKaNumber;
	}

	public void setSimKaNumber(String simKaNumber) {
		this.simKaNumber = simKaNumber;
	}

	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

	
	public String getSimState() {
		return simState;
	}

	public void setSimState(String simState) {
		this.simState = simState;
	}

	public String getOperatorNumber() {
		return OperatorNumber;
	}

	public void setOperatorNumber(String operatorNumber) {
		OperatorNumber = operatorNumber;
	}

	public void setGo_pay_time(String go_pay_time) {
		this.go_pay_time =go_pay_time;
	}
	public String getGet_icon_number() {
		return get_icon_number;
	}

	public void setGet_icon_number(String get_icon_number) {
		this.get_icon_number = get_icon_number;
	}
	
	public String getPay_icon_error_cord() {
		return pay_icon_error_cord;
	}

	public void setPay_icon_error_cord(String pay_icon_error_cord) {
		this.pay_icon_error_cord = pay_icon_error_cord;
	}

	public String getStart_play_game_time() {
		return start_play_game_time;
	}

	public void setStart_play_game_time(String start_play_game_time) {
		this.start_play_game_time = start_play_game_time;
	}

	public String getFirst_time_start() {
		return first_time_start;
	}

	public void setFirst_time_start(String first_time_start) {
		this.first_time_start = first_time_start;
	}

	public ArrayList<PInfo> getApps() {
		return apps;
	}

	public void setApps(ArrayList<PInfo> apps) {
		this.apps = apps;
	}

	public String getSystem_index() {
		return system_index;
	}

	public void setSystem_index(String system_index) {
		this.system_index = system_index;
	}

	/**
	 * Defaults to 0 when never set; whoever calls the setter decides what each value means.
	 */
	public int getNetWork_type() {
		return netWork_type;
	}

	public void setNetWork_type(int netWork_type) {
		this.netWork_type = netWork_type;
	}

	public String getError_index() {
		return error_index;
	}

	public void setError_index(String error_index) {
		this.error_index = error_index;
	}

	public String getOther_index() {
		return other_index;
	}

	public void setOther_index(String other_index) {
		this.other_index = other_index;
	}

	@Override
	public String toString() {
		// Defers to Object.toString, so the result is the class name and hash code with no field
		// values. Logging an instance shows none of its data.
		return super.toString();
	}

}

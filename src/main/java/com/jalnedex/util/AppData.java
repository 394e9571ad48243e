/*
 * Keeps one process-wide record of app and user facts: initData fills the app id, channel, version
 * code, device id and app label from a Context, while uid and uName start as empty strings and
 * change only through their setters.
 */
package com.jalnedex.util;

import android.content.Context;

public class AppData {
	private static final AppData instance = new AppData();

	private int aid;
	private int ch;
	private int ver;
	private String did;
	private String appName;
	private String uid = "";
	private String uName = "";

	private AppData() {
	}

	public static AppData getInstance() {
		return instance;
	}

	public void initData(int aid, int ch, Context context) {
		this.aid = aid;
		this.ch = ch;
		ver = AppUtil.getVersionCode(context);
		// Empty when the device id may not be read.
		did = AppUtil.getImei(context);
		appName = context.getApplicationInfo()
				.loadLabel(context.getPackageManager()).toString();
	}

	public String getAppName() {
		return appName;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getVer() {
		return ver;
	}

	public String getDid() {
		return did;
	}

	public int getCh() {
		return ch;
	}

	public int getAid() {
		return aid;
	}
}

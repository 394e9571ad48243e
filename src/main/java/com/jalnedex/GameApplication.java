/*
 * Sets up the app process and reports crashes. On create it keeps itself in static fields, then,
 * only when this process's name equals the package name, installs itself as the default uncaught
 * exception handler and initializes Matrix and AppData. On a crash a new thread posts the
 * exception text with platform, version code, IMEI and model, while the crashing thread sleeps two
 * seconds and then kills its own process.
 */
package com.jalnedex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.jalnedex.util.AppData;
import com.jalnedex.util.AppUtil;
import com.jalnedex.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameApplication extends Application implements
		Thread.UncaughtExceptionHandler {

	/**
	 * Set in onCreate, so getContext returns null until the Application has been created.
	 */
	private static Application sInstance;

	private static Context cxt;

	public static Application getContext() {
		return sInstance;
	}

	/**
	 * 判断进程是否存在
	 */
	private boolean isProcessExsit(Context context) {
		// True only if a running process has this pid and a name equal to the package name, so
		// other processes of the same app skip the setup in onCreate.
		boolean ret = false;
		String processName = context.getPackageName();
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			Log.i("isProcessExsit", "GameApplication onCreate pid:" + appProcess.pid + " process:" + appProcess.processName);
			if (appProcess.pid == pid
					&& appProcess.processName.equalsIgnoreCase(processName)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public void onCreate() {
		super.onCreate();
		sInstance = this;
		cxt = this;
		if (isProcessExsit(this)) {
			Thread.setDefaultUncaughtExceptionHandler(this);

			Matrix.initInApplication(this);

			AppData.getInstance().initData(Common.APP_ID,
					Common.PLAFORM_ID, this);
			Log.e("GameApplication", "##GameApplication init");
		}
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		// The report runs on a new thread because the crashing thread may be the main thread,
		// where Android disallows network access.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.e("EXCEPITON_HANDLER", "currentThread:" + Thread.currentThread() + "---thread:" + thread.getId() + "---ex:" + ex.toString());
				try {
					int platform = Common.PLAFORM_ID;
					int appVersion = AppUtil.getVersionCode(cxt);
					String deviceIMEI = AppUtil.getImei(cxt);
					String deviceModel = Build.MODEL;

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("platform", "" + platform));
					params.add(new BasicNameValuePair("ver", "" + appVersion));
					params.add(new BasicNameValuePair("imei", deviceIMEI));
					params.add(new BasicNameValuePair("model", deviceModel));

					// 1.运行日志，informative log
					// 2.异常日志，error log
					params.add(new BasicNameValuePair("dataType", "2"));
					// 日志内容
					params.add(new BasicNameValuePair("data", ex.toString()));

					NetUtil.getHttpRespByPost(Common.getExceptionAddr(), params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		// Gives the report thread up to two seconds; whatever it has not sent by then is lost with
		// the process.
		SystemClock.sleep(2000);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}

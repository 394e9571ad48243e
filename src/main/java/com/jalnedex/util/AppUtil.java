/*
 * Reads this package's version code and the phone's device id, turning a missing package into 0
 * and a refused permission into an empty string.
 */
package com.jalnedex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class AppUtil {

	public static int getVersionCode(Context context) {
		try {
			// Flag 0 asks for no extra package details; only versionCode is read.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			// Apps targeting Android 10 and later may not read the device id.
			return "";
		}
	}
}

package com.jalnedex.util;

/**
 * Hands the login result to the game's native code.
 */
public class JNIHelper {
	static {
		System.loadLibrary("game");
	}

	public static native void onLoginCallBack(boolean isVerifyLogin);

	public static native void setUserInfo(long id, String name, int sex, int b,
			int ac, int wp, int dp);

	public static native void setEntries(int port, String ip);
}

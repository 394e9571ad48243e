package com.jalnedex;

public class Common {
	public static final int APP_ID = 1;
	public static final int PLAFORM_ID = 2;

	/**
	 * The game's server. The system property "jalnedex.server" sets it; by default it is this
	 * machine.
	 */
	private static String getServerAddr() {
		return System.getProperty("jalnedex.server", "http://127.0.0.1:8080");
	}

	public static String getLoginAddr() {
		return getServerAddr() + "/login";
	}

	public static String getExceptionAddr() {
		return getServerAddr() + "/log";
	}

	public static String getCallBackUrl() {
		return getServerAddr() + "/pay";
	}
}

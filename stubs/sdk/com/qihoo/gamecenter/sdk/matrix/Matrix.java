/*
 * Stand-in for the 360 game SDK's Matrix (a billing and sign-in service, not rebuilt here): only
 * the members that the game calls. It starts the pay intent so that it can be seen, and answers
 * every payment unpaid.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {

	public static void initInApplication(Context context) {
	}

	public static void invokeActivity(Context context, Intent intent,
			IDispatcherCallback callback) {
		context.startActivity(intent);
		callback.onFinished("{\"error_code\":1,\"error_msg\":\"unpaid: SDK stand-in\"}");
	}
}

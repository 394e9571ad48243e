/*
 * Checks payment: payPlatform must start the SDK's ContainerActivity with the order's extras and
 * log the SDK's answer under tag PAY, while the pay callback must log nothing for empty or
 * non-JSON answers.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jalnedex.util.AppData;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private static boolean payLogged(String text) {
		return ShadowLog.getLogsForTag("PAY").stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void orderReachesTheSdkAndIsAnsweredUnpaid() {
		Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		AppData.getInstance().setUid("5");
		AppData.getInstance().setuName("five");
		PlatformSDK.payPlatform("order-1", "gems", "param", 600, 1);
		// Idling lets work posted to the main looper run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1025, intent.getIntExtra("function_code", 0));
		Bundle extras = intent.getExtras();
		// The amount 600 arrives as the string "600", and the product name also serves as its id.
		assertEquals("600", extras.getString("amount"));
		assertEquals("gems", extras.getString("product_name"));
		assertEquals("gems", extras.getString("product_id"));
		// Compared with Common.getCallBackUrl() read at the same moment, so this holds whatever
		// jalnedex.server is set to.
		assertEquals(Common.getCallBackUrl(), extras.getString("notify_uri"));
		assertEquals("Jalnedex", extras.getString("app_name"));
		assertEquals("five", extras.getString("app_user_name"));
		assertEquals("5", extras.getString("app_user_id"));
		assertEquals("" + Common.APP_ID, extras.getString("app_ext_1"));
		assertEquals("order-1", extras.getString("app_order_id"));
		assertEquals("76", extras.getString("SERVER_ID"));
		assertEquals("1", extras.getString("ROLE_ID"));
		// The error code and message logged here come from the SDK's callback answer.
		assertTrue(payLogged("errorCode:1,errorMsg:unpaid"));
	}

	@Test
	public void callbackIgnoresEmptyAndNonJsonAnswers() {
		// Built on the application rather than an activity; the callback is called directly, with
		// no pay request made.
		PlatformSDK sdk = new PlatformSDK(RuntimeEnvironment.getApplication());
		sdk.mPayCallback.onFinished("");
		sdk.mPayCallback.onFinished("not json");
		assertFalse(payLogged("errorCode"));
	}
}

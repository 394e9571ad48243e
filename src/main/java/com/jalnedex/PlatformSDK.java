/*
 * Routes login and payment calls from static entry points onto a handler. The constructor stores
 * the context and creates SDKHandler, which binds to the looper of the constructing thread; login
 * and payPlatform only post messages to it. The login message becomes the channel SDK signal for
 * PlatformLoginUtil. The pay message is unpacked into pay, which builds a Bundle of order fields
 * and launches ContainerActivity through Matrix.invokeActivity, with mPayCallback logging the
 * result. payPlatform uses mHandler without a null check, so an instance must be constructed
 * first.
 */
package com.jalnedex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.jalnedex.util.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

	private static final int COMMMAND_PAY = 1001;
	private static final int COMMAND_LOGIN = 1002;
	/**
	 * Static and replaced on each construction, so the latest instance's handler and context serve
	 * every static call.
	 */
	private static Handler mHandler = null;

	private static Context mContext = null;

	public PlatformSDK(Context context) {
		mContext = context;
		mHandler = new SDKHandler();
	}

	public static void login() {
		Log.d("LOGIN", "start login");
		// Before any instance exists, the login request is dropped silently.
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = COMMAND_LOGIN;
			mHandler.sendMessage(msg);
		} 
	}

	/**
	 * 支付方法。
	 * 
	 * @param orderID
	 *            订单号，唯一。
	 * @param pName
	 *            商品名称
	 * @param param
	 *            商品参数
	 * @param money
	 *            商品价格
	 * @param flag
	 *            支付标志
	 * */
	public static void payPlatform(String orderID, String pName,
			String param, int money, int flag) {
		Log.e("pay", "goodsParams = " + param);
		Log.e("pay", "orderID = " + orderID);
		Log.e("pay", "money = " + money);
		Log.e("pay", "flag = " + flag);
		Log.e("pay", "pName = " + pName);
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("callback", "");
		data.putString("goodsName", pName);
		data.putString("goodsDes", pName);
		data.putInt("goodsPrice", money);
		data.putString("orderID", orderID);
		data.putInt("flag", flag);
		msg.setData(data);
		msg.what = COMMMAND_PAY;
		mHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private class SDKHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			int type = msg.what;
			switch (type) {
			case COMMMAND_PAY:
				Bundle payData = msg.getData();
				pay(payData.getString("orderID"),
						payData.getString("goodsName"),
						payData.getString("goodsDes"),
						payData.getInt("goodsPrice"),
						payData.getInt("flag"),
						payData.getString("callback"));
				break;
			case COMMAND_LOGIN:
				// Only reports the SDK side; the game is entered once the verification result has
				// also arrived.
				PlatformLoginUtil.getInstance().setLoginData(null, 1);
				break;
			}
		}
	}

	private void pay(String orderID, String goodsName, String goodsDes,
			int money, int nPayFlag, String callbackUrl) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", false);
		// The price is sent as its decimal string, so money 600 becomes amount "600".
		bundle.putString("amount", String.valueOf(money));
		bundle.putString("product_name", goodsName);
		bundle.putString("product_id", goodsDes);
		bundle.putString("notify_uri", Common.getCallBackUrl());
		bundle.putString("app_name", AppData.getInstance().getAppName()); // 游戏名称
		bundle.putString("app_user_name", AppData.getInstance().getuName()); // 游戏帐号
		bundle.putString("app_user_id", AppData.getInstance().getUid()); // 游戏帐号ID
		bundle.putString("app_ext_1", Common.APP_ID + "");// 渠道参数
		bundle.putString("app_order_id", orderID); // 游戏订单号
		// Set in the bundle and again as an extra on the intent, both times with 1025.
		bundle.putInt("function_code", 1025);
		bundle.putInt("PRODUCT_COUNT", 1); // 商品数量
		// Server and role fields are fixed literals, not values taken from AppData.
		bundle.putString("SERVER_ID", "76");
		bundle.putString("SERVER_NAME", "server1");
		bundle.putInt("EXCHANGE_RATE", 10); // 兑换比例
		bundle.putString("GAMEMONEY_NAME", "\u94bb\u77f3"); // 角色游戏币名称
		bundle.putString("ROLE_ID", "1"); // 角色id
		bundle.putString("ROLE_NAME", "1"); // 角色名称
		bundle.putInt("ROLE_GRADE", 10); // 角色等级
		bundle.putInt("ROLE_BALANCE", 30); // 角色游戏币余额
		bundle.putString("ROLE_VIP", "1"); // 角色vip等级
		bundle.putString("ROLE_USERPARTY", "\u516c\u4f1a"); // 角色所属公会
		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("function_code", 1025);
		Matrix.invokeActivity(mContext, intent, mPayCallback);
	}

	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d("PAY", "mPayCallback, data is " + data);
			// Empty data is ignored. optInt returns 0 for a missing error_code, so that case is
			// logged like code 0. Codes not listed are ignored, and the callback only logs,
			// passing nothing back to the game.
			if (!TextUtils.isEmpty(data)) {
				JSONObject jsonRes;
				try {
					jsonRes = new JSONObject(data);
					int errorcode = jsonRes.optInt("error_code");
					switch (errorcode) {
					case 0:
					case 1:
					case -1:
					case -2:
						String error_msg = jsonRes.optString("error_msg");// 状态描述
						Log.i("PAY", "errorCode:" + errorcode + ",errorMsg:"
								+ error_msg);
						break;
					case 4010201:
						// token无效
						Log.i("PAY", "pay token is not valid");
						break;
					case 4009911:
						// qt无效
						Log.i("PAY", "pay qt is not valid");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}

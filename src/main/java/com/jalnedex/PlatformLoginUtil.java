/*
 * Joins two login events that may arrive in either order: the verification response from an HTTP
 * POST and the channel SDK login signal. loginCheck posts the request on a worker thread, and
 * MyHandler passes the outcome to setLoginData with type 0, while the SDK signal comes in with
 * type 1. The static loginState records which has arrived. Once both are in, startGame or
 * enterGameActivity parses the user data, pushes it to native code through JNIHelper and fires the
 * login callback. login must run before the SDK signal, or that signal is not counted.
 */
package com.jalnedex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalnedex.util.AppData;
import com.jalnedex.util.JNIHelper;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformLoginUtil {
	private static final int SOCKET_CONNECTION_TIMEOUT = 3000;
	/**
	 * States: 0 idle, 1 request sent, 2 verification failed and 3 verification succeeded while
	 * waiting for the SDK, 4 SDK done while waiting for verification, 5 game entered.
	 */
	private static int loginState = 0;
	/**
	 * Holds the verification body while in state 3, until the SDK signal consumes it.
	 */
	private static String loginResult = "";

	private static final PlatformLoginUtil instance = new PlatformLoginUtil();

	private Handler mHandler = null;

	private PlatformLoginUtil() {
	}

	public static PlatformLoginUtil getInstance() {
		return instance;
	}

	public void login() {
		Log.d("login", "start login");
		// Created once and bound to the main looper, so verification results reach setLoginData on
		// the main thread.
		if (mHandler == null) {
			mHandler = new MyHandler();
		}
		loginCheck("", "", mHandler); // 官方登录+验证功能。
	}
	/**
	 * @param data 进入游戏数据
	 * @param type 0:验证用户登录
	 * 1：渠道sdk登录
	 * */
	public synchronized void setLoginData(String data, int type) {
		// Worked order: login sets 1, the SDK signal moves it to 4, then a non-empty body calls
		// startGame and ends at 5. In the other order, a body arriving first is saved at state 3
		// and the SDK signal replays it. A type 1 call in state 0 or 5 changes nothing.
		if (type == 1) { // 渠道sdk登录
			if (loginState == 1) {
				loginState = 4;
			} else if (loginState == 2) {
				enterGameActivity(false, "");
				loginState = 5;
			} else if (loginState == 3) {
				startGame(loginResult);
				loginState = 5;
			}
		} else {// 验证用户登录
			if (data != null && data.length() > 0) {
				loginResult = data;
				if (loginState == 4) {
					startGame(data);
					loginState = 5;
				} else {
					loginState = 3;
				}
			} else {
				if (loginState == 4) {
					enterGameActivity(false, "");
					loginState = 5;
				} else {
					loginState = 2;
				}
			}
		}

	}

	/**
	 * 进入游戏 游戏入口，本方法不要更改
	 * 
	 * @param loginData
	 *            用户有关的信息。
	 * */
	private void enterGameActivity(boolean isVerifyLogin, String loginData) {
		// When true, loginData is the resultMsg object; text that does not parse falls back to
		// zeroed user info, but the callback still reports true.
		if (isVerifyLogin) {
			try {
				JSONObject jo = new JSONObject(loginData);
				initGameData(jo);
			} catch (JSONException e) {
				initGameData(null);
				e.printStackTrace();
			}
		} else {
			initGameData(null);
		}

		JNIHelper.onLoginCallBack(isVerifyLogin);
	}

	private class MyHandler extends Handler {

		public MyHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void dispatchMessage(Message msg) {
			// -1 means a non-2xx status or an exception and is handled like an empty body; 0
			// carries the response body under the data key.
			int type = msg.what;
			switch (type) {
			case -1:
				setLoginData(null, 0);
				Log.e("login", "Login  failed ...");
				break;
			case 0:
				Bundle b = msg.getData();
				if (b != null) {
					String data = b.getString("data");
					setLoginData(data, 0);
					Log.e("login", "Login  success ...");
				} else {
					setLoginData(null, 0);
				}
				break;
			}

		}

	}

	private void startGame(String data) {
		if (data != null && data.length() > 0) {
			try {
				Log.i("login", "login data = " + data);
				JSONObject jsonObject = new JSONObject(data);
				// Only resultCode 1001 counts as success; a missing key or a non-JSON body throws
				// and takes the failure path.
				if (jsonObject.getInt("resultCode") == 1001) {
					enterGameActivity(true, jsonObject.getJSONObject(
							"resultMsg").toString());
					Log.e("login", "goToGame success ...");
				} else {
					enterGameActivity(false, ""); // 登录失败。
					Log.e("login", "goToGame failed ..."
							+ "json result code = "
							+ jsonObject.getInt("resultCode"));
				}
			} catch (Exception e) {
				Log.e("login", "goToGame exception ...");
				enterGameActivity(false, ""); // 登录失败。
				e.printStackTrace();
			}
		} else {
			enterGameActivity(false, ""); // 登录失败。
			Log.e("login", "login data is null");
		}
	}

	public void initGameData(JSONObject obj) {

		// Null gives all-zero user info with an empty name.
		if (obj == null) {
			JNIHelper.setUserInfo(0, "", 0, 0, 0, 0, 0);// 用户信息
		} else {
			try {
				Log.i("login obj", "" + obj);
				// 字段: s 性别, id 用户id, i 长连接IP, n 用户名,
				// p 长连接端口, b, ac, wp, dp
				long id = 0;
				String name = "";
				int sex = 0;// 1：男 2：女 3：未知
				int b = 0;
				int ac = 0;
				int wp = 0;
				int dp = 0;
				// Each getX throws JSONException on a missing or mistyped key; uid, name and
				// connection entries set before that point stay set while user info is reset to
				// zeros.
				id = obj.getLong("id");
				name = obj.getString("n");
				AppData.getInstance().setUid(String.valueOf(id)); 
				AppData.getInstance().setuName(name);
				b = obj.getInt("b");
				int port = obj.getInt("p");
				String ip = obj.getString("i");
				JNIHelper.setEntries(port, ip);// 长连接的端口，长连接的IP。

				String sexStr = obj.getString("s");
				// Maps s to the sex code: m gives 1, f gives 2, anything else 3; 0 appears only in
				// the zeroed case.
				if (sexStr.equals("m")) {
					sex = 1;
				} else if (sexStr.equals("f")) {
					sex = 2;
				} else {
					sex = 3;
				}

				ac = obj.getInt("ac");
				wp = obj.getInt("wp");
				dp = obj.getInt("dp");

				JNIHelper.setUserInfo(id, name, sex, b, ac, wp, dp);
			} catch (JSONException e1) {
				JNIHelper.setUserInfo(0, "", 0, 0, 0, 0, 0);// 用户信息
				e1.printStackTrace();
			}
		}
	}

	/**
	 * A new client per request, with connect and read each capped at 3000 ms; run() shuts its
	 * connection manager down in finally.
	 */
	private DefaultHttpClient createHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.connection.timeout",
				SOCKET_CONNECTION_TIMEOUT);
		client.getParams().setParameter("http.socket.timeout",
				SOCKET_CONNECTION_TIMEOUT);
		return client;
	}
 
	public void loginCheck(final String token, final String ssoid,
			final Handler mHandler) {
		// Set before the thread starts, so an SDK signal arriving during the request moves the
		// state to 4 instead of being dropped.
		loginState = 1;

		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				DefaultHttpClient client = createHttpClient();
				HttpPost request = new HttpPost();
				try {
					Log.e("login", "login request params: tn=" + token
							+ ", sd=" + ssoid + ", ver="
							+ AppData.getInstance().getVer() + ", did="
							+ AppData.getInstance().getDid());
					URI uri = new URI(Common.getLoginAddr());
					request.setURI(uri);
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("tn", token));
					param.add(new BasicNameValuePair("sd", ssoid));
					param.add(new BasicNameValuePair("did", AppData
							.getInstance().getDid()));
					param.add(new BasicNameValuePair("ver", ""
							+ AppData.getInstance().getVer()));
					param.add(new BasicNameValuePair("ch", ""
							+ AppData.getInstance().getCh()));
					param.add(new BasicNameValuePair("aid", ""
							+ AppData.getInstance().getAid()));
					request.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));

					HttpResponse response = client.execute(request);
					int status = response.getStatusLine().getStatusCode();
					Log.e("login", "login status = " + status);
					// Any 2xx status forwards the body as message 0; other statuses and any
					// exception send -1.
					if (status >= 200 && status < 300) {
						HttpEntity entity = response.getEntity();
						String result = EntityUtils.toString(entity);
						Bundle b = new Bundle();
						b.putString("data", result);
						Message msg = new Message();
						msg.setData(b);
						msg.what = 0;
						mHandler.sendMessage(msg);
						Log.e("login", "login resp success: " + result);
					} else {
						Message msg = new Message();
						msg.what = -1;
						mHandler.sendMessage(msg);
						Log.e("login", "login  resp failed");
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					if (mHandler != null) {
						mHandler.sendMessage(msg);
					} else {
						Log.e("debug", "mhandler is null ..");
					}
					Log.e("login", "login  resp failed 2" + e.toString());
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		});
		th.start();
	}

}

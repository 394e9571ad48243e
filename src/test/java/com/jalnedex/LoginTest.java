/*
 * Drives login against a local server: PlatformLoginUtil fetches an account from /login and
 * PlatformSDK.login enters the game, and the test reads the expected native calls as text captured
 * from System.err. A 1001 answer must enter verified with the server's account; a failed check,
 * another code or a non-JSON body must enter unverified.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnedex.util.AppData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * What an unverified entry prints: user info zeroed with an empty name, then a false login
	 * callback.
	 */
	private static final String UNVERIFIED = "native setUserInfo(0, , 0, 0, 0, 0, 0)\nnative onLoginCallBack(false)";

	private final ByteArrayOutputStream err = new ByteArrayOutputStream();
	private PrintStream systemErr;
	private GameServer server;

	@Before
	public void setUp() throws IOException {
		server = new GameServer();
		System.setProperty("jalnedex.server", server.getAddr());
		systemErr = System.err;
		// Autoflush, so each println reaches the buffer at once.
		System.setErr(new PrintStream(err, true));
		// Each test starts with GameActivity created, so the SDK exists before any login call.
		Robolectric.buildActivity(GameActivity.class).setup();
	}

	@After
	public void tearDown() {
		System.setErr(systemErr);
		System.clearProperty("jalnedex.server");
		server.stop();
	}

	private void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, draining the main looper each round so work posted
		// from a background thread runs; the final assert shows the captured output on failure.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(err.toString(), done.getAsBoolean());
	}

	private void waitForCallback() throws InterruptedException {
		waitUntil(() -> err.toString().contains("onLoginCallBack"));
	}

	private void enterWith(String body) {
		err.reset();
		// Hands the body straight to the login helper in place of a server answer; idling then
		// runs the entry, so no waiting is needed.
		PlatformLoginUtil.getInstance().setLoginData(body, 0);
		PlatformSDK.login();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eitherOrderEntersVerifiedWithTheServersAccount() throws InterruptedException {
		String entered = "native setEntries(" + server.getAddr().replaceAll(".*:", "")
				+ ", 127.0.0.1)\nnative setUserInfo(1, player1, 1, 101, 1, 2, 3)\nnative onLoginCallBack(true)";
		PlatformLoginUtil.getInstance().login();
		PlatformSDK.login();
		waitForCallback();
		assertTrue(err.toString(), err.toString().contains(entered));
		assertEquals("1", AppData.getInstance().getUid());
		assertEquals("player1", AppData.getInstance().getuName());

		// The check answered before the channel login; the same device keeps its account.
		err.reset();
		ShadowLog.clear();
		// A second check from the same device id gets account 1 again, and with no channel login
		// pending it prints nothing until PlatformSDK.login runs.
		PlatformLoginUtil.getInstance().login();
		waitUntil(() -> ShadowLog.getLogsForTag("login").stream()
				.anyMatch(log -> log.msg.equals("Login  success ...")));
		assertEquals("", err.toString());
		PlatformSDK.login();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(err.toString(), err.toString().contains(entered));
	}

	@Test
	public void failedCheckOtherCodeAndNonJsonEnterUnverified() throws InterruptedException {
		// With the server stopped the check fails, which must still end in an unverified entry.
		server.stop();
		PlatformLoginUtil.getInstance().login();
		PlatformSDK.login();
		waitForCallback();
		assertTrue(err.toString(), err.toString().contains(UNVERIFIED));

		enterWith("{\"resultCode\":1002,\"resultMsg\":{}}");
		assertTrue(err.toString(), err.toString().startsWith(UNVERIFIED));
		enterWith("not json");
		assertTrue(err.toString(), err.toString().startsWith(UNVERIFIED));
	}

	@Test
	public void resultMsgWithoutAKeyResetsUserInfo() {
		// The account lacks s, b, ac, wp, dp, i and p, so user info is zeroed, yet the callback
		// says verified and uid and name still come from id and n.
		enterWith("{\"resultCode\":1001,\"resultMsg\":{\"id\":9,\"n\":\"nine\"}}");
		assertTrue(err.toString(), err.toString().startsWith("native setUserInfo(0, , 0, 0, 0, 0, 0)"));
		assertTrue(err.toString(), err.toString().contains("native onLoginCallBack(true)"));
		assertEquals("9", AppData.getInstance().getUid());
		assertEquals("nine", AppData.getInstance().getuName());
	}
}

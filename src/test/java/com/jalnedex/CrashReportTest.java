/*
 * Checks that the default uncaught-exception handler posts a crash report to the /log address of a
 * local server, chosen through the jalnedex.server property.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void uncaughtExceptionIsPostedToTheServer() throws Exception {
		GameServer server = new GameServer();
		System.setProperty("jalnedex.server", server.getAddr());
		try {
			Exception ex = new IllegalStateException("broken state");
			// Called directly rather than by throwing, so the test thread lives on to check the
			// report.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
			// The post may arrive after the call returns, so this polls up to 100 times at 50 ms,
			// about five seconds.
			for (int i = 0; i < 100 && server.reports.isEmpty(); i++) {
				Thread.sleep(50);
			}
			assertEquals(1, server.reports.size());
			Map<String, String> report = server.reports.get(0);
			assertEquals("" + Common.PLAFORM_ID, report.get("platform"));
			assertEquals("7", report.get("ver"));
			assertEquals(Build.MODEL, report.get("model"));
			assertEquals("2", report.get("dataType"));
			assertEquals(ex.toString(), report.get("data"));
		} finally {
			System.clearProperty("jalnedex.server");
			server.stop();
		}
	}
}

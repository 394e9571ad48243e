/*
 * Checks application start-up under Robolectric: in the package's own process the application
 * becomes the shared context and the default crash handler and fills AppData, while a process with
 * another name skips that setup.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.jalnedex.util.AppData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void mainProcessInstallsHandlerAndFillsAppData() {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(app, GameApplication.getContext());
		assertSame(app, Thread.getDefaultUncaughtExceptionHandler());
		// These are the values AppData.initData read from the package info and label.
		assertEquals(7, AppData.getInstance().getVer());
		assertEquals("Jalnedex", AppData.getInstance().getAppName());
		assertEquals(Common.PLAFORM_ID, AppData.getInstance().getCh());

		// The launch intent must resolve to GameActivity, and setup runs its onCreate, which must
		// not throw.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(GameActivity.class, launch).setup();
	}

	@Test
	public void otherProcessSkipsInit() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Reports the only running process as the package name plus ":remote" with this pid, so a
		// process-name check sees a secondary process.
		shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
				app.getPackageName() + ":remote", Process.myPid(), null)));
		// Clearing the handler first means a non-null value afterwards could only come from this
		// second onCreate.
		Thread.setDefaultUncaughtExceptionHandler(null);
		app.onCreate();
		assertNull(Thread.getDefaultUncaughtExceptionHandler());
	}
}

package com.jalnedex;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity. It creates the channel SDK on the main thread.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new PlatformSDK(this);
	}
}

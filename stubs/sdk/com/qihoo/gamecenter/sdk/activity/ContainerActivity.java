/*
 * Stand-in for the 360 game SDK's ContainerActivity, the SDK's own screens: an empty activity.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}

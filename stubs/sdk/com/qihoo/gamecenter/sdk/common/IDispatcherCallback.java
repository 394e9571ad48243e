/*
 * Stand-in for the 360 game SDK's IDispatcherCallback: how the SDK answers the game.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}

/*
 * Push message contract with setup from a Context, sending and release.
 */
package com.cyvelix.bubblegame.pushmessage;

import android.content.Context;

public interface PushMessage {
	public void init(Context pContext);
	
	public void sendPushMessage();
	
	public void recyle();
}

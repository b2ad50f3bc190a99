/*
 * Every method is empty, so this PushMessage sends nothing and holds nothing.
 */
package com.cyvelix.bubblegame.pushmessage;

import android.content.Context;

public class EmptyPush implements PushMessage {

	public EmptyPush(){
	}


	@Override
	public void init(Context pContext) {

	}

	@Override
	public void sendPushMessage() {

	}

	@Override
	public void recyle() {

	}

}

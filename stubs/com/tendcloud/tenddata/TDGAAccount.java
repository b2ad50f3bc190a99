// Stand-in for TalkingData's player account: keeps and logs what is set on it.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Nothing set here reaches a server, unlike TalkingData's SDK, which reports account data for
 * analytics.
 */
public class TDGAAccount {
	private final String mAccountId;
	private String mAccountName;
	private int mLevel;
	private int mAge;
	private String mGameServer;

	private TDGAAccount(final String pAccountId) {
		this.mAccountId = pAccountId;
	}

	public static TDGAAccount setAccount(final String pAccountId) {
		Log.d(TalkingDataGA.TAG, "setAccount " + pAccountId);
		return new TDGAAccount(pAccountId);
	}

	public void setAccountName(final String pAccountName) {
		this.mAccountName = pAccountName;
		Log.d(TalkingDataGA.TAG, this.toString());
	}

	public void setLevel(final int pLevel) {
		this.mLevel = pLevel;
		Log.d(TalkingDataGA.TAG, this.toString());
	}

	public void setAge(final int pAge) {
		this.mAge = pAge;
		Log.d(TalkingDataGA.TAG, this.toString());
	}

	public void setGameServer(final String pGameServer) {
		this.mGameServer = pGameServer;
		Log.d(TalkingDataGA.TAG, this.toString());
	}

	@Override
	public String toString() {
		return "account " + this.mAccountId + " name=" + this.mAccountName + " level=" + this.mLevel + " age=" + this.mAge + " server=" + this.mGameServer;
	}
}

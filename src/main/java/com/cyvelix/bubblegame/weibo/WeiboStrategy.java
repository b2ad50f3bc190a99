package com.cyvelix.bubblegame.weibo;

/**
 * A weibo service: posts a message or follows the game's account, and reports through a callback.
 */
public interface WeiboStrategy {

	public interface WeiboCallback {
		public void doSuccess(WeiboStrategy pWeibo);

		/**
		 * pRet and pErrorCode are the service's answer; either may be null.
		 */
		public void doFailed(WeiboStrategy pWeibo, String pRet, String pErrorCode);
	}

	public void sendToWeibo(String pContent, WeiboCallback pCallback);

	public void addUs(WeiboCallback pCallback);
}

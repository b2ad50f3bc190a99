package com.cyvelix.bubblegame.weibo;

/**
 * Hands out one instance of each weibo service, created on first call.
 */
public class WeiboFactory {
	private static WeiboStrategy sSinaWeibo = null;
	private static WeiboStrategy sTencentWeibo = null;

	public static WeiboStrategy getSinaWeibo() {
		if (WeiboFactory.sSinaWeibo == null) {
			WeiboFactory.sSinaWeibo = new SinaWeibo();
		}
		return WeiboFactory.sSinaWeibo;
	}

	public static WeiboStrategy getTencentWeibo() {
		if (WeiboFactory.sTencentWeibo == null) {
			WeiboFactory.sTencentWeibo = new TencentWeibo();
		}
		return WeiboFactory.sTencentWeibo;
	}
}

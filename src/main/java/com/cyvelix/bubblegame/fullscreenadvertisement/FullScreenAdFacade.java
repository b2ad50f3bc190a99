/*
 * Hands out one shared full-screen ad, a ChartBoostAd built on the first getFullScreenAd call and
 * reused after.
 */
package com.cyvelix.bubblegame.fullscreenadvertisement;

public class FullScreenAdFacade {

	private static FullScreenAd sFullScreenAd = null;

	public static FullScreenAd getFullScreenAd() {
		if (FullScreenAdFacade.sFullScreenAd == null) {
			FullScreenAdFacade.sFullScreenAd = new ChartBoostAd();
		}
		return FullScreenAdFacade.sFullScreenAd;
	}

}

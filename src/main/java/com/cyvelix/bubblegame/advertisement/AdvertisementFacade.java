/*
 * Hands out one shared Advertisement, an AdMob created on the first getAd call.
 */
package com.cyvelix.bubblegame.advertisement;

public class AdvertisementFacade {

	private static Advertisement sAd = null;

	public static Advertisement getAd() {
		if (AdvertisementFacade.sAd == null) {
			AdvertisementFacade.sAd = new AdMob();
		}
		return AdvertisementFacade.sAd;
	}

}

// Stand-in for Tapjoy's spend-points callback.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String pCurrencyName, int pPointTotal);

	void getSpendPointsResponseFailed(String pError);
}

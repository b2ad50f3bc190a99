// Stand-in for Tapjoy's point-balance callback.
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String pCurrencyName, int pPointTotal);

	void getUpdatePointsFailed(String pError);
}

// Stand-in for AndEngine GLES1's MathUtils: the few helpers the game calls.
package org.anddev.andengine.util;

public class MathUtils {
	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}

	public static int nextPowerOfTwo(final int pValue) {
		int n = 1;
		while(n < pValue) {
			n <<= 1;
		}
		return n;
	}

	public static void arraySumInto(final long[] pValues, final long[] pTargetValues, final long pFactor) {
		long sum = 0;
		for(int i = 0; i < pValues.length; i++) {
			sum += pValues[i];
			pTargetValues[i] = pFactor * sum;
		}
	}
}

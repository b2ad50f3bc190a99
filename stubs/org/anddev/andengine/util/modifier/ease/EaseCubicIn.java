// Stand-in for AndEngine GLES1's EaseCubicIn: cubic, slow start (t^3).
package org.anddev.andengine.util.modifier.ease;

public class EaseCubicIn implements IEaseFunction {

	private static final EaseCubicIn INSTANCE = new EaseCubicIn();

	public static EaseCubicIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return t * t * t;
	}
}

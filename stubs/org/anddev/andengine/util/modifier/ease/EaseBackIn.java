// Stand-in for AndEngine GLES1's EaseBackIn: pulls back a little, then goes (overshoot 1.70158).
package org.anddev.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {

	private static final EaseBackIn INSTANCE = new EaseBackIn();

	public static EaseBackIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		final float s = 1.70158f;
		return t * t * ((s + 1) * t - s);
	}
}

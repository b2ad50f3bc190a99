// Stand-in for AndEngine GLES1's EaseBackInOut: back-in for the first half, back-out for the second (overshoot 1.70158 * 1.525).
package org.anddev.andengine.util.modifier.ease;

public class EaseBackInOut implements IEaseFunction {

	private static final EaseBackInOut INSTANCE = new EaseBackInOut();

	public static EaseBackInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		final float s = 1.70158f * 1.525f;
		float u = t * 2;
		if(u < 1) {
			return 0.5f * (u * u * ((s + 1) * u - s));
		}
		u -= 2;
		return 0.5f * (u * u * ((s + 1) * u + s) + 2);
	}
}

// Stand-in for AndEngine GLES1's IEaseFunction: maps the time done to the share of the change done.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}

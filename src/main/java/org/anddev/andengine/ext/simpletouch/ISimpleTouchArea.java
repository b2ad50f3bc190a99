/*
 * Hit test plus handler that the touch dispatcher calls for any area containing the point.
 */
package org.anddev.andengine.ext.simpletouch;

import org.anddev.andengine.input.touch.TouchEvent;

public interface ISimpleTouchArea {
	 boolean onAreaTouched(final TouchEvent pSceneTouchEvent);
	 boolean contains(final float pX, final float pY);
}

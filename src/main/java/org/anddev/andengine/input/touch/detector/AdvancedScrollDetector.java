package org.anddev.andengine.input.touch.detector;

/**
 * The base of AdvancedSurfaceScrollDetector: a ScrollDetector whose subclasses choose where the
 * touch coordinates come from by overriding getX and getY.
 */
public class AdvancedScrollDetector extends ScrollDetector {

	public AdvancedScrollDetector(final float pTriggerScrollMinimumDistance, final IScrollDetectorListener pScrollDetectorListener) {
		super(pTriggerScrollMinimumDistance, pScrollDetectorListener);
	}

	public AdvancedScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}
}

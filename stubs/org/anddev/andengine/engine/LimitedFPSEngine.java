// Stand-in for AndEngine GLES1's LimitedFPSEngine: an Engine that ticks at most the given number of times per second.
package org.anddev.andengine.engine;

import org.anddev.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	private final long mPreferredFrameLengthMilliseconds;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		this.mPreferredFrameLengthMilliseconds = 1000L / pFramesPerSecond;
	}

	@Override
	protected boolean isFrameDue(final long pMillisecondsSinceLastTick) {
		return pMillisecondsSinceLastTick >= this.mPreferredFrameLengthMilliseconds;
	}
}

// Stand-in for AndEngine GLES1's IUpdateHandler: something run on every engine tick.
package org.anddev.andengine.engine.handler;

import org.anddev.andengine.util.IMatcher;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();

	public interface IUpdateHandlerMatcher extends IMatcher<IUpdateHandler> {
	}
}

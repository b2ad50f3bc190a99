// Stand-in helper for AndEngine GLES1's update handler lists: runs handlers on a copy, so they may unregister during the run.
package org.anddev.andengine.engine.handler;

import java.util.ArrayList;

public class UpdateHandlerList extends ArrayList<IUpdateHandler> implements IUpdateHandler {
	private static final long serialVersionUID = 1L;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final IUpdateHandler[] handlers = this.toArray(new IUpdateHandler[this.size()]);
		for(final IUpdateHandler handler : handlers) {
			if(this.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void reset() {
		final IUpdateHandler[] handlers = this.toArray(new IUpdateHandler[this.size()]);
		for(final IUpdateHandler handler : handlers) {
			handler.reset();
		}
	}

	public boolean removeAll(final IUpdateHandlerMatcher pMatcher) {
		boolean removed = false;
		for(int i = this.size() - 1; i >= 0; i--) {
			if(pMatcher.matches(this.get(i))) {
				this.remove(i);
				removed = true;
			}
		}
		return removed;
	}
}

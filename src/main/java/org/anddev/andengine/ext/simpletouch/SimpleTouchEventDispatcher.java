/*
 * Routes a touch event to registered ISimpleTouchArea objects and stops at the first one whose
 * onAreaTouched returns true. A non-down event first goes to the area bound to its pointer, if
 * any; otherwise areas containing the point are tried in traversal order. With binding enabled,
 * the area that consumes a down is remembered per pointer id, so later moves reach it even outside
 * its bounds, and the binding is dropped on up or cancel. The coordinates passed in are tested
 * against the areas unchanged.
 */
package org.anddev.andengine.ext.simpletouch;

import android.util.SparseArray;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.SmartList;

public class SimpleTouchEventDispatcher {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int TOUCHAREAS_CAPACITY_DEFAULT = 4;

	// ===========================================================
	// Fields
	// ===========================================================

	protected SmartList<ISimpleTouchArea> mTouchAreas = new SmartList<ISimpleTouchArea>(
			TOUCHAREAS_CAPACITY_DEFAULT);

	private boolean mOnAreaTouchTraversalBackToFront = false;

	private boolean mTouchAreaBindingEnabled = false;

	/**
	 * Maps pointer id to the area that consumed that pointer's down event; filled only while
	 * binding is enabled.
	 */
	private final SparseArray<ISimpleTouchArea> mTouchAreaBindings = new SparseArray<ISimpleTouchArea>();

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	/**
	 * Tests the registered touch areas from the last registered to the first
	 * (default). As soon as one of them handles the event, the search stops.
	 */
	public void setOnAreaTouchTraversalFrontToBack() {
		this.mOnAreaTouchTraversalBackToFront = false;
	}

	/**
	 * Tests the registered touch areas from the first registered to the last.
	 * As soon as one of them handles the event, the search stops.
	 */
	public void setOnAreaTouchTraversalBackToFront() {
		this.mOnAreaTouchTraversalBackToFront = true;
	}

	public boolean isTouchAreaBindingEnabled() {
		return this.mTouchAreaBindingEnabled;
	}

	public void setTouchAreaBindingEnabled(
			final boolean pTouchAreaBindingEnabled) {
		// Bindings are cleared only when switching from enabled to disabled, so no stale binding
		// survives a later re-enable.
		if (this.mTouchAreaBindingEnabled && !pTouchAreaBindingEnabled) {
			this.mTouchAreaBindings.clear();
		}
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent, float localX, float localY) {
		final int action = pSceneTouchEvent.getAction();
		final boolean isActionDown = pSceneTouchEvent.isActionDown();
		float parentX = localX;
		float parentY = localY;

		// Down events skip the lookup because a new gesture gets a fresh binding below.
		if (!isActionDown && this.mTouchAreaBindingEnabled) {
			final SparseArray<ISimpleTouchArea> touchAreaBindings = this.mTouchAreaBindings;
			final ISimpleTouchArea boundTouchArea = touchAreaBindings.get(pSceneTouchEvent.getPointerID());

			if (boundTouchArea != null) {
				switch (action) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// The binding is removed before dispatch, so the bound area still receives
						// the up or cancel but no later events of this pointer.
						touchAreaBindings.remove(pSceneTouchEvent.getPointerID());
						break;
				}
				/* Check if we have an BoundChild. */
				final Boolean handled = this.onAreaTouchEvent(pSceneTouchEvent, parentX, parentY, boundTouchArea);

				// If the bound area declines, the event falls through to the normal hit test; no
				// rebinding happens there because this is not a down.
				if (handled != null && handled) {
					return true;
				}
			}
		}

		final ArrayList<ISimpleTouchArea> touchAreas = this.mTouchAreas;
		if (touchAreas != null) {
			final int touchAreaCount = touchAreas.size();

			if (touchAreaCount > 0) {
				if (this.mOnAreaTouchTraversalBackToFront) {
					for (int i = 0; i < touchAreaCount; i++) {
						final ISimpleTouchArea touchArea = touchAreas.get(i);
						if (touchArea.contains(parentX, parentY)) {
							final Boolean handled = this.onAreaTouchEvent(pSceneTouchEvent, parentX, parentY, touchArea);
							if (handled != null && handled) {
								// Binds only on a consumed down, so moves and ups never create a
								// binding.
								if (this.mTouchAreaBindingEnabled && isActionDown) {
									this.mTouchAreaBindings.put(pSceneTouchEvent.getPointerID(), touchArea);
								}
								return true;
							}
						}
					}
				} else {
					// Default order starts from the most recently registered area, so it wins
					// where areas overlap.
					for (int i = touchAreaCount - 1; i >= 0; i--) {
						final ISimpleTouchArea touchArea = touchAreas.get(i);
						if (touchArea.contains(parentX, parentY)) {
							final Boolean handled = this.onAreaTouchEvent(pSceneTouchEvent, parentX, parentY, touchArea);
							if (handled != null && handled) {
								if (this.mTouchAreaBindingEnabled && isActionDown) {
									this.mTouchAreaBindings.put(pSceneTouchEvent.getPointerID(), touchArea);
								}
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	private Boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent,
			final float parentTouchEventX, final float parentTouchEventY,
			final ISimpleTouchArea touchArea) {
		final boolean handledSelf = touchArea.onAreaTouched(pSceneTouchEvent);
		// Yields TRUE or null, never FALSE, which is why callers check both null and the value.
		return (handledSelf) ? Boolean.TRUE : null;
	}

	public void registerTouchArea(final ISimpleTouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ISimpleTouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
	}

	public ArrayList<ISimpleTouchArea> getTouchAreas() {
		// Returns the dispatcher's own list, so changes to it alter dispatch directly.
		return this.mTouchAreas;
	}
}

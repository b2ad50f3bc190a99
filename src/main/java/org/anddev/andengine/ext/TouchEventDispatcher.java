/*
 * Routes a touch event to registered touch areas and an optional scene listener, and can bind a
 * pointer to whichever target handled its ACTION_DOWN. For a pointer's later events the bound
 * scene listener is tried first, then the bound touch area, then each registered area under the
 * point in the chosen order, and last the scene listener; the first that reports handled stops the
 * dispatch. Bindings live in two SparseArrays keyed by pointer ID and are only filled while the
 * matching flag is on.
 */
package org.anddev.andengine.ext;

import android.util.SparseArray;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.SmartList;

public class TouchEventDispatcher {

	private static final int TOUCHAREAS_CAPACITY_DEFAULT = 4;

	private Scene.IOnSceneTouchListener mOnSceneTouchListener;
	private Scene.IOnAreaTouchListener mOnAreaTouchListener;

	/**
	 * Traversal walks this list forwards or backwards depending on the traversal flag.
	 */
	protected SmartList<Scene.ITouchArea> mTouchAreas = new SmartList<Scene.ITouchArea>(TOUCHAREAS_CAPACITY_DEFAULT);
	private boolean mOnAreaTouchTraversalBackToFront = true;

	private boolean mTouchAreaBindingEnabled = false;
	/**
	 * Pointer ID to the area that handled that pointer's ACTION_DOWN, kept until its UP or CANCEL.
	 */
	private final SparseArray<Scene.ITouchArea> mTouchAreaBindings = new SparseArray<Scene.ITouchArea>();

	private boolean mOnSceneTouchListenerBindingEnabled = false;
	private final SparseArray<Scene.IOnSceneTouchListener> mOnSceneTouchListenerBindings = new SparseArray<Scene.IOnSceneTouchListener>();

	public void setOnSceneTouchListener(final Scene.IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public Scene.IOnSceneTouchListener getOnSceneTouchListener() {
		return mOnSceneTouchListener;
	}

	public boolean hasOnSceneTouchListener() {
		return mOnSceneTouchListener != null;
	}

	public void setOnAreaTouchListener(final Scene.IOnAreaTouchListener pOnAreaTouchListener) {
		mOnAreaTouchListener = pOnAreaTouchListener;
	}

	public Scene.IOnAreaTouchListener getOnAreaTouchListener() {
		return mOnAreaTouchListener;
	}

	public boolean hasOnAreaTouchListener() {
		return mOnAreaTouchListener != null;
	}

	/**
	 * Sets the traversal order of {@link Scene.ITouchArea}s, respectively the {@link Scene.IOnAreaTouchListener}s
	 * associated to them, to back to front. (default)
	 */
	public void setOnAreaTouchTraversalBackToFront() {
		mOnAreaTouchTraversalBackToFront = true;
	}

	/**
	 * Sets the traversal order of {@link Scene.ITouchArea}s, respectively the {@link Scene.IOnAreaTouchListener}s
	 * associated to them, to front to back.
	 */
	public void setOnAreaTouchTraversalFrontToBack() {
		mOnAreaTouchTraversalBackToFront = false;
	}

	public boolean isTouchAreaBindingEnabled() {
		return mTouchAreaBindingEnabled;
	}

	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		// Turning binding off drops existing bindings, so stale ones don't route events if binding
		// is turned on again.
		if (mTouchAreaBindingEnabled && !pTouchAreaBindingEnabled) {
			mTouchAreaBindings.clear();
		}
		mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	public boolean isOnSceneTouchListenerBindingEnabled() {
		return mOnSceneTouchListenerBindingEnabled;
	}

	public void setOnSceneTouchListenerBindingEnabled(final boolean pOnSceneTouchListenerBindingEnabled) {
		if (mOnSceneTouchListenerBindingEnabled && !pOnSceneTouchListenerBindingEnabled) {
			mOnSceneTouchListenerBindings.clear();
		}
		mOnSceneTouchListenerBindingEnabled = pOnSceneTouchListenerBindingEnabled;
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final boolean isActionDown = pSceneTouchEvent.isActionDown();

		/* First check if a bound OnSceneTouchListener consumes the event. */
		if (!isActionDown) {
			if (mOnSceneTouchListenerBindingEnabled) {
				final Scene.IOnSceneTouchListener boundOnSceneTouchListener = mOnSceneTouchListenerBindings
						.get(pSceneTouchEvent.getPointerID());
				if (boundOnSceneTouchListener != null) {
					// UP and CANCEL end the binding before delivering, so the listener still gets
					// the final event but the next press with this pointer ID starts unbound.
					switch (action) {
					case TouchEvent.ACTION_CANCEL:
					case TouchEvent.ACTION_UP:
						mOnSceneTouchListenerBindings.remove(pSceneTouchEvent.getPointerID());
						break;
					}

					// The Scene argument is passed as null; a null result counts as not handled.
					final Boolean handled = boundOnSceneTouchListener.onSceneTouchEvent(null, pSceneTouchEvent);
					if (handled != null && handled) {
						return true;
					}
				}
			}
		}

		/* Then check if a bound ITouchArea consumes the event. */
		if (!isActionDown) {
			if (mTouchAreaBindingEnabled) {
				final SparseArray<Scene.ITouchArea> touchAreaBindings = mTouchAreaBindings;
				final Scene.ITouchArea boundTouchArea = touchAreaBindings.get(pSceneTouchEvent.getPointerID());
				if (boundTouchArea != null) {
					final float sceneTouchEventX = pSceneTouchEvent.getX();
					final float sceneTouchEventY = pSceneTouchEvent.getY();

					switch (action) {
					case TouchEvent.ACTION_CANCEL:
					case TouchEvent.ACTION_UP:
						touchAreaBindings.remove(pSceneTouchEvent.getPointerID());
						break;
					}

					// The bound area gets the event without a contains check, so a drag that
					// leaves its bounds still reaches it; if it declines, dispatch continues and
					// the same area may be tried again below.
					final Boolean handled = this.onAreaTouchEvent(pSceneTouchEvent, sceneTouchEventX, sceneTouchEventY,
							boundTouchArea);
					if (handled != null && handled) {
						return true;
					}
				}
			}

		}

		/*
		 * If no bound OnSceneTouchListener or ITouchArea consumed the event,
		 * traverse the list of registered ITouchAreas.
		 */

		final float sceneTouchEventX = pSceneTouchEvent.getX();
		final float sceneTouchEventY = pSceneTouchEvent.getY();

		final ArrayList<Scene.ITouchArea> touchAreas = this.mTouchAreas;
		if (touchAreas != null) {
			final int touchAreaCount = touchAreas.size();
			if (touchAreaCount > 0) {
				// With the default back-to-front flag the earliest registered area is tried first;
				// front-to-back starts from the last registered. The first area that contains the
				// point and handles the event wins.
				if (mOnAreaTouchTraversalBackToFront) {
					for (int i = 0; i < touchAreaCount; i++) {
						final Scene.ITouchArea touchArea = touchAreas.get(i);
						if (touchArea.contains(sceneTouchEventX, sceneTouchEventY)) {
							final Boolean handled = this.onAreaTouchEvent(pSceneTouchEvent, sceneTouchEventX,
									sceneTouchEventY, touchArea);
							if (handled != null && handled) {
								// A binding is made only on a handled ACTION_DOWN.
								if (mTouchAreaBindingEnabled) {
									if (isActionDown) {
										mTouchAreaBindings.put(pSceneTouchEvent.getPointerID(), touchArea);
									}
								}
								return true;
							}
						}
					}
				} else {
					for (int i = touchAreaCount - 1; i >= 0; i--) {
						final Scene.ITouchArea touchArea = touchAreas.get(i);
						if (touchArea.contains(sceneTouchEventX, sceneTouchEventY)) {
							final Boolean handled = this.onAreaTouchEvent(pSceneTouchEvent, sceneTouchEventX,
									sceneTouchEventY, touchArea);
							if (handled != null && handled) {
								if (mTouchAreaBindingEnabled) {
									if (isActionDown) {
										mTouchAreaBindings.put(pSceneTouchEvent.getPointerID(), touchArea);
									}
								}
								return true;
							}
						}
					}
				}
			}
		}

		/* Last we check if the scene touch listener handles the event. */
		if (mOnSceneTouchListener != null) {
			// Reached only when no area handled the event; a handled DOWN with binding on makes
			// this listener the bound one for that pointer.
			final Boolean handled = mOnSceneTouchListener.onSceneTouchEvent(null, pSceneTouchEvent);
			if (handled != null && handled) {
				if (mOnSceneTouchListenerBindingEnabled) {
					if (isActionDown) {
						mOnSceneTouchListenerBindings.put(pSceneTouchEvent.getPointerID(), mOnSceneTouchListener);
					}
				}
				return true;
			}
		}

		/* If we reach this, the SceneTouchEvent wasn't handled. */
		return false;
	}

	private Boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final float pSceneTouchEventX,
			final float pSceneTouchEventY, final Scene.ITouchArea pTouchArea) {
		// Areas receive coordinates converted into their own local space.
		final float[] touchAreaLocalCoordinates = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEventX,
				pSceneTouchEventY);
		final float touchAreaLocalX = touchAreaLocalCoordinates[0];
		final float touchAreaLocalY = touchAreaLocalCoordinates[1];

		final boolean handledSelf = pTouchArea.onAreaTouched(pSceneTouchEvent, touchAreaLocalX, touchAreaLocalY);
		// The area's own handler is asked first; only if it declines is the area listener asked,
		// and with no listener the result is null, which callers treat as unhandled.
		return handledSelf ? Boolean.TRUE : mOnAreaTouchListener != null ? Boolean.valueOf(mOnAreaTouchListener
				.onAreaTouched(pSceneTouchEvent, pTouchArea, touchAreaLocalX, touchAreaLocalY)) : null;
	}

	public void registerTouchArea(final Scene.ITouchArea pTouchArea) {
		// Duplicates are ignored, so an area is tried at most once per traversal.
		if (!mTouchAreas.contains(pTouchArea)) {
			mTouchAreas.add(pTouchArea);
		}
	}

	public boolean unregisterTouchArea(final Scene.ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public boolean unregisterTouchAreas(final Scene.ITouchArea.ITouchAreaMatcher pTouchAreaMatcher) {
		return mTouchAreas.removeAll(pTouchAreaMatcher);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	public ArrayList<Scene.ITouchArea> getTouchAreas() {
		// Returns the field itself, so changes through it affect dispatch directly.
		return mTouchAreas;
	}
}

/*
 * Scroll viewport over a LinearContainer filled from an adapter, stacked vertically or
 * horizontally by the scroll direction. Only the size along the scroll direction is fitted: shrunk
 * to the content when the content is shorter, capped at the constructor size when it is longer,
 * unchanged when equal.
 */
package org.anddev.andengine.ext.widget;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.myext.AndView;

/**
 * ScrollViewport + LinearContainer = AndListView
 */
public class AndListView extends ScrollViewport {
	private final AndListAdapter mAdapter;
	private final Direction mDirection;

	private float maxWidth;
	private float maxHeight;

	public AndListView(int width, int height, boolean touchable, Direction scrollDirection, AndListAdapter listAdapter) {
		super(width, height, new LinearContainer(scrollDirection == Direction.vertical, listAdapter.getGap()), touchable,
				scrollDirection);

		maxWidth = width;
		maxHeight = height;
		mDirection = scrollDirection;
		mAdapter = listAdapter;

		layout();
	}

	private void layout() {
		LinearContainer lc = (LinearContainer) mContent;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			AndView child = mAdapter.getView(i);
			Scene.ITouchArea[] touchAreas = mAdapter.getTouchAreas(i);
			// A null array adds the child with true; otherwise the child is added with false and
			// each returned area is registered on the container.
			if (touchAreas == null) {
				// no necessary to register touch area
				lc.add(child, true);
			} else {
				lc.add(child, false);
				for (int j = 0; j < touchAreas.length; j++) {
					lc.registerTouchArea(touchAreas[j]);
				}
			}
		}

		if (mDirection == Direction.horizontal) {
			if (mContent.getWidth() < maxWidth) {
				setWidth(mContent.getWidth());
			} else if (mContent.getWidth() > maxWidth) {
				setWidth(maxWidth);
			}
		} else if (mDirection == Direction.vertical) {
			if (mContent.getHeight() < maxHeight) {
				setHeight(mContent.getHeight());
			} else if (mContent.getHeight() > maxHeight) {
				setHeight(maxHeight);
			}
			// Y is reset to 0 only for vertical lists.
			setY(0);
		}
	}

	/**
	 * Clears and refills; maxWidth and maxHeight keep the constructor sizes, so the viewport can
	 * grow back up to them.
	 */
	public void reLayout() {
		((LinearContainer) mContent).clear();
		layout();
	}
	// ===========================================================
	// Inner and anonymous Classes
	// ===========================================================

	public interface AndListAdapter {
		int getCount();

		int getGap();

		AndView getView(int pIndex);

		Scene.ITouchArea[] getTouchAreas(int pIndex);
	}

	public AndListAdapter getAdapter() {
		return mAdapter;
	}
}

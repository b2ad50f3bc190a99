/*
 * Vertical scroll viewport whose content is a TableContainer filled from an adapter. After
 * filling, the viewport shrinks to the content's height when the content is shorter, and is capped
 * at the constructor height when it is taller.
 */
package org.anddev.andengine.ext.widget;

import org.anddev.andengine.ext.layout.TableContainer;
import org.anddev.andengine.myext.AndView;

/**
 * ScrollViewport + TableContainer = AndGridView
 */
public class AndGridView extends ScrollViewport {

	private final AndGridAdapter mAdapter;

	public AndGridView(int pWidth, int pHeight, boolean pTouchable, AndGridAdapter pAdapter) {
		super(pWidth, pHeight, new TableContainer(pAdapter.getColCount(), pAdapter.getRowGap(), pAdapter
				.getColGap()), pTouchable, Direction.vertical); 
		mAdapter = pAdapter;
		// Kept as the cap because layout changes the current height through setHeight.
		mMaxHeight = pHeight;
		
		layout();
	}

	private void layout() {
		for (int i = 0; i < mAdapter.getAllCount(); i++) {
			AndView child = mAdapter.getView(i);
			((TableContainer) mContent).add(child, true);
		}
		
		if(mContent.getHeight() < mMaxHeight) {
			setHeight(mContent.getHeight());
		}
		else if(mContent.getHeight() > mMaxHeight) {
			setHeight(mMaxHeight);
		}
		// Resets y to 0 after each resize.
		setY(0);
	}

	private final int mMaxHeight;

	/**
	 * Clears the table and refills it from the adapter; the height cap stays at the constructor
	 * value, so the viewport can grow back to it.
	 */
	public void reLayout() {
		((TableContainer) mContent).clear();
		layout();
	}
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public interface AndGridAdapter {
		int getColCount();

		float getColGap();

		float getRowGap();

		int getAllCount();

		AndView getView(int pIndex);
	}

	public AndGridAdapter getAdapter() {
		return mAdapter;
	}

}

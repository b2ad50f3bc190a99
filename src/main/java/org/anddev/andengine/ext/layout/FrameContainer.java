/*
 * Container that places every child at its origin and shows only the one at mCurrentIndex. add
 * grows the container to the largest child seen, then calls layout. layout makes the selected
 * child visible and registers it as a touch area, and hides and unregisters the rest, so touch
 * follows visibility rather than the add flag.
 */
package org.anddev.andengine.ext.layout;

import org.anddev.andengine.myext.AndView;

/**
 * 每次只显示一个view的容器
 * @see LayoutContainer
 */
public class FrameContainer extends LayoutContainer {

	// ===========================================================
	// Fields
	// ===========================================================

	private int mCurrentIndex;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public FrameContainer() {
		mCurrentIndex = 0;
	}

	/**
	 * An index at or past the child count throws. Otherwise the switch takes effect at once
	 * through layout.
	 */
	public void setVisibleIndex(int index) {
		final int count = getChildCount();
		if(index >= count)
			throw new RuntimeException("index out of child count." +
					"index=" + index + ",child count is " + count);
		mCurrentIndex = index;
		layout();
	}

	public int getVisibleIndex(){
		return mCurrentIndex;
	}
	
	public AndView getVisibleChild() {
		return getChild(mCurrentIndex);
	}
	
	@Override
	public void add(AndView sizeable, boolean touchable) {
		protectedAttach(sizeable);

		// Size only grows: a child smaller than the current size leaves it unchanged.
		if (sizeable.getWidth() > getWidth()) {
			setWidth(sizeable.getWidth());
		}

		if (sizeable.getHeight() > getHeight()) {
			setHeight(sizeable.getHeight());
		}
		 layout();
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public void layout() {
		for(int i = 0; i < getChildCount(); i++) {
			if(i == mCurrentIndex) {
				getChild(i).setVisible(true);
				registerTouchArea(getChild(i));
			} else {
				getChild(i).setVisible(false);
				unRegisterTouchArea(getChild(i));
			}
		}
	}

}

/*
 * Container that stacks children in a row or a column, in child order, with a fixed gap, and
 * resizes itself to fit. Every add attaches the child, optionally registers it for touch, then
 * reruns layout, which resets all positions. setCenterLayout adjusts the cross axis afterwards,
 * and the next add undoes it.
 */
package org.anddev.andengine.ext.layout;

import org.anddev.andengine.myext.AndView;

/**
 * 线性布局容器
 * @see LayoutContainer
 */
public class LinearContainer extends LayoutContainer {

	// ===========================================================
	// Fields
	// ===========================================================

	private final boolean mVertical;
	
	private final float mGap;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * 
	 * @param vertial true表示竖向布局，false表示横向布局。 
	 */
	public LinearContainer(boolean vertial, float gap) {
		mVertical = vertial;
		mGap = gap;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void add(AndView child, boolean toBeAttached) {
		protectedAttach(child);
		if(toBeAttached) {
			registerTouchArea(child);
		}
		layout();
	}
	
	public void add(AndView pView, int pIndex, boolean pTouchable) {
		protectedAttach(pView, pIndex);
		if(pTouchable) {
			registerTouchArea(pView);
		}
		layout();
	}
	
	@Override
	public void layout() {
		// Both offsets start at 0 so the first child sits at the origin. Only the main axis ever
		// advances.
		float offsetx = 0; // 向右累计,预留gap
		float offsety = 0; // 向下累计,预留gap
		for (int i = 0; i < getChildCount(); i++) {
			final AndView child = getChild(i);
			child.setPosition(offsetx, offsety);
			if (mVertical) {
				// Example, vertical with gap 5 and heights 20 and 30: the children land at y 0 and
				// 25 and the height ends at 55, with the trailing gap removed. The cross-axis size
				// takes the max with its old value, so it never shrinks.
				offsety += child.getHeight() + mGap;
				mHeight = offsety - mGap;
				mWidth = Math.max(child.getWidth(), mWidth);
			} else {
				offsetx += child.getWidth() + mGap;
				mWidth = offsetx - mGap;
				mHeight = Math.max(child.getHeight(), mHeight);
			}
		}
	}

	/**
	 * 
	 * @return 子View之间预留的空间
	 */
	public float getGap() {
		return mGap;
	}

	public void setCenterLayout() {
		for(int i = 0; i < getChildCount(); i++) {
			AndView child = getChild(i);
			if(mVertical) {
				// Centers horizontally in a column or vertically in a row, using the size computed
				// by the last layout.
				child.setPosition((this.getWidth() - child.getWidth()) / 2, child.getY());
			} else {
				child.setPosition(child.getX(), (this.getHeight() - child.getHeight()) / 2);
			}
		}
	}
	
}

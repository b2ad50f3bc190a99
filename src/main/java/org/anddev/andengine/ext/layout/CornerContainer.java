/*
 * Fixed-size container that pins up to four children to its corners in the order they are added:
 * top-left, top-right, bottom-left, bottom-right. Each child's position is computed once, from the
 * container size and the child size at the time of adding, because layout does nothing.
 */
package org.anddev.andengine.ext.layout;

import org.anddev.andengine.myext.AndView;

/**
 * 四角落容器。
 * @see LayoutContainer
 * @see AndviewContainer
 * @see AndView
 */
public class CornerContainer extends LayoutContainer {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = CornerContainer.class.getSimpleName();

	// ===========================================================
	// Fields
	// ===========================================================
	
	private int mCornerIndex;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CornerContainer(int width, int height) {
		// Counts attached children and selects the next corner. Once it reaches 4, further adds
		// throw.
		mCornerIndex = 0;
		mWidth = width;
		mHeight = height;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void layout() {
	}

	@Override
	public void add(AndView sizeable, boolean touchable) {
		if(mCornerIndex > 3) {
			throw new RuntimeException("CornerContainer can only have 4 children!");
		} else {
			protectedAttach(sizeable);
			if(touchable) {
				registerTouchArea(sizeable);
			}
			// Indices 0 and 1 stay on the top edge and 2 and 3 sit flush with the bottom. Likewise
			// 0 and 2 hug the left and 1 and 3 the right. Example: in a 200x100 container, a 40x20
			// child at index 3 goes to (160, 80).
			float offsety = mCornerIndex == 0 || mCornerIndex == 1 ? 0 : getHeight() - sizeable.getHeight();
			float offsetx = mCornerIndex == 0 || mCornerIndex == 2 ? 0 : getWidth() - sizeable.getWidth();
			
			sizeable.setPosition(offsetx, offsety);
			
			mCornerIndex++;
		}
	}

}

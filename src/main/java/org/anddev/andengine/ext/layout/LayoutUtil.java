/*
 * Static helpers that position one AndView against a parent size, a Rect or a sibling view. Each
 * helper computes one or both coordinates and writes them with setPosition. When only one axis is
 * aligned, the other coordinate is kept. Only attachAndlayout attaches anything; it attaches and
 * places a batch of entities.
 */
package org.anddev.andengine.ext.layout;

import android.graphics.Rect;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.myext.AndView;

public class LayoutUtil {

	public static final void alginHorizentalCenter(AndView children,
			float parentWidth){
		alginHorizentalCenter(children, parentWidth, 0);
	}
	
	public static final void alginHorizentalCenter(AndView children,
			float parentWidth, float offsetx) {
		// Centers within a width: a parent of 100 and a child of 40 give x = 30, and then the
		// offset is added.
		float x = (parentWidth - children.getWidth()) / 2;
		children.setPosition(x + offsetx, children.getY());
	}

	public static final void alignCenter(AndView children, float parentWidth,
			float parentHeight){
		alignCenter(children, parentWidth, parentHeight, 0, 0);
	}
	
	public static final void alignCenter(AndView child,Rect rect){
		// The Rect's left and top become the offsets, so the child is centered inside the
		// rectangle in the Rect's own coordinate space.
		alignCenter(child, rect.width(), rect.height(),rect.left,rect.top);
	}
	
	public static final void alignCenter(AndView children, float width,
			float height, float offsetx, float offsety) {
		final float x = (width - children.getWidth()) / 2;
		final float y = (height - children.getHeight()) / 2;
		children.setPosition(x + offsetx, y + offsety);
	}

	public static final void alginVericalCenter(AndView children, float height,
			float offsetY) {
		final float y = (height - children.getHeight()) / 2;
		children.setPosition(children.getX(), y + offsetY);
	}

	public static final void alignVericalCenter(AndView children,
			float parentHeight) {
		alginVericalCenter(children, parentHeight, 0);
	}
	
	/**
	 * 
	 * @param child AndView
	 * @param parentWidth float
	 * @param margin float 右边的间隙
	 */
	public static final void alignParentRight(AndView child, float parentWidth,
			float margin) {
		// Puts the right edge margin units inside the parent's width: width 200, child 50 and
		// margin 10 give x = 140.
		child.setPosition(parentWidth - child.getWidth() - margin, child.getY());
	}

	/**
	 * @param child AndView
	 * @param parentHeight float
	 * @param margin float 底部间隙
	 */
	public static final void alignParentBottom(AndView child,
			float parentHeight, float margin) {
		child.setPosition(child.getX(), parentHeight - child.getHeight()
				- margin);
	}

	/**
	 * 
	 * @param child 子组件
	 * @param parent 相对位置组件
	 * @param gap 相对位置组件到child的距离
	 */
	public static final void toBottomOf(AndView child, AndView parent, float gap) {
		// Places the child below the reference view's bottom edge. Both views need the same parent
		// coordinates for the result to line up.
		child.setPosition(child.getX(), parent.getY() + parent.getHeight() + gap);
	}
	
	public static final void toBottomOf(AndView child, AndView parent) {
		toBottomOf(child, parent, 0);
	}

	public static final void toRightOf(AndView child, AndView parent, float gap) {
		child.setPosition(parent.getX() + parent.getWidth() + gap, child.getY());
	}
	
	public static void attachAndlayout(final Entity parent, 
			final int[][] positions, final Entity... sizeables) {
		// positions is read with the same index as sizeables, so it needs at least as many rows,
		// each holding x then y.
		for(int i = 0; i < sizeables.length; i++) {
			parent.attachChild(sizeables[i]);
			sizeables[i].setPosition(positions[i][0], positions[i][1]);
		}
	}
	
}

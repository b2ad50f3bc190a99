/*
 * Base for containers that place AndView children themselves. The public attachChild overloads
 * throw, so children enter only through a subclass's add, which calls protectedAttach and then
 * positions them in layout. Because every child goes in as an AndView, getChild can cast without
 * checking.
 */
package org.anddev.andengine.ext.layout;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.myext.AndView;

/**
 * 所有布局容器的基类
 */
public abstract class LayoutContainer extends AndviewContainer {

	// ===========================================================
	// Constructors
	// ===========================================================

	public LayoutContainer() {
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public void attachChild(IEntity pEntity) throws IllegalStateException {
		// Blocking the inherited entry points keeps children from bypassing the subclass's
		// positioning and touch registration.
		throw new RuntimeException("You should not use this method of LinearContainer!User add method instead!");
	}
	
	@Override
	public boolean attachChild(IEntity pEntity, int pIndex)
			throws IllegalStateException {
		throw new RuntimeException("You should not use this method of LinearContainer!User add method instead!");
	}

	protected void protectedAttach(AndView sizeable) {
		// Calls the parent's attachChild directly, skipping the throwing override in this class.
		super.attachChild(sizeable);
	}
	
	protected void protectedAttach(AndView pChild, int pIndex) {
		super.attachChild(pChild, pIndex);
	}
	
	@Override
	public AndView getChild(int pIndex) {
		return (AndView) super.getChild(pIndex);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	/**
	 * 添加一个子view。
	 * @param child 子view
	 * @param toBeAttached 是否注册为触摸区域
	 */
	public abstract void add(AndView child, boolean toBeAttached);
	
	public abstract void layout();
	
	public void clear() {
		// Both steps are needed: detaching alone would leave the removed children registered as
		// touch areas.
		detachChildren(); 
		mTouchEventDispacher.clearTouchAreas(); // 清空注册的触摸区域
	}

}

/*
 * An abstract vertically scrolling gallery. At construction it asks the subclass for mSize views
 * through createTiledView and adds them to a TableContainer. It then wraps the table in a
 * ScrollViewport, attaches the viewport and registers it as a touch area. The width follows the
 * table, while the height is the fixed value passed in.
 */
package org.anddev.andengine.ext.component;

import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.layout.TableContainer;
import org.anddev.andengine.ext.widget.ScrollViewport;
import org.anddev.andengine.myext.AndView;

public abstract class VerticalGallary extends AndviewContainer
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	private int mSize;
	/**
	 * Visible height of the gallery; it does not depend on how many views the table holds.
	 */
	private int mHeight;
	protected TableContainer mTableContainer;
	private ScrollViewport mScrolViewport;
	// ===========================================================
	// Constructors
	// ===========================================================

	public VerticalGallary(int height, int size) {
		this.mSize = size;
		this.mHeight = height;
		mTableContainer = new TableContainer(2);
		// Must run before the viewport is built, because getWidth reads the table and would
		// otherwise give the viewport an empty table's width. The call is made from the
		// constructor, so a subclass's createTiledView runs before that subclass's own field
		// initializers.
		initTableContainer();
		// The viewport's size comes from this class's getters, so the height is mHeight and the
		// width is the filled table's width, both cut to int.
		mScrolViewport = new ScrollViewport((int)getWidth(),(int)getHeight(),mTableContainer,true,ScrollViewport.Direction.vertical);
		attachChild(mScrolViewport);
		// Registered as a touch area of this container so that the viewport receives touch input.
		registerTouchArea(mScrolViewport);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	private void initTableContainer(){
		// A size of zero or less adds no views.
		for (int i = 0;  i < mSize; i++)
		{
			mTableContainer.add(createTiledView(),true);
		}
	}
	
	@Override
	public float getWidth(){
		return mTableContainer.getWidth();
	}
	
	@Override
	public float getHeight(){
		return mHeight;
	}
	
	/**
	 * Called once per slot, in order, while the constructor runs.
	 */
	public abstract AndView createTiledView();
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}

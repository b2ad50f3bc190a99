/*
 * Grid container that places children row by row, mColumns per row, wrapping to a new row after
 * the last column. Positions come from each child's own size, while the container size and the
 * cell size come from the first child. The grid therefore lines up when all children share one
 * size.
 */
package org.anddev.andengine.ext.layout;

import org.anddev.andengine.myext.AndView;

public class TableContainer extends LayoutContainer {

	private int mColumns;

	private final float mRowGap;

	private final float mColGap;

	/**
	 * 格子的宽度，所有组件共享的宽度
	 */
	private float mCellWidth;
	/**
	 * 格子的高度，所有组件共享的高度
	 */
	private float mCellHeight;
	
	public TableContainer(int pColumns) {
		this(pColumns, 0, 0);
	}

	public TableContainer(int pColumns, float pRowGap, float pColGap) {
		mColumns = pColumns;
		mRowGap = pRowGap;
		mColGap = pColGap;

	}


	@Override
	public void add(AndView child, boolean toBeAttached) {
		protectedAttach(child);
		if(toBeAttached) {
			registerTouchArea(child);
		}
		layout();
	}

	@Override
	public void layout() {
		int currentColumms = 0;// 计算当前横向数量 归零
		int currentRow = 0; // 计算当前竖向数量
		for (int i = 0; i < getChildCount(); i++) {
			final AndView child = getChild(i);
			// Column and row indices multiply the child's size plus the gap: with width 30 and a
			// column gap of 5, the third column starts at x 70.
			child.setPosition((child.getWidth() + mColGap) * currentColumms,
					(child.getHeight() + mRowGap) * currentRow);
			currentColumms++;
			if (currentColumms >= mColumns) {
				currentColumms = 0;
				currentRow++;
			}
		}
		// XXX 这里是填满布局
		if (currentRow > 0) {// 说明不是一行，平均分配
			// 平均填满，不考虑一行不够的情况
			mWidth = getChild(0).getWidth() * mColumns + mColGap * (mColumns - 1);
		} else {
			// 第一行都不够
			mWidth = getChild(0).getWidth() * currentColumms + mColGap * (currentColumms - 1);
		}
		// 行数=(componentCount - 1) / mColumns
		int rowCount = (getChildCount() - 1) / mColumns;
		
		
		// Rows are (count - 1) / mColumns + 1: with 3 columns, 5 children give 2 rows and exactly
		// 3 give 1. Once a second row is started, the width spans all columns; otherwise it covers
		// only the first row's children. getChild(0) is safe here because this class calls layout
		// only from add, after a child is attached.
		mHeight = (rowCount + 1) * getChild(0).getHeight() + rowCount * mRowGap;

		mCellWidth = getChild(0).getWidth();
		mCellHeight = getChild(0).getHeight();
	}

	/**
	 * 
	 * @return 子组件的宽度
	 */
	public float getCellWidth() {
		return mCellWidth;
	}
	
	/**
	 * 
	 * @return 子组件的高度
	 */
	public float getCellHeight() {
		return mCellHeight;
	}

}

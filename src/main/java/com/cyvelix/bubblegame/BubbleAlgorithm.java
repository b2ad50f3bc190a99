/*
 * Models a bubble-shooter board as a flat row-major int array of bubble types, with -1 for an
 * empty cell and a fixed number of cells per row. Odd rows sit half a cell to the right, so each
 * cell touches up to six others. Adjacency helpers feed two searches: a flood fill over same-type
 * neighbours that finds a matching group, and a depth-first search for a path to row 0 that finds
 * floating bubbles. Geometry methods turn indices into scene coordinates through the
 * BubbleCoordinate convertor, map a point back to a cell, and test shots against the walls and
 * placed bubbles. A BubbleStack supplies the queue of bubbles to shoot.
 */
package com.cyvelix.bubblegame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.ext.AndLog;

/**
 * BubbleGame抽象算法
 */
public class BubbleAlgorithm {
	/**
	 * Log tag for every AndLog call in this class, including those in the nested stack.
	 */
	private static final String TAG = "BubbleAlgorithm";

	/**
	 * Decides which types count as a match when grouping. getSameNeighbourBubble passes the
	 * neighbour's type first and the centre's type second, and DEFAULT matches only identical
	 * ints.
	 */
	public static interface BubbleTypeComparator {
		public boolean equals(int type1, int type2);

		public static final BubbleTypeComparator DEFAULT = new BubbleTypeComparator() {
			public boolean equals(int type1, int type2) {
				return type1 == type2;
			}
		};
	}

	/**
	 * Bridges the board's local pixel frame, where cell centres are computed, and the scene frame
	 * used for shots and collisions. getLeft, getRight and getTop are wall positions in scene
	 * units.
	 */
	public static interface BubbleCoordinate {
		public float getLeft();

		public float getRight();

		public float getTop();

		public float convertLocal2SceneX(float localX);

		public float convertLocal2SceneY(float localY);

		public float convertScene2LocalX(float sceneX);

		public float convertScene2LocalY(float sceneY);
	}

	/**
	 * Queue of upcoming shots: peek is the current bubble, second the next one, swap exchanges
	 * them, and push puts a bubble back in front.
	 */
	public static interface BubbleStack {
		public int pop();

		public int push(int bubbleType);

		public int peek();

		public int second();

		public void swap();
	}

	/**
	 * The list holds at least two entries after construction and after every call, and second()
	 * and swap() rely on that.
	 */
	public static class RandomBubbleStack implements BubbleStack {
		private static final Random mRandom = new Random();

		private final LinkedList<Integer> list = new LinkedList<Integer>();

		/**
		 * Types are drawn uniformly by array position, so a type listed twice comes up twice as
		 * often, and an empty array makes nextInt throw.
		 */
		protected final int[] mRandomRange;

		public RandomBubbleStack(int[] pRandomRange) {
			if (AndLog.ON) {
				AndLog.d(TAG, "pRandomRange is " + Arrays.toString(pRandomRange));
			}
			mRandomRange = pRandomRange;
			list.add(randomBubble());
			list.add(randomBubble());
		}

		public int randomBubble() {
			return mRandomRange[mRandom.nextInt(mRandomRange.length)];
		}

		@Override
		public int pop() {
			// Taking the head can leave a single entry, so the refill below appends a random type
			// at the back and keeps the two-entry minimum.
			int rst = list.poll();
			if (list.size() < 2) {
				list.addLast(randomBubble());
			}
			return rst;
		}

		@Override
		public int push(int bubbleType) {
			// The pushed type goes to the front, so the next pop returns it, and the list can grow
			// past two this way.
			list.addFirst(bubbleType);
			return bubbleType;
		}

		@Override
		public int peek() {
			return list.peek();
		}

		@Override
		public int second() {
			return list.get(1);
		}

		@Override
		public void swap() {
			// Takes the first two entries, then re-adds the old first and puts the old second in
			// front of it, so [A, B, C] becomes [B, A, C].
			int one = list.poll();
			int two = list.poll();
			list.addFirst(one);
			list.addFirst(two);
		}

	}

	private final float mBubbleRadius;

	private final BubbleTypeComparator mTypeComparator;

	private final BubbleCoordinate mCoordinateConvertor;

	private int mBubblesPerRow;

	/**
	 * Cell index is row * mBubblesPerRow + col. ensuleCapacity and resetBubbleData replace this
	 * array, so a reference held elsewhere goes stale.
	 */
	protected int[] mBubbles;

	protected final BubbleStack mBubbleStack;

	public BubbleAlgorithm(float pBubbleRadius, int pBubblesPerRow, int[] pLevelData,
			BubbleTypeComparator pTypeComparator, BubbleCoordinate pCoordinateConvertor, BubbleStack pStack) {
		mBubbleRadius = pBubbleRadius;
		mBubblesPerRow = pBubblesPerRow;
		mTypeComparator = pTypeComparator;
		mCoordinateConvertor = pCoordinateConvertor;
		// Copied element by element, so later removals don't write into the caller's level data.
		mBubbles = new int[pLevelData.length];
		for (int i = 0; i < pLevelData.length; i++) {
			mBubbles[i] = pLevelData[i];
		}
		mBubbleStack = pStack;
	}

	public BubbleAlgorithm(float pBubbleRadius, int pBubblesPerRow, int[] pLevelData, BubbleCoordinate pCoordinateConvertor, BubbleStack pStack) {
		this(pBubbleRadius, pBubblesPerRow, pLevelData, BubbleTypeComparator.DEFAULT, pCoordinateConvertor, pStack);
	}

	public int capacity() {
		return mBubbles.length;
	}

	public void addBubble(int pIndex, int pBubbleType) {
		ensuleCapacity(pIndex);
		mBubbles[pIndex] = pBubbleType;
	}

	/**
	 * Doubles the capacity until pIndex fits. For example, capacity 40 and index 100 go 40 to 80
	 * to 160. New cells start at -1, and old cells keep their indices.
	 */
	private void ensuleCapacity(int pIndex) {
		if (pIndex >= capacity()) {
			int newCapacity = capacity();
			while (true) {
				if (pIndex < newCapacity) {
					break;
				}
				newCapacity *= 2;
			}
			int[] newBubbles = new int[newCapacity];
			Arrays.fill(newBubbles, -1);
			System.arraycopy(mBubbles, 0, newBubbles, 0, mBubbles.length);
			mBubbles = newBubbles;
		}
	}

	public int popBubble() {
		return mBubbleStack.pop();
	}

	public int secondBubble() {
		return mBubbleStack.second();
	}

	public int peekBubble() {
		return mBubbleStack.peek();
	}

	public int pushBubble(int pType) {
		return mBubbleStack.push(pType);
	}

	public void swapBubble() {
		mBubbleStack.swap();
	}

	public int getCol(int pIndex) {
		return pIndex % mBubblesPerRow;
	}

	public int getRow(int pIndex) {
		return pIndex / mBubblesPerRow;
	}

	/**
	 * An index past the end reads as empty instead of throwing, so neighbour lists that reach
	 * below the last row stay harmless. A negative index still throws.
	 */
	public int getBubbleType(int pIndex) {
		return pIndex >= capacity() ? -1 : mBubbles[pIndex];
	}

	public int getLeftBubbles() {
		int count = 0;
		for (int i = 0; i < mBubbles.length; i++) {
			if (mBubbles[i] != -1) {
				count++;
			}
		}
		return count;
	}

	public int getLeftBubbles(int bubbleType) {
		int count = 0;
		for (int i = 0; i < mBubbles.length; i++) {
			if (mBubbles[i] == bubbleType) {
				count++;
			}
		}
		return count;
	}

	public boolean hasBubble(int pIndex) {
		return getBubbleType(pIndex) != -1;
	}

	public int getIndex(int pRow, int pCol) {
		return mBubblesPerRow * pRow + pCol;
	}

	/**
	 * On even rows the diagonal neighbours sit at col-1 and col, and on odd rows at col and col+1.
	 * The order is upper-left, upper-right, lower-left, lower-right, left, right. With 8 per row,
	 * index 9 (row 1, col 1) gives [1, 2, 17, 18, 8, 10], and index 16 (row 2, col 0) gives [8,
	 * 24, 17] because column -1 is dropped.
	 */
	public int[] getNeighbourPosition(int pIndex) {
		List<Integer> temp = new ArrayList<Integer>();
		int row = getRow(pIndex);
		int col = getCol(pIndex);

		int neighbourRow = row - 1;
		int neighbourCol = col;
		if (row % 2 == 0) {
			neighbourCol = col - 1;
		}
		checkAndAdd(neighbourRow, neighbourCol, temp);

		neighbourRow = row - 1;
		neighbourCol = col + 1;
		if (row % 2 == 0) {
			neighbourCol = col;
		}
		checkAndAdd(neighbourRow, neighbourCol, temp);

		neighbourRow = row + 1;
		neighbourCol = col;
		if (row % 2 == 0) {
			neighbourCol = col - 1;
		}
		checkAndAdd(neighbourRow, neighbourCol, temp);

		neighbourRow = row + 1;
		neighbourCol = col + 1;
		if (row % 2 == 0) {
			neighbourCol = col;
		}
		checkAndAdd(neighbourRow, neighbourCol, temp);

		checkAndAdd(row, col - 1, temp);
		checkAndAdd(row, col + 1, temp);

		int[] rst = new int[temp.size()];
		for (int i = 0; i < temp.size(); i++) {
			rst[i] = temp.get(i);
		}
		return rst;
	}

	/**
	 * Applies the same parity rule as the matching entry in getNeighbourPosition and returns -1
	 * when the cell falls off the left, the right or the top. The bottom variants don't bound the
	 * row.
	 */
	public int getLeftTopPosition(int pIndex) {
		int row = getRow(pIndex);
		int col = getCol(pIndex);

		int neighbourRow = row - 1;
		int neighbourCol = col;
		if (row % 2 == 0) {
			neighbourCol = col - 1;
		}

		if (neighbourRow < 0 || neighbourCol < 0 || neighbourCol >= mBubblesPerRow) {
			return -1;
		}

		return getIndex(neighbourRow, neighbourCol);
	}

	public int getRightTopPosition(int pIndex) {
		int row = getRow(pIndex);
		int col = getCol(pIndex);

		int neighbourRow = row - 1;
		int neighbourCol = col + 1;
		if (row % 2 == 0) {
			neighbourCol = col;
		}

		if (neighbourRow < 0 || neighbourCol < 0 || neighbourCol >= mBubblesPerRow) {
			return -1;
		}

		return getIndex(neighbourRow, neighbourCol);
	}

	public int getLeftBottomPosition(int pIndex) {
		int row = getRow(pIndex);
		int col = getCol(pIndex);

		int neighbourRow = row + 1;
		int neighbourCol = col;
		if (row % 2 == 0) {
			neighbourCol = col - 1;
		}

		if (neighbourRow < 0 || neighbourCol < 0 || neighbourCol >= mBubblesPerRow) {
			return -1;
		}

		return getIndex(neighbourRow, neighbourCol);
	}

	public int getRightBottomPosition(int pIndex) {
		int row = getRow(pIndex);
		int col = getCol(pIndex);

		int neighbourRow = row + 1;
		int neighbourCol = col + 1;
		if (row % 2 == 0) {
			neighbourCol = col;
		}

		if (neighbourRow < 0 || neighbourCol < 0 || neighbourCol >= mBubblesPerRow) {
			return -1;
		}

		return getIndex(neighbourRow, neighbourCol);
	}

	/**
	 * Only the column bound can fail here, since the row of a non-negative index is never
	 * negative.
	 */
	public int getLeftPosition(int pIndex) {
		int row = getRow(pIndex);
		int col = getCol(pIndex);

		int neighbourRow = row;
		int neighbourCol = col - 1;

		if (neighbourRow < 0 || neighbourCol < 0 || neighbourCol >= mBubblesPerRow) {
			return -1;
		}

		return getIndex(neighbourRow, neighbourCol);
	}

	public int getRightPosition(int pIndex) {
		int row = getRow(pIndex);
		int col = getCol(pIndex);

		int neighbourRow = row;
		int neighbourCol = col + 1;

		if (neighbourRow < 0 || neighbourCol < 0 || neighbourCol >= mBubblesPerRow) {
			return -1;
		}

		return getIndex(neighbourRow, neighbourCol);
	}

	/**
	 * 获得所有有泡泡的neighbour index array
	 */
	public int[] getNeighbourBubble(int pIndex) {
		// The positions may include indices past the end, and getBubbleType reports those as -1,
		// so they are filtered out here.
		int[] neighbours = getNeighbourPosition(pIndex);
		if (neighbours.length == 0) {
			return new int[0];
		}
		List<Integer> neighbourBubble = new ArrayList<Integer>(8);
		for (int neighbour : neighbours) {
			if (getBubbleType(neighbour) != -1) {
				neighbourBubble.add(neighbour);
			}
		}
		int[] rst = new int[neighbourBubble.size()];
		for (int i = 0; i < rst.length; i++) {
			rst[i] = neighbourBubble.get(i);
		}
		return rst;
	}

	/**
	 * 获得相同 neighbour index array
	 */
	public int[] getSameNeighbourBubble(int pIndex) {
		// If pIndex itself is empty its type is -1, and since every neighbour kept here is
		// occupied, DEFAULT then matches nothing.
		int type = getBubbleType(pIndex);
		int[] neighbours = getNeighbourBubble(pIndex);
		if (neighbours.length == 0) {
			return new int[0];
		}
		List<Integer> neighbourBubble = new ArrayList<Integer>(8);
		for (int neighbour : neighbours) {
			if (mTypeComparator.equals(getBubbleType(neighbour), type)) {
				neighbourBubble.add(neighbour);
			}
		}
		int[] rst = new int[neighbourBubble.size()];
		for (int i = 0; i < rst.length; i++) {
			rst[i] = neighbourBubble.get(i);
		}
		AndLog.d(TAG, "get same neighbour bubble for index " + pIndex + ", got " + Arrays.toString(rst));
		return rst;
	}

	/**
	 * Rejects negative rows and columns outside 0 to mBubblesPerRow-1, but not rows past the last
	 * one.
	 */
	private void checkAndAdd(int i, int j, List<Integer> temp) {
		if (i >= 0 && j >= 0 && j < mBubblesPerRow) {
			int neighbour = getIndex(i, j);
			temp.add(neighbour);
		}
	}

	/**
	 * 连通区域搜索
	 */
	public int[] getConsecutiveBubble(int start) {
		// The start cell goes in first because searchConsecutiveBubble expects the list to already
		// hold the cell it expands. The result is in discovery order.
		List<Integer> rst = new ArrayList<Integer>();
		int bubbleType = getBubbleType(start);
		// An empty or out-of-range start, or any negative stored type, yields an empty array.
		if (bubbleType < 0) {
			AndLog.e(TAG, "There is no bubble on index " + start);
			return new int[0];
		}
		rst.add(start);
		searchConsecutiveBubble(start, rst);
		int[] consecutive = new int[rst.size()];
		for (int i = 0; i < consecutive.length; i++) {
			consecutive[i] = rst.get(i);
		}
		AndLog.d(TAG, "get consecutive bubble for index " + start + ", got " + Arrays.toString(consecutive));
		return consecutive;
	}

	/**
	 * Runs a fresh search for each occupied cell, so the cost grows with the bubble count times
	 * the size of each search.
	 */
	public int[] getDisconnectedBubbles() {
		List<Integer> temp = new ArrayList<Integer>();
		for (int i = 0; i < mBubbles.length; i++) {
			if (mBubbles[i] != -1) {
				if (isConnected2Top(i, new ArrayList<Integer>()) == false) {
					AndLog.d(TAG, "bubble on index " + i + " is not connected to top!");
					temp.add(i);
				}
			}
		}
		int[] rst = new int[temp.size()];
		for (int i = 0; i < rst.length; i++) {
			rst[i] = temp.get(i);
		}
		return rst;
	}

	public boolean isConnected2Top(int pIndex) {
		return isConnected2Top(pIndex, new ArrayList<Integer>());
	}

	/**
	 * Runs a depth-first search that stops at the first path found. The exclude list is shared
	 * across the whole recursion and marks visited cells, so cycles in the grid can't recurse
	 * forever. Any cell in row 0 counts as anchored.
	 */
	private boolean isConnected2Top(int pIndex, ArrayList<Integer> exclude) {
		int row = getRow(pIndex);
		if (row == 0) {
			return true;
		} else {
			int[] neighbourBubbles = getNeighbourBubble(pIndex);
			exclude.add(pIndex);
			for (int neighbourBubble : neighbourBubbles) {
				if (exclude.contains(neighbourBubble)) {
					continue;
				}
				if (isConnected2Top(neighbourBubble, exclude)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 连通区域搜索
	 * 
	 * @param consecutive
	 *            不能有重复的index，之前先判断是否含有此index
	 */
	private void searchConsecutiveBubble(int pIndex, List<Integer> consecutive) {
		AndLog.d(TAG, "search consecutive bubble for index " + pIndex);
		int[] sames = getSameNeighbourBubble(pIndex);
		for (int same : sames) {
			// The contains check adds each index once and stops the recursion from walking back
			// into visited cells.
			if (consecutive.contains(same)) {
				continue;
			}
			consecutive.add(same);
			searchConsecutiveBubble(same, consecutive);
		}
	}

	/**
	 * Only marks cells empty and never shrinks the array. Every index must be below capacity or
	 * the write throws.
	 */
	public void removeBubble(int[] consecutive) {
		for (int index : consecutive) {
			mBubbles[index] = -1;
		}
	}

	/**
	 * 获得有值的最大index的row count
	 * 注意被调用状态
	 */
	public int getRowCount() {
		// On an empty board getMaxBubbleIndex gives -1, and -1 / mBubblesPerRow truncates to 0
		// when there is more than one cell per row, so this returns 1.
		return getRow(getMaxBubbleIndex()) + 1;
	}

	/**
	 * 获取有泡泡的最大index
	 * 注意被调用状态
	 */
	public int getMaxBubbleIndex() {
		// Scans from the end, so it returns the highest occupied index, or -1 when none is
		// occupied.
		for (int i = mBubbles.length - 1; i >= 0; i--) {
			if (mBubbles[i] >= 0) {
				return i;
			}
		}
		return -1;
	}

	public float getCenterX(int pIndex) {
		int row = getRow(pIndex);
		int col = getCol(pIndex);
		float colOffset = 0;
		// odd rows are shifted right by half a bubble
		if (row % 2 != 0) {
			colOffset = 31.0F;
		}
		// Cells are 62 wide with centres 31 in. For example, row 1, col 2 gives 2*62 + 31 + 31 =
		// 186 before conversion.
		float centerX = col * 62.0F + colOffset + 31.0F;
		return mCoordinateConvertor.convertLocal2SceneX(centerX);
	}

	public float getCenterY(int pIndex) {
		int row = getRow(pIndex);
		// Rows are 56 apart with centres 28 down, so row 1 gives 84.
		float centerY = row * 56.0F + 28.0F;
		return mCoordinateConvertor.convertLocal2SceneY(centerY);
	}

	public int getIndex(float pX, float pY) {
		float localX = mCoordinateConvertor.convertScene2LocalX(pX);
		float localY = mCoordinateConvertor.convertScene2LocalY(pY);
		// Inverts getCenterX and getCenterY. Local (186, 84) gives row 1 and col (186-31)/62 =
		// 2.5, truncated to 2, which is index 10 with 8 per row. The int cast truncates toward
		// zero, and the result isn't checked against capacity or row width.
		int row = (int) (localY / 56.0F);
		int col = (int) ((localX - (row % 2 != 0 ? 31.0F : 0.0F)) / 62.0F);
		return getIndex(row, col);
	}

	public boolean collideWithLeft(float pCenterX, float pCenterY) {
		// Compares in scene units the bubble's edge, its centre offset by the radius, against the
		// wall.
		return pCenterX - mBubbleRadius <= mCoordinateConvertor.getLeft();
	}

	public boolean collideWithRight(float pCenterX, float pCenterY) {
		return pCenterX + mBubbleRadius > mCoordinateConvertor.getRight();
	}

	public boolean collideWithTop(float pCenterX, float pCenterY) {
		return pCenterY - mBubbleRadius < mCoordinateConvertor.getTop();
	}

	public int collideWithBubble(float pCenterX, float pCenterY) {
		return collideWithBubble(pCenterX, pCenterY, mBubbleRadius);
	}

	public int collideWithBubble(float pCenterX, float pCenterY, float pRange) {
		// Compares squared distances, which avoids a square root. With the default pRange equal to
		// the radius, a radius of 31 gives a threshold of 62^2 = 3844. It returns the first
		// qualifying occupied index in array order, not the nearest one.
		float radiusSquare = (mBubbleRadius + pRange) * (mBubbleRadius + pRange);
		for (int i = 0; i < mBubbles.length; i++) {
			int bubbleType = mBubbles[i];
			if (bubbleType < 0) {
				continue;
			}
			float thisCenterX = getCenterX(i);
			float thisCenterY = getCenterY(i);
			float distanceSquare = (thisCenterX - pCenterX) * (thisCenterX - pCenterX) + (thisCenterY - pCenterY) * (thisCenterY - pCenterY);
			if (distanceSquare < radiusSquare) {
				AndLog.d(TAG, "something collides with other bubble!," + "centerX=" + pCenterX + ",centerY=" + pCenterY + ",index=" + i);
				return i;
			}
		}
		return -1;
	}

	public BubbleStack getBubbleStack() {
		return mBubbleStack;
	}

	public float[] getIntersectionWithLeft(float pK, float pX, float pY) {
		// Writes the line through (pX, pY) with slope pK as y = pK*x + t and evaluates it where a
		// bubble centre touches the left wall. For example, with pK 2, point (100, 300), left 0
		// and radius 31, t is 100 and the result is (31, 162).
		float t = pY - pK * pX;
		float x1 = mCoordinateConvertor.getLeft() + mBubbleRadius;
		float y1 = pK * x1 + t;
		float[] point = new float[2];
		point[0] = x1;
		point[1] = y1;
		return point;
	}

	public float[] getIntersectionWithRight(float pK, float pX, float pY) {
		float t = pY - pK * pX;
		// Mirrors the left case, with x set to the right wall minus the radius.
		float x1 = mCoordinateConvertor.getRight() - mBubbleRadius;
		float y1 = pK * x1 + t;
		float[] point = new float[2];
		point[0] = x1;
		point[1] = y1;
		return point;
	}

	/**
	 * Tests grid adjacency only, whether or not either cell holds a bubble.
	 */
	public boolean isNeighbour(int pIndex1, int pIndex2) {
		boolean found = false;
		for (int i : getNeighbourPosition(pIndex1)) {
			if (i == pIndex2) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * With resetBubbleData this forms a snapshot and restore pair, and both copy, so neither
	 * shares its array with the caller.
	 */
	public int[] cloneBubbles() {
		int[] clone = new int[mBubbles.length];
		for (int i = 0; i < clone.length; i++) {
			clone[i] = mBubbles[i];
		}
		return clone;
	}

	public void resetBubbleData(int[] pBubbleData) {
		mBubbles = new int[pBubbleData.length];
		System.arraycopy(pBubbleData, 0, mBubbles, 0, pBubbleData.length);
	}

}

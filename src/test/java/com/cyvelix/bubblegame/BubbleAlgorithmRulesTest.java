/*
 * Checks BubbleSafariAlgorithm's board rules on tiny boards: hex-row neighbours and centres,
 * colour groups, bubbles that fall once cut off from the top, the shot queue, growth past the end,
 * and wall and bubble collisions. Each test builds its own board from a flat cell list, four cells
 * a row, where -1 marks an empty cell.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BubbleAlgorithmRulesTest {
	/**
	 * Identity mapping over a board from x 0 to 682 with its top at y 0, so every test coordinate
	 * is already a scene coordinate.
	 */
	private static final BubbleAlgorithm.BubbleCoordinate SAME = new BubbleAlgorithm.BubbleCoordinate() {
		public float getLeft() { return 0; }
		public float getRight() { return 682; }
		public float getTop() { return 0; }
		public float convertLocal2SceneX(float x) { return x; }
		public float convertLocal2SceneY(float y) { return y; }
		public float convertScene2LocalX(float x) { return x; }
		public float convertScene2LocalY(float y) { return y; }
	};

	/**
	 * Every board here shares these fixed arguments; tests vary only the shot count and the cells.
	 */
	private static BubbleSafariAlgorithm board(int pShots, int... pCells) {
		return new BubbleSafariAlgorithm(new int[] { 1 }, 21.7f, 4, pCells, SAME, pShots, null);
	}

	/**
	 * Sorts in place and returns the same array, so neighbour lists compare regardless of the
	 * order they come back in.
	 */
	private static int[] sorted(int[] p) {
		Arrays.sort(p);
		return p;
	}

	@Test
	public void oddRowsSitHalfABubbleRight() {
		final BubbleSafariAlgorithm a = board(1, new int[12]);
		assertArrayEquals(new int[] { 1, 2, 4, 6, 9, 10 }, sorted(a.getNeighbourPosition(5)));
		assertArrayEquals(new int[] { 4, 5, 8, 10, 12, 13 }, sorted(a.getNeighbourPosition(9)));
		assertArrayEquals(new int[] { 1, 4 }, sorted(a.getNeighbourPosition(0)));
		assertTrue(a.isNeighbour(9, 5) && !a.isNeighbour(8, 6));
		// Cell 5 (odd row 1, column 1) sits 31 right of cell 9 (even row 2, column 1), half a
		// cell.
		assertEquals(124, a.getCenterX(5), 0);
		assertEquals(93, a.getCenterX(9), 0);
	}

	@Test
	public void goldJoinsItsColourAndOnlyItsColour() {
		// Cell 1 holds 32: from cell 0 (type 2) it joins the group, but from cell 2 (type 3) it
		// does not.
		final BubbleSafariAlgorithm a = board(1, 2, 32, 3, -1, 2, -1, -1, -1);
		assertArrayEquals(new int[] { 0, 1, 4 }, sorted(a.getConsecutiveBubble(0)));
		assertArrayEquals(new int[] { 2 }, a.getConsecutiveBubble(2));
		assertEquals(0, a.getConsecutiveBubble(3).length);
	}

	@Test
	public void onlyBubblesCutOffFromTheTopFall() {
		final BubbleSafariAlgorithm a = board(1, 1, 2, -1, -1, 2, -1, -1, -1, 3, -1, -1, -1, 16, -1, -1, -1);
		assertEquals(0, a.getDisconnectedBubbles().length);
		a.removeBubble(new int[] { 1 });
		assertEquals(0, a.getDisconnectedBubbles().length);
		a.removeBubble(new int[] { 0 });
		// Cell 4 hangs from cells 0 and 1, so it stays up until both are gone; then the whole
		// column below falls.
		assertArrayEquals(new int[] { 4, 8, 12 }, a.getDisconnectedBubbles());
		assertTrue(a.isConnected2Top(2));
		assertFalse(a.isConnected2Top(12));
	}

	@Test
	public void shotsRunOutAndFireAddsThreeFreeShots() {
		final BubbleSafariAlgorithm a = board(1, 1, 1, 1, 1);
		assertEquals(-1, a.secondBubble());
		assertEquals(1, a.popBubble());
		assertEquals(-1, a.popBubble());
		assertEquals(-1, a.peekBubble());
		// Fire makes 3 shots; popping one leaves 2, and adding -2 leaves 0.
		a.setOnFire();
		assertEquals(3, a.getAvailableBubbles());
		assertEquals(BubbleType.fire.getValue(), a.popBubble());
		a.addBubbleCount(-2);
		assertEquals(0, a.getAvailableBubbles());
		assertEquals(-1, a.popBubble());
	}

	@Test
	public void swapExchangesOnlyTheFirstTwo() {
		final BubbleSafariAlgorithm a = board(5, 1, 1, 1, 1);
		// pushBubble puts a shot in front, so 7 then 8 gives 8, 7 and the swap gives 7, 8.
		a.pushBubble(7);
		a.pushBubble(8);
		a.swapBubble();
		assertEquals(7, a.peekBubble());
		assertEquals(8, a.secondBubble());
		assertEquals(7, a.popBubble());
		assertEquals(8, a.popBubble());
	}

	@Test
	public void addingPastTheEndGrowsTheBoardWithEmptyCells() {
		final BubbleSafariAlgorithm a = board(1, 1, 1, 1, 1);
		// Index 9 is in row 2: the board then has 3 rows, capacity 16 and 5 bubbles; unwritten
		// cells, even index 40, read -1.
		a.addBubble(9, 3);
		assertEquals(16, a.capacity());
		assertEquals(-1, a.getBubbleType(8));
		assertEquals(-1, a.getBubbleType(40));
		assertEquals(3, a.getRowCount());
		assertEquals(5, a.getLeftBubbles());
	}

	@Test
	public void aShotHitsTheWallsAndTheFirstBubbleItTouches() {
		final BubbleSafariAlgorithm a = board(1, 1, 1, -1, -1, -1, -1, -1, -1);
		assertTrue(a.collideWithLeft(21.7f, 500));
		assertFalse(a.collideWithRight(682 - 21.7f, 500));
		assertTrue(a.collideWithTop(100, 21));
		assertEquals(0, a.collideWithBubble(31, 70));
		assertEquals(-1, a.collideWithBubble(200, 200));
		// Scene point (150, 60) falls in row 1, column 1, cell 5, whose centre x is 124.
		assertEquals(a.getIndex(1, 1), a.getIndex(150f, 60f));
	}
}

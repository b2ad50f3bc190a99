/*
 * Checks four special bubbles on the level 11 board, where a bomb sits at (2, 8) with a nut at (2,
 * 9). The bomb test uses plain shots; the other three put a rainbow, water or laser bubble into
 * the launcher through the spin before shooting, then read cells and counts from the game's
 * algorithm.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvelix.bubblegame.bubble.BombBubble;
import com.cyvelix.bubblegame.bubble.LaserBubble;
import com.cyvelix.bubblegame.bubble.RainbowBubble;
import com.cyvelix.bubblegame.bubble.WaterBubble;

import org.junit.Test;

public class SpecialBubblesTest extends LevelTestCase {

	@Test
	public void bombExplodesOnTheThirdShotAfterItAndDropsItsNeighbours() {
		playWithSpin(11, -1);
		assertEquals(BubbleType.bomb.getValue(), cell(2, 8));
		// The first two shots leave the bomb and the nut in place. The third empties (2, 8), its
		// neighbours (2, 9) and (1, 8), and the nut falls as fruit.
		shootAt(3, 1);
		shootAt(3, 1);
		assertEquals(1, bubbles(BombBubble.class).size());
		assertEquals(BubbleType.nut.getValue(), cell(2, 9));
		shootAt(3, 1);
		assertEquals(0, bubbles(BombBubble.class).size());
		assertEquals(-1, cell(2, 8));
		assertEquals(-1, cell(2, 9));
		assertEquals(-1, cell(1, 8));
		assertFalse(fruits(FruitType.nut).isEmpty());
	}

	@Test
	public void rainbowFromTheSpinTakesTheColourOfTheGroupItJoins() {
		playWithSpin(11, BubbleType.rainbow.getValue());
		takeSpinBubble(RainbowBubble.class);
		shootAt(3, 1);
		// Joining at (3, 1), the rainbow clears groups reaching (0, 0) and (2, 3).
		assertEquals(-1, cell(0, 0));
		assertEquals(-1, cell(2, 3));
		assertEquals(0, left(BubbleType.rainbow));
	}

	@Test
	public void waterFromTheSpinRecoloursTheBubblesAroundIt() {
		playWithSpin(11, BubbleType.water.getValue());
		takeSpinBubble(WaterBubble.class);
		shootAt(3, 6);
		// After water lands at (3, 6), (1, 6) takes the colour of (1, 5), while the bomb at (2, 8)
		// is untouched.
		assertEquals(cell(1, 5), cell(1, 6));
		assertEquals(0, left(BubbleType.water));
		assertEquals(BubbleType.bomb.getValue(), cell(2, 8));
	}

	@Test
	public void laserFromTheSpinDropsTheBubblesInItsBeam() {
		playWithSpin(11, BubbleType.laser.getValue());
		takeSpinBubble(LaserBubble.class);
		final int before = mGame.getAlgorithm().getLeftBubbles();
		shootAt(1, 5);
		assertTrue(mGame.getAlgorithm().getLeftBubbles() < before);
		assertEquals(0, left(BubbleType.laser));
		// One laser shot on level 11 leaves 19 available bubbles.
		assertEquals(19, mGame.getAlgorithm().getAvailableBubbles());
	}
}

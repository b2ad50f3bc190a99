package com.cyvelix.bubblegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvelix.bubblegame.bubble.BombBubble;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubble.LaserBubble;
import com.cyvelix.bubblegame.bubble.RainbowBubble;
import com.cyvelix.bubblegame.bubble.WaterBubble;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruit;
import com.cyvelix.bubblegame.bubblemap.BubbleMapNormalLevelIcon;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.ui.PlayButton;

import org.junit.Test;

public class SpecialBubblesTest extends GameTestCase {
	private BubbleGame mGame;

	/** Plays level pLevel from the map, as the newest unlocked level; pSpin is a spin bubble won before (-1: none). */
	private BubbleGame play(final int pLevel, final int pSpin) {
		prefs().edit().putInt("max_normal_unlock_level", pLevel).putInt("energy", 30).putInt("spin_bubble_type", pSpin).commit();
		launch(false);
		waitForScene(BubbleMapScene.class, 200);
		advance(2);
		for (BubbleMapNormalLevelIcon icon : find(BubbleMapNormalLevelIcon.class)) {
			if ((int) field(icon, "mLevel") == pLevel) {
				tap(icon);
			}
		}
		tap(waitFor(PlayButton.class, 5));
		mGame = field(waitForScene(BubbleScene.class, 200), "mGame");
		advance(2);
		return mGame;
	}

	private int cell(final int pRow, final int pCol) {
		return mGame.getAlgorithm().getBubbleType(mGame.getAlgorithm().getIndex(pRow, pCol));
	}

	/** Taps the board at cell (row, col) and lets the shot land. */
	private void shoot(final int pRow, final int pCol) {
		waitReady();
		tap(58.5f + 62 * pCol + (pRow % 2) * 31, 113 + 56 * pRow);
		advance(1.5f);
	}

	/** BubbleLauncher.ready() counts wall-clock time (System.currentTimeMillis), so let a real second pass. */
	private void waitReady() {
		try {
			Thread.sleep(1050);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private int count(final Class<?> pType) {
		int n = 0;
		for (BubbleSprite b : mGame.getBubbleScene().getBubbleBatch().getAllBubbles()) {
			n += pType.isInstance(b) ? 1 : 0;
		}
		return n;
	}

	private boolean fruit(final FruitType pType) {
		for (BubbleFruit f : mGame.getFruitWorld().getAllFruits()) {
			if ((int) field(f, "mType") == pType.getType()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bombExplodesOnTheThirdShotAfterItAndDropsItsNeighbours() {
		play(11, -1);
		assertEquals(BubbleType.bomb.getValue(), cell(2, 8));
		shoot(3, 1);
		shoot(3, 1);
		assertEquals(1, count(BombBubble.class));
		assertEquals(BubbleType.nut.getValue(), cell(2, 9));
		shoot(3, 1);
		assertEquals(0, count(BombBubble.class));
		assertEquals(-1, cell(2, 8));
		assertEquals(-1, cell(2, 9));
		assertEquals(-1, cell(1, 8));
		assertTrue(fruit(FruitType.nut));
	}

	/** Taps the spin bubble won before, which becomes the launcher's bubble. */
	private void takeSpinBubble(final Class<? extends BubbleSprite> pType) {
		final BubbleSprite spin = find(pType).get(0);
		final float[] xy = cameraXY(spin, 31, 31);
		tap(xy[0], xy[1]);
		advance(0.5f);
		assertEquals(spin.getType(), mGame.getAlgorithm().peekBubble());
		assertEquals(-1, prefs().getInt("spin_bubble_type", 0));
	}

	@Test
	public void rainbowFromTheSpinTakesTheColourOfTheGroupItJoins() {
		play(11, BubbleType.rainbow.getValue());
		takeSpinBubble(RainbowBubble.class);
		shoot(3, 1);
		assertEquals(-1, cell(0, 0));
		assertEquals(-1, cell(2, 3));
		assertEquals(0, mGame.getAlgorithm().getLeftBubbles(BubbleType.rainbow.getValue()));
	}

	@Test
	public void waterFromTheSpinRecoloursTheBubblesAroundIt() {
		play(11, BubbleType.water.getValue());
		takeSpinBubble(WaterBubble.class);
		shoot(3, 6);
		final int[] board = mGame.getAlgorithm().cloneBubbles();
		final int water = board[mGame.getAlgorithm().getIndex(1, 5)];
		assertEquals(water, cell(1, 6));
		assertEquals(0, mGame.getAlgorithm().getLeftBubbles(BubbleType.water.getValue()));
		assertEquals(BubbleType.bomb.getValue(), cell(2, 8));
	}

	@Test
	public void laserFromTheSpinDropsTheBubblesInItsBeam() {
		play(11, BubbleType.laser.getValue());
		takeSpinBubble(LaserBubble.class);
		final int before = mGame.getAlgorithm().getLeftBubbles();
		shoot(1, 5);
		assertTrue(mGame.getAlgorithm().getLeftBubbles() < before);
		assertEquals(0, mGame.getAlgorithm().getLeftBubbles(BubbleType.laser.getValue()));
		assertEquals(19, mGame.getAlgorithm().getAvailableBubbles());
	}
}

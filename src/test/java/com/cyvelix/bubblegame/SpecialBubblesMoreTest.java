/*
 * Plays chosen levels from the map and checks the less common bubbles: the fire streak, the hive
 * and its bee offer, the spawner, and the coconut, money and energy bubbles. Each test enters a
 * level with a forced spin bubble type (or -1 for none), taps tutorial dialogs away, aims shots by
 * row and column, and reads counts from the game's algorithm and from preferences. Shots fired by
 * the game itself need real time as well as game time, so advanceReal interleaves the two. Offers
 * are bought by tapping the PropGameEntity that appears and reading its price.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvelix.bubblegame.bubble.HiveBubble;
import com.cyvelix.bubblegame.bubble.RainbowBubble;
import com.cyvelix.bubblegame.bubble.SpawnerBubble;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruit;
import com.cyvelix.bubblegame.guide.GuideDialog;
import com.cyvelix.bubblegame.state.OnFireState;
import com.cyvelix.bubblegame.ui.PropGameEntity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Name order: the first hive woken in this JVM brings the block_bees offer (a static count), so hiveHoney* runs before hiveSwarm*. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpecialBubblesMoreTest extends LevelTestCase {

	/** Plays pLevel from the map as the newest unlocked level and taps its tutorial dialogs away. */
	private BubbleGame playPastGuides(final int pLevel, final int pSpin) {
		playWithSpin(pLevel, pSpin);
		// At most three taps at (384, 640). The loop stops as soon as no GuideDialog remains, and
		// the assert fails if a fourth dialog would need closing.
		for (int i = 0; i < 3 && !find(GuideDialog.class).isEmpty(); i++) {
			tap(384, 640);
		}
		assertTrue(find(GuideDialog.class).isEmpty());
		return mGame;
	}

	private BubbleSafariAlgorithm board() {
		return mGame.getAlgorithm();
	}

	/** Game time with real time passing alongside, for shots the game fires by itself. */
	private void advanceReal(final float pSeconds) {
		// advanceReal(4) runs about 40 steps, each giving 0.1 of game time and 100 ms of real
		// sleep.
		for (float t = 0; t < pSeconds; t += 0.1f) {
			advance(0.1f);
			sleep(100);
		}
	}

	/** Taps the offer that slides in at the bottom right; returns its price. */
	private int buyOffer() {
		final PropGameEntity offer = waitFor(PropGameEntity.class, 2);
		tap(offer);
		// The second of advance after the tap lets the purchase go through before the price is
		// returned.
		advance(1);
		return offer.getPrice();
	}

	@Test
	public void fireStreakOfThreeDroppingShotsSetsTheLauncherOnFire() {
		playWithSpin(3, -1);
		tap(384, 640);
		for (int col : new int[] { 4, 7, 10 }) {
			tap(384, 640);
			shootAt(8, col);
			// After the second dropping shot (column 7) the fire trigger is 2. The launcher is
			// then swapped with a tap at (384, 1230) once it is ready, and the third shot at
			// column 10 lights the streak.
			if (col == 7) {
				assertEquals(2, mGame.getFireTrigger());
				waitReady();
				tap(384, 1230);
			}
		}
		assertTrue(mGame.getState() instanceof OnFireState);
		assertEquals(BubbleType.fire.getValue(), current());
		final int left = board().getLeftBubbles();
		shootAt(7, 7);
		// A shot from the fire launcher removes at least 4 bubbles from the board, and the state
		// stays OnFireState afterwards.
		assertTrue(board().getLeftBubbles() <= left - 4);
		assertEquals(0, left(BubbleType.fire));
		assertTrue(mGame.getState() instanceof OnFireState);
	}

	@Test
	public void hiveHoneyFromTheOfferSendsTheSwarmToABasket() {
		playPastGuides(17, -1);
		final HiveBubble hive = bubbles(HiveBubble.class).get(0);
		// Available bubbles drop by one per shot. This test makes 6 shots (1 + 5) and ends at left
		// - 6, so the swarm that goes to a basket uses none.
		final int left = board().getAvailableBubbles();
		final int money = prefs().getInt("money", 0);
		shootAt(2, 4);
		assertTrue(hive.isActived());
		final int price = buyOffer();
		// Buying the offer sets block-bees times to 3; the swarm that follows five more shots uses
		// one, leaving 2.
		assertEquals(3, mGame.getBlockBeesTimes());
		assertEquals(money - price, prefs().getInt("money", 0));
		for (int i = 0; i < 5; i++) {
			shootAt(2, 4);
		}
		assertFalse(hive.isActived());
		assertEquals(2, mGame.getBlockBeesTimes());
		advanceReal(4);
		assertEquals(left - 6, board().getAvailableBubbles());
		// The hive itself stays at row 2, column 4 after sending its swarm.
		assertEquals(BubbleType.hive.getValue(), cell(2, 4));
	}

	@Test
	public void hiveSwarmShootsThreeBubblesAfterFiveMoreShots() {
		playPastGuides(17, -1);
		final HiveBubble hive = bubbles(HiveBubble.class).get(0);
		final int left = board().getAvailableBubbles();
		shootAt(2, 4);
		assertTrue(hive.isActived());
		for (int i = 0; i < 4; i++) {
			shootAt(2, 4);
		}
		assertTrue(hive.isActived());
		// Five player shots give left - 5. The sixth puts the hive to sleep, and within at most 40
		// half-second steps the count must reach left - 9: 6 player shots plus 3 from the swarm.
		assertEquals(left - 5, board().getAvailableBubbles());
		shootAt(2, 4);
		assertFalse(hive.isActived());
		for (int i = 0; i < 40 && board().getAvailableBubbles() > left - 9; i++) {
			advanceReal(0.5f);
		}
		assertTrue(board().getAvailableBubbles() <= left - 9);
	}

	@Test
	public void spawnerAddsABubbleNearItUntilStopSpawnersFreezesIt() {
		playPastGuides(30, -1);
		final SpawnerBubble spawner = bubbles(SpawnerBubble.class).get(0);
		int before = board().getLeftBubbles();
		shootAt(3, 2);
		// Before the freeze, one shot adds two bubbles: the shot itself and one from the spawner.
		// Once frozen, a shot adds only itself (before + 1).
		assertEquals(before + 2, board().getLeftBubbles());
		buyOffer();
		assertTrue(spawner.isFrozen());
		before = board().getLeftBubbles();
		sleep(2000);
		shootAt(3, 2);
		assertEquals(before + 1, board().getLeftBubbles());
	}

	@Test
	public void coconutIsNeverPoppedAndFallsWithTheGroupHoldingIt() {
		playPastGuides(6, BubbleType.rainbow.getValue());
		shootAt(3, 7);
		// A plain shot next to the coconut leaves it in place at (2, 7).
		assertEquals(BubbleType.coconut.getValue(), cell(2, 7));
		takeSpinBubble(RainbowBubble.class);
		shootAt(2, 5);
		// The rainbow shot at (2, 5) empties (2, 7), and exactly one coconut fruit exists, so the
		// coconut fell rather than popped.
		assertEquals(-1, cell(2, 7));
		assertEquals(1, fruits(FruitType.coconut).size());
	}

	@Test
	public void moneyBubbleFallsAsFruitAndGoldPoppedWithItsColourGivesNoGold() {
		playPastGuides(9, BubbleType.rainbow.getValue());
		final int money = prefs().getInt("money", 0);
		final int gold = prefs().getInt("gold", 0);
		takeSpinBubble(RainbowBubble.class);
		shootAt(2, 5);
		assertEquals(-1, cell(1, 1));
		assertEquals(-1, cell(2, 3));
		assertEquals(1, fruits(FruitType.money).size());
		// The money bubble drops as one money fruit and no gold fruit, and after 5 of advance
		// neither money nor gold has changed.
		assertEquals(0, fruits(FruitType.gold).size());
		advance(5);
		assertEquals(money, prefs().getInt("money", 0));
		assertEquals(gold, prefs().getInt("gold", 0));
	}

	@Test
	public void energyBubbleFallsAsFruitThatGivesEnergyInABasket() {
		playPastGuides(12, BubbleType.rainbow.getValue());
		final int energy = prefs().getInt("energy", 0);
		takeSpinBubble(RainbowBubble.class);
		shootAt(2, 5);
		assertEquals(-1, cell(2, 6));
		final BubbleFruit fruit = fruits(FruitType.energy).get(0);
		advance(5);
		// Energy grows by one only when the falling fruit landed in a basket, otherwise it stays
		// the same.
		assertEquals(energy + (fruit.getIsInBasket() ? 1 : 0), prefs().getInt("energy", 0));
	}
}

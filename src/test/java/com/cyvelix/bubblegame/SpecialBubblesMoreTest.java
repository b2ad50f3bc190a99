package com.cyvelix.bubblegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubble.HiveBubble;
import com.cyvelix.bubblegame.bubble.RainbowBubble;
import com.cyvelix.bubblegame.bubble.SpawnerBubble;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruit;
import com.cyvelix.bubblegame.bubblemap.BubbleMapNormalLevelIcon;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.guide.GuideDialog;
import com.cyvelix.bubblegame.state.OnFireState;
import com.cyvelix.bubblegame.ui.PlayButton;
import com.cyvelix.bubblegame.ui.PropGameEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Name order: the first hive woken in this JVM brings the block_bees offer (a static count), so hiveHoney* runs before hiveSwarm*. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpecialBubblesMoreTest extends GameTestCase {
	private BubbleGame mGame;

	/** Plays pLevel from the map as the newest unlocked level and taps its tutorial dialogs away. */
	private BubbleGame play(final int pLevel, final int pSpin) {
		prefs().edit().putInt("max_normal_unlock_level", pLevel).putInt("energy", 20).putInt("money", 10)
				.putInt("spin_bubble_type", pSpin).commit();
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
		if (pLevel != 3) {
			for (int i = 0; i < 3 && !find(GuideDialog.class).isEmpty(); i++) {
				tap(384, 640);
			}
			assertTrue(find(GuideDialog.class).isEmpty());
		}
		return mGame;
	}

	private BubbleSafariAlgorithm board() {
		return mGame.getAlgorithm();
	}

	private int cell(final int pRow, final int pCol) {
		return board().getBubbleType(board().getIndex(pRow, pCol));
	}

	/** Taps the board at cell (row, col) once the launcher is ready and lets the shot land. */
	private void shoot(final int pRow, final int pCol) {
		sleep(1050);
		tap(58.5f + 62 * pCol + (pRow % 2) * 31, 113 + 56 * pRow);
		advance(1.5f);
	}

	/** BubbleLauncher.ready() and the spawner's cool-down count wall-clock time. */
	private static void sleep(final long pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Game time with real time passing alongside, for shots the game fires by itself. */
	private void advanceReal(final float pSeconds) {
		for (float t = 0; t < pSeconds; t += 0.1f) {
			advance(0.1f);
			sleep(100);
		}
	}

	/** Taps the spin bubble won before, which becomes the launcher's bubble. */
	private void takeSpinBubble() {
		final BubbleSprite spin = find(RainbowBubble.class).get(0);
		final float[] xy = cameraXY(spin, 31, 31);
		tap(xy[0], xy[1]);
		advance(0.5f);
		assertEquals(BubbleType.rainbow.getValue(), board().peekBubble());
	}

	/** Taps the offer that slides in at the bottom right; returns its price. */
	private int buyOffer() {
		final PropGameEntity offer = waitFor(PropGameEntity.class, 2);
		tap(offer);
		advance(1);
		return offer.getPrice();
	}

	private List<BubbleFruit> fruits(final FruitType pType) {
		final List<BubbleFruit> found = new ArrayList<BubbleFruit>();
		for (BubbleFruit f : mGame.getFruitWorld().getAllFruits()) {
			if (f.getFruitType() == pType.getType()) {
				found.add(f);
			}
		}
		return found;
	}

	private <T> List<T> bubbles(final Class<T> pType) {
		final List<T> found = new ArrayList<T>();
		for (BubbleSprite b : mGame.getBubbleScene().getBubbleBatch().getAllBubbles()) {
			if (pType.isInstance(b)) {
				found.add(pType.cast(b));
			}
		}
		return found;
	}

	@Test
	public void fireStreakOfThreeDroppingShotsSetsTheLauncherOnFire() {
		play(3, -1);
		tap(384, 640);
		for (int col : new int[] { 4, 7, 10 }) {
			tap(384, 640);
			shoot(8, col);
			if (col == 7) {
				assertEquals(2, mGame.getFireTrigger());
				sleep(1050);
				tap(384, 1230);
			}
		}
		assertTrue(mGame.getState() instanceof OnFireState);
		assertEquals(BubbleType.fire.getValue(), board().peekBubble());
		final int left = board().getLeftBubbles();
		shoot(7, 7);
		assertTrue(board().getLeftBubbles() <= left - 4);
		assertEquals(0, board().getLeftBubbles(BubbleType.fire.getValue()));
		assertTrue(mGame.getState() instanceof OnFireState);
	}

	@Test
	public void hiveHoneyFromTheOfferSendsTheSwarmToABasket() {
		play(17, -1);
		final HiveBubble hive = bubbles(HiveBubble.class).get(0);
		final int left = board().getAvailableBubbles();
		final int money = prefs().getInt("money", 0);
		shoot(2, 4);
		assertTrue(hive.isActived());
		final int price = buyOffer();
		assertEquals(3, mGame.getBlockBeesTimes());
		assertEquals(money - price, prefs().getInt("money", 0));
		for (int i = 0; i < 5; i++) {
			shoot(2, 4);
		}
		assertFalse(hive.isActived());
		assertEquals(2, mGame.getBlockBeesTimes());
		advanceReal(4);
		assertEquals(left - 6, board().getAvailableBubbles());
		assertEquals(BubbleType.hive.getValue(), cell(2, 4));
	}

	@Test
	public void hiveSwarmShootsThreeBubblesAfterFiveMoreShots() {
		play(17, -1);
		final HiveBubble hive = bubbles(HiveBubble.class).get(0);
		final int left = board().getAvailableBubbles();
		shoot(2, 4);
		assertTrue(hive.isActived());
		for (int i = 0; i < 4; i++) {
			shoot(2, 4);
		}
		assertTrue(hive.isActived());
		assertEquals(left - 5, board().getAvailableBubbles());
		shoot(2, 4);
		assertFalse(hive.isActived());
		for (int i = 0; i < 40 && board().getAvailableBubbles() > left - 9; i++) {
			advanceReal(0.5f);
		}
		assertTrue(board().getAvailableBubbles() <= left - 9);
	}

	@Test
	public void spawnerAddsABubbleNearItUntilStopSpawnersFreezesIt() {
		play(30, -1);
		final SpawnerBubble spawner = bubbles(SpawnerBubble.class).get(0);
		int before = board().getLeftBubbles();
		shoot(3, 2);
		assertEquals(before + 2, board().getLeftBubbles());
		buyOffer();
		assertTrue(spawner.isFrozen());
		before = board().getLeftBubbles();
		sleep(2000);
		shoot(3, 2);
		assertEquals(before + 1, board().getLeftBubbles());
	}

	@Test
	public void coconutIsNeverPoppedAndFallsWithTheGroupHoldingIt() {
		play(6, BubbleType.rainbow.getValue());
		shoot(3, 7);
		assertEquals(BubbleType.coconut.getValue(), cell(2, 7));
		takeSpinBubble();
		shoot(2, 5);
		assertEquals(-1, cell(2, 7));
		assertEquals(1, fruits(FruitType.coconut).size());
	}

	@Test
	public void moneyBubbleFallsAsFruitAndGoldPoppedWithItsColourGivesNoGold() {
		play(9, BubbleType.rainbow.getValue());
		final int money = prefs().getInt("money", 0);
		final int gold = prefs().getInt("gold", 0);
		takeSpinBubble();
		shoot(2, 5);
		assertEquals(-1, cell(1, 1));
		assertEquals(-1, cell(2, 3));
		assertEquals(1, fruits(FruitType.money).size());
		assertEquals(0, fruits(FruitType.gold).size());
		advance(5);
		assertEquals(money, prefs().getInt("money", 0));
		assertEquals(gold, prefs().getInt("gold", 0));
	}

	@Test
	public void energyBubbleFallsAsFruitThatGivesEnergyInABasket() {
		play(12, BubbleType.rainbow.getValue());
		final int energy = prefs().getInt("energy", 0);
		takeSpinBubble();
		shoot(2, 5);
		assertEquals(-1, cell(2, 6));
		final BubbleFruit fruit = fruits(FruitType.energy).get(0);
		advance(5);
		assertEquals(energy + (fruit.getIsInBasket() ? 1 : 0), prefs().getInt("energy", 0));
	}
}

/*
 * Exercises the spin bar and the prize bubbles on level 8, played first time. A tap on the bar
 * either spins for free when the bar is full or charges money when it is empty. The result is
 * stored as spin_bubble_type until the spin bubble is tapped into the launcher. Bar length,
 * prices, prize counts and the launcher's current type are read from preferences, the Application
 * and HUD fields.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.*;

import com.cyvelix.bubblegame.ui.BubbleSpinHud;
import com.cyvelix.bubblegame.ui.BubblePrizeHud;
import com.cyvelix.bubblegame.ui.dialog.BubbleSpinDialog;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughMoneyDialog;
import com.cyvelix.bubblegame.bubble.BubbleSprite;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SpinTest extends LevelTestCase {
	/**
	 * Tap point on the spin bar, written as offsets: x = 24 + 96 = 120 and y = 1204 + 34 + 18 =
	 * 1256.
	 */
	private static final float BAR_X = 24 + 96, BAR_Y = 1204 + 34 + 18;

	private void spinAndWait() {
		tap(BAR_X, BAR_Y);
		assertFalse("the slot spins", find(BubbleSpinDialog.class).isEmpty());
		// Six of advance lets the slot finish and close its dialog.
		advance(6);
		assertTrue(find(BubbleSpinDialog.class).isEmpty());
	}

	@Test
	public void fullBarSpinsAndTheSpinBubbleIsPlayed() {
		// A bar length of 1000 serves as a full bar. first_spin set to false keeps the level 5
		// spin guide out of the way.
		prefs().edit().putInt("spin_bar_length", 1000).putBoolean("first_spin", false).commit();
		playFirstTime(8);
		spinAndWait();
		final int type = prefs().getInt("spin_bubble_type", -1);
		assertTrue(Arrays.asList(BubbleConstants.BUBBLE_SPIN_TYPE).contains(BubbleType.getBubbleType(type)));
		assertEquals("the bar empties", 0, prefs().getInt("spin_bar_length", -1));
		final BubbleSprite bubble = field(find(BubbleSpinHud.class).get(0), "mSpinBubble");
		// Tapping the HUD's spin bubble loads it as the current bubble and resets the stored type
		// to -1.
		tap(bubble);
		assertEquals("the spin bubble is loaded", type, current());
		assertEquals(-1, prefs().getInt("spin_bubble_type", -1));
	}

	@Test
	public void emptyBarSpinsForMoneyAtARisingPrice() {
		playFirstTime(8);
		int money = app().getMoney();
		// Spins on an empty bar cost 5, 7, 11 and then 16, 39 in total. The money left after them
		// must be below 25, and the fifth tap then opens NotEnoughMoneyDialog without spinning or
		// charging.
		for (final int price : new int[] { 5, 7, 11, 16 }) {
			spinAndWait();
			assertEquals(money -= price, app().getMoney());
			assertNotEquals(-1, prefs().getInt("spin_bubble_type", -1));
		}
		assertTrue(money < 25);
		tap(BAR_X, BAR_Y);
		advance(0.5f);
		assertFalse("too little money", find(NotEnoughMoneyDialog.class).isEmpty());
		assertTrue(find(BubbleSpinDialog.class).isEmpty());
		assertEquals(money, app().getMoney());
	}

	@Test
	public void popsAndDropsFillTheBar() {
		playFirstTime(8);
		prefs().edit().putInt("spin_bar_length", 0).commit();
		final int left = mGame.getAlgorithm().getLeftBubbles();
		shootAtStripe(current(), true);
		// The +1 counts the shot bubble, which joined the board and left with the rest; for
		// example 30 before and 26 after gives 5 gone, and the bar must read 5.
		final int gone = left + 1 - mGame.getAlgorithm().getLeftBubbles();
		assertTrue(gone > 3);
		assertEquals(gone, prefs().getInt("spin_bar_length", -1));
	}

	@Test
	public void prizeBubbleReplacesTheCurrentBubble() {
		// Two stored prize bubbles; tapping the first loads its type and lowers both the stored
		// count and the HUD list by one.
		prefs().edit().putInt("bubble_prize_number", 2).commit();
		playFirstTime(8);
		final List<BubbleSprite> prizes = field(find(BubblePrizeHud.class).get(0), "mPrizeBubbles");
		final int count = prefs().getInt("bubble_prize_number", 0);
		assertEquals(count, prizes.size());
		final BubbleSprite prize = prizes.get(0);
		tap(prize);
		assertEquals(prize.getType(), current());
		assertEquals(count - 1, prefs().getInt("bubble_prize_number", 0));
		assertEquals(count - 1, prizes.size());
	}
}

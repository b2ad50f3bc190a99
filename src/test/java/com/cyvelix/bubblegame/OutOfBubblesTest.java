/*
 * Covers level 8 running out of its 20 bubbles. useUpBubbles keeps shooting the same left cell
 * until the game enters BuyExtraBubbleState and its panel appears. The tests then buy more
 * bubbles, fail to afford the dearer second offer, or give up. The last test checks
 * PriceCalculator's prices directly, without a game.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvelix.bubblegame.state.BuyExtraBubbleState;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.state.GameOverState;
import com.cyvelix.bubblegame.ui.GameOverPanel;
import com.cyvelix.bubblegame.ui.GameStatePanel;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughMoneyDialog;

import org.anddev.andengine.myext.AndView;
import org.junit.Test;

/** Level 8 (20 bubbles): every shot goes to the left, so the nuts under the right blocks stay and the level is not won. */
public class OutOfBubblesTest extends LevelTestCase {

	private GameStatePanel useUpBubbles() {
		// 40 shots is only a cap above the 20 bubbles plus 10 bought; the loop normally ends on
		// the state change.
		for (int i = 0; i < 40 && !(mGame.getState() instanceof BuyExtraBubbleState); i++) {
			shootAt(3, 2);
		}
		waitState(BuyExtraBubbleState.class, 2);
		// Nuts still left show that the level was not won.
		assertTrue(left(BubbleType.nut) > 0);
		final GameStatePanel panel = waitFor(GameStatePanel.class, 2);
		advance(1);
		return panel;
	}

	@Test
	public void buyTenMoreThenTheDearerOfferNeedsMoreMoney() {
		// 24 coins buy the 10-coin offer, leaving 14, which is short of the next price.
		playReturning(8, 24);
		tap((AndView) field(useUpBubbles(), "mOKButton"));
		waitState(CommonState.class, 2);
		assertEquals(10, mGame.getAlgorithm().getAvailableBubbles());
		assertEquals(14, prefs().getInt("money", -1));
		assertTrue(find(GameStatePanel.class).isEmpty());
		tap((AndView) field(useUpBubbles(), "mOKButton"));
		waitFor(NotEnoughMoneyDialog.class, 2);
		assertTrue(mGame.getState() instanceof BuyExtraBubbleState);
		// The refused purchase leaves no bubbles and keeps the buy state.
		assertEquals(0, mGame.getAlgorithm().getAvailableBubbles());
		assertEquals(14, prefs().getInt("money", -1));
	}

	@Test
	public void giveUpEndsTheGame() {
		playReturning(8, 50);
		tap((AndView) field(useUpBubbles(), "mCross"));
		waitState(GameOverState.class, 1);
		waitFor(GameOverPanel.class, 2);
		assertTrue(find(GameStatePanel.class).isEmpty());
		// Giving up spends no coins.
		assertEquals(50, prefs().getInt("money", -1));
	}

	@Test
	public void failPanelPricesRiseWithEachPurchase() {
		final PriceCalculator p = new PriceCalculator();
		// The asserted prices rise by half each purchase, rounded down: 10, 15, 22 for bubbles and
		// 20, 30, 45 for escaping a trap.
		assertEquals(10, p.getBuyExtraBubblePrice(5, 3));
		assertEquals(10, p.getBuyExtraBubblePrice(8, 0));
		assertEquals(15, p.getBuyExtraBubblePrice(8, 1));
		assertEquals(22, p.getBuyExtraBubblePrice(8, 2));
		assertEquals(20, p.getEscapeFromTrapPrice(10, 0));
		assertEquals(30, p.getEscapeFromTrapPrice(10, 1));
		assertEquals(45, p.getEscapeFromTrapPrice(10, 2));
	}
}

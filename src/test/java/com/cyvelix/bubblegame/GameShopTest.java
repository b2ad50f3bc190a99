/*
 * Tests the in-game prop shop on level 8, centred on the undo prop. Undo can be bought from the
 * shop behind the title bar's right button, or from the single-prop offer after a miss that
 * follows a streak. Either way it must restore the board, the bubble count and the score to how
 * they stood before the last shot. shootMatching and hasStripe choose shots by reading the board
 * through cell, so the tests work whatever colours the launcher deals. Each purchase is checked by
 * money falling by exactly the shown price.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.*;

import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.ui.BubbleGameTitleHud;
import com.cyvelix.bubblegame.ui.BubblePrizeHud;
import com.cyvelix.bubblegame.ui.BubbleSpinHud;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropGameEntity;
import com.cyvelix.bubblegame.ui.ShopPromptingEntity;
import com.cyvelix.bubblegame.ui.SinglePropShop;
import com.cyvelix.bubblegame.ui.dialog.GamePropShopDialog;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.ext.widget.AndButton3;
import org.junit.Test;

public class GameShopTest extends LevelTestCase {

	private void openShop() {
		// The shop button is read by reflection from the title HUD's mRightBtn.
		final AndButton3 shop = field(find(BubbleGameTitleHud.class).get(0), "mRightBtn");
		tap(shop);
		advance(1);
	}

	/** Shoots a bubble that pops a stripe: the current one, else the swapped one, else the stored spin bubble (a rainbow). */
	private void shootMatching() {
		// If the launcher's colour has no open stripe, the bubble is swapped through the prize HUD
		// first.
		if (!hasStripe(current())) {
			tap((BubbleSprite) field(find(BubblePrizeHud.class).get(0), "mBubble"));
			advance(1);
		}
		if (!hasStripe(current())) {
			// Still no match: the stored spin bubble, a rainbow, is taken instead.
			tap((BubbleSprite) field(find(BubbleSpinHud.class).get(0), "mSpinBubble"));
			advance(0.5f);
			// -2 equals no cell, so with pSame false this shoots under the first filled row-2 cell
			// with a free cell below, whatever its colour.
			shootAtStripe(-2, false);
			return;
		}
		shootAtStripe(current(), true);
	}

	private boolean hasStripe(final int pType) {
		for (int col = 0; col < 11; col++) {
			// A stripe is a row-2 bubble of pType with an empty row-3 cell under it, across the
			// board's 11 columns.
			if (cell(2, col) == pType && cell(3, col) == -1) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void undoBoughtInTheShopRestoresTheBoard() {
		playFirstTime(8);
		// The board and bubble count are snapshotted before the shot that undo must revert.
		final int[] board = mGame.getAlgorithm().cloneBubbles();
		final int bubbles = mGame.getAlgorithm().getAvailableBubbles();
		shootAtStripe(current(), true);
		// A positive score shows that the shot popped something, so undo has a change to reverse.
		assertTrue(mGame.getScore() > 0);
		openShop();
		PropGameEntity undo = null;
		for (final PropGameEntity prop : find(PropGameEntity.class)) {
			if (prop.getPropType() == PropEntity.PropType.undo) {
				undo = prop;
			}
		}
		final int money = app().getMoney();
		final int price = undo.getPrice();
		tap(undo);
		advance(2);
		assertTrue(find(GamePropShopDialog.class).isEmpty());
		assertEquals(money - price, app().getMoney());
		assertArrayEquals(board, mGame.getAlgorithm().cloneBubbles());
		assertEquals(bubbles, mGame.getAlgorithm().getAvailableBubbles());
		// Undo also takes the score back to 0.
		assertEquals(0, mGame.getScore());
	}

	@Test
	public void aMissedShotPromptsTheShop() {
		playFirstTime(8);
		// The prompting arrow is the first child of the ShopPromptingEntity.
		final IEntity arrow = find(ShopPromptingEntity.class).get(0).getChild(0);
		// pSame false aims under a different colour, so the shot is a miss.
		shootAtStripe(current(), false);
		assertTrue(arrow.isVisible());
		openShop();
		assertFalse(arrow.isVisible());
		assertFalse(find(GamePropShopDialog.class).isEmpty());
	}

	@Test
	public void aMissAfterAStreakOffersUndo() {
		// A rainbow saved as the spin bubble gives shootMatching its last fallback.
		prefs().edit().putInt("spin_bubble_type", BubbleType.rainbow.getValue()).commit();
		playFirstTime(8);
		shootMatching();
		shootMatching();
		// Two matching shots in a row are counted as a fire trigger of 2.
		assertEquals(2, mGame.getFireTrigger());
		// Snapshot taken after the streak and before the miss, the state that undo must restore.
		final int[] board = mGame.getAlgorithm().cloneBubbles();
		shootAtStripe(current(), false);
		final PropGameEntity offer = field(find(SinglePropShop.class).get(0), "mProp");
		assertEquals(PropEntity.PropType.undo, offer.getPropType());
		final int money = app().getMoney();
		final int price = offer.getPrice();
		advance(0.5f);
		tap(offer);
		advance(1);
		assertEquals(money - price, app().getMoney());
		assertArrayEquals(board, mGame.getAlgorithm().cloneBubbles());
	}
}

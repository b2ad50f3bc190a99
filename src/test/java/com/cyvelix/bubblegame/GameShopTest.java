package com.cyvelix.bubblegame;

import static org.junit.Assert.*;

import com.cyvelix.bubblegame.ui.BubbleGameTitleHud;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropGameEntity;
import com.cyvelix.bubblegame.ui.ShopPromptingEntity;
import com.cyvelix.bubblegame.ui.SinglePropShop;
import com.cyvelix.bubblegame.ui.dialog.GamePropShopDialog;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.ext.widget.AndButton3;
import org.junit.Test;

public class GameShopTest extends InGameTestCase {

	private void tapMiddle(final IEntity pEntity, final float pWidth, final float pHeight) {
		final float[] xy = cameraXY(pEntity, pWidth / 2, pHeight / 2);
		tap(xy[0], xy[1]);
	}

	private void openShop() {
		final AndButton3 shop = field(find(BubbleGameTitleHud.class).get(0), "mRightBtn");
		tap(shop);
		advance(1);
	}

	@Test
	public void undoBoughtInTheShopRestoresTheBoard() {
		play(8);
		final int[] board = mGame.getAlgorithm().cloneBubbles();
		final int bubbles = mGame.getAlgorithm().getAvailableBubbles();
		shootAtStripe(current(), true);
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
		tapMiddle(undo, undo.getWidth(), undo.getHeight());
		advance(2);
		assertTrue(find(GamePropShopDialog.class).isEmpty());
		assertEquals(money - price, app().getMoney());
		assertArrayEquals(board, mGame.getAlgorithm().cloneBubbles());
		assertEquals(bubbles, mGame.getAlgorithm().getAvailableBubbles());
		assertEquals(0, mGame.getScore());
	}

	@Test
	public void aMissedShotPromptsTheShop() {
		play(8);
		final IEntity arrow = find(ShopPromptingEntity.class).get(0).getChild(0);
		shootAtStripe(current(), false);
		assertTrue(arrow.isVisible());
		openShop();
		assertFalse(arrow.isVisible());
		assertFalse(find(GamePropShopDialog.class).isEmpty());
	}

	@Test
	public void aMissAfterAStreakOffersUndo() {
		prefs().edit().putInt("spin_bubble_type", BubbleType.rainbow.getValue()).commit();
		play(8);
		shootMatching();
		shootMatching();
		assertEquals(2, mGame.getFireTrigger());
		final int[] board = mGame.getAlgorithm().cloneBubbles();
		shootAtStripe(current(), false);
		final PropGameEntity offer = field(find(SinglePropShop.class).get(0), "mProp");
		assertEquals(PropEntity.PropType.undo, offer.getPropType());
		final int money = app().getMoney();
		final int price = offer.getPrice();
		advance(0.5f);
		tapMiddle(offer, offer.getWidth(), offer.getHeight());
		advance(1);
		assertEquals(money - price, app().getMoney());
		assertArrayEquals(board, mGame.getAlgorithm().cloneBubbles());
	}
}

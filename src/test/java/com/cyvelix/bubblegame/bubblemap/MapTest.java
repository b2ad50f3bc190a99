/*
 * Tests the level map: dragging the background within its bounds, opening a level's prop shop,
 * paying for props in gold or money, spending and buying energy, and hiding or showing the ad
 * banner. map() launches and waits for the map scene, tapLevel taps an icon and lets it settle,
 * and prop() waits for the shop before picking a slot. From the asserts, player's arguments are
 * read as level, money, gold and energy.
 */
package com.cyvelix.bubblegame.bubblemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.GameTestCase;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.story.StoryScene;
import com.cyvelix.bubblegame.ui.PlayButton;
import com.cyvelix.bubblegame.ui.PropMenuEntity;
import com.cyvelix.bubblegame.ui.dialog.MenuPropShopDialog;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughEnergyDialog;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughMoneyDialog;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.myext.AndView;
import org.junit.Test;

public class MapTest extends GameTestCase {

	private BubbleMapScene map() {
		launch(false);
		return waitForScene(BubbleMapScene.class, 60);
	}

	private void tapLevel(int pLevel) {
		tap(icon(pLevel));
		advance(1);
	}

	private PropMenuEntity prop(int pSlot) {
		waitFor(MenuPropShopDialog.class, 2);
		return find(PropMenuEntity.class).get(pSlot);
	}

	private void drag(float pDx, float pDy) {
		// The start point is picked on the side away from the drag, so the finger stays on the
		// 768x1280 screen; for example, dx -50 starts at x 700 and ends at 650.
		final float x = pDx < 0 ? 700 : 50;
		final float y = pDy < 0 ? 1250 : 300;
		// Advancing between down, move and up lets the scene handle each touch before the next
		// one.
		touch(MotionEvent.ACTION_DOWN, x, y);
		advance(0.05f);
		touch(MotionEvent.ACTION_MOVE, x + pDx, y + pDy);
		advance(0.05f);
		touch(MotionEvent.ACTION_UP, x + pDx, y + pDy);
		advance(0.1f);
	}

	@Test
	public void dragScrollsMapWithinItsEdges() {
		player(10, 0, 0, 9);
		final Entity bg = field(field(map(), "mBackground"), "mBackground");
		// level 10's icon (850, 680 - 13) is centred: 384 - 850, 640 - 667
		assertEquals(-466, bg.getX(), 0.01);
		assertEquals(-27, bg.getY(), 0.01);
		drag(-50, -100);
		// -466 - 50 = -516 and -27 - 100 = -127: the map follows the finger one to one.
		assertEquals(-516, bg.getX(), 0.01);
		assertEquals(-127, bg.getY(), 0.01);
		drag(400, 400);
		drag(400, 400);
		// -516 + 800 = 284 and -127 + 800 = 673 would pass the edge, so both are clamped to 0.
		assertEquals(0, bg.getX(), 0.01);
		assertEquals(0, bg.getY(), 0.01);
		drag(-400, -400);
		drag(-400, -400);
		drag(-400, -400);
		drag(-400, -400);
		// Four drags reach -1600 on each axis, which is clamped to screen minus the 2048 map size:
		// -1280 for x and -768 for y.
		assertEquals(768 - 2048, bg.getX(), 0.01);
		assertEquals(1280 - 2048, bg.getY(), 0.01);
	}

	@Test
	public void pickLevelBuyPropsAndPlay() {
		player(10, 100, 500, 9);
		map();
		tapLevel(10);
		tap(prop(0)); // speed_slot: 3 money base at big level 1, x10 in gold
		// 500 - 30 = 470.
		assertEquals(470, prefs().getInt("gold", -1));
		tap(prop(1)); // extended_aim: money 4
		assertEquals(96, prefs().getInt("money", -1));
		tap(prop(0)); // each prop sells once per shop
		// A second tap on the same slot charges nothing.
		assertEquals(470, prefs().getInt("gold", -1));
		tap(find(PlayButton.class).get(0));
		final BubbleScene scene = waitForScene(BubbleScene.class, 60);
		// Starting level 10 spends 3 of the 9 energy.
		assertEquals(6, prefs().getInt("energy", -1));
		final BubbleGame game = field(scene, "mGame");
		assertEquals(10, game.getLevel());
		// Buying extended_aim turns on the advanced aim of the scene's aim line.
		assertTrue((Boolean) field(scene.getAimLine(), "mAdvancedAim"));
	}

	@Test
	public void propDearerThanGoldAsksForMoney() {
		player(10, 2, 10, 9);
		map();
		tapLevel(10);
		tap(prop(0)); // 30 gold is more than 10 gold, so the price turns into 3 money, more than 2
		// Exactly one NotEnoughMoneyDialog opens, and neither gold nor money is charged.
		assertEquals(1, find(NotEnoughMoneyDialog.class).size());
		assertEquals(10, prefs().getInt("gold", -1));
		assertEquals(2, prefs().getInt("money", -1));
	}

	@Test
	public void freeLevelCostsNoEnergyAndItsPropsAQuarter() {
		player(3, 0, 500, 0);
		map();
		tapLevel(3);
		assertTrue(find(NotEnoughEnergyDialog.class).isEmpty());
		tap(prop(0)); // 20 gold at a quarter
		// 500 - 5 = 495: a quarter of 20 gold.
		assertEquals(495, prefs().getInt("gold", -1));
		tap(find(PlayButton.class).get(0));
		waitForScene(BubbleScene.class, 60);
		// Energy was 0 and stays 0, so the free level costs none.
		assertEquals(0, prefs().getInt("energy", -1));
	}

	@Test
	public void noEnergyOpensNotEnoughEnergyAndPlusThreeBuysIt() {
		player(10, 100, 0, 0);
		map();
		tapLevel(10);
		// With 0 energy the prop shop does not open.
		assertTrue(find(MenuPropShopDialog.class).isEmpty());
		final NotEnoughEnergyDialog dialog = waitFor(NotEnoughEnergyDialog.class, 1);
		tap((AndView) field(dialog, "mBuyBtn"));
		// Buying +3 energy costs 5 money: 100 becomes 95.
		assertEquals(95, prefs().getInt("money", -1));
		assertEquals(3, prefs().getInt("energy", -1));
		assertFalse(dialog.isShowing());
		tapLevel(10);
		waitFor(MenuPropShopDialog.class, 1);
	}

	@Test
	public void plusThreeEnergyWithoutMoney() {
		// 4 money is below the 5 price, so money and energy stay as they are.
		player(10, 4, 0, 0);
		map();
		tapLevel(10);
		tap((AndView) field(waitFor(NotEnoughEnergyDialog.class, 1), "mBuyBtn"));
		waitFor(NotEnoughMoneyDialog.class, 1);
		assertEquals(4, prefs().getInt("money", -1));
		assertEquals(0, prefs().getInt("energy", -1));
	}

	@Test
	public void bannerShowsOnMapAndHidesInGame() {
		// launch(true) starts at the story scene: the banner is hidden there, shown on the map and
		// hidden again in the game.
		launch(true);
		waitForScene(StoryScene.class, 60);
		advance(0.5f);
		final View banner = mActivity.findViewById(R.id.AdLinearLayout);
		assertEquals(View.GONE, banner.getVisibility());
		pressBack();
		waitForScene(BubbleMapScene.class, 10);
		advance(0.5f);
		assertEquals(View.VISIBLE, banner.getVisibility());
		tapLevel(1);
		tap(find(PlayButton.class).get(0));
		waitForScene(BubbleScene.class, 60);
		advance(0.5f);
		assertEquals(View.GONE, banner.getVisibility());
	}
}

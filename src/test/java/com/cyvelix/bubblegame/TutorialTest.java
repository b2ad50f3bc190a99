/*
 * Plays each tutorial level from the map with levels up to that one unlocked, and checks which
 * guide dialogs appear, what closes them, and what the game does between them. Guides and props
 * are located by type through shown, buttons inside a guide through child, and nut counts through
 * count, which scans every board index. Most guides close with a tap at (384, 640); shots are
 * aimed by row and column.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.*;

import com.cyvelix.bubblegame.guide.*;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.state.OnFireState;
import com.cyvelix.bubblegame.ui.CloseButton;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropGameEntity;
import com.cyvelix.bubblegame.ui.dialog.BubbleSpinDialog;

import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.ext.widget.AndButton3;
import org.junit.Test;

/** The tutorials on levels 1-7, 14, 17 and 30 as a player goes through them. */
public class TutorialTest extends LevelTestCase {
	/** From the map, with levels up to pLevel unlocked, into level pLevel. */
	private void playUnlocked(final int pLevel) {
		// max_big_unlock_level is fixed at 3 for every level played here.
		prefs().edit().putInt("max_normal_unlock_level", pLevel).putInt("max_big_unlock_level", 3).commit();
		play(pLevel);
	}

	private <T> T shown(final Class<T> pType) {
		final List<T> found = find(pType);
		// Returns the first match, or null when none is shown, so tests can assertNull on it.
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Only direct children are scanned; the first one of pType is returned, or null if there is
	 * none.
	 */
	private static <T> T child(final IEntity pParent, final Class<T> pType) {
		for (int i = 0; i < pParent.getChildCount(); i++) {
			if (pType.isInstance(pParent.getChild(i))) {
				return pType.cast(pParent.getChild(i));
			}
		}
		return null;
	}

	private int count(final BubbleType pType) {
		int n = 0;
		// Counts cells from the highest board index down to 0 whose type equals pType.
		for (int i = mGame.getAlgorithm().getMaxBubbleIndex(); i >= 0; i--) {
			n += mGame.getAlgorithm().getBubbleType(i) == pType.getValue() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void level1HowToPlayClosesOnPlayAndTheGameGoesOn() {
		playUnlocked(1);
		final HowToPlayGuide guide = shown(HowToPlayGuide.class);
		tap(child(guide, AndButton3.class));
		assertNull(shown(HowToPlayGuide.class));
		shootAt(2, 4);
		// After the guide closes and one shot is fired, the launcher stack holds 14 bubbles.
		assertEquals(14, mGame.getAlgorithm().getBubbleStack().getCount());
	}

	@Test
	public void level2BirdGuideThenBasketGuide() {
		playUnlocked(2);
		// Closing the bird guide with its CloseButton brings up the basket guide, and one tap then
		// leaves the game in CommonState.
		tap(child(shown(BirdGuide.class), CloseButton.class));
		assertNull(shown(BirdGuide.class));
		assertNotNull(shown(FruitIntoBasketGuide.class));
		tap(384, 640);
		assertNull(shown(GuideDialog.class));
		assertTrue(mGame.getState() instanceof CommonState);
	}

	@Test
	public void level3ForcedShotsEachDropBubbles() {
		playUnlocked(3);
		assertNotNull(shown(FireBubbleGuide.class));
		tap(384, 640);
		final CommonBubbleGuide first = shown(CommonBubbleGuide.class);
		tap(384, 640);
		// a miss drops nothing: it is undone and the same hint comes back
		shootAt(8, 0);
		assertSame(first, shown(CommonBubbleGuide.class));
		assertEquals(4, count(BubbleType.nut));
		assertEquals(BubbleType.color_0.getValue(), current());
		tap(384, 640);
		// Each shot that drops a bubble lowers the nut count by one: 4, 3, 2, then 1. Each brings
		// a new hint object, which differs from the one repeated after the miss.
		shootAt(8, 4);
		assertEquals(3, count(BubbleType.nut));
		final CommonBubbleGuide second = shown(CommonBubbleGuide.class);
		assertNotSame(first, second);
		tap(384, 640);
		shootAt(8, 7);
		assertEquals(2, count(BubbleType.nut));
		assertNotNull(shown(SwapBubbleGuide.class));
		// The second bubble in the stack is noted before the swap tap at (384, 1230) and must
		// become the current bubble.
		final int next = mGame.getAlgorithm().getBubbleStack().second();
		waitReady();
		tap(384, 1230);
		assertEquals(next, current());
		assertNotNull(shown(CommonBubbleGuide.class));
		tap(384, 640);
		shootAt(8, 10);
		assertEquals(1, count(BubbleType.nut));
		assertNull(shown(GuideDialog.class));
		// three drops in a row light the fire streak; the game goes on
		assertTrue(mGame.getState() instanceof OnFireState);
	}

	@Test
	public void level4BankShotThenExtendedAimThenGameShop() {
		playUnlocked(4);
		assertNotNull(shown(BankShotGuide.class));
		tap(384, 640);
		assertNull(shown(GuideDialog.class));
		shootAt(3, 0);
		assertNull(shown(GuideDialog.class));
		// The shot at (3, 10) brings the extended-aim offer. Tapping the prop after 1 of advance
		// closes that guide, and two more shots bring the game-shop guide.
		shootAt(3, 10);
		assertNotNull(shown(SingleShopGuide.class));
		final PropGameEntity prop = shown(PropGameEntity.class);
		assertEquals(PropEntity.PropType.extended_aim, prop.getPropType());
		advance(1);
		tap(prop);
		assertNull(shown(SingleShopGuide.class));
		shootAt(3, 2);
		shootAt(3, 8);
		assertNotNull(shown(GameShopGuide.class));
		tap(384, 640);
		assertNull(shown(GuideDialog.class));
	}

	@Test
	public void level5SpinGuideOnFirstSpinThenSwapThenSpeedSlot() {
		playUnlocked(5);
		assertNotNull(shown(SpinGuide.class));
		// A tap at (155, 1230) starts the first spin and clears first_spin. After 10 of advance
		// the swap guide appears, and a tap at (265, 1230) loads a laser.
		tap(155, 1230);
		assertFalse(prefs().getBoolean("first_spin", true));
		assertNotNull(shown(BubbleSpinDialog.class));
		advance(10);
		assertNotNull(shown(SpinSwapGuide.class));
		tap(265, 1230);
		assertNull(shown(GuideDialog.class));
		assertEquals(BubbleType.laser.getValue(), current());
		shootAt(3, 5);
		// the laser attaches nothing; the first bubble that does brings the speed-slot shop
		assertNull(shown(GuideDialog.class));
		shootAt(3, 5);
		assertEquals(PropEntity.PropType.speed_slot, shown(PropGameEntity.class).getPropType());
	}

	@Test
	public void level5WithoutGuideOnceSpun() {
		// first_spin already false means no guide appears on level 5.
		prefs().edit().putBoolean("first_spin", false).commit();
		playUnlocked(5);
		assertNull(shown(GuideDialog.class));
	}

	@Test
	public void level6CostEnergyThenCoconutGuidePointingAtIt() {
		playUnlocked(6);
		assertNotNull(shown(CostEnergyLevelGuide.class));
		tap(384, 640);
		final SpecialBubbleGuide guide = shown(SpecialBubbleGuide.class);
		final IEntity arrow = guide.getChild(guide.getChildCount() - 1);
		// The arrow's x plus 40.5 must be within 1 of 58.5 + 62 × column; for column 7 that is
		// 492.5.
		assertEquals(58.5f + 62 * 7, arrow.getX() + 40.5f, 1);
		tap(384, 640);
		assertNull(shown(GuideDialog.class));
	}

	@Test
	public void level7InstantFireShopOnceOneNutIsLeft() {
		playUnlocked(7);
		assertNull(shown(GuideDialog.class));
		// Board types at indexes 0 and 10 choose the aim: column 1 for the first, column 9 for the
		// second, and column 5 otherwise.
		final int left = mGame.getAlgorithm().getBubbleType(0), right = mGame.getAlgorithm().getBubbleType(10);
		// At most 15 shots while 2 nuts remain, with no shop guide allowed before the count
		// reaches one; the instant-fire offer appears then.
		for (int i = 0; i < 15 && count(BubbleType.nut) == 2; i++) {
			assertNull(shown(SingleShopGuide.class));
			shootAt(2, current() == left ? 1 : current() == right ? 9 : 5);
		}
		assertEquals(1, count(BubbleType.nut));
		assertEquals(PropEntity.PropType.instant_fire, shown(PropGameEntity.class).getPropType());
	}

	private void specialGuide(final int pLevel, final int pCol) {
		playUnlocked(pLevel);
		final SpecialBubbleGuide guide = shown(SpecialBubbleGuide.class);
		// Same arrow rule as level 6; column 4 gives 306.5 and column 8 gives 554.5.
		assertEquals(58.5f + 62 * pCol, guide.getChild(guide.getChildCount() - 1).getX() + 40.5f, 1);
		tap(384, 640);
		assertNull(shown(GuideDialog.class));
	}

	@Test
	public void level14SteelGuide() {
		specialGuide(14, 4);
	}

	@Test
	public void level17HiveGuide() {
		specialGuide(17, 4);
	}

	@Test
	public void level30SpawnerGuide() {
		specialGuide(30, 8);
	}
}

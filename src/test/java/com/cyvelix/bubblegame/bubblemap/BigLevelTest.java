/*
 * Exercises the unlock of big level 2 from the map, under each mix of stars, money and an earlier
 * unlock. stars() writes level_info rows through the content provider, and tapBigIcon seeds the
 * player and the two unlock preferences, launches the map and taps the big icon for level 2. Which
 * dialog follows (AcornsDialog, UnlockBigLevelDialog or NotEnoughMoneyDialog) shows which path was
 * taken. has_saved_2 and max_big_unlock_level are the preferences checked for the result.
 */
package com.cyvelix.bubblegame.bubblemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.GameTestCase;
import com.cyvelix.bubblegame.ui.AcornsPanel;
import com.cyvelix.bubblegame.ui.CloseButton;
import com.cyvelix.bubblegame.ui.dialog.AcornsDialog;
import com.cyvelix.bubblegame.ui.dialog.MenuPropShopDialog;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughMoneyDialog;
import com.cyvelix.bubblegame.ui.dialog.UnlockBigLevelDialog;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.myext.AndView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Big level 2 (levels 6..17) needs 24 stars or 60 money; the map starts with levels 1..17 cleared. */
public class BigLevelTest extends GameTestCase {

	/**
	 * Takes (level, stars) pairs and gives every level a score of 1000; an odd count of arguments
	 * throws ArrayIndexOutOfBoundsException at i + 1.
	 */
	private void stars(int... pLevelStars) {
		final Uri uri = Uri.parse("content://" + RuntimeEnvironment.getApplication().getPackageName() + "/level_info");
		for (int i = 0; i < pLevelStars.length; i += 2) {
			final ContentValues cv = new ContentValues();
			cv.put("level", pLevelStars[i]);
			cv.put("score", 1000);
			cv.put("star_number", pLevelStars[i + 1]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(uri, cv);
		}
	}

	private void tapBigIcon(int pMoney, boolean pSaved) {
		player(17, pMoney, 0, 9);
		// pSaved true stands for an earlier unlock (max 2, has_saved_2 true); false leaves only
		// big level 1 open.
		prefs().edit().putInt("max_big_unlock_level", pSaved ? 2 : 1).putBoolean("has_saved_2", pSaved).commit();
		launch(false);
		waitForScene(BubbleMapScene.class, 60);
		for (BubbleMapBigLevelIcon icon : find(BubbleMapBigLevelIcon.class)) {
			if (icon.getLevel() == 2) {
				tap(icon);
			}
		}
		advance(1);
	}

	private void closeAcorns() {
		tap(find(CloseButton.class).get(0));
		advance(1);
		assertTrue(find(AcornsDialog.class).isEmpty());
	}

	@Test
	public void enoughStarsUnlockBigLevelAndOpenTheNextLevel() {
		// Eight levels at 3 stars make exactly the 24 needed, with 0 money.
		stars(6, 3, 7, 3, 8, 3, 9, 3, 10, 3, 11, 3, 12, 3, 13, 3);
		tapBigIcon(0, false);
		waitFor(AcornsDialog.class, 1);
		// The tap alone already stores the unlock.
		assertTrue(prefs().getBoolean("has_saved_2", false));
		assertEquals(2, prefs().getInt("max_big_unlock_level", -1));
		closeAcorns();
		advance(2); // the trail runs to level 18
		tap(icon(18));
		advance(1);
		waitFor(MenuPropShopDialog.class, 1);
	}

	@Test
	public void starsCountOnlyInsideTheBigLevelAndMoneyUnlocks() {
		// Inside 6..17: 7 levels at 3 plus level 17 at 2 make 23, one short; levels 5 and 18 add 6
		// that must not count.
		stars(5, 3, 18, 3, 6, 3, 7, 3, 8, 3, 9, 3, 10, 3, 11, 3, 12, 3, 17, 2); // 23 inside 6..17
		tapBigIcon(60, false);
		final UnlockBigLevelDialog dialog = waitFor(UnlockBigLevelDialog.class, 1);
		assertFalse(prefs().getBoolean("has_saved_2", false));
		tap((AndView) field(dialog, "mBuyBtn"));
		// 60 - 60 = 0: buying costs exactly the money held.
		assertEquals(0, prefs().getInt("money", -1));
		assertTrue(prefs().getBoolean("has_saved_2", false));
		waitFor(AcornsDialog.class, 1);
	}

	@Test
	public void unlockWithoutEnoughMoney() {
		// No stars, and 59 money is one short of the 60 price.
		tapBigIcon(59, false);
		tap((AndView) field(waitFor(UnlockBigLevelDialog.class, 1), "mBuyBtn"));
		waitFor(NotEnoughMoneyDialog.class, 1);
		assertEquals(59, prefs().getInt("money", -1));
		assertFalse(prefs().getBoolean("has_saved_2", false));
		// A failed purchase changes neither the money nor either unlock preference.
		assertEquals(1, prefs().getInt("max_big_unlock_level", -1));
	}

	@Test
	public void savedBigLevelShowsItsAcornsWithoutWeibo() {
		tapBigIcon(0, true);
		final AcornsPanel panel = waitFor(AcornsPanel.class, 1);
		final Sprite[] acorns = field(panel, "mAcorns");
		// Two of the four acorns show for the saved level.
		assertTrue(acorns[0].isVisible() && acorns[1].isVisible());
		assertFalse(acorns[2].isVisible() || acorns[3].isVisible());
		assertEquals(0, ((IEntity) field(panel, "mWeiboContainer")).getChildCount());
		closeAcorns();
		assertTrue(prefs().getBoolean("has_saved_2", false));
		for (BubbleMapBigLevelIcon icon : find(BubbleMapBigLevelIcon.class)) {
			// Icons compare texture regions by reference: levels up to 2 must not use the lock
			// texture, and higher levels must.
			assertEquals("big level " + icon.getLevel() + " looks unlocked", icon.getLevel() <= 2,
					icon.mIcon.getTextureRegion() != BubbleApplication.getTextureRegion("big_lock_level.png"));
		}
	}
}

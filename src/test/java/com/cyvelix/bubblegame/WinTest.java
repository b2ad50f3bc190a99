/*
 * Plays level 1 to a win and checks what the win leaves behind: the order of game states, the
 * saved level_info row, the ad and the unlock preference, then the map icons after returning. The
 * list handed to winLevel1 is filled with the state classes the game passes through, so the first
 * test can compare their order. row() reads the saved {score, stars} back through the content
 * provider, the same store the game writes to. The second test inserts a better saved score before
 * winning, to show that a replay does not lower it.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.database.BubbleDatabaseHelper;
import com.cyvelix.bubblegame.state.BonusState;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.state.ExtraEnergyState;
import com.cyvelix.bubblegame.state.LevelPassedState;
import com.cyvelix.bubblegame.ui.LevelPassedPanel;
import com.cyvelix.bubblegame.ui.PlayButton;
import com.cyvelix.bubblegame.ui.WeiboEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;

public class WinTest extends LevelTestCase {

	/** {score, stars} of the level's level_info row, or null. */
	private static int[] row(final int pLevel) {
		// Queries level_info for one level; try-with-resources closes the cursor, and a level with
		// no row gives null rather than throwing.
		try (Cursor c = app().getContentResolver().query(BubbleDatabaseHelper.getLevelInfoUri(), null,
				BubbleDatabaseHelper.LEVEL + " = ?", new String[] { String.valueOf(pLevel) }, null)) {
			return c.moveToFirst() ? new int[] { c.getInt(c.getColumnIndex(BubbleDatabaseHelper.SCORE)),
					c.getInt(c.getColumnIndex(BubbleDatabaseHelper.STAR_NUMBER)) } : null;
		}
	}

	@Test
	public void winBonusResultsSavedAndNextLevelUnlocked() {
		final List<Class<?>> states = new ArrayList<Class<?>>();
		final LevelPassedPanel panel = winLevel1(states);
		assertEquals(Arrays.asList(CommonState.class, ExtraEnergyState.class, BonusState.class, LevelPassedState.class), states);
		final int score = mGame.getScore();
		// Example: a score of 200 gives 2 stars, while exactly 300 still gives 2, because every
		// bound must be exceeded.
		final int stars = score > 300 ? 3 : score > 150 ? 2 : 1; // level_1.xml: 50/150/300, strictly above
		assertArrayEquals(new int[] { score, stars }, row(1));
		assertTrue(find(WeiboEntity.class).isEmpty());
		assertEquals(1, adsDismissed());
		// Right after the win the unlock preference is still 0; it becomes 1 only once the panel's
		// first button has led back to the map.
		assertEquals(0, prefs().getInt("max_normal_unlock_level", 0));

		tap(button(panel, 0));
		waitForScene(BubbleMapScene.class, 120);
		advance(4);
		assertEquals(1, prefs().getInt("max_normal_unlock_level", 0));
		// The level 1 icon shows one child in its star layer per star earned, so it must match the
		// stars worked out above.
		assertEquals(stars, ((IEntity) field(icon(1), "mStarLayer")).getChildCount());
		// Reaching a PlayButton from level 2's icon proves that level 2 is open.
		tap(icon(2));
		waitFor(PlayButton.class, 2);
	}

	@Test
	public void replayKeepsBestScoreAndStars() {
		// Seeds the state of an earlier play: level 1 unlocked and saved with score 99999 but only
		// 1 star.
		prefs().edit().putInt("max_normal_unlock_level", 1).commit();
		final ContentValues cv = new ContentValues();
		cv.put(BubbleDatabaseHelper.LEVEL, 1);
		cv.put(BubbleDatabaseHelper.SCORE, 99999);
		cv.put(BubbleDatabaseHelper.STAR_NUMBER, 1);
		app().getContentResolver().insert(BubbleDatabaseHelper.getLevelInfoUri(), cv);

		winLevel1(new ArrayList<Class<?>>());
		assertTrue(mGame.getScore() > 150);
		// The saved row mixes both plays: the higher old score 99999 stays, while the stars come
		// from this win, which scored above 150 and so earned at least 2.
		assertArrayEquals(new int[] { 99999, mGame.getStarNumber() }, row(1));
	}
}

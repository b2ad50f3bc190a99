/*
 * Covers the start of the game: logo, loading, then either the story on a first run or the map,
 * along with how Back acts in each scene. It also checks the first-run gift and the daily login
 * prize, reading preferences after the activity is created. The helper returning writes a
 * returning player's last launch, last prize, streak and prize-bubble count, with gold fixed at
 * 100, so that gains can be read as differences. The last test checks that an
 * AbstractResourceLoader passes each folder's own lazy flag for files found on disk.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.*;

import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.story.StoryScene;
import com.cyvelix.bubblegame.ui.dialog.PrizeDialog;


import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.anddev.game.AbstractResourceLoader;
import org.anddev.game.LogoScene;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameTestCase {

	/** Runs the game from launch to the map (the story already seen). */
	@Test
	public void startsToMap() {
		launch(false);
		assertTrue(scene() instanceof LogoScene);
		waitForScene(BubbleLoadingScene.class, 5);
		waitForScene(BubbleMapScene.class, 120);
	}

	@Test
	public void firstRunWatchesStoryToMap() {
		launch(true);
		assertTrue(scene() instanceof LogoScene);
		waitForScene(BubbleLoadingScene.class, 5);
		waitForScene(StoryScene.class, 120);
		advance(20);
		assertTrue(scene() instanceof StoryScene);
		// auto_strory stays true while the story plays on its own and turns false once it reaches
		// the map.
		assertTrue(prefs().getBoolean("auto_strory", true));
		waitForScene(BubbleMapScene.class, 30);
		assertFalse(prefs().getBoolean("auto_strory", true));
	}

	@Test
	public void backSkipsStoryToMap() {
		launch(true);
		waitForScene(StoryScene.class, 120);
		advance(3);
		pressBack();
		// Back during the story goes straight to the map and marks the story as seen.
		assertTrue(scene() instanceof BubbleMapScene);
		assertFalse(prefs().getBoolean("auto_strory", true));
	}

	@Test
	public void backOnLogoIsIgnoredAndOnLoadingQuits() {
		launch(false);
		pressBack();
		assertTrue(scene() instanceof LogoScene);
		assertFalse(mActivity.isFinishing());
		waitForScene(BubbleLoadingScene.class, 5);
		pressBack();
		assertTrue(mActivity.isFinishing());
		assertFalse(prefs().getBoolean("in_game", true));
		assertTrue(prefs().getLong("play_game_time", 0) > 0);
		waitForScene(BubbleMapScene.class, 120); // the loading thread ends before the next test
	}

	@Test
	public void firstRunGift() {
		launch(true);
		// First-run gift: 50 money, 300 gold, 3 energy, a streak of 1 and one prize bubble.
		assertEquals(50, prefs().getInt("money", 0));
		assertEquals(300, prefs().getInt("gold", 0));
		assertEquals(3, prefs().getInt("energy", 0));
		assertTrue(prefs().getBoolean("in_game", false));
		assertEquals(1, prefs().getInt("continuous_play_days", 0));
		assertEquals(1, prefs().getInt("bubble_prize_number", 0));
		prefs().edit().putInt("gold", 10).commit();
		// A second create after gold was set to 10 leaves it at 10, so the gift is not repeated.
		Robolectric.buildActivity(BubbleGameActivity.class).create();
		assertEquals("the gift is given once", 10, prefs().getInt("gold", 0));
	}

	@Test
	public void dailyLoginPrize() {
		returning(daysAgo(1), daysAgo(1), 1, 1);
		launch(false);
		waitForScene(BubbleMapScene.class, 120);
		final PrizeDialog dialog = find(PrizeDialog.class).get(0);
		// Launch and prize both yesterday with a streak of 1 give 80 gold (100 + 80), raise the
		// streak to 2 and the prize bubbles to 2. A tap at (384, 100) closes the dialog.
		assertEquals(100 + 80, prefs().getInt("gold", 0));
		assertEquals(2, prefs().getInt("continuous_play_days", 0));
		assertEquals(2, prefs().getInt("bubble_prize_number", 0));
		tap(384, 100);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noPrizeDialogWhenGoldWasGivenToday() {
		returning(daysAgo(1), daysAgo(0), 1, 1);
		launch(false);
		waitForScene(BubbleMapScene.class, 120);
		advance(1);
		assertTrue(find(PrizeDialog.class).isEmpty());
		// With the prize already given today, no dialog appears and gold stays at 100, while the
		// streak still rises to 2.
		assertEquals(100, prefs().getInt("gold", 0));
		assertEquals(2, prefs().getInt("continuous_play_days", 0));
	}

	/** Each row: last launch, last prize, streak days, prize bubbles → gold gained, days, bubbles after. */
	@Test
	public void loginPrizeRules() {
		final long[][] cases = {
				{ daysAgo(0), daysAgo(1), 2, 2, 0, 2, 2 }, // same day: nothing
				{ daysAgo(3), daysAgo(3), 2, 2, 40, 1, 1 }, // streak broken
				{ daysAgo(1), daysAgo(1), 5, 3, 160, 6, 3 }, // long streak; bubbles capped at 3
				{ daysAgo(-1), daysAgo(1), 4, 2, 40, 1, 1 }, // clock set back: counts as broken
		};
		for (long[] c : cases) {
			returning(c[0], c[1], (int) c[2], (int) c[3]);
			// Taken before create, so the stored last_time must be at least now, or the future
			// time from the clock-back row when that is later.
			final long before = System.currentTimeMillis();
			Robolectric.buildActivity(BubbleGameActivity.class).create();
			assertEquals(100 + c[4], prefs().getInt("gold", 0));
			assertEquals(c[5], prefs().getInt("continuous_play_days", 0));
			assertEquals(c[6], prefs().getInt("bubble_prize_number", 0));
			assertTrue("last launch time only moves forward", prefs().getLong("last_time", 0) >= Math.max(c[0], before));
		}
	}

	@Test
	public void eachFolderUnderARootKeepsItsOwnLazyFlag() throws Exception {
		// Only "later" exists on disk, and it holds a.ogg; "missing" has no folder. One load of
		// a.ogg with flag true shows that each folder uses its own entry in the flags array.
		final File root = Files.createTempDirectory("root").toFile();
		new File(root, "later").mkdir();
		new File(root, "later/a.ogg").createNewFile();
		final List<Boolean> lazy = new ArrayList<>();
		new AbstractResourceLoader(new String[] { root.getPath() }, new String[] { "missing", "later" },
				new boolean[] { false, true }, false, RuntimeEnvironment.getApplication()) {
			@Override
			protected void doLoadFromAssets(String pId, String pFullName, boolean pLazyLoad) {}

			@Override
			protected void doLoadFromFile(String pId, File pFile, boolean pLazyLoad) {
				lazy.add(pLazyLoad);
			}
		}.load();
		assertEquals(List.of(true), lazy);
	}

	private static void returning(final long pLastTime, final long pPrizeTime, final int pDays, final int pBubbles) {
		// old_consumer true sets the player up as returning; the gift test shows a first run
		// starting at 300 gold instead.
		prefs().edit().putBoolean("old_consumer", true).putLong("last_time", pLastTime).putLong("prize_time", pPrizeTime)
				.putInt("continuous_play_days", pDays).putInt("bubble_prize_number", pBubbles).putInt("gold", 100)
				.putLong("energy_last_time", System.currentTimeMillis()).commit();
	}
}

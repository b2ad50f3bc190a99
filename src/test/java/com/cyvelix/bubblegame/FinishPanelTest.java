/*
 * Drives the end-of-level panels through the LevelTestCase helpers. Each test reaches a finished
 * level and taps a button from the panel's button column by index. It then checks the intent
 * handed to Robolectric's shadow activity, the latest toast or the saved preferences. The
 * game-over test loses level 10 on purpose, and the other two win level 1 and read the panel that
 * winLevel1 returns. Ad counts come from adsDismissed, which counts the cache requests logged as
 * each interstitial closes.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.ui.CloseButton;
import com.cyvelix.bubblegame.ui.GameOverPanel;
import com.cyvelix.bubblegame.ui.LevelPassedPanel;
import com.cyvelix.legend.pt.R;

import java.util.ArrayList;

import org.anddev.andengine.myext.AndView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FinishPanelTest extends LevelTestCase {

	@Test
	public void gameOverPanelMoreGamesRateTryAgain() {
		// Stores 9 as the highest unlocked normal level; the last assertion checks that losing
		// level 10 leaves it at 9.
		prefs().edit().putInt("max_normal_unlock_level", 9).putInt("max_big_unlock_level", 1).commit();
		play(10);
		shootAt(2, 7); // the trap
		tap(waitFor(CloseButton.class, 2)); // give up
		advance(1.5f);
		final GameOverPanel panel = waitFor(GameOverPanel.class, 1);
		// One interstitial is shown and closed on the way to the game-over panel.
		assertEquals(1, adsDismissed());

		// Button 1 is "more games", which starts a market search.
		tap(button(panel, 1));
		assertEquals(Uri.parse("market://search?q=pub:Sample Game Studio"), shadowOf(mActivity).getNextStartedActivity().getData());
		tap(button(panel, 2));
		final Intent rate = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse("market://details?id=com.cyvelix.legend.pt"), rate.getData());
		// With activity checks on, a start that resolves to no activity fails, so the next "more
		// games" tap shows the error toast instead of starting anything.
		shadowOf(app()).checkActivities(true);
		tap(button(panel, 1));
		assertEquals(app().getString(R.string.go_to_amazon_error), ShadowToast.getTextOfLatestToast());

		// Button 0 (try again) leads back to the map, whose loading runs on its own thread, hence
		// the long wait.
		tap(button(panel, 0));
		waitForScene(BubbleMapScene.class, 120);
		assertEquals(9, prefs().getInt("max_normal_unlock_level", 0));
	}

	@Test
	public void mailScore() {
		// The list of states passed through is not needed here, so an empty list is given.
		final LevelPassedPanel panel = winLevel1(new ArrayList<Class<?>>());
		tap((AndView) field(panel, "mMailBtn"));
		final Intent chooser = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent is wrapped in a chooser and is read back from its EXTRA_INTENT.
		final Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(app().getString(R.string.mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app().getString(R.string.mail_content, 1, mGame.getScore()), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void exitAfterWinUnlocksThroughAdCloseAndFinishes() {
		final LevelPassedPanel panel = winLevel1(new ArrayList<Class<?>>());
		assertFalse(mActivity.isFinishing());
		// Button 3 exits: it goes through an interstitial close, after which level 1 is recorded,
		// in_game is cleared and the activity finishes.
		tap(button(panel, 3));
		assertEquals(2, adsDismissed());
		assertEquals(1, prefs().getInt("max_normal_unlock_level", 0));
		assertFalse(prefs().getBoolean("in_game", true));
		assertTrue(mActivity.isFinishing());
	}
}

/*
 * Drives the in-game settings panel through a launched activity, checking preferences, music
 * playback, sprite visibility, dialogs and toasts after each tap. Every test first reaches the map
 * and opens the panel with Back through openSettings, which reuses a running activity and puts the
 * current Application into a static of BubbleSettingDialog before each opening. Buttons are read
 * from the panel's private fields by name and tapped as views. The feedback tests go from the
 * panel's fourth extra button to the feedback list, and its item 5 leads on to a free-text
 * AlertDialog whose EditText is found by a depth-first view search.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.story.StoryScene;
import com.cyvelix.bubblegame.ui.SettingPanel;
import com.cyvelix.bubblegame.ui.dialog.AboutDialog;
import com.cyvelix.bubblegame.ui.dialog.BubbleSettingDialog;
import com.cyvelix.bubblegame.ui.dialog.FeedbackDialog;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.myext.AndView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends GameTestCase {
	/**
	 * Set by the latest openSettings call and replaced on each call, so fields read after a reopen
	 * come from the new panel.
	 */
	private SettingPanel mPanel;

	/** Launches to the map and opens the settings with Back, as a player does. */
	private void openSettings() {
		// Launching and waiting for the map happen only when no activity exists yet, so a second
		// call within the same test opens the panel again on the running map.
		if (mActivity == null) {
			launch(false);
			waitForScene(BubbleMapScene.class, 120);
		}
		// Runs before Back, so the panel that Back opens sees this test's Application and not one
		// left behind by an earlier test.
		renewApplication(BubbleSettingDialog.class, "mApplication");
		pressBack();
		// Takes the first panel found; backOnMapOpensSettingsAndCloseShutsThem asserts there is
		// exactly one.
		mPanel = find(SettingPanel.class).get(0);
	}

	/** A static holding the Application of an earlier test in this JVM gets this test's (one process, one Application). */
	private static void renewApplication(final Class<?> pClass, final String pField) {
		try {
			// Unsafe is reached through its private theUnsafe field, and putObject then writes the
			// static slot at its base and offset, bypassing Field.set on the target.
			final java.lang.reflect.Field u = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			u.setAccessible(true);
			final sun.misc.Unsafe unsafe = (sun.misc.Unsafe) u.get(null);
			final java.lang.reflect.Field f = pClass.getDeclaredField(pField);
			unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), app());
		} catch (ReflectiveOperationException e) {
			// A missing field or denied access becomes unchecked, so the test fails at once
			// instead of running on with a stale Application.
			throw new RuntimeException(e);
		}
	}

	private AndButton3 other(final int pIndex) {
		// Indexes used by these tests: 0 opens the story, 2 opens About, and 3 opens feedback. The
		// array holds 4 buttons while feedback is offered and 3 when it is not.
		return ((AndButton3[]) field(mPanel, "mOtherBtns"))[pIndex];
	}

	private void tapPanel(final String pButton) {
		// pButton is the name of a private SettingPanel field; its value is tapped as an AndView.
		tap((AndView) field(mPanel, pButton));
	}

	@Test
	public void backOnMapOpensSettingsAndCloseShutsThem() {
		openSettings();
		assertTrue(scene() instanceof BubbleMapScene);
		// One BubbleSettingDialog on screen shows that the panel is hosted in that dialog.
		assertEquals(1, find(BubbleSettingDialog.class).size());
		tapPanel("mCloseBtn");
		assertTrue(find(SettingPanel.class).isEmpty());
		// Reopening in the same test skips the launch because mActivity is already set.
		openSettings();
		assertEquals(1, find(SettingPanel.class).size());
	}

	@Test
	public void musicToggle() {
		openSettings();
		assertTrue(app().getMusicLoader().getMusic("bg_menu_music.ogg").getMediaPlayer().isPlaying());
		tapPanel("mMusic");
		assertFalse(prefs().getBoolean("music_on", true));
		assertFalse(app().getMusicLoader().getMusic("bg_menu_music.ogg").getMediaPlayer().isPlaying());
		assertTrue(((Sprite) field(mPanel, "mMusicOff")).isVisible());
		assertFalse(((Sprite) field(mPanel, "mMusicOn")).isVisible());
		tapPanel("mMusic");
		assertTrue(prefs().getBoolean("music_on", false));
		assertTrue(app().getMusicLoader().getMusic("bg_menu_music.ogg").getMediaPlayer().isPlaying());
		assertTrue(((Sprite) field(mPanel, "mMusicOn")).isVisible());
	}

	@Test
	public void soundToggle() {
		openSettings();
		tapPanel("mSound");
		assertFalse(prefs().getBoolean("sound_on", true));
		assertTrue(((Sprite) field(mPanel, "mSoundOff")).isVisible());
		assertFalse(((Sprite) field(mPanel, "mSoundOn")).isVisible());
		tapPanel("mCloseBtn");
		// Closing and reopening builds a new panel, so its visible off sprite can only come from
		// the stored sound_on value.
		openSettings();
		assertTrue("a new panel shows the stored state", ((Sprite) field(mPanel, "mSoundOff")).isVisible());
		tapPanel("mSound");
		assertTrue(prefs().getBoolean("sound_on", false));
		assertTrue(((Sprite) field(mPanel, "mSoundOn")).isVisible());
	}

	@Test
	public void quit() {
		openSettings();
		tapPanel("mExitBtn");
		assertTrue(mActivity.isFinishing());
		// Exit both finishes the activity and writes in_game as false.
		assertFalse(prefs().getBoolean("in_game", true));
	}

	@Test
	public void storyThenBackReturnsToMap() {
		openSettings();
		tap(other(0));
		assertTrue(scene() instanceof StoryScene);
		// After 2 of advance in the story, Back passes through the loading scene to the map, and
		// no settings panel is left open.
		advance(2);
		pressBack();
		waitForScene(BubbleLoadingScene.class, 5);
		waitForScene(BubbleMapScene.class, 120);
		assertTrue(find(SettingPanel.class).isEmpty());
	}

	@Test
	public void about() {
		openSettings();
		tap(other(2));
		assertTrue(find(SettingPanel.class).isEmpty());
		final AboutDialog about = find(AboutDialog.class).get(0);
		// The OK button is taken to be the About dialog's last child.
		tap((AndButton3) about.getChild(about.getChildCount() - 1)); // OK
		assertFalse(about.isShowing());
		assertTrue(find(AboutDialog.class).isEmpty());
	}

	@Test
	public void feedbackItemGivesGoldOnceInThirtyDays() {
		openSettings();
		final int gold = prefs().getInt("gold", 0);
		tap(other(3));
		assertTrue(find(SettingPanel.class).isEmpty());
		final Dialog list = ShadowDialog.getLatestDialog();
		assertTrue(list instanceof FeedbackDialog && list.isShowing());
		// Clicking item 0 of the feedback list, then advancing 0.1, closes the dialog and pays 300
		// gold. The toast text is the feedback_prize_gold string formatted with 300.
		shadowOf((ListView) field(list, "mListView")).performItemClick(0);
		advance(0.1f);
		assertFalse(list.isShowing());
		assertEquals(gold + 300, prefs().getInt("gold", 0));
		assertEquals(app().getString(R.string.feedback_prize_gold, 300), ShadowToast.getTextOfLatestToast());
		openSettings();
		// Once feedback has been given, the panel drops to 3 buttons. feedback_time set 30 days
		// back still hides the button, while 31 days back brings the fourth button back, so the
		// wait is more than 30 days.
		assertEquals("no feedback button after feedback", 3, ((AndButton3[]) field(mPanel, "mOtherBtns")).length);
		tapPanel("mCloseBtn");
		prefs().edit().putLong("feedback_time", daysAgo(30)).commit();
		openSettings();
		assertEquals(3, ((AndButton3[]) field(mPanel, "mOtherBtns")).length);
		tapPanel("mCloseBtn");
		prefs().edit().putLong("feedback_time", daysAgo(31)).commit();
		openSettings();
		assertEquals("back after 30 days", 4, ((AndButton3[]) field(mPanel, "mOtherBtns")).length);
	}

	@Test
	public void freeTextFeedbackRefusesEmptyText() {
		AlertDialog other = openFreeText();
		final int gold = prefs().getInt("gold", 0);
		assertTrue(other.isShowing() && !(other instanceof FeedbackDialog));
		// Whitespace-only text counts as empty: a toast appears, gold does not change and
		// feedback_time stays 0.
		find(other.getWindow().getDecorView()).setText("   ");
		other.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		advance(0.1f);
		assertEquals(app().getString(R.string.feedback_cannot_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(gold, prefs().getInt("gold", 0));
		assertEquals(0, prefs().getLong("feedback_time", 0));
		// A fresh free-text dialog is opened through the same chain before non-empty text is sent,
		// which pays 300 gold and sets feedback_time.
		other = openFreeText();
		find(other.getWindow().getDecorView()).setText("More levels");
		other.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		advance(0.1f);
		assertEquals(gold + 300, prefs().getInt("gold", 0));
		assertTrue(prefs().getLong("feedback_time", 0) > 0);
	}

	@Test
	public void freeTextStopsAtAHundredCharacters() {
		final EditText edit = find(openFreeText().getWindow().getDecorView());
		// A new char[100] is all '\0', so the replace call gives 100 'a's.
		edit.setText(new String(new char[100]).replace('\0', 'a'));
		edit.setSelection(100);
		// Inserting a 101st character at the end is refused: the length stays 100 and the cursor
		// stays at 100.
		edit.getText().insert(100, "b");
		assertEquals(100, edit.getText().length());
		assertEquals(100, edit.getSelectionStart());
	}

	/** Settings, feedback, then the last item of the list ("other"). */
	private AlertDialog openFreeText() {
		openSettings();
		tap(other(3));
		// Item position 5 of the feedback list; after advancing, the latest dialog is the
		// free-text AlertDialog.
		shadowOf((ListView) field(ShadowDialog.getLatestDialog(), "mListView")).performItemClick(5);
		advance(0.1f);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Depth-first in child order, returning the first EditText found, or null if the tree has
	 * none; callers use the result without a null check.
	 */
	private static EditText find(final View pView) {
		if (pView instanceof EditText) {
			return (EditText) pView;
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				final EditText found = find(((ViewGroup) pView).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

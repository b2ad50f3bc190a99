/*
 * Tests the basic controls on level 8 as a returning player with 50 coins. Dragging aims and
 * release shoots, tapping the launcher pad swaps bubbles, and the star bar tracks the score. It
 * also covers the pause panel, the back key and the exit button. target picks the column under the
 * block matching the launcher's colour, so each shot pops a block whatever colour is dealt. Aim
 * checks treat the launcher as sitting at (384, 1046) in camera coordinates.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.ui.GamePausePanel;
import com.cyvelix.bubblegame.ui.StarLevelBar;
import com.cyvelix.bubblegame.ui.dialog.ConfirmDialog;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.myext.AndView;
import org.junit.Test;

/** Level 8: four colour blocks over three rows, a nut hanging under each (cols 0-2, 3-5, 6-8, 9-10). */
public class PlayTest extends LevelTestCase {

	/** The empty row-3 cell under the block of pColour. */
	private int target(final int pColour) {
		// One probe column per block, each under a nut: 0, 4, 7 and 10.
		for (int col : new int[] { 0, 4, 7, 10 }) {
			if (cell(2, col) == pColour) {
				return col;
			}
		}
		return -1;
	}

	@Test
	public void dragAimsReleaseShootsPopsTheBlockAndDropsItsNut() {
		playReturning(8, 50);
		final int col = target(current());
		// These match shootAt's cell centre for row 3: odd rows shift by 31, so x = 58.5 + 31 + 62
		// * col and y = 113 + 56 * 3 = 281.
		final float x = 89.5f + 62 * col, y = 281;
		touch(MotionEvent.ACTION_DOWN, 384, 700);
		touch(MotionEvent.ACTION_MOVE, x, y);
		advance(0.1f);
		// The angle is measured from vertical as atan(dx / dy) from the launcher; for column 0, dx
		// = 89.5 - 384 = -294.5 and dy = 1046 - 281 = 765.
		assertEquals(Math.atan((x - 384) / (1046 - y)), mGame.getLaunchingAngle(), 1e-4);
		assertEquals(20, mGame.getAlgorithm().getAvailableBubbles());
		touch(MotionEvent.ACTION_UP, x, y);
		advance(1.2f);
		assertEquals(19, mGame.getAlgorithm().getAvailableBubbles());
		// Both the block's row-2 and row-0 cells are cleared.
		assertEquals(-1, cell(2, col));
		assertEquals(-1, cell(0, col));
		// Three of the four nuts remain.
		assertEquals(3, left(BubbleType.nut));
		// The two-column block at columns 9-10 scores 70; the three-column blocks score 100.
		assertEquals(col == 10 ? 70 : 100, mGame.getScore());
		assertTrue(mGame.getState() instanceof CommonState);

		// A drag let go below the launcher shoots nothing, and the next plain tap aims where it shoots.
		touch(MotionEvent.ACTION_DOWN, 384, 700);
		touch(MotionEvent.ACTION_MOVE, 200, 700);
		// The release is below the launcher's y of 1046, so no shot is fired.
		touch(MotionEvent.ACTION_UP, 700, 1080);
		advance(0.1f);
		assertEquals(19, mGame.getAlgorithm().getAvailableBubbles());
		tap(600, 500);
		// 500.0 forces floating division, since 600 - 384 is an int.
		assertEquals(Math.atan((600 - 384) / (1046 - 500.0)), mGame.getLaunchingAngle(), 1e-4);
	}

	@Test
	public void tappingTheLauncherSwapsCurrentAndNextBubble() {
		playReturning(8, 50);
		final int current = current();
		final int next = mGame.getAlgorithm().secondBubble();
		// mPart3 is the launcher part that is tapped to swap.
		final Sprite pad = field(mScene.getBubbleLauncher(), "mPart3");
		final float[] xy = cameraXY(pad, pad.getWidth() / 2, pad.getHeight() / 2);
		tap(xy[0], xy[1]);
		advance(1);
		assertEquals(next, current());
		assertEquals(current, mGame.getAlgorithm().secondBubble());
		// Swapping costs no bubble.
		assertEquals(20, mGame.getAlgorithm().getAvailableBubbles());
	}

	/** The bar grows toward the score (the nut's basket adds to it) and lights a star at each level score. */
	@Test
	public void starBarFollowsTheScore() {
		playReturning(8, 50);
		final StarLevelBar bar = find(StarLevelBar.class).get(0);
		final Sprite[] stars = field(bar, "mStars");
		final Sprite content = field(bar, "mContent");
		assertFalse(stars[0].isVisible());
		shootAt(3, target(current()));
		advance(9);
		final int score = mGame.getScore();
		assertTrue(score >= 70);
		// The bar grows 367 px per 600 points, capped at 368; for example, a score of 100 gives
		// about 61.2 px.
		assertEquals(Math.min(score / 600f * 367, 368), content.getHeight(), 0.01f);
		// The first star lights at 100 inclusive, while the other two need more than 300 and more
		// than 600.
		assertEquals(score >= 100, stars[0].isVisible());
		assertEquals(score > 300, stars[1].isVisible());
		assertEquals(score > 600, stars[2].isVisible());
	}

	/** Every pType under pRoot, depth first. */
	private static <T> List<T> under(final IEntity pRoot, final Class<T> pType) {
		// Unlike find, this walks only pRoot's own subtree, here a dialog.
		final List<T> found = new ArrayList<T>();
		if (pType.isInstance(pRoot)) {
			found.add(pType.cast(pRoot));
		}
		for (int i = 0; i < pRoot.getChildCount(); i++) {
			found.addAll(under(pRoot.getChild(i), pType));
		}
		return found;
	}

	private AndButton3 pauseButton() {
		// Pause is the title bar's left button.
		return field(field(mScene, "mTitle"), "mLeftBtn");
	}

	@Test
	public void pauseAndResume() {
		playReturning(8, 50);
		tap(pauseButton());
		final GamePausePanel panel = waitFor(GamePausePanel.class, 2);
		assertTrue((Boolean) field(mGame, "mPaused"));
		tap((AndView) field(panel, "mCloseBtn"));
		assertTrue(find(GamePausePanel.class).isEmpty());
		assertFalse((Boolean) field(mGame, "mPaused"));
		// Play resumes normally: one shot uses one bubble.
		shootAt(3, 2);
		assertEquals(19, mGame.getAlgorithm().getAvailableBubbles());
	}

	@Test
	public void backToMapAsksFirst() {
		playReturning(8, 50);
		tap(pauseButton());
		AndButton3[] others = field(waitFor(GamePausePanel.class, 2), "mOtherBtns");
		tap(others[0]);
		ConfirmDialog confirm = waitFor(ConfirmDialog.class, 2);
		// Button 1 declines, so the game stays and unpauses; button 0 below confirms and returns
		// to the map.
		tap(under(confirm, AndButton3.class).get(1));
		assertTrue(find(ConfirmDialog.class).isEmpty());
		assertFalse((Boolean) field(mGame, "mPaused"));
		assertTrue(scene() instanceof BubbleScene);
		tap(pauseButton());
		others = field(waitFor(GamePausePanel.class, 2), "mOtherBtns");
		tap(others[0]);
		tap(under(waitFor(ConfirmDialog.class, 2), AndButton3.class).get(0));
		waitForScene(BubbleMapScene.class, 30);
	}

	@Test
	public void quitFromPause() {
		playReturning(8, 50);
		tap(pauseButton());
		tap((AndView) field(waitFor(GamePausePanel.class, 2), "mExitBtn"));
		// Exit finishes the activity and clears in_game.
		assertTrue(mActivity.isFinishing());
		assertFalse(prefs().getBoolean("in_game", true));
	}

	@Test
	public void backKeyPausesTheGame() {
		playReturning(8, 50);
		pressBack();
		waitFor(GamePausePanel.class, 2);
		assertTrue((Boolean) field(mGame, "mPaused"));
		// A tap while paused shoots nothing, so all 20 bubbles remain.
		tap(40, 600);
		assertEquals(20, mGame.getAlgorithm().getAvailableBubbles());
	}
}

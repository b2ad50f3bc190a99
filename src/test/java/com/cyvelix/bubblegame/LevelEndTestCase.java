package com.cyvelix.bubblegame;

import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import com.cyvelix.bubblegame.bubblemap.BubbleMapNormalLevelIcon;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.database.BubbleDatabaseHelper;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.state.LevelPassedState;
import com.cyvelix.bubblegame.ui.LevelFinishPanel;
import com.cyvelix.bubblegame.ui.LevelPassedPanel;
import com.cyvelix.bubblegame.ui.PlayButton;

import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.myext.AndView;
import org.robolectric.shadows.ShadowLog;

/** Plays a level from the map to its end panel. */
public abstract class LevelEndTestCase extends GameTestCase {
	protected BubbleGame mGame;

	protected BubbleMapNormalLevelIcon icon(final int pLevel) {
		for (BubbleMapNormalLevelIcon icon : find(BubbleMapNormalLevelIcon.class)) {
			if (icon.getLevel() == pLevel) {
				return icon;
			}
		}
		throw new AssertionError("no icon " + pLevel);
	}

	protected void play(final int pLevel) {
		waitForScene(BubbleMapScene.class, 120);
		advance(2);
		tap(icon(pLevel));
		tap(waitFor(PlayButton.class, 5));
		mGame = field(waitForScene(BubbleScene.class, 120), "mGame");
		advance(2);
	}

	/** Wins level 1 (the first two launcher colours are random, later ones match the board), noting each state. */
	protected LevelPassedPanel winLevel1(final List<Class<?>> pStates) {
		launch(false);
		play(1);
		final List<AndButton3> buttons = find(AndButton3.class);
		tap(buttons.get(buttons.size() - 1)); // the tutorial's play button
		advance(1);
		final float[] cellX = { 182.5f, 554.5f, 58.5f }; // cells (2,2), (2,8), (2,0), away from the nut
		for (int shot = 0; shot < 6 && mGame.getState() instanceof CommonState; shot++) {
			sleep(1050); // the launcher cools down for a second of real time (System.currentTimeMillis)
			tap(cellX[shot % 3], 225);
			advance(2);
		}
		pStates.add(CommonState.class);
		for (float t = 0; t < 120 && pStates.get(pStates.size() - 1) != LevelPassedState.class; t += 0.1f) {
			advance(0.1f);
			if (pStates.get(pStates.size() - 1) != mGame.getState().getClass()) {
				pStates.add(mGame.getState().getClass());
			}
		}
		advance(1);
		assertFalse("no results panel after " + pStates, find(LevelPassedPanel.class).isEmpty());
		return find(LevelPassedPanel.class).get(0);
	}

	private static void sleep(final long pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The panel's button column: finish (go on / try again), more games, rate, exit. */
	protected static AndView button(final LevelFinishPanel pPanel, final int pIndex) {
		return (AndView) ((IEntity) field(pPanel, "mBtnContainer")).getChild(pIndex);
	}

	/** {score, stars} of the level's level_info row, or null. */
	protected static int[] row(final int pLevel) {
		try (Cursor c = app().getContentResolver().query(BubbleDatabaseHelper.getLevelInfoUri(), null,
				BubbleDatabaseHelper.LEVEL + " = ?", new String[] { String.valueOf(pLevel) }, null)) {
			return c.moveToFirst() ? new int[] { c.getInt(c.getColumnIndex(BubbleDatabaseHelper.SCORE)),
					c.getInt(c.getColumnIndex(BubbleDatabaseHelper.STAR_NUMBER)) } : null;
		}
	}

	/** Interstitials shown and dismissed through ChartBoostAd's delegate (it re-caches on dismissal). */
	protected static long adsDismissed() {
		return ShadowLog.getLogsForTag("Chartboost").stream().filter(l -> l.msg.startsWith("cacheInterstitial")).count();
	}
}

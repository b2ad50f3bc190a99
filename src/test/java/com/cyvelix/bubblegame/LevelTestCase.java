package com.cyvelix.bubblegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruit;
import com.cyvelix.bubblegame.bubblemap.BubbleMapNormalLevelIcon;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.state.LevelPassedState;
import com.cyvelix.bubblegame.ui.LevelFinishPanel;
import com.cyvelix.bubblegame.ui.LevelPassedPanel;
import com.cyvelix.bubblegame.ui.PlayButton;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.myext.AndView;
import org.robolectric.shadows.ShadowLog;

/** Plays a level from its map icon and shoots at board cells as a player does. */
public abstract class LevelTestCase extends GameTestCase {
	protected BubbleScene mScene;
	protected BubbleGame mGame;

	/** Launches to the map, taps level pLevel's icon, then Play in the shop, and returns the started game. */
	protected BubbleGame play(final int pLevel) {
		launch(false);
		waitForScene(BubbleMapScene.class, 120);
		advance(2);
		final BubbleMapNormalLevelIcon icon = icon(pLevel);
		final float[] xy = cameraXY(icon, icon.getWidth() / 2, icon.getHeight() / 2);
		assertTrue("level icon on screen", xy[0] > 0 && xy[0] < 768 && xy[1] > 0 && xy[1] < 1280);
		tap(xy[0], xy[1]);
		tap(waitFor(PlayButton.class, 5));
		mScene = waitForScene(BubbleScene.class, 120);
		mGame = field(mScene, "mGame");
		advance(2);
		return mGame;
	}

	/** A returning player with levels up to pLevel open, pMoney coins and full energy, into level pLevel. */
	protected BubbleGame playReturning(final int pLevel, final int pMoney) {
		player(pLevel, pMoney, 0, 15);
		prefs().edit().putBoolean("has_saved_1", true).commit();
		play(pLevel);
		waitState(CommonState.class, 5);
		return mGame;
	}

	/** A first-run player whose newest open level is pLevel, into it. */
	protected BubbleGame playFirstTime(final int pLevel) {
		prefs().edit().putInt("max_normal_unlock_level", pLevel - 1).commit();
		return play(pLevel);
	}

	/** A first-run player with levels up to pLevel open and pSpin (-1: none) as the spin bubble won before, into level pLevel. */
	protected BubbleGame playWithSpin(final int pLevel, final int pSpin) {
		prefs().edit().putInt("max_normal_unlock_level", pLevel).putInt("spin_bubble_type", pSpin).commit();
		return play(pLevel);
	}

	protected <T> T waitState(final Class<T> pType, final float pMaxSeconds) {
		for (float t = 0; t < pMaxSeconds && !pType.isInstance(mGame.getState()); t += 0.1f) {
			advance(0.1f);
		}
		if (!pType.isInstance(mGame.getState())) {
			fail("state is " + mGame.getState() + ", not " + pType.getSimpleName());
		}
		return pType.cast(mGame.getState());
	}

	/** Taps the board at a cell's centre on a board that does not scroll (aims there and shoots on release) once the launcher is ready, and lets the shot land. */
	protected void shootAt(final int pRow, final int pCol) {
		waitReady();
		tap(58.5f + 62 * pCol + (pRow % 2) * 31, 113 + 56 * pRow);
		advance(2);
	}

	/** The launcher cools down for a second after each shot or swap, counted in real time (System.currentTimeMillis). */
	protected void waitReady() {
		while (!mScene.getBubbleLauncher().ready()) {
			sleep(10);
		}
	}

	protected static void sleep(final long pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected int cell(final int pRow, final int pCol) {
		return mGame.getAlgorithm().getBubbleType(mGame.getAlgorithm().getIndex(pRow, pCol));
	}

	protected int left(final BubbleType pType) {
		return mGame.getAlgorithm().getLeftBubbles(pType.getValue());
	}

	/** The launcher's bubble. */
	protected int current() {
		return mGame.getAlgorithm().peekBubble();
	}

	/** The bubbles on the board that are pType. */
	protected <T> List<T> bubbles(final Class<T> pType) {
		final List<T> found = new ArrayList<T>();
		for (BubbleSprite b : mGame.getBubbleScene().getBubbleBatch().getAllBubbles()) {
			if (pType.isInstance(b)) {
				found.add(pType.cast(b));
			}
		}
		return found;
	}

	protected List<BubbleFruit> fruits(final FruitType pType) {
		final List<BubbleFruit> found = new ArrayList<BubbleFruit>();
		for (BubbleFruit f : mGame.getFruitWorld().getAllFruits()) {
			if (f.getFruitType() == pType.getType()) {
				found.add(f);
			}
		}
		return found;
	}

	/** Taps the spin bubble won before, which becomes the launcher's bubble. */
	protected void takeSpinBubble(final Class<? extends BubbleSprite> pType) {
		final BubbleSprite spin = find(pType).get(0);
		tap(spin);
		advance(0.5f);
		assertEquals(spin.getType(), current());
		assertEquals(-1, prefs().getInt("spin_bubble_type", 0));
	}

	/** On level 8's stripes: shoots at the first free row-3 cell under a row-2 bubble that is (or is not) pType. */
	protected void shootAtStripe(final int pType, final boolean pSame) {
		for (int col = 0; col < 11; col++) {
			if ((cell(2, col) == pType) == pSame && cell(2, col) >= 0 && cell(3, col) == -1) {
				shootAt(3, col);
				return;
			}
		}
		throw new AssertionError("no stripe for " + pType);
	}

	/** Wins level 1 (the first two launcher colours are random, later ones match the board), noting each state. */
	protected LevelPassedPanel winLevel1(final List<Class<?>> pStates) {
		play(1);
		final List<AndButton3> buttons = find(AndButton3.class);
		tap(buttons.get(buttons.size() - 1)); // the tutorial's play button
		advance(1);
		final int[] cols = { 2, 8, 0 }; // row 2, away from the nut
		for (int shot = 0; shot < 6 && mGame.getState() instanceof CommonState; shot++) {
			shootAt(2, cols[shot % 3]);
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

	/** The panel's button column: finish (go on / try again), more games, rate, exit. */
	protected static AndView button(final LevelFinishPanel pPanel, final int pIndex) {
		return (AndView) ((IEntity) field(pPanel, "mBtnContainer")).getChild(pIndex);
	}

	/** Interstitials shown and dismissed through ChartBoostAd's delegate (it re-caches on dismissal). */
	protected static long adsDismissed() {
		return ShadowLog.getLogsForTag("Chartboost").stream().filter(l -> l.msg.startsWith("cacheInterstitial")).count();
	}
}

package com.cyvelix.bubblegame;

import static org.junit.Assert.fail;

import com.cyvelix.bubblegame.bubblemap.BubbleMapNormalLevelIcon;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.ui.PlayButton;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;

/** Plays a level from its map icon and shoots at board cells as a player does. */
public abstract class LevelTestCase extends GameTestCase {
	protected BubbleScene mScene;
	protected BubbleGame mGame;
	private long mLastShot;

	/** A returning player with levels up to pLevel open, pMoney coins and full energy. */
	protected BubbleGame play(final int pLevel, final int pMoney) {
		prefs().edit().putBoolean("old_consumer", true).putLong("last_time", System.currentTimeMillis())
				.putInt("max_normal_unlock_level", pLevel).putInt("max_big_unlock_level", 1).putBoolean("has_saved_1", true)
				.putInt("money", pMoney).putInt("energy", 15).commit();
		launch(false);
		waitForScene(BubbleMapScene.class, 30);
		for (BubbleMapNormalLevelIcon icon : find(BubbleMapNormalLevelIcon.class)) {
			if (icon.getLevel() == pLevel) {
				tap(icon);
			}
		}
		tap(waitFor(PlayButton.class, 3));
		mScene = waitForScene(BubbleScene.class, 30);
		mGame = field(mScene, "mGame");
		waitState(CommonState.class, 5);
		return mGame;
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

	/** Taps the board at a cell's centre (aims there and shoots on release), then lets the bubble fly and settle. */
	protected void shootAt(final int pRow, final int pCol) {
		// the launcher cools down for a second of real time (System.currentTimeMillis)
		try {
			Thread.sleep(Math.max(0, mLastShot + 1050 - System.currentTimeMillis()));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		mLastShot = System.currentTimeMillis();
		tap(58.5f + 62 * pCol + (pRow % 2) * 31, 113 + 56 * pRow);
		advance(1.2f);
	}

	protected int cell(final int pRow, final int pCol) {
		return mGame.getAlgorithm().getBubbleType(pRow * 11 + pCol);
	}

	protected int left(final BubbleType pType) {
		return mGame.getAlgorithm().getLeftBubbles(pType.getValue());
	}

	/** Every pType under pRoot, depth first. */
	protected static <T> List<T> under(final IEntity pRoot, final Class<T> pType) {
		final List<T> found = new ArrayList<T>();
		if (pType.isInstance(pRoot)) {
			found.add(pType.cast(pRoot));
		}
		for (int i = 0; i < pRoot.getChildCount(); i++) {
			found.addAll(under(pRoot.getChild(i), pType));
		}
		return found;
	}
}

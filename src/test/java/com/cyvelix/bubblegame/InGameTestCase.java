package com.cyvelix.bubblegame;

import static org.junit.Assert.assertTrue;

import com.cyvelix.bubblegame.bubblemap.BubbleMapNormalLevelIcon;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.ui.PlayButton;

/** Starts a level as a player does: map icon, pre-level shop, Play. */
public abstract class InGameTestCase extends GameTestCase {
	protected BubbleGame mGame;

	protected BubbleGame play(final int pLevel) {
		prefs().edit().putInt("max_normal_unlock_level", pLevel - 1).commit();
		launch(false);
		waitForScene(BubbleMapScene.class, 300);
		advance(1);
		BubbleMapNormalLevelIcon icon = null;
		for (final BubbleMapNormalLevelIcon i : find(BubbleMapNormalLevelIcon.class)) {
			if (i.getLevel() == pLevel) {
				icon = i;
			}
		}
		final float[] xy = cameraXY(icon, icon.getWidth() / 2, icon.getHeight() / 2);
		assertTrue("level icon on screen", xy[0] > 0 && xy[0] < 768 && xy[1] > 0 && xy[1] < 1280);
		tap(xy[0], xy[1]);
		tap(waitFor(PlayButton.class, 5));
		mGame = field(waitForScene(BubbleScene.class, 300), "mGame");
		advance(2);
		return mGame;
	}

	/** The level 2 guides: the bird guide's play button, then a tap anywhere on the basket guide. */
	protected void passLevel2Guides() {
		final org.anddev.andengine.entity.IEntity guide = find(com.cyvelix.bubblegame.guide.BirdGuide.class).get(0);
		for (int i = 0; i < guide.getChildCount(); i++) {
			if (guide.getChild(i) instanceof org.anddev.andengine.ext.widget.AndButton3) {
				tap((org.anddev.andengine.ext.widget.AndButton3) guide.getChild(i));
			}
		}
		advance(1);
		waitFor(com.cyvelix.bubblegame.guide.FruitIntoBasketGuide.class, 2);
		tap(384, 600);
		advance(1);
	}

	/** On level 8's stripes: shoots at the first free row-3 cell under a row-2 bubble that is (or is not) pType. */
	protected void shootAtStripe(final int pType, final boolean pSame) {
		final int[] board = mGame.getAlgorithm().cloneBubbles();
		for (int col = 0; col < 11; col++) {
			if ((board[22 + col] == pType) == pSame && board[22 + col] >= 0 && board[33 + col] == -1) {
				shoot(cellX(3, col), cellY(3));
				return;
			}
		}
		throw new AssertionError("no stripe for " + pType);
	}

	/** Shoots a bubble that pops a stripe: the current one, else the swapped one, else the stored spin bubble (a rainbow). */
	protected void shootMatching() {
		if (!hasStripe(current())) {
			tap((com.cyvelix.bubblegame.bubble.BubbleSprite) field(find(com.cyvelix.bubblegame.ui.BubblePrizeHud.class).get(0), "mBubble"));
			advance(1);
		}
		if (!hasStripe(current())) {
			tap((com.cyvelix.bubblegame.bubble.BubbleSprite) field(find(com.cyvelix.bubblegame.ui.BubbleSpinHud.class).get(0), "mSpinBubble"));
			advance(0.5f);
			shootAtStripe(-2, false);
			return;
		}
		shootAtStripe(current(), true);
	}

	private boolean hasStripe(final int pType) {
		final int[] board = mGame.getAlgorithm().cloneBubbles();
		for (int col = 0; col < 11; col++) {
			if (board[22 + col] == pType && board[33 + col] == -1) {
				return true;
			}
		}
		return false;
	}

	protected int current() {
		return mGame.getAlgorithm().peekBubble();
	}

	/** Shoots at camera point (x, y) and lets the shot land. */
	protected void shoot(final float pX, final float pY) {
		// the launcher cools down for 1 s of System.currentTimeMillis, which is real time here
		try {
			Thread.sleep(Math.max(0, mLastShot + 1100 - System.currentTimeMillis()));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		tap(pX, pY);
		mLastShot = System.currentTimeMillis();
		advance(2);
	}

	private long mLastShot;

	protected static float cellX(final int pRow, final int pCol) {
		return 58.5f + 62 * pCol + (pRow % 2 == 1 ? 31 : 0);
	}

	protected static float cellY(final int pRow) {
		return 113 + 56 * pRow;
	}
}

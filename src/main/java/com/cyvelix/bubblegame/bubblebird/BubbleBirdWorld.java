/*
 * Keeps up to three birds in the scene and reacts to bubble events. A successful elimination adds
 * a bird, or upgrades one when the flock is full. A failed elimination sends away the
 * highest-ranked bird. All birds live in one list, which getAllBirds exposes through a read-only
 * view. getCanHelpBird hands out a random bird in the normal state and marks it as flying to a
 * fruit, so it is not picked again until its state changes.
 */
package com.cyvelix.bubblegame.bubblebird;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubblescene.BubbleEventDispatcher;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.game.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 鸟的控制类
 */
public class BubbleBirdWorld extends BubbleEventDispatcher.BubbleEventAdapter {
	public static final String TAG = "BubbleBirdWorld";

	public static final float WIDTH = 768;

	public static final float HEIGHT = 1280.0f / 3.0f;

	public static final float START_Y = 803.3334f;

	public static final int MAX_NUM = 3;

	private final BubbleScene mBubbleScene;

	private final BubbleGame mGame;

	private ArrayList<BubbleBird> mBirds = new ArrayList<BubbleBird>();

	/**
	 * A live read-only view over mBirds, so callers see later adds and removals but cannot change
	 * the list themselves.
	 */
	private final List<BubbleBird> mUnmodifierBirds = Collections.unmodifiableList(mBirds);

	public BubbleBirdWorld(final BubbleGame pGame) {
		mGame = pGame;
		mBubbleScene = pGame.getBubbleScene();
	}

	/**
	 * 增加一只小鸟到场景里
	 */
	public boolean addBirdToScene() {
		boolean result = false;

		// When MAX_NUM (3) birds are already present this returns false, and afterBubbleElimated
		// then upgrades a bird instead.
		if (mBirds.size() < MAX_NUM) {
			final BubbleBird bird = new BubbleBird(mGame);
			mBirds.add(bird);
			mBubbleScene.getBirdLayer().attachChild(bird.getBird());

			bird.flyIn();
			result = true;
		}

		return result;
	}

	/**
	 * Upgrades at most one bird per call. A doubleBird becoming bestBird is preferred over an
	 * origenalBird becoming doubleBird; for example, types [origenal, double] turn into [origenal,
	 * best]. If the list is empty or every bird is bestBird, nothing changes.
	 */
	public void upgradeBird() {
		for (BubbleBird bird : mBirds) {
			if (bird.getType() == BubbleBirdType.doubleBird) {
				bird.changeBirdType(BubbleBirdType.bestBird);
				return;
			}
		}

		for (BubbleBird bird : mBirds) {
			if (bird.getType() == BubbleBirdType.origenalBird) {
				bird.changeBirdType(BubbleBirdType.doubleBird);
				return;
			}
		}
	}

	/**
	 * 移除一只小鸟
	 */
	public void removeBirdFromWord() {
		if (mBirds.size() > 0) {
			// The size check above guarantees the non-empty list that getMaxTypeBird indexes into.
			final BubbleBird bird = getMaxTypeBird();
			mBirds.remove(bird);
			bird.flyAway();
		}
	}

	/**
	 * 从所有的小鸟中拿出符合条件的
	 */
	public BubbleBird getCanHelpBird() {
		BubbleBird result = null;
		final ArrayList<BubbleBird> target = new ArrayList<BubbleBird>();

		for (BubbleBird bird : mBirds) {
			if (bird.getState() == BubbleBird.BirdState.normal) {
				target.add(bird);
			}
		}

		if (target.size() > 0) {
			result = target.get(RandomUtil.randomInt(target.size()));
			// Changing the state here reserves the bird, so the next call skips it while it is
			// busy with this fruit.
			result.setState(BubbleBird.BirdState.fly_to_fruit);
		}

		return result;
	}

	/**
	 * 使所有的鸟飞走
	 */
	public void removeAllBirdsFromWorld() {
		// Walks backwards so removing index i does not shift the entries still to be visited.
		for (int i = mBirds.size() - 1; i >= 0; i--) {
			mBirds.get(i).flyAway();
			mBirds.remove(i);
		}
	}

	/**
	 * 得到所有的小鸟
	 */
	public List<BubbleBird> getAllBirds() {
		return mUnmodifierBirds;
	}

	/**
	 * 得到最大等级的鸟
	 */
	private BubbleBird getMaxTypeBird() {
		BubbleBird result = mBirds.get(0);
		for (BubbleBird bird : mBirds) {
			// Only a strictly higher getBirdValue replaces the current pick, so on a tie the
			// earliest bird in the list wins.
			if (result.getType().getBirdValue() < bird.getType().getBirdValue()) {
				result = bird;
			}
		}
		return result;
	}

	@Override
	public void preBubbleFired(int[] pFiredBubbles, float pAngle) {

	}

	@Override
	public void afterBubbleElimated(int[] pConsecutive) {
		if (!addBirdToScene()) {
			upgradeBird();
		}
	}

	@Override
	public void onBubbleElimatedFailed(int pIndex, int pBubbleType) {
		removeBirdFromWord();
	}

}

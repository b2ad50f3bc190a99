/*
 * Steers birds to rescue falling fruit and sends rescued fruit to the middle basket. Each
 * helpFruitByBird call made while fruit exist counts toward WAIT_TIMES. After that, each normal
 * fruit with y above 512 takes a free bird, which flies to where the fruit is predicted to be
 * after a random 0.5–1 s. collidesBirdWithFruit then detects contact, moves the bird on and gives
 * the fruit a velocity toward the middle basket. A fruit goes from normal to before_help when a
 * bird is sent and to after_help on contact; mTimes is the wait counter both paths reset.
 */
package com.cyvelix.bubblegame;

import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.cyvelix.bubblegame.bubblebird.BubbleBird;
import com.cyvelix.bubblegame.bubblebird.BubbleBirdWorld;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruit;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruitBasket;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruitWorld;
import com.cyvelix.bubblegame.bubblefruit.CommonBubbleFruit;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.game.util.RandomUtil;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.util.modifier.IModifier;

public class BubbleBirdAndFruitController {

	public static final String TAG = "BubbleBirdAndFruitControllerV2";

	/**
	 * Number of helpFruitByBird calls made while fruit exist before any bird is sent; the 30th
	 * such call is the first to reach the fruit loop.
	 */
	public static final int WAIT_TIMES = 30;

	private final BubbleScene			mScene;

	private final BubbleBirdWorld		mBirds;

	private final BubbleFruitWorld		mFruits;

	/**
	 * Not reset after a successful dispatch, so once it reaches WAIT_TIMES every later call tries
	 * again until no bird is free.
	 */
	private int							mTimes;

	public BubbleBirdAndFruitController(BubbleGame pGame) {
		mScene = pGame.getBubbleScene();

		mBirds = pGame.getBirdWorld();

		mFruits = pGame.getFruitWorld();
	}

	public void collidesBirdWithFruit() {
		// Birds in change_type and fruits already after_help are skipped, and the state is set
		// inside the inner loop, so each fruit is redirected at most once.
		for (int i = mBirds.getAllBirds().size() - 1; i >= 0; i--) {
			final BubbleBird bird = mBirds.getAllBirds().get(i);

			for (int j = mFruits.getAllFruits().size() - 1; j >= 0; j--) {
				final BubbleFruit fruit = mFruits.getAllFruits().get(j);
				if (bird.getState() != BubbleBird.BirdState.change_type && bird.collidesWith(fruit) && fruit.getFruitState() != BubbleFruit.FruitState.after_help) {
					bird.moveAfterHelp();
					changeFruitTrack(fruit);
					fruit.beHelped(bird);
					fruit.setFruitState(BubbleFruit.FruitState.after_help);
				}
			}
		}
	}

	public void helpFruitByBird() {
		if (mFruits.getAllFruits().size() <= 0) {
			return;
		}

		mTimes++;

		if (mTimes < WAIT_TIMES) {
			return;
		}

		for (final BubbleFruit fruit : mFruits.getAllFruits()) {
			if (fruit.getFruitState() != BubbleFruit.FruitState.normal || fruit.getY() <= 512) {
				continue;
			}

			final BubbleBird bird = mBirds.getCanHelpBird();
			// With no free bird the wait restarts from zero, so another WAIT_TIMES calls pass
			// before the next attempt.
			if (bird == null) {
				mTimes = 0;
				AndLog.d(TAG, "reset time");
				return;
			}
			AndLog.d(TAG, "bird index is " + mBirds.getAllBirds().indexOf(bird) + ", fruit index is " + mFruits.getAllFruits().indexOf(fruit) + ", fruit size is "
					+ mFruits.getAllFruits().size());
			// Set before changeBirdTrack, which puts the fruit back to normal if the meeting point
			// is off screen.
			fruit.setFruitState(BubbleFruit.FruitState.before_help);
			changeBirdTrack(bird, fruit);

		}

	}

	private boolean canHelp(CommonBubbleFruit pFruit) {
		return pFruit.getBody().getLinearVelocity().y > 0;

	}

	/**
	 * The pixel offset from the fruit centre to the middle basket centre is converted to meters,
	 * and it replaces the body's velocity with one that covers that offset.
	 */
	private void changeFruitTrack(BubbleFruit pFruit) {
		final BubbleFruitBasket middleBasket = mScene.getMiddleBasket();
		Vector2 destination = middleBasket.getCenterPosition();
		Vector2 origenal = pFruit.getCenterPosition();
		pFruit.getBody().setLinearVelocity(getFruitLinearVector2((destination.x - origenal.x) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
				(destination.y - origenal.y) / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT));
	}

	private void changeBirdTrack(final BubbleBird pBird, final BubbleFruit pFruit) {
		// Meeting time in seconds; the fruit's current velocity is extrapolated over it to get the
		// pixel point the bird must reach.
		float time = RandomUtil.randomFloat(0.5f, 1.0f);
		AndLog.d(TAG, "time is " + time);
		Vector2 v = pFruit.getBody().getLinearVelocity();
		final float x = getDistanceX(time, v) + pFruit.getX();
		final float y = getDistanceY(time, v) + pFruit.getY();

		// the meeting point must stay inside the screen
		if ((x < 0) || (x > BubbleBird.EDGE_RIGHT - pBird.getWidth()) || (y > BubbleBird.EDGE_DOWN - pBird.getHeight())) {
			// Setting mTimes to WAIT_TIMES lets the next call retry at once rather than wait
			// again, and bird and fruit return to their normal states.
			mTimes = WAIT_TIMES;
			pBird.setNormalState();
			pFruit.setFruitState(BubbleFruit.FruitState.normal);
			AndLog.d(TAG, "reset and x is " + x + ", y is " + y);
			return;
		}

		pBird.moveTo(time, x, y, new EntityModifierAdapter() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The bird enters its after-help state only when the move has finished.
				pBird.setAfterHelpState();
			}
		});
	}

	/**
	 * Solves s = v·t + g·t²/2 for v over a random 1.5–3 s. For example, sy = 10 m and t = 2 give
	 * vy = 10/2 − 9.80665 ≈ −4.81 m/s, and −4.81·2 + 9.80665·4/2 ≈ 10.
	 */
	private Vector2 getFruitLinearVector2(float pSx, float pSy) {
		float time = RandomUtil.randomFloat(1.5f, 3.0f);
		return new Vector2(pSx / time, pSy / time - SensorManager.GRAVITY_EARTH * time / 2);
	}

	private float getDistanceX(float pTime, Vector2 pVelocity) {
		return pVelocity.x * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT * pTime;

	}

	/**
	 * The same equation run forward and scaled to pixels: vy = −2 m/s over t = 0.5 s gives −1 +
	 * 1.226 = 0.226 m, times the pixel ratio.
	 */
	private float getDistanceY(float pTime, Vector2 pVelocity) {
		return (float) ((pVelocity.y * pTime + SensorManager.GRAVITY_EARTH * Math.pow(pTime, 2) / 2) * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
	}
}

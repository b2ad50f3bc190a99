/*
 * Creates, tracks and clears the fruit bodies that appear when bubbles fall or are fired. Each
 * dispatcher callback turns bubble grid positions into a fruit type and a cell centre. addFruit
 * then builds the fruit through BubbleFruitFactory, registers it in mFruits and the scene, and
 * sets its velocities. mFruits is the shared state, and every removal takes a fruit out of the
 * list, the scene and the physics world together.
 */
package com.cyvelix.bubblegame.bubblefruit;

import com.badlogic.gdx.math.Vector2;
import com.cyvelix.bubblegame.BubbleAlgorithm;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.bubblebird.BubbleBird;
import com.cyvelix.bubblegame.bubblescene.BubbleEventDispatcher;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.game.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.ext.AndLog;

public class BubbleFruitWorld extends BubbleEventDispatcher.BubbleEventAdapter {
	public static final String TAG = "BubbleFruitWorld";

	private final BubbleGame mBubbleGame;
	private final BubbleScene mBubbleScene;

	private final ArrayList<BubbleFruit> mFruits = new ArrayList<BubbleFruit>();
	/**
	 * Read-only view returned by getAllFruits; it reflects later adds and removes, but callers
	 * cannot change the list through it.
	 */
	private final List<BubbleFruit> mUnModifierFruits = Collections
			.unmodifiableList(this.mFruits);

	public BubbleFruitWorld(final BubbleGame pBubbleGame) {
		this.mBubbleGame = pBubbleGame;
		this.mBubbleScene = pBubbleGame.getBubbleScene();
	}

	/**
	 * The body lives in the scene's physics world, and the fruit goes into both mFruits and the
	 * scene so the removal methods can find it.
	 */
	private BubbleFruit addFruitToScene(final int pType, final float pX,
			final float pY) {
		final BubbleFruit get = BubbleFruitFactory.createFruit(this.mBubbleGame,
				pType, this.mBubbleScene.getPhysicsWorld());
		get.setFruitPosition(pX, pY);
		this.mFruits.add(get);
		this.mBubbleScene.addFruit(get);
		return get;
	}

	/**
	 * 正常操作的中的掉落
	 * @param pType
	 * @param pX
	 * @param pY 注意：指的是按照泡泡格子的中心点
	 */
	public void addFruitByNormal(final int pType, final float pX,
			final float pY) {

		final Vector2 vector = getDropVelocity();
		addFruit(pType, pX, pY, vector.x, vector.y);
	}

	/**
	 * 发射后画面上的水果
	 * @param pType
	 * @param pX
	 * @param pY 注意：指的是按照泡泡格子的中心点
	 * @param pRadians
	 */
	public void addFruitByCannon(final int pType, final float pX,
			final float pY, final float pRadians) {
		final Vector2 vector = getCannonPopVelocity(pRadians);
		addFruit(pType, pX, pY, vector.x, vector.y);
	}

	public void addFruit(final int pType, final float pX, final float pY,
			final float pVX, final float pVY) {
		// Velocity is set once the body exists; the spin comes from RandomUtil.randomFloat with
		// bounds -6 and 6.
		final BubbleFruit fruit = this.addFruitToScene(pType, pX, pY);
		fruit.getBody().setLinearVelocity(pVX, pVY);
		// set random rotation velocity
		fruit.getBody().setAngularVelocity(RandomUtil.randomFloat(-6, 6));
	}

	/**
	 *
	 * @param pFruit 注意在之后该对象不能再使用了
	 */
	private void removeFruitFromScene(final BubbleFruit pFruit) {
		this.mFruits.remove(pFruit);
		this.mBubbleScene.deleteFruit(pFruit);
		this.mBubbleGame.getBubbleScene().getPhysicsWorld()
				.destroyBody(pFruit.getBody());
	}

	/**
	 * Deletes every fruit whose y exceeds BubbleBird.EDGE_DOWN, walking from the last index down
	 * so a removal never shifts an index still to be visited.
	 */
	public void removeFruitFromScene() {
		// 删除所有已经不在游戏区域的果实
		for (int size = this.mFruits.size() - 1; size >= 0; size--) {
			final BubbleFruit get = this.mFruits.get(size);
			if (get.getY() > BubbleBird.EDGE_DOWN) {
				this.removeFruitFromScene(get);
				AndLog.d(TAG, "remove fruit, and fruit size is "
						+ this.mFruits.size());
			}
		}
	}

	/**
	 * Uses the same backward walk to take each fruit out of the list, the scene and the physics
	 * world.
	 */
	public void removeAllFruitsFromScene() {
		for (int size = this.mFruits.size() - 1; size >= 0; size--) {
			final BubbleFruit get = this.mFruits.get(size);
			this.removeFruitFromScene(get);
		}
	}

	public boolean isEmpty() {
		AndLog.d(TAG, "fruit size is " + this.mFruits.size());
		return this.mFruits.size() == 0;
	}

	public List<BubbleFruit> getAllFruits() {
		return this.mUnModifierFruits;
	}

	/**
	 * 计算正常操作中钩中的水果掉下来的初速度
	 */
	private Vector2 getDropVelocity() {
		// Horizontal speed is a draw plus 2 in a random direction, and vertical speed is a second
		// draw negated minus 2; for example, draws 1 and 0 with randomBoolean true give (3, -2).
		final float vx = RandomUtil.randomInt(3);
		return new Vector2(
				RandomUtil.randomBoolean() ? vx + 2 : -vx - 2,
				-RandomUtil.randomInt(3) - 2);
	}

	/**
	 * 计算发射后水果弹出经过的路径
	 */
	private Vector2 getCannonPopVelocity(final float pRadians) {
		// Speed f is a draw plus 10, pointed along pRadians: angle 0 gives (0, -f) and angle π/2
		// gives (f, 0), so the vector's length is f.
		final float f = RandomUtil.randomInt(10) + 10;
		return new Vector2((float) (f * Math.sin(pRadians)),
				(float) (-f * Math.cos(pRadians)));
	}

	/**
	 * 泡泡掉落之前生成相应的水果
	 */
	@Override
	public void preBubbleFalling(final int[] pFallingBubbles, final boolean bombed) {
		final BubbleAlgorithm bubbleAlgorithm = this.mBubbleGame
				.getAlgorithm();
		// Each falling position yields one fruit of the type mapped from its bubble type, dropped
		// from the cell centre.
		for (int i = 0; i < pFallingBubbles.length; i++) {
			final int position = pFallingBubbles[i];
			final int type = bubbleAlgorithm.getBubbleType(position);
			this.addFruitByNormal(
					BubbleType.getBubbleType(type).getFruitType().getType(),
					bubbleAlgorithm.getCenterX(position),
					bubbleAlgorithm.getCenterY(position));
		}
	}

	@Override
	public void preBubbleFired(final int[] pFiredBubbles, final float pAngle) {
		// Same mapping as preBubbleFalling, but pAngle goes to getCannonPopVelocity as radians.
		final BubbleAlgorithm bubbleAlgorithm = this.mBubbleGame
				.getAlgorithm();
		// Fired bubbles pop out along the firing angle.
		for (int i = 0; i < pFiredBubbles.length; i++) {
			final int position = pFiredBubbles[i];
			final int type = bubbleAlgorithm.getBubbleType(position);
			this.addFruitByCannon(
					BubbleType.getBubbleType(type).getFruitType().getType(),
					bubbleAlgorithm.getCenterX(position),
					bubbleAlgorithm.getCenterY(position), pAngle);
		}
	}



}

/*
 * Adds a random bubble to an empty cell near this board piece after another bubble finishes
 * attaching, then animates a pooled sprite flying there. onBubbleAttached must run first, because
 * the stored board index is used for the sight check, the neighbour search and the launch point. A
 * spawn must pass three checks in order: a frozen piece only counts down, a piece whose row is
 * before the scene's lowest row in sight does nothing, and a two-second cool-down must have
 * passed. The board model gets the new bubble at once, while the flying sprite is returned to the
 * pool when it lands. A static counter shared by all spawners opens the stop_spawners prop shop
 * every tenth spawn.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleAlgorithm;
import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleSafariAlgorithm;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.game.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class SpawnerBubble extends AnimatedSprite implements BubbleSprite {
	private static final String TAG = "SparmBubble";

	/**
	 * Minimum gap in milliseconds between two spawns of one piece, compared with wall-clock time
	 * stored in mCoolDownTs.
	 */
	private static final long COOL_DOWN = 2000L;

	private static final int SHOW_HINT_PER_ACTIVE = 10;
	/**
	 * Shared by every spawner and not cleared by resetSelf; starting at 9 makes the first spawn
	 * open the shop, and every tenth spawn after that does the same.
	 */
	private static int showHintCount = 9;

	/**
	 * Wall-clock time of the last spawn; 0 after a reset, so the first trigger is never blocked by
	 * the cool-down.
	 */
	private long mCoolDownTs;

	/**
	 * Board index set by onBubbleAttached; -1 until then, and resetSelf leaves it unchanged.
	 */
	private int mIndex = -1;
	// after being frozen, stays frozen for 6 attachments.
	private int mFrozenCount = 0;

	/**
	 * Overlay shown while frozen, centred on the 62x62 sprite in the constructor and hidden when
	 * the frozen count runs out.
	 */
	private final Sprite mFrozen;

	public SpawnerBubble() {
		super(0, 0, 62, 62, BubbleApplication.getTiledTextureRegion(
				"spawner.png", 4, 2));

		mFrozen = new Sprite(0, 0, BubbleApplication
				.getTextureRegion("spawner_frozen.png"));
		mFrozen.setPosition((getWidth() - mFrozen.getWidth()) / 2,
				(getHeight() - mFrozen.getHeight()) / 2);

		resetSelf();
	}

	/** Override Methods. */
	@Override
	public int getType() {
		return BubbleType.spawner.getValue();
	}

	@Override
	public void reset() {
		super.reset();

		// Puts a pooled spawner back into the same state as a new one: unfrozen, on tile 0 and out
		// of cool-down.
		resetSelf();
	}

	private void resetSelf() {
		attachChild(mFrozen);
		mFrozen.setVisible(false);
		mFrozenCount = 0;
		setCurrentTileIndex(0);
		mCoolDownTs = 0L;
	}

	@Override
	public void avoidAnimation(double radian) {
		// do nothing
	}

	@Override
	public void onBubbleAttached(BubbleGame pGame, int pIndex) {
		mIndex = pIndex;
	}

	private boolean isInSight(BubbleGame pGame) {
		// The row of this piece must be at or past the scene's lowest row in sight; otherwise the
		// piece stays idle.
		return pGame.getAlgorithm().getRow(mIndex) >= pGame.getBubbleScene()
				.getMinRowInSight();
	}

	@Override
	public void onOtherBubbleAttachedFinished(final BubbleGame pGame,
			final int pIndex, int pType, int[] pElimated,
			int[] pNotConnectedRst, int pCollisionBubbleIndex) {
		if (isFrozen()) {
			if (AndLog.ON) {
				AndLog.d(TAG, "This spawner is frozen!frozenCount="
						+ mFrozenCount);
			}

			// Each attachment while frozen uses up one count; froze sets 6, so six later
			// attachments are skipped and the last of them hides the overlay, leaving the seventh
			// free to spawn.
			if (--mFrozenCount <= 0) {
				mFrozen.setVisible(false);
			}
		} else if (!isInSight(pGame)) {
			if (AndLog.ON) {
				AndLog.d(TAG, "This spawner is not in sight!this=" + this);
			}
		} else {
			// A negative result means no empty cell connected to the top was found nearby, so
			// nothing happens and the cool-down is not restarted.
			final int qualifiedPosition = getQualifiedPosition(pGame);
			if (qualifiedPosition >= 0) {
				// Example: a spawn at t=10000 blocks triggers until t=12000; the timestamp changes
				// only when a spawn actually happens.
				if (System.currentTimeMillis() - mCoolDownTs < COOL_DOWN) {
					if (AndLog.ON) {
						AndLog.d(TAG,
								"in spawner bubble's cool down.Do not spawning!");
					}
				} else {
					mCoolDownTs = System.currentTimeMillis(); // reset cool down
					// The model gets the new bubble before any animation runs, so game logic sees
					// it at once and the sprite below only shows it arriving.
					final int randomType = pGame.getAlgorithm()
							.getBubbleStack().randomBubble();
					pGame.getAlgorithm().addBubble(qualifiedPosition,
							randomType);

					if (AndLog.ON) {
						AndLog.d(TAG, "add spwner bubble to "
								+ qualifiedPosition + ",type=" + randomType
								+ ",this=" + this);
					}

					// A pooled sprite of the same type is attached hidden, and it is placed and
					// shown only after the opening animation ends.
					final BubbleSprite bubble = BubbleApplication
							.getInstance().getBubblePool().obtain(randomType);
					bubble.setVisible(false);
					pGame.getBubbleScene().getBubbleLayer().attachChild(bubble);
					// Plays frames 0 to 2 once (80, 100 and 120 ms). The callback then plays the
					// sound, places the sprite on this piece's centre and grows it from 0.3 to
					// full size in 0.15 s.
					animate(new long[] { 80, 100, 120 }, 0, 2, 0,
							new IAnimationListener() {
								@Override
								public void onAnimationEnd(
										AnimatedSprite pAnimatedSprite) {
									BubbleApplication.playSound("spawning.ogg");

									final float startX = pGame.getAlgorithm()
											.getCenterX(mIndex)
											- bubble.getWidth() / 2;
									final float startY = pGame.getAlgorithm()
											.getCenterY(mIndex)
											- bubble.getHeight() / 2;
									bubble.setPosition(startX, startY);

									bubble.registerEntityModifier(new ScaleModifier(
											0.15f, 0.3f, 1.0f, new EntityModifierAdapter() {
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											bubble.setVisible(true);
											// Tile 3 is held while the bubble grows; frames 4 to 7
											// play once it is full size, then the tile returns to
											// 0.
											setCurrentTileIndex(3);
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											animate(
													new long[] { 80, 80, 80, 80 },
													4,
													7,
													0,
													new IAnimationListener() {
														@Override
														public void onAnimationEnd(
																AnimatedSprite pAnimatedSprite) {
															setCurrentTileIndex(0);
														}
													});

											final float targetX = pGame
													.getAlgorithm().getCenterX(
															qualifiedPosition)
													- bubble.getWidth() / 2;
											final float targetY = pGame
													.getAlgorithm().getCenterY(
															qualifiedPosition)
													- bubble.getHeight() / 2;
											// The control point sits halfway across and 200 pixels
											// above the start, so the 0.8 s flight arcs upward;
											// for example, start (100, 500) and target (300, 400)
											// give control (200, 300).
											final float tempX = (startX + targetX) / 2;
											final float tempY = startY - 200;
											IEntityModifier flyModifier = new QuadraticBezierMoveModifier(
													0.8f, startX, startY, tempX,
													tempY, targetX, targetY,
													EaseLinear.getInstance());
											flyModifier
													.addModifierListener(new EntityModifierAdapter() {
														@Override
														public void onModifierFinished(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															// The landing calls updateBubbles on the batch,
															// whose model already holds the new bubble added
															// before the animation.
															pGame.getBubbleScene()
																	.getBubbleBatch()
																	.updateBubbles(
																			false);
															BubbleApplication
																	.playSound("bubble_stick.ogg");

															// Detaching and recycling are deferred to the
															// engine's update thread rather than done inside the
															// modifier's own finish callback.
															BubbleApplication
																	.getInstance()
																	.getEngine()
																	.runOnUpdateThread(
																			new Runnable() {
																				@Override
																				public void run() {
																					bubble.detachSelf();
																					BubbleApplication
																							.getInstance()
																							.getBubblePool()
																							.recycle(
																									bubble);
																				}
																			});
														}
													});
											bubble.registerEntityModifier(flyModifier);
										}
									}));
								}
							});
					
					// Counted when the spawn is set up, not when its animation ends.
					checkShowHint(pGame);
				}
			}
		}
	}

	private int getQualifiedPosition(BubbleGame pGame) {
		final long ts = System.currentTimeMillis();

		// Stays -1 when the search finds nothing, which tells the caller to skip the spawn.
		int rst = -1;

		final List<Integer> emptyNeighbour = new ArrayList<Integer>();

		searchEmptyNeighbourPosition(pGame, mIndex, emptyNeighbour,
				new ArrayList<Integer>());

		if (emptyNeighbour.size() > 0) {
			// Picks one candidate at random, each with the same chance; the timing below is only
			// logged.
			rst = emptyNeighbour.get(RandomUtil.randomInt(emptyNeighbour.size()));
		}

		if (AndLog.ON) {
			AndLog.d(TAG, "get qualified position cost "
					+ (System.currentTimeMillis() - ts));
		}

		return rst;
	}

	private void searchEmptyNeighbourPosition(BubbleGame pGame, int pIndex,
			List<Integer> pQualifiedPosition, List<Integer> exclude) {
		// Stops once more than three candidates are gathered; because a whole neighbour list is
		// added between checks, the list can end up holding more than four.
		if (pQualifiedPosition.size() > 3) {
			return;
		}

		final BubbleSafariAlgorithm algorithm = pGame.getAlgorithm();

		// Marking the cell as visited before recursing keeps the search from bouncing between
		// neighbours.
		exclude.add(pIndex);

		final int[] neighbours = algorithm.getNeighbourPosition(pIndex);
		if (neighbours.length > 0) {
			addQualifiedNeigbour2List(algorithm, neighbours, pQualifiedPosition);

			for (int neighbourPosition : neighbours) {
				final int neighourRow = pGame.getAlgorithm().getRow(
						neighbourPosition);
				final int thisBubbleRow = pGame.getAlgorithm().getRow(mIndex);
				// The search spreads only to cells within three rows of the spawner; for example,
				// from row 5 it reaches rows 2 to 8, passing through both filled and empty cells.
				if (Math.abs(thisBubbleRow - neighourRow) < 4
						&& !exclude.contains(neighbourPosition)) {
					searchEmptyNeighbourPosition(pGame, neighbourPosition,
							pQualifiedPosition, exclude);
				}
			}
		}
	}

	private void addQualifiedNeigbour2List(BubbleAlgorithm algorithm,
			int[] neighbours, List<Integer> pQualifiedPosition) {
		for (int p : neighbours) {
			// A cell qualifies when it is empty (type -1), is connected to the top and is not
			// already listed.
			if (algorithm.getBubbleType(p) == -1
					&& algorithm.isConnected2Top(p)
					&& !pQualifiedPosition.contains(p)) {
				pQualifiedPosition.add(p);
			}
		}
	}

	@Override
	public void onUndo() {
		// do nothing
	}

	/** Util Methods. */
	public void froze() {
		// Calling this again refills the count to 6 rather than adding to it.
		mFrozen.setVisible(true);
		mFrozenCount = 6;
	}

	public boolean isFrozen() {
		return mFrozenCount > 0;
	}

	@Override
	public void setOnClickListener(BubbleSpriteClickListener pListener) {
	}
	
	@Override
	public boolean canBeElimated() {
		return false;
	}
	
	@Override
	public PreAttachHandler getPreAttachHandler() {
		return null;
	}
	
	private static final void checkShowHint(BubbleGame game) {
		// The counter rolls over at 10: on reaching it the shop opens and the count goes back to
		// 0.
		showHintCount++;
		if (showHintCount >= SHOW_HINT_PER_ACTIVE) {
			showHintCount = 0;
			game.getBubbleScene().showSinglePropShop(
					PropEntity.PropType.stop_spawners);
		}
	}
}

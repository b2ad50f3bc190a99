/*
 * Controls a helper bird sprite that enters from a random side, hovers with a looping shake,
 * wanders, swaps its sprite sheet when its type changes, and finally flies off. BirdState drives a
 * per-frame handler that flyIn registers. In normal state the handler rolls for a random move
 * about every three seconds, and after_fly_to_fruit falls back to normal after three seconds.
 * Moves are AndEngine entity modifiers whose finish callback restores normal state and starts a
 * new shake. Type changes and the final detach run on the engine's update thread, and flyAway
 * unregisters the handler once its exit move ends.
 */
package com.cyvelix.bubblegame.bubblebird;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleConstants;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.game.util.RandomUtil;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCubicIn;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;

public class BubbleBird {
	
	public static final String TAG = "BubbleBird";
	public static final float BIRD_FLY_TIME = 1;
	
	public static final float EDGE_LEFT = 0;
	public static final float EDGE_RIGHT = 768;
	public static final float EDGE_UP = 768;
	/**
	 * The lower bound for the bird is placed relative to the first basket position.
	 */
	public static final float EDGE_DOWN = BubbleConstants.BASKET_POSITION[0][1] + 130;
	
	public static final float START_X_FROM_LEFT = 0;
	public static final float START_X_FROM_RIGHT = 768;
	public static final float START_Y = 768;
	
	public static final float SHAKE_X = 20;
	public static final float SHAKE_Y = 5;
	/**
	 * Limits the random overshoot in moveTo; moveAfterHelp uses a fifth of it, 20, for its
	 * vertical step.
	 */
	public static final int MAX_OFFSET = 100;
	public static final int MAX_HELP_TIMES = 3;
	
	public static final float[] BIRD_SIZE = new float[]{180, 150};
	
	/**
	 * Five frames at 40 ms each, matching the five frame indices every play method passes.
	 */
	public static final long[] ANIMATION_DRATION = new long[] {40, 40, 40, 40, 40};

	public static enum BirdState {
		normal,
		fly_in,
		fly_away,
		fly_to_fruit,
		after_fly_to_fruit,
		change_type,
	}

	private BubbleBirdType mType;
	private BirdState mState;
	
	private AnimatedSprite mBird;
	
	private final BubbleGame mGame;
	
	public BubbleBird(BubbleGame pGame) {
		mGame = pGame;
		mState = BirdState.fly_in;
		// The start x is exactly 0 or 768, and flyIn reads it back to decide which side the bird
		// enters from.
		mBird = new AnimatedSprite(
				RandomUtil.randomBoolean() ? START_X_FROM_LEFT : START_X_FROM_RIGHT, 
				START_Y,
				BIRD_SIZE[0],
				BIRD_SIZE[1],
				getTiledRegion("bird_0.png"));
		// Starts an idle loop showing frame 0 for 200 ms and frame 1 for 1000 ms until flyIn
		// replaces it.
		mBird.animate(new long[] {200, 1000}, 0, 1, true);
	}
	
	public void setNormalState() {
		setState(BirdState.normal);
		playFlyNormal();
		// The shake loop is built around the current position, so it has to be registered after
		// the move that reached this spot has finished.
		mBird.registerEntityModifier(getShakeModifier());
	}
	
	public void setAfterHelpState() {
		setState(BirdState.after_fly_to_fruit);
		playFlyNormal();
		mBird.registerEntityModifier(getShakeModifier());
	}
	
	public void flyIn() {
		float x;
		// The exact comparison holds only while the sprite still sits at its constructor position.
		// A left entry targets the left half, x below 384, and a right entry targets the right
		// half.
		if (mBird.getX() == START_X_FROM_LEFT) {
			playFlyInFromLeft();
			x = RandomUtil.randomInt((int) (EDGE_RIGHT / 2));
		} else {
			playFlyInFromRight();
			x = EDGE_RIGHT / 2 + RandomUtil.randomInt((int) (EDGE_RIGHT / 2));
		}
		moveTo(BIRD_FLY_TIME, x, getRandomY(), getNormalAdapter());
		// flyIn also resets the type to origenalBird.
		mType = BubbleBirdType.origenalBird;
		registerHandler();
		BubbleApplication.playSound("bird_in_out.ogg");
	}
	
	public void flyAway() {
		EntityModifierAdapter adapter = new EntityModifierAdapter() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Detaching the sprite and unregistering the handler are deferred to the engine's
				// update thread.
				BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						mBird.detachSelf();
						if (mUpdateHandler != null) {
							mGame.getBubbleScene().unregisterUpdateHandler(mUpdateHandler);
							mUpdateHandler = null;
						}
					}
				});
			}
		};
		float toX, toY;
		setState(BirdState.fly_away);
		// The exit side follows the half of the screen the bird is in, and both exits head to y =
		// EDGE_UP.
		if (mBird.getX() < EDGE_RIGHT / 2) {
			playFlyAwayToLeft();
			// Moving to minus the width places the sprite entirely past the left edge.
			toX = -mBird.getWidth();
			toY = EDGE_UP;
		} else {
			playFlyAwayToRight();
			toX = EDGE_RIGHT;
			toY = EDGE_UP;
		}
		// Clears the shake and any pending move so that only the exit runs. This adapter never
		// restores normal state.
		mBird.clearEntityModifiers();
		mBird.registerEntityModifier(new MoveModifier(BIRD_FLY_TIME, mBird.getX(), toX, mBird.getY(), toY, adapter));
		BubbleApplication.playSound("bird_in_out.ogg");
	}
	
	public void moveRandom() {
		moveTo(RandomUtil.randomFloat(0.5f, 1.5f), getRandomX(), getRandomY(), getNormalAdapter());
	}
	
	public void moveAfterHelp() {
		// The sideways step is 30 plus randomInt(30) in a random direction, and the vertical step
		// is randomInt(20) added to y.
		float offsetX = 0, offsetY;
		int max = 30;
		if (RandomUtil.randomBoolean()) {
			offsetX = max + RandomUtil.randomInt(max);
		} else {
			offsetX = -(max + RandomUtil.randomInt(max));
		}
		offsetY = RandomUtil.randomInt(MAX_OFFSET / 5);
		moveTo(0.3f, mBird.getX() + offsetX, mBird.getY() + offsetY, getNormalAdapter());
	}
	
	// Moves to the target, then drifts on by a random overshoot kept inside the screen edges.
	public void moveTo(float pDuration, float pX, float pY, EntityModifierAdapter pAdapter) {
		// The first leg eases out to (pX, pY), and the second eases in to the overshoot point.
		// Only the second leg carries pAdapter, so its callback fires when the whole move ends.
		float offsetX = 0, offsetY = 0;
		int maxOffset = MAX_OFFSET;
		float currentX = mBird.getX();
		float currentY = mBird.getY();
		// The horizontal overshoot continues in the direction of travel and is zero when x does
		// not change. The vertical offset is never positive.
		if (currentX < pX) {
			offsetX = RandomUtil.randomInt(maxOffset);
		} else if (currentX > pX) {
			offsetX = -RandomUtil.randomInt(maxOffset);
		}
		offsetY = -RandomUtil.randomInt(maxOffset);
		float finalX = pX + offsetX;
		// Clamping leaves room for the ±SHAKE_X shake. For a 180-wide bird, finalX 700 gives
		// 700+180+20 > 768, so finalX becomes 768-20-180 = 568. Y is clamped only against
		// EDGE_DOWN.
		if (finalX - SHAKE_X < EDGE_LEFT) {
			finalX = SHAKE_X;
		} else if (finalX + mBird.getWidth() + SHAKE_X > EDGE_RIGHT) {
			finalX = EDGE_RIGHT - SHAKE_X - mBird.getWidth();
		}
		float finalY = pY + offsetY;
		if (finalY + mBird.getHeight() + SHAKE_Y > EDGE_DOWN) {
			finalY = EDGE_DOWN - mBird.getHeight() - SHAKE_Y;
		}
		// Clearing first stops the running shake loop from fighting the new move.
		mBird.clearEntityModifiers();
		mBird.registerEntityModifier(new SequenceEntityModifier(
				new MoveModifier(pDuration, currentX, pX, currentY, pY, EaseCubicOut.getInstance()),
				new MoveModifier(pDuration, pX, finalX, pY, finalY, pAdapter, EaseCubicIn.getInstance())));
	}
	
	public void helpFruit() {
		// The post-increment compares the old count. Starting from 0, calls one to four see 0 to 3
		// and do nothing, and the fifth call and every later one request origenalBird.
		if (mHelpTimes++ > MAX_HELP_TIMES) {
			changeBirdType(BubbleBirdType.origenalBird);
		}
	}
	
	public boolean collidesWith(IShape pShape) {
		return mBird.collidesWith(pShape);
	}
	
	public void changeBirdType(final BubbleBirdType pType) {
		// If a change is already in progress, the request is dropped rather than queued.
		BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				if (mState == BirdState.change_type) {
					return;
				}
				// The old sprite leaves the scene while the shine effect plays. Its state stays
				// change_type, so the update handler does nothing until setNormalState runs at the
				// effect's end.
				mBird.detachSelf();
				setState(BirdState.change_type);
				changeType(pType);
				final BubbleScene scene = mGame.getBubbleScene();
				float width = mBird.getWidth();
				float height = mBird.getHeight();
				// The effect is centred on the sprite's midpoint and sized to the sprite.
				scene.getShineEffectBatch().showEffect(
						mBird.getX() + width / 2, mBird.getY() + height / 2, 
						width, height, new AnimatedSprite.IAnimationListener() {
							
							@Override
							public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
								scene.getBirdLayer().attachChild(mBird);
								setNormalState();
							}
						});
			}
		});
	}
	
	private void changeType(BubbleBirdType pType) {
		// The replacement sprite takes the old position. The modifiers and flip set on the old
		// sprite are not carried over, and the field now points at the new sprite for every later
		// call.
		mBird = new AnimatedSprite(mBird.getX(), mBird.getY(), BIRD_SIZE[0], BIRD_SIZE[1], getTiledRegion("bird_" + pType.getBirdValue() + ".png"));
		mType = pType;
	}
	
	private float getRandomX() {
		// A random x across the screen width; moveTo later clamps it to keep the sprite on screen.
		return EDGE_LEFT + RandomUtil.randomInt((int) EDGE_RIGHT);
	}
	
	private float getRandomY() {
		// A random y between EDGE_UP and EDGE_DOWN.
		return EDGE_UP + RandomUtil.randomInt((int) (EDGE_DOWN - EDGE_UP));
	}
	
	private LoopEntityModifier getShakeModifier() {
		// Four 0.5 s legs, a two-second cycle: out to the upper left, back, out to the lower right
		// and back, around the position captured here.
		float time = 0.5f;
		float x = mBird.getX();
		float y = mBird.getY();
		return new LoopEntityModifier(
				new SequenceEntityModifier(
					new MoveModifier(time, x, x - SHAKE_X, y, y - SHAKE_Y),
					new MoveModifier(time, x - SHAKE_X, x, y - SHAKE_Y, y),
					new MoveModifier(time, x, x + SHAKE_X, y, y + SHAKE_Y),
					new MoveModifier(time, x + SHAKE_X, x, y + SHAKE_Y, y)));
	}
	
	private void registerHandler() {
		mUpdateHandler = new IUpdateHandler() {
			
			@Override
			public void reset() {
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (mState == BirdState.normal) {
					// The timer resets after every check whether or not the bird moves, so a move
					// is considered about every three seconds.
					mNormalTime += pSecondsElapsed;
					if (mNormalTime > 3.0f) {
						if (RandomUtil.randomInt(100) > 75) {
							moveRandom();
						}
						mNormalTime = 0.0f;
					}
				} else if (mState == BirdState.after_fly_to_fruit) {
					mAfterHelpTime += pSecondsElapsed;
					if (mAfterHelpTime > 3.0f) {
						// The old shake loop is cleared so that setNormalState can start one
						// centred on the current position.
						mBird.clearEntityModifiers();
						setNormalState();
						mAfterHelpTime = 0.0f;
					}
				}
			}
		};
		mGame.getBubbleScene().registerUpdateHandler(mUpdateHandler);
	}
	
	private EntityModifierAdapter getNormalAdapter() {
		return new EntityModifierAdapter() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Every move built with this adapter ends in normal state with a new shake loop.
				setNormalState();
			}
		};
	}
	
	private TiledTextureRegion getTiledRegion(String pName) {
		// The ten tiles serve as frames 0 to 4 for flying in or out and frames 5 to 9 for
		// hovering.
		return BubbleApplication.getTiledTextureRegion(pName
				, 5, 2);
	}
	
	private void playFlyNormal() {
		mBird.animate(ANIMATION_DRATION, new int[] {5, 6, 7, 8, 9}, -1);
	}
	
	private void playFlyInFromLeft() {
		// A left entry flips the sprite horizontally, and a right entry uses the sheet's unflipped
		// orientation.
		mBird.setFlippedHorizontal(true);
		mBird.animate(ANIMATION_DRATION, new int[] {0, 1, 2, 3, 4}, -1);
	}
	
	private void playFlyInFromRight() {
		mBird.animate(ANIMATION_DRATION, new int[] {0, 1, 2, 3, 4}, -1);
	}
	
	private void playFlyAwayToLeft() {
		// Each exit sets the flip so the sprite faces its direction of travel, whatever flip the
		// entry left.
		if (mBird.getTextureRegion().isFlippedHorizontal()) {
			mBird.setFlippedHorizontal(false);
		}
		mBird.animate(ANIMATION_DRATION, new int[] {0, 1, 2, 3, 4}, -1);
	}
	
	private void playFlyAwayToRight() {
		if (!mBird.getTextureRegion().isFlippedHorizontal()) {
			mBird.setFlippedHorizontal(true);
		}
		mBird.animate(ANIMATION_DRATION, new int[] {0, 1, 2, 3, 4}, -1);
	}

	/**
	 * Null whenever no handler is registered, which flyAway checks before unregistering.
	 */
	private IUpdateHandler mUpdateHandler;
	private float mNormalTime;
	private float mAfterHelpTime;
	/**
	 * Counts helpFruit calls and is never reset here.
	 */
	private int mHelpTimes;
	public void setState(BirdState pState) {
		mState = pState;
	}
	
	public AnimatedSprite getBird() {
		return mBird;
	}
	
	public BubbleBirdType getType() {
		return mType;
	}
	
	public BirdState getState() {
		return mState;
	}
	
	public float getWidth() {
		return mBird.getWidth();
	}
	
	public float getHeight() {
		return mBird.getHeight();
	}
}

/*
 * Implements a hive bubble that counts down and then releases an animated bee swarm. A direct hit
 * on the hive, or a matched group touching it, makes the hive active: a number appears over it,
 * starting at 5. While the hive is in sight, each later attachment reported through
 * onOtherBubbleAttachedFinished lowers the number. At zero the swarm flies either to a basket
 * slot, when the game reports block-bee uses, or to a fixed scene point, where the game's
 * disturbLaunching is called; the hive then goes inactive. The visibility of the number entity
 * doubles as the active flag, and onUndo moves the count back one step.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleConstants;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.UIUtil;
import com.cyvelix.game.util.RandomUtil;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.NumberEntity;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackInOut;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class HiveBubble extends Sprite implements BubbleSprite {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = "HiveBublle";
	/**
	 * Number of activations between prop-shop prompts; checkWhetherShowHint uses it as the length
	 * of its cycle.
	 */
	private static final int SHOW_HINT_PER_ACTIVE = 3;

	// ===========================================================
	// Fields
	// ===========================================================
	

	private static final float[] SWARM_POSITION = {-25, 50};

	/**
	 * Countdown shown over the hive; its visibility is also the active flag that isActived reads.
	 */
	private final NumberEntity mNumber;
	/**
	 * Child sprite for the swarm, so its position is in hive-local coordinates and it moves with
	 * the hive.
	 */
	private final AnimatedSprite mSwarm;
	/**
	 * Attachments left before the swarm is released; it is 5 after a reset or a deactivation.
	 */
	private int mTriggerNumber;
	/**
	 * Set when a release starts; callbackSwarm does nothing until it is true.
	 */
	private boolean swarmOut = false;

	// ===========================================================
	// Constructors
	// ===========================================================

	public HiveBubble() {
		// WIDTH and HEIGHT are compile-time constants, so they can be used here even though they
		// are declared further down.
		super(0, 0, WIDTH, HEIGHT,
				BubbleApplication.getTextureRegion("hive.png"));

		mNumber = UIUtil.createNumber0();
		resetNumber();
		
		// The swarm texture is cut into a 5 by 2 grid of frames.
		mSwarm = new AnimatedSprite(0, 0, BubbleApplication.getTiledTextureRegion("swarm.png", 5, 2));
		resetSwarm();
		// With culling off, the engine does not skip drawing this sprite when its bounds leave the
		// camera.
		setCullingEnabled(false);
	}

	
	/**
	 * Puts the count back to 5, then attaches and centres the number on the hive and hides it, so
	 * the hive starts inactive.
	 */
	private void resetNumber() {
		mTriggerNumber = 5;
		attachChild(mNumber);
		mNumber.setPosition((getWidth() - mNumber.getWidth()) / 2, (getHeight() - mNumber.getHeight()) / 2);
		mNumber.setVisible(false);
	}
	
	private void resetSwarm() {
		mSwarm.setPosition(SWARM_POSITION[0], SWARM_POSITION[1]);
		// Nine durations of 40 ms, one for each of frames 0 to 8, played in a loop.
		mSwarm.animate(new long[]{40,40,40,40,40,40,40,40,40}, 0, 8, true);
		attachChild(mSwarm);
	}

	@Override
	public void reset() {
		// The base reset runs first; the number and the swarm are then placed again.
		super.reset();
		resetNumber();
		resetSwarm();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	
	@Override
	public int getType() {
		return BubbleType.hive.getValue();
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onBubbleAttached(BubbleGame pGame, int pIndex) {
	}

	private static final float WIDTH = 79;
	private static final float HEIGHT = 86;
	
	@Override
	public void onOtherBubbleAttachedFinished(BubbleGame pGame, int pIndex,
			int pType, int[] pConsecutiveRst,
			int[] pNotConnectedRst, int pCollisionBubbleIndex) {
		// The hive looks up its own grid index on each call, because the batch holds the position.
		int thisIndex = pGame.getBubbleScene().getBubbleBatch().getIndex(this);
		if (thisIndex == pCollisionBubbleIndex) {
			// The drop runs only while the algorithm still reports a type other than -1 for the
			// attached cell.
			if (pGame.getAlgorithm().getBubbleType(pIndex) != -1) {
				pGame.dropBubbles(new int[]{pIndex}, false);
			}
			// A direct hit on an inactive hive only activates it and returns, so that shot does
			// not also count down. While sIsDisturbingBubble is set, the hit does not activate it,
			// and an active hive falls through to the count-down below.
			if (!isActived() && !sIsDisturbingBubble) {
				active(pGame);
				return;
			}
		}

		// An active hive counts down only while its row is not less than the scene's smallest row
		// in sight.
		if (isActived() && isInSight(pGame, thisIndex)) {
			decreaseCount(pGame);
		} else if (!isActived() && pConsecutiveRst != null) {
			// One matched index next to the hive is enough to activate it; the !isActived() check
			// keeps later neighbours from replaying the sound and the hint.
			for (int consecutiveIndex : pConsecutiveRst) {
				// 如果有邻居,激活
				if (pGame.getAlgorithm().isNeighbour(consecutiveIndex, thisIndex) && !isActived()) {
					active(pGame);
				}
			}
		} 
	}
	
	private boolean isInSight(BubbleGame pGame, int thisIndex) {
		return pGame.getAlgorithm().getRow(thisIndex) >= pGame.getBubbleScene().getMinRowInSight();
	}

	@Override
	public void avoidAnimation(double radian) {
	}

	@Override
	public PreAttachHandler getPreAttachHandler() {
		return PreAttachHandler.COMMON_BUBBLE;
	}

	@Override
	public boolean canBeElimated() {
		return false;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	public boolean isActived() {
		return mNumber.isVisible();
	}
	
	/**
	 * Shows the current count without resetting it, so a count raised before activation carries
	 * over.
	 */
	public void active(BubbleGame pGame) {
		mNumber.setVisible(true);
		mNumber.setNumber(mTriggerNumber);
		playHiveSound();
		checkWhetherShowHint(pGame);
	}
	
	private void deactive() {
		mNumber.setVisible(false);
		mTriggerNumber = 5;
	}
	
	private void decreaseCount(BubbleGame pGame) {
		// Pre-decrement: starting from 5, the fifth call reaches 0, releases the swarm and
		// deactivates, which puts the count back to 5.
		if (--mTriggerNumber <= 0) {
			releaseSwarm(pGame);
			deactive();
			// 狠狠地释放蜂群!
		} else {
			mNumber.setNumber(mTriggerNumber);
		}
	}

	/**
	 * Changes only the field; a caller that needs the display updated must call setNumber, as
	 * onUndo does.
	 */
	public void increaseTriggerNumber() {
		mTriggerNumber++;
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		// Without a listener the touch gets the default sprite handling; with one, the click
		// detector decides whether the touch was a click.
		if (mListener == null) {
			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		return mClickDetector.onTouchEvent(pSceneTouchEvent);
	}

	private BubbleSpriteClickListener mListener;

	@Override
	public void setOnClickListener(BubbleSpriteClickListener pListener) {
		mListener = pListener;
		
	}
	
	/**
	 * mListener is read when a click arrives, so a listener set later still receives it.
	 */
	private ClickDetector mClickDetector = new ClickDetector(new ClickDetector.IClickDetectorListener() {
		@Override
		public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
			if (mListener != null) {
				mListener.onClicked();
			}
			
		}
	});

	private void releaseSwarm(BubbleGame pGame) {
		BubbleApplication.getInstance().getSoundLoader().playSound("bee_release.ogg");
		
		swarmOut = true;
		// getBlockBeesTimes minus one picks the basket slot: a value of 1 gives slot 0, and 0
		// gives -1, meaning no basket.
		final int index = pGame.getBlockBeesTimes() -1;
		final boolean blockBees = index >= 0;

		float x,y;
		if (blockBees) {
			x = BubbleConstants.BASKET_POSITION[index][0];
			y = BubbleConstants.BASKET_POSITION[index][1];
			pGame.releseSwarm();
		} else {
			// With no basket, the swarm heads for the scene point (260, 1000).
			x = 260;
			y = 1000;
		}

		float x1 = mSwarm.getX();
		float y1 = mSwarm.getY();

		// The swarm is a child of the hive, so the target in scene coordinates is converted into
		// hive-local coordinates.
		float[] coord = this.convertSceneToLocalCoordinates(x, y);
			
		// The outward flight grows the swarm from scale 1 to 2.
		swarmFly(x1, y1, coord[0], coord[1], 1, 2,new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					final IEntity pItem) {
				BubbleApplication.getInstance().getSoundLoader().playSound("bee_release.ogg", 5);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				if (blockBees) {
					// After arriving, a blocked swarm waits 3.5 seconds, then flies home, and the
					// game is told which basket slot was used.
					HiveBubble.this.registerEntityModifier(new DelayModifier(3.5f,new EntityModifierAdapter(){
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							callbackSwarm(pGame);
							pGame.afterReleseSwarm(index);
						}
					}));
				}else {
					BubbleApplication.playSound("squirrel_hurt.ogg");
					pGame.disturbLaunching();
				}
				
			}});
	}
	
	/**
	 * Shared by every hive: while true, a direct hit leaves an inactive hive inactive. In this
	 * class only the return flight clears it.
	 */
	public static boolean sIsDisturbingBubble = false;
	
	public void callbackSwarm(BubbleGame pGame) {
		if(!swarmOut) return ;
		
		float x1 = mSwarm.getX();
		float y1 = mSwarm.getY();
			
		// The return flight shrinks the swarm from 2 back to 1 and ends at SWARM_POSITION; when it
		// finishes, the shared disturb flag is cleared.
		swarmFly(x1, y1, SWARM_POSITION[0], SWARM_POSITION[1], 2, 1,new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem){
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				sIsDisturbingBubble = false;
			}
		});
	}

	private void swarmFly(float x1, float y1, float x2, float y2,
			float scale1, float scale2, final IEntityModifier.IEntityModifierListener listener) {
		IEaseFunction quadBend = EaseBackInOut.getInstance();
		
		// The Bezier control point is the midpoint between the home position and the start, plus a
		// random offset from -400 to 300 on each axis. For a swarm at home (-25, 50), the midpoint
		// is the home point itself.
		float midx = (SWARM_POSITION[0] + x1) / (float)2 + RandomUtil.randomFloat(-400, 300); 
		float midy =  (SWARM_POSITION[1] + y1) /(float) 2 + RandomUtil.randomFloat(-400, 300);

		// Scale and move both last 2 seconds with the same ease and run in parallel; the wrapper
		// passes start and finish on to the caller's listener.
		ScaleModifier scaleModifier = new ScaleModifier(2, scale1, scale2, quadBend);
		IEntityModifier moveModifier = new QuadraticBezierMoveModifier(2, x1, y1, midx, midy, x2, y2, quadBend);
				
		ParallelEntityModifier mParallelEntityModifier = new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				listener.onModifierStarted(pModifier, pItem);
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				listener.onModifierFinished(pModifier, pItem);
			}
		}, scaleModifier,moveModifier
			);
		
		mSwarm.registerEntityModifier(mParallelEntityModifier);
	}

	@Override
	public void onUndo() {
		if (isActived()) {
			// A count still at 5 is taken to mean the undone step was the activation, so the hive
			// goes inactive. Otherwise one step is put back; for example, 3 becomes 4.
			if (mTriggerNumber == 5) {
				deactive();
			} else {
				increaseTriggerNumber();
				mNumber.setNumber(mTriggerNumber);
			}
		}
	}
	
	private static final void playHiveSound() {
		BubbleApplication.getInstance().getSoundLoader().playSound("bee_loop.ogg", true);
	}
	
	/**
	 * Static counter shared by all hives. It starts at 2, so the first activation opens the
	 * block-bees prop shop, and after that every third activation does.
	 */
	private static int showHintCount = SHOW_HINT_PER_ACTIVE - 1;
	private static final void checkWhetherShowHint(BubbleGame pGame) {
		showHintCount++;
		if (showHintCount >= SHOW_HINT_PER_ACTIVE) {
			showHintCount = 0;
			pGame.getBubbleScene().showSinglePropShop(PropEntity.PropType.block_bees);
		}
	}

}

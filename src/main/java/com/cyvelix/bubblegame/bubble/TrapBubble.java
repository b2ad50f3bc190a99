/*
 * Implements a fixed board piece that reacts only when it is the bubble a newly attached bubble
 * collided with. On such a hit, if the game is in CommonState, it switches the game to
 * GetTrappedState and shakes itself for 0.4 s. It ignores clicks, returns false from canBeElimated
 * and supplies no pre-attach handler.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.behavior.PreAttachHandler;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.state.GetTrappedState;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.modifier.EntityXYShakeModifier;

public class TrapBubble extends Sprite implements BubbleSprite {
	private static final String TAG = "TrapBubble";

	public TrapBubble() {
		super(0, 0, BubbleApplication.getTextureRegion("trap.png"));
	}

	/** Override Methods. */
	@Override
	public int getType() {
		return BubbleType.trap.getValue();
	}

	@Override
	public void avoidAnimation(double radian) {
		// do nothing
	}

	@Override
	public void onBubbleAttached(BubbleGame pGame, int pIndex) {
		// do nothing
	}

	@Override
	public void onOtherBubbleAttachedFinished(BubbleGame pGame, int pIndex,
			int pType, int[] pElimated, int[] pNotConnectedRst,
			int pCollisionBubbleIndex) {
		// Looking up the sprite at the collision index shows whether this trap was the one struck;
		// when any other bubble settles, the trap does nothing.
		BubbleSprite bubble = pGame.getBubbleScene().getBubbleBatch()
				.getBubbles(pCollisionBubbleIndex);
		// A hit counts only while the game is in CommonState; in any other state it is ignored and
		// the state is left unchanged.
		if (bubble == this && pGame.getState() instanceof CommonState) {
			if (AndLog.ON) {
				AndLog.d(TAG, "Get trapped! this = " + this);
			}

			// The new state object is created with the game and replaces the current state before
			// the shake starts.
			pGame.changeState(new GetTrappedState(pGame));

			registerEntityModifier(new EntityXYShakeModifier(0.4f, 10, 10));
		}
	}

	@Override
	public void onUndo() {
		// do nothing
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
}

/*
 * Plays a short nudge for a bubble: a 0.1 s linear move of 5 units along the given angle, followed
 * by a 0.1 s move back to where it started.
 */
package com.cyvelix.bubblegame.bubble;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class BubbleUtil {
	private static final String TAG="BubbleUtil";
	private static final float AVOID_DISTANCE = 5f;

	public static final void avoidAnimation(final BubbleSprite pSprite,
			double radian) {
		if (AndLog.ON) {
			AndLog.d(TAG, "avoid animation .radian(degree)="
					+ MathUtils.radToDeg((float) radian));
		}
		final float fromX = pSprite.getX();
		final float fromY = pSprite.getY();
		// The offset is 5 units along the angle: radian 0 gives (+5, 0) and radian π/2 gives (0,
		// +5).
		final float toX = fromX + (float) (AVOID_DISTANCE * Math.cos(radian));
		final float toY = fromY + (float) (AVOID_DISTANCE * Math.sin(radian));
		final IEaseFunction easefunction = EaseLinear.getInstance();
		pSprite.registerEntityModifier(new MoveModifier(0.1f, fromX, toX,
				fromY, toY, new EntityModifierAdapter() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// The return move is registered only when the outward move finishes, so
						// the two legs run in sequence and the bubble returns to the recorded
						// start position.
						pSprite.registerEntityModifier(new MoveModifier(0.1f,
								toX, fromX, toY, fromY, easefunction));
					}
				}, easefunction));
	}
}

/*
 * Fires a laser in place of attaching the launched bubble. The bubble is handed back to the pool
 * on the update thread, and one laser sprite, built once and reused for every shot, is attached
 * behind the launcher, rotated to the flight angle and animated. Bubbles whose sprites overlap the
 * laser are collected by index, at most MAX_SHOT of them. They are passed to dropBubbles, and then
 * the game's connectivity and regular checks run in that order.
 */
package com.cyvelix.bubblegame.behavior;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.game.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.util.MathUtils;

public class LaserBehavior implements LaunchingBehavior {
	private static final String TAG = "LaserBehavior";

	private final BubbleGame mGame;

	private final AnimatedSprite mLaserSprite;
	private static final float LASER_WIDTH = 64;
	private static final float LASER_HEIGHT = 512;

	private static final float LAUNCH_OFFSET_X = 0;
	private static final float LAUNCH_OFFSET_Y = -250;

	private static final int MAX_SHOT = 12;

	public LaserBehavior(final BubbleGame pGame) {
		this.mGame = pGame;

		this.mLaserSprite = new AnimatedSprite(0, 0, LASER_WIDTH, LASER_HEIGHT,
				BubbleApplication.getTiledTextureRegion("laser.png", 4, 1));
		// The scale pivot is the bottom-middle, so the 1.5x scale lengthens the beam away from its
		// base rather than moving the base.
		this.mLaserSprite.setScaleCenter(this.mLaserSprite.getWidth() / 2,
				this.mLaserSprite.getHeight());
		this.mLaserSprite.setScale(1.5f);

	}

	@Override
	public void launching(final BubbleSprite pBubble, final float pFlyingAngleRad) {

		BubbleApplication.getInstance().getSoundLoader().playSound("powerup_electric.ogg");

		float[] launchCenter = mGame.getBubbleScene().getLaunchCenter(
				LAUNCH_OFFSET_X, LAUNCH_OFFSET_Y);

		float centerX = launchCenter[0];
		float centerY = launchCenter[1];

		// The flight angle arrives in radians, but setRotation takes degrees.
		float angle = MathUtils.radToDeg(pFlyingAngleRad);
		if (AndLog.ON) {
			AndLog.d(TAG, "launching laser!centerx=" + centerX + ",centerY="
					+ centerY + ",angle =" + angle);
		}
		
		// Detaching and recycling are posted to the engine's update thread rather than done here;
		// the laser and collision work below runs at once.
		BubbleApplication.getInstance().getEngine()
		.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				pBubble.detachSelf();
				BubbleApplication.getInstance().getBubblePool().recycle(pBubble);
			}
		});
		mGame.getBubbleScene().getBehindLauncherLayer().attachChild(mLaserSprite);

		// Places the sprite's bottom-middle on the launch point, and rotates about that same point
		// so the beam pivots at the launcher.
		this.mLaserSprite.setPosition(centerX - this.mLaserSprite.getWidth()
				/ 2, centerY - this.mLaserSprite.getHeight());
		this.mLaserSprite.setRotationCenter(
				this.mLaserSprite.getWidth() / 2, this.mLaserSprite.getHeight());
		this.mLaserSprite.setRotation(angle);
		
		// Uses 40 ms per frame and a loop count of 2; the end listener detaches the sprite so the
		// next shot can attach it again.
		this.mLaserSprite.animate(40, 2, new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				mLaserSprite.detachSelf();
			}
		});

		List<Integer> fallingBubbles = new ArrayList<Integer>();
		BubbleSprite[] sprites = this.mGame.getBubbleScene().getBubbleBatch()
				.getAllBubbles();

		// Scans from the last bubble index downward, skipping empty slots, and tests each bubble
		// against the already rotated laser.
		for (int i = sprites.length - 1; i >= 0; i--) {
			BubbleSprite sprite = sprites[i];
			if (sprite == null) {
				continue;
			}

			if (sprite.collidesWith(this.mLaserSprite)) {
				if (AndLog.ON) {
					AndLog.d(TAG, "bubble collides with laser!index = " + i);
				}
				fallingBubbles.add(i);
			}

			// The cap is checked after adding, so at most 12 indexes are collected and the highest
			// matching indexes win.
			if (fallingBubbles.size() >= MAX_SHOT) {
				break;
			}
		}

		int[] rst = ArrayUtil.convert(fallingBubbles.toArray(new Integer[fallingBubbles
				.size()]));
		this.mGame.dropBubbles(rst, false);

		this.mGame.checkNotConnected(false);
		this.mGame.regularCheck();
	}
}

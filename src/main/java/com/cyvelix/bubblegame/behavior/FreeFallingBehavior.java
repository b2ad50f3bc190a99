/*
 * Launches a bubble that flies under gravity instead of snapping to the grid, and turns it into a
 * fruit of a fixed type once it is falling. launching jitters the angle and speed, then puts two
 * handlers on the sprite. The first is a PhysicsHandler that applies downward acceleration and
 * flips horizontal speed at the side edges. The second watches that handler's vertical speed, and
 * once the speed passes a threshold it adds a fruit at the bubble's center with the same velocity
 * and recycles the sprite.
 */
package com.cyvelix.bubblegame.behavior;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.game.util.RandomUtil;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.IEntity;

public class FreeFallingBehavior implements LaunchingBehavior {

    private static final String TAG = "FreeFallingBehavior";

    // 变成水果的纵向速度阈值
    private static final float TURN_TO_FRUIT_Y_VELOCITY = 20f;

    // 上下夹角
    private static final float DELTA_ANGLE = 5;

    private final BubbleGame mGame;
    /**
     * The fruit type passed to the fruit world when the bubble converts.
     */
    private final int mTurn2Type;

    public FreeFallingBehavior(BubbleGame pGame, int pTurn2Type) {
        mGame = pGame;
        mTurn2Type = pTurn2Type;
    }

    @Override
    public void launching(BubbleSprite bubble, float pFlyingAngleRad) {
        float angle = randomAngle(pFlyingAngleRad);
        float velocity = randomVelocity();

        FreeFallingUpdateHandler freefallingHandler = new FreeFallingUpdateHandler(bubble, angle, velocity);
        bubble.registerUpdateHandler(freefallingHandler);
        bubble.registerUpdateHandler(createCheckVelocityHandler(freefallingHandler, bubble));
    }

    private IUpdateHandler createCheckVelocityHandler(final FreeFallingUpdateHandler mFreefallingHandler, final BubbleSprite pBubble) {
        return new IUpdateHandler() {

            @Override
            public void reset() {

            }

            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Positive y speed means moving down, so conversion happens just after the peak. A
                // straight-up launch at 680 px/s under 313.8 px/s² reaches 20 px/s downward after
                // about (680+20)/313.8 ≈ 2.23 s.
                if (mFreefallingHandler.getVelocityY() > TURN_TO_FRUIT_Y_VELOCITY) {
                    // 速度换算成物理世界的单位
                    mGame.getFruitWorld().addFruit(mTurn2Type, pBubble.getX() + pBubble.getWidth() / 2,
                            pBubble.getY() + pBubble.getHeight() / 2, mFreefallingHandler.getVelocityX() / 32f,
                            mFreefallingHandler.getVelocityY() / 32f);

                    // 回收泡泡
                    BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            pBubble.detachSelf();
                            BubbleApplication.getInstance().getBubblePool().recycle(pBubble);
                        }
                    });
                }
            }
        };
    }

    private static float randomAngle(float pBaseAngle) {
        // ±5 degrees is about ±0.0873 rad, added to the aimed angle.
        return RandomUtil.randomFloat((float) (-DELTA_ANGLE * Math.PI / 180), (float) (DELTA_ANGLE * Math.PI / 180)) + pBaseAngle;
    }

    private static float randomVelocity() {
        // Base speed 650 px/s, plus whatever RandomUtil.randomInt(60) returns.
        return 650 + RandomUtil.randomInt(60);
    }

    private class FreeFallingUpdateHandler extends PhysicsHandler {
        private final float mAngle;
        private final float mVelocity;

        public FreeFallingUpdateHandler(BubbleSprite entity, float pAngle, float pVelocity) {
            super(entity);
            mAngle = pAngle;
            mVelocity = pVelocity;

            // Constant downward acceleration in pixels per second squared, since screen y grows
            // downward.
            setAccelerationY(313.8128f);

            // Same split as the fixed-angle launch: the angle is from vertical, so angle 0 at 680
            // gives (0, -680).
            setVelocity(mVelocity * (float) Math.sin(mAngle), -mVelocity * (float) Math.cos(mAngle));
        }

        @Override
        protected void onUpdate(float pSecondsElapsed, IEntity pEntity) {
            super.onUpdate(pSecondsElapsed, pEntity);

            // 碰到屏幕左右边缘时反弹
            if (pEntity.getX() < 0 || (pEntity.getX() + ((BubbleSprite) pEntity).getWidth()) > 768f) {
                setVelocityX(getVelocityX() * -1);
            }
        }
    }
}

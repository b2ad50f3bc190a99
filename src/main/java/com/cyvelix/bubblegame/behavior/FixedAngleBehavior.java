/*
 * Flies a launched bubble in a straight line at a fixed speed, bouncing it off the side walls
 * until it meets the top or a placed bubble. launching puts a FlyingUpdateHandler on the sprite,
 * and each frame that handler moves the sprite and tests it through the game's BubbleAlgorithm. On
 * contact the handler removes itself and looks for the nearest empty slot around the hit. settle
 * then slides the sprite there, recycles it and hands the slot to the sprite's PreAttachHandler,
 * while the neighbors play an avoid animation. If no empty slot turns up, the sprite is only
 * recycled.
 */
package com.cyvelix.bubblegame.behavior;

import com.cyvelix.bubblegame.BubbleAlgorithm;
import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubblescene.BubbleSpriteBatch;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.util.modifier.IModifier;

public class FixedAngleBehavior implements LaunchingBehavior {

    private final static String TAG = "FixedAngleBehavior";

    // 速度(像素/秒)
    private final static int SPEED = 1100;

    // 可以回避的角度
    private static final double AVOID_ANGLE_UNIT = 60 * Math.PI / 180;
    /**
     * Six directions 60 degrees apart, indexed to match the neighbor order built in
     * showAvoidingAnimation: right, right-bottom, left-bottom, left, left-top, right-top.
     */
    private static final double[] AVOID_ANGLE = new double[] { 0, AVOID_ANGLE_UNIT, 2 * AVOID_ANGLE_UNIT, 3 * AVOID_ANGLE_UNIT,
            4 * AVOID_ANGLE_UNIT, 5 * AVOID_ANGLE_UNIT };

    // 游戏
    private final BubbleGame mGame;

    public FixedAngleBehavior(BubbleGame mGame) {
        this.mGame = mGame;
    }

    public final BubbleGame getGame() {
        return this.mGame;
    }

    @Override
    public void launching(BubbleSprite pBubble, float pFlyingAngleRad) {
        // The angle is measured from straight up, and screen y grows downward, hence -cos. Angle 0
        // gives (0, -1100); π/6 gives (550, about -952.6).
        FlyingUpdateHandler flyingUpdateHandler = new FlyingUpdateHandler(pBubble, pFlyingAngleRad, SPEED * Math.sin(pFlyingAngleRad),
                SPEED * -Math.cos(pFlyingAngleRad));

        pBubble.registerUpdateHandler(flyingUpdateHandler);
    }

    /**
     * The sprite's position is its top-left corner, so half its size is subtracted to land its
     * center on the target. The slide lasts 0.06 s.
     */
    public void settle(final BubbleSprite pBubble, final float pCenterX, final float pCenterY,
            final IEntityModifier.IEntityModifierListener mListener) {
        // 移动到目标位置
        final MoveModifier move = new MoveModifier(0.06f, pBubble.getX(), pCenterX - pBubble.getWidth() / 2, pBubble.getY(), pCenterY
                - pBubble.getHeight() / 2, new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Detach and recycle are queued on the engine's update thread rather than done
                // inside this callback.
                BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {

                    @Override
                    public void run() {
                        pBubble.detachSelf();
                        BubbleApplication.getInstance().getBubblePool().recycle(pBubble);
                    }
                });

                // The caller's listener runs in this same callback, before the queued detach has
                // executed.
                mListener.onModifierFinished(pModifier, pItem);
            }
        });

        pBubble.registerEntityModifier(move);
    }

    /**
     * Candidates are the six neighbors of the hit slot plus the hit slot itself, added by the
     * extra pass where i equals genes.length. The empty one (type -1) whose center is nearest by
     * squared distance wins. The result is -1 when every candidate is occupied.
     */
    private int getNearestEmptyPosition(float pCenterX, float pCenterY, int collisionBubbleIndex) {
        float minDistance = Float.MAX_VALUE;
        int emptyPositionIndex = -1;
        // graph algorithm
        BubbleAlgorithm mBubbleAlgorithm = mGame.getAlgorithm();
        // 碰撞点的周围六点
        int[] genes = mBubbleAlgorithm.getNeighbourPosition(collisionBubbleIndex);

        // 获取离碰撞点最近的空闲位置
        for (int i = 0; i < genes.length + 1; i++) {
            int index = collisionBubbleIndex;
            if (i < genes.length) {
                index = genes[i];
            }

            // don't conside those positions whose index is invalid and the one with bubble on it
            if (mBubbleAlgorithm.getBubbleType(index) == -1) {
                float positionX = mBubbleAlgorithm.getCenterX(index);
                float positionY = mBubbleAlgorithm.getCenterY(index);
                float distance = (pCenterX - positionX) * (pCenterX - positionX) + (pCenterY - positionY) * (pCenterY - positionY);
                if (distance < minDistance) {
                    minDistance = distance;
                    emptyPositionIndex = index;
                }
            } else {
                AndLog.d(TAG, "There is allready one bubble on index " + index);
            }
        }

        if (emptyPositionIndex < 0) {
            emptyPositionIndex = -1;
        }

        return emptyPositionIndex;
    }

    /**
     * With a slot the bubble is attached; without one it is recycled and nothing is added to the
     * grid.
     */
    private void collidesWithOtherBubble(final BubbleSprite pBubble, float pCenterX, float pCenterY, int pCollisionBubbleIndex,
            int pNearest, float pXSpeed, float pYSpeed) {
        // 是否找到了合适的位置
        if (pNearest >= 0) {
            // 找到了
            addBubble2Batch(pBubble, pNearest, pCollisionBubbleIndex, pXSpeed, pYSpeed);
        } else {
            // 当没有找到空闲点
            AndLog.e(TAG, "can not find nearest position!");

            // remove one bubble
            BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {

                @Override
                public void run() {
                    pBubble.detachSelf();
                    BubbleApplication.getInstance().getBubblePool().recycle(pBubble);
                }
            });
        }
    }

    /**
     * The avoid animation starts at once while the slide runs. The PreAttachHandler gets the slot
     * only after the 0.06 s slide ends, so until then the grid does not hold the new bubble.
     */
    private void addBubble2Batch(final BubbleSprite pBubble, final int pIndex, final int pCollisionBubbleIndex, final float pXSpeed,
            final float pYSpeed) {
        // 跳到指定位置
        settle(pBubble, getGame().getAlgorithm().getCenterX(pIndex), getGame().getAlgorithm().getCenterY(pIndex),
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        pBubble.getPreAttachHandler().handleBubbleAttached(pBubble, getGame(), pIndex, pCollisionBubbleIndex, pXSpeed,
                                pYSpeed);
                    }
                });

        // 处理邻近点的动画
        showAvoidingAnimation(pIndex);
    }

    private void showAvoidingAnimation(int pIndex) {
        BubbleAlgorithm mBubbleAlgorithm = getGame().getAlgorithm();

        // the 6 positions close to the aim one
        final BubbleSpriteBatch mBubbleBatch = getGame().getBubbleScene().getBubbleBatch();
        // The order must match AVOID_ANGLE, so the neighbor at position i is pushed along i×60
        // degrees.
        int[] indexs = new int[] { mBubbleAlgorithm.getRightPosition(pIndex), mBubbleAlgorithm.getRightBottomPosition(pIndex),
                mBubbleAlgorithm.getLeftBottomPosition(pIndex), mBubbleAlgorithm.getLeftPosition(pIndex),
                mBubbleAlgorithm.getLeftTopPosition(pIndex), mBubbleAlgorithm.getRightTopPosition(pIndex) };

        for (int i = 0; i < 6; i++) {
            int index = indexs[i];
            // Skips negative indexes, empty slots and slots with no sprite in the batch.
            if (index >= 0 && mBubbleAlgorithm.getBubbleType(index) >= 0 && mBubbleBatch.getBubbles(index) != null) {
                mBubbleBatch.getBubbles(index).avoidAnimation(AVOID_ANGLE[i]);
            }
        }
    }

    /**
     * Holds the state of one flight. The sprite moves by its velocity each frame. k and (x1, y1)
     * describe the current straight segment and are passed to the algorithm to find the exact wall
     * hit point. On each bounce they are reset from that hit point.
     */
    public class FlyingUpdateHandler implements IUpdateHandler {

        // 泡泡
        private final BubbleSprite mBubble;
        // 发射角度
        private final float mFlyingAngle;
        // k值,用于计算斜率
        private float k;
        // 最初点
        private float[] launchCenter;
        private float x1;
        private float y1;

        // 横坐标速度
        private float mXSpeed;
        // 纵坐标速度
        private final float mYSpeed;

        public FlyingUpdateHandler(BubbleSprite pBubble, float pFlyingAngle, double pXSpeed, double pyspeed) {
            // 泡泡
            this.mBubble = pBubble;
            this.mFlyingAngle = pFlyingAngle;

            this.launchCenter = FixedAngleBehavior.this.mGame.getBubbleScene().getLaunchCenter();
            this.x1 = this.launchCenter[0];
            this.y1 = this.launchCenter[1];
            this.mXSpeed = (float) pXSpeed;
            this.mYSpeed = (float) pyspeed;
            // k = 1/tan(-angle); π/4 gives k = -1. A vertical shot makes k infinite, but then
            // mXSpeed is 0, so neither wall branch ever uses it.
            this.k = (float) (1 / Math.tan(-this.mFlyingAngle));
        }

        @Override
        public void onUpdate(float pSecondsElapsed) {
            final float lLeft = this.mBubble.getX();
            final float lTop = this.mBubble.getY();
            // The new position is tested before it is applied, so on a collision frame the sprite
            // is snapped or stopped rather than drawn past the wall or into a bubble.
            final float lNewLeft = lLeft + this.mXSpeed * pSecondsElapsed;
            final float lNewTop = lTop + this.mYSpeed * pSecondsElapsed;

            final float centerX = lNewLeft + this.mBubble.getWidth() / 2;
            final float centerY = lNewTop + this.mBubble.getHeight() / 2;

            // 碰撞到左边
            if (this.mXSpeed < 0 && mGame.getAlgorithm().collideWithLeft(centerX, centerY)) {
                float[] tempCenter = mGame.getAlgorithm().getIntersectionWithLeft(this.k, this.x1, this.y1);

                // 刚好碰撞到左边的点的坐标
                this.mBubble.setPosition(tempCenter[0] - this.mBubble.getWidth() / 2, tempCenter[1] - this.mBubble.getHeight() / 2);

                // 改变横向速度的方向
                this.mXSpeed *= -1;
                // Reflecting off a vertical wall flips the sign of the slope, and the hit point
                // becomes the start of the next segment.
                this.k *= -1;
                this.x1 = tempCenter[0];
                this.y1 = tempCenter[1];
            }
            // 碰撞到右边
            else if (this.mXSpeed > 0 && mGame.getAlgorithm().collideWithRight(centerX, centerY)) {
                float[] tempCenter = mGame.getAlgorithm().getIntersectionWithRight(this.k, x1, y1);
                // 刚好碰撞到右边的点的坐标
                this.mBubble.setPosition(tempCenter[0] - this.mBubble.getWidth() / 2, tempCenter[1] - this.mBubble.getHeight() / 2);

                // 改变横向速度的方向
                this.mXSpeed *= -1;
                this.k *= -1;
                this.x1 = tempCenter[0];
                this.y1 = tempCenter[1];
            }
            // 碰撞到顶部
            else if (mGame.getAlgorithm().collideWithTop(centerX, centerY)) {
                // remove the flying handler
                this.mBubble.unregisterUpdateHandlers(new IUpdateHandlerMatcher() {

                    @Override
                    public boolean matches(IUpdateHandler pObject) {
                        return pObject instanceof FlyingUpdateHandler;
                    }
                });

                // get the bubble index based on the x position
                int collisionBubbleIndex = (int) (centerX / 62);
                // the max is 10, not 11
                if (collisionBubbleIndex > 10) {
                    collisionBubbleIndex = 10;
                }

                // 找到最近的空闲点
                int nearest = getNearestEmptyPosition(centerX, centerY, collisionBubbleIndex);

                // 把泡泡加入到泡泡集合类
                collidesWithOtherBubble(this.mBubble, centerX, centerY, -1, nearest, mXSpeed, mYSpeed);
            }
            // 没有碰撞
            else {
                // 看有没有碰撞到已经存在的泡泡
                int collisionBubbleIndex = mGame.getAlgorithm().collideWithBubble(centerX, centerY);
                // collideWithBubble returns -1 when no bubble is touched.
                if (collisionBubbleIndex > -1) {
                    // remove the flying handler
                    this.mBubble.unregisterUpdateHandlers(new IUpdateHandlerMatcher() {

                        @Override
                        public boolean matches(IUpdateHandler pObject) {
                            return pObject instanceof FlyingUpdateHandler;
                        }
                    });

                    int nearest = getNearestEmptyPosition(centerX, centerY, collisionBubbleIndex);
                    collidesWithOtherBubble(this.mBubble, centerX, centerY, collisionBubbleIndex, nearest, mXSpeed, mYSpeed);
                } else {
                    // 在空气中
                    // 把当前位移加到泡泡上
                    this.mBubble.setPosition(lNewLeft, lNewTop);
                }
            }
        }

        @Override
        public void reset() {

        }
    }

}

/*
 * Shows a HUD strip with the count of bubbles left, the next bubble, and a row of prize bubbles
 * picked at random from the level's common colors. Tapping the next bubble asks the game to swap
 * bubbles. Tapping a prize bubble changes the current bubble to its type and uses it up. Both taps
 * react only while the game state reports the HUD as functional. Bubble sprites come from the
 * application's pool and go back to it when removed, with detaching deferred to the engine's
 * update thread. After construction, init must be called to create the prize bubbles, show the
 * count and start the repeating shine effect.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.prize.BubblePrizeUtil;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.NumberEntity;

/**
 * 显示关卡气泡和奖励气泡
 * 
 */
public class BubblePrizeHud extends AndviewContainer {
    public static final String TAG = "BubblePrizeHud";

    public static final float BUBBLE_SCALE = 0.8F;
    
    /**
     * Top-left of a 48×34 box (NUMBER_SIZE) in which the count is centered.
     */
    public static final float[] NUMBER_POSITION = { 140F, 55F };
    public static final float[] NUMBER_SIZE = { 48F, 34F };
    /**
     * This and the prize positions are bubble centers; getStartXByCenterX/Y turn them into
     * top-left corners.
     */
    public static final float[] SECOND_BUBBLE_POSITION = { 72F, 54F };
    public static final float PRIZE_BUBBLE_Y = 59F;
    /**
     * One x per prize slot, so at most three prize bubbles can be placed.
     */
    public static final float[] PRIZE_BUBBLE_X = { 237F, 312F, 387F };
    /**
     * Seconds between repeated shine effects on the prize bubbles.
     */
    public static final float SHIEN_EFFECT_WAIT_TIME = 8F;
    
    /**
     * Current next-bubble sprite, or null when the algorithm reports no next bubble.
     */
    private BubbleSprite mBubble;
    
    private BubbleSprite.BubbleSpriteClickListener mSwapBubbleListener = new BubbleSprite.BubbleSpriteClickListener() {
        @Override
        public void onClicked() {
            if (mGame.getState().isHudFunctional()) {
                // 状态正确才做出反应
                mGame.swapBubble();
            }
        }
    };
    
    private final BubbleGame mGame;

    private final NumberEntity mBubbleNumber;
    /**
     * Prize bubbles still on screen; used ones are removed, so later entries shift to lower
     * indices.
     */
    private final ArrayList<BubbleSprite> mPrizeBubbles = new ArrayList<BubbleSprite>();

    public BubblePrizeHud(BubbleGame pGame) {
        mGame = pGame;
        Sprite background = new Sprite(0F, 0F, 455F, 101F, BubbleApplication.getInstance().getTextureLoader().getTextureRegion(
            "prize_bg.png"));
        this.attachChild(background);

        // mWidth and mHeight belong to AndviewContainer; the height is 10 less than the 101-high
        // background, giving 91.
        mWidth = background.getWidth();
        // 高度修正，底部会露出底的背景
        mHeight = background.getHeight() - 10;

        mBubbleNumber = new NumberEntity(20F, 26F, BubbleApplication.getTiledTextureRegion(
            "number_1.png", 10, 1), BubbleApplication.CHAR_DICTIONARY_NO_PLUS);
        this.attachChild(mBubbleNumber);
    }

    public void init() {
        this.addPrizeBubbles();
        this.updateBubbleInfo();
        // Repeating timer: every 8 seconds each prize bubble still in the list flashes again.
        registerUpdateHandler(new TimerHandler(SHIEN_EFFECT_WAIT_TIME, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                for (int i = 0; i < mPrizeBubbles.size(); i++) {
                    showShineEffect(i);
                }
            }
        }));
    }

    public void updateBubbleInfo() {
        // Refreshes the count, then centers it in its box; e.g. a 20-wide number gets x = 140 +
        // (48 − 20) / 2 = 154.
        mBubbleNumber.setNumber(mGame.getAlgorithm().getAvailableBubbles());
        mBubbleNumber.setPosition(NUMBER_POSITION[0]
                + (NUMBER_SIZE[0] - mBubbleNumber.getWidth()) / 2,
            NUMBER_POSITION[1] + (NUMBER_SIZE[1] - mBubbleNumber.getHeight()) / 2);
        setBubble();
    }
    
    public void setSecondBubbleVisible(boolean pVisible) {
        if(null != mBubble) {
            mBubble.setVisible(pVisible);
        }
    }
    
    /**
     * Replaces the next-bubble sprite on each call. A new one is obtained, attached and made
     * touchable at once. The old one is unregistered, detached and recycled later on the update
     * thread.
     */
    private void setBubble() {
        AndLog.d(TAG, "set second bubble!");
        final int type = mGame.getAlgorithm().secondBubble();
        final BubbleSprite toBeRemoved = mBubble;
        // -1 表示没有第二个泡泡
        if (type != -1) {
            mBubble = BubbleApplication.getInstance().getBubblePool().obtain(type, 1.1F);
            mBubble.setPosition(this.getNextBubbleX(), this.getNextBubbleY());
            this.attachChild(mBubble);
            this.registerTouchArea(mBubble);
            mBubble.setOnClickListener(mSwapBubbleListener);
        } else {
            // Clearing the field keeps setSecondBubbleVisible away from a sprite that is about to
            // be recycled.
            mBubble = null;
        }
        if (null != toBeRemoved) {
            BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    AndLog.d(TAG, "remove second bubble sprite!sprite=" + toBeRemoved);
                    BubblePrizeHud.this.unRegisterTouchArea(toBeRemoved);
                    toBeRemoved.detachSelf();
                    BubbleApplication.getInstance().getBubblePool().recycle(toBeRemoved);
                }
            });
        }
    }

    private void addPrizeBubbles() {
        float startY = this.getPrizeBubbleStartY();
        // The slot index also picks an x from PRIZE_BUBBLE_X, so getPrizeNumber must not exceed
        // that array's length.
        for (int i = 0; i < BubblePrizeUtil.getPrizeNumber(); i++) {
            BubbleType type = BubblePrizeUtil.getRandomBubble(mGame.getLevelData()
                .getCommonBubbles());
            final BubbleSprite bubble = BubbleApplication.getInstance().getBubblePool().obtain(
                type.getValue());
            mPrizeBubbles.add(bubble);
            bubble.setScale(BUBBLE_SCALE);
            bubble.setPosition(this.getPrizeBubbleStartX(i), startY);
            bubble.setOnClickListener(new BubbleSprite.BubbleSpriteClickListener() {
                @Override
                public void onClicked() {
                    BubblePrizeHud.this.bubbleClicked(bubble);
                }
            });
            this.registerTouchArea(bubble);
            this.attachChild(bubble);
            // Each prize bubble flashes as soon as it appears.
            showShineEffect(i);
        }
    }

    private void showShineEffect(final int pIndex) {
        BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // The index is checked on the update thread because a bubble may have been used
                // between scheduling and running; the index then refers to whichever bubble now
                // sits at that list position.
                final BubbleSprite bubble = pIndex < mPrizeBubbles.size() ? mPrizeBubbles.get(pIndex) : null;
                if (bubble != null) {
                    bubble.setVisible(false);
                    // The effect batch lives on the scene, so the bubble's center is converted
                    // from HUD-local to scene coordinates. The bubble stays hidden until the
                    // 124×124 animation ends.
                    float[] position = convertLocalToSceneCoordinates(bubble.getX()
                            + bubble.getWidth() / 2,
                        bubble.getY() + bubble.getHeight() / 2);
                    mGame.getBubbleScene().getShineEffectBatch().showEffect(position[0],
                        position[1], 124, 124, new AnimatedSprite.IAnimationListener() {

                            @Override
                            public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
                                bubble.setVisible(true);
                            }
                        });
                }
            }
        });
    }

    /**
     * Applies the prize bubble's type and records its use immediately. The sprite is then removed
     * from the list, the touch areas and the HUD, and returned to the pool on the update thread.
     */
    private void bubbleClicked(final BubbleSprite pBubble) {
        if (mGame.getState().isHudFunctional()) {
            BubbleApplication.playSound("tap.ogg");
            mGame.changeBubble(pBubble.getType());

            BubblePrizeUtil.usePrizeBubble();

            BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    mPrizeBubbles.remove(pBubble);
                    BubblePrizeHud.this.unRegisterTouchArea(pBubble);
                    BubblePrizeHud.this.detachChild(pBubble);
                    BubbleApplication.getInstance().getBubblePool().recycle(pBubble);
                }
            });
        }
    }

    public float getNextBubbleX() {
        return this.getStartXByCenterX(SECOND_BUBBLE_POSITION[0]);
    }

    public float getNextBubbleY() {
        return this.getStartYByCenterY(SECOND_BUBBLE_POSITION[1]);
    }

    public float getPrizeBubbleStartX(int pIndex) {
        return this.getStartXByCenterX(PRIZE_BUBBLE_X[pIndex]);
    }

    public float getPrizeBubbleStartY() {
        return this.getStartYByCenterY(PRIZE_BUBBLE_Y);
    }

    /**
     * Turns a center into a top-left corner by subtracting 31; e.g. the next-bubble center (72,
     * 54) gives (41, 23), and the first prize slot (237, 59) gives (206, 28).
     */
    private float getStartXByCenterX(float pX) {
        return pX - 31F;
    }

    private float getStartYByCenterY(float pY) {
        return pY - 31F;
    }
}

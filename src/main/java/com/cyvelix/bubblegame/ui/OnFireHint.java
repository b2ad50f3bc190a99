/*
 * Builds a fixed 251x184 hint panel with a background, a seconds counter near the top right and a
 * row of three fire bubbles below it. Callers set the remaining seconds and how many bubbles show.
 * setFireBallCount shows a left-aligned run of bubbles, and decreaseFireBall hides them one at a
 * time from the right, so that run stays left-aligned.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubble.FireBubble;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.NumberEntity;

public class OnFireHint extends Entity {
    private static final float WIDTH = 251;
    private static final float HEIGHT = 184;

    private final Sprite mBg;
    /**
     * Three slots, and FIRE_BUBBLE_POSITIONS needs one row per slot because the constructor
     * indexes it with the same i.
     */
    private final BubbleSprite[] mFireBubbles = new BubbleSprite[3];
    private final NumberEntity mLeftSeconds;

    private static final float NUMBER_POSITION_X = 200;
    private static final float NUMBER_POSITION_Y = 30;

    /**
     * Slot i sits at row i: the bubbles are 70 px apart on one line at y=100, left to right.
     */
    private static final float[][] FIRE_BUBBLE_POSITIONS = { { 30, 100 }, { 100, 100 },
            { 170, 100 } };

    public OnFireHint() {
        for (int i = 0; i < mFireBubbles.length; i++) {
            mFireBubbles[i] = new FireBubble();
        }
        mBg = new Sprite(0, 0, WIDTH, HEIGHT, BubbleApplication.getTextureRegion("fire_hint_bg.png"));
        attachChild(mBg);

        mLeftSeconds = UIUtil.createNumber0();
        mLeftSeconds.setPosition(NUMBER_POSITION_X, NUMBER_POSITION_Y);
        attachChild(mLeftSeconds);

        // The bubbles are attached after the background and the counter, so they are drawn above
        // them.
        for (int i = 0; i < mFireBubbles.length; i++) {
            mFireBubbles[i].setPosition(FIRE_BUBBLE_POSITIONS[i][0], FIRE_BUBBLE_POSITIONS[i][1]);
            attachChild(mFireBubbles[i]);
        }
    }

    public void setLeftSeconds(int pLeft) {
        mLeftSeconds.setNumber(pLeft);
    }

    /**
     * Scans from the last slot down and hides only the first visible bubble it finds. With slots 0
     * and 1 visible, slot 1 is hidden. If none is visible, nothing changes.
     */
    public void decreaseFireBall() {
        for (int i = mFireBubbles.length - 1; i >= 0; i--) {
            BubbleSprite fire = mFireBubbles[i];
            if (fire.isVisible()) {
                fire.setVisible(false);
                return;
            }
        }
    }

    /**
     * A count of 2 shows slots 0 and 1 and hides slot 2. A count of 0 or less hides all three, and
     * 3 or more shows all three.
     */
    public void setFireBallCount(int count) {
        for (int i = 0; i < mFireBubbles.length; i++) {
            if (i < count) {
                mFireBubbles[i].setVisible(true);
            } else {
                mFireBubbles[i].setVisible(false);
            }
        }
    }
}

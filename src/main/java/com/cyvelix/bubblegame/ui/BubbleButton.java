/*
 * Implements a two-image button as an invisible rectangle (alpha 0) that holds centred normal and
 * pressed sprites. A TouchState drives the pressed flag, and the flag decides which sprite is
 * visible. Subclasses supply the image paths and the sprite size. Those hooks are called from this
 * constructor, so they run before the subclass's own field initialisers.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class BubbleButton extends Rectangle {

    private final float[] BUTTON_SIZE;
    private final Sprite mBtnNormal;
    private final Sprite mBtnPressed;

    private TouchState mTouchState;

    private boolean mGotDown;
    private boolean mPressed = false;

    public BubbleButton(TouchState.OnClickListener pListener, float pWidth, float pHeight) {
        super(0, 0, pWidth, pHeight);
        setAlpha(0);

        // Holds the sprite width at index 0 and the height at index 1; both sprites use this size.
        BUTTON_SIZE = getButtonSize();
        mBtnNormal = new Sprite(0, 0, BUTTON_SIZE[0], BUTTON_SIZE[1], BubbleApplication
                .getTextureRegion(getNormalPath()));
        mBtnPressed = new Sprite(0, 0, BUTTON_SIZE[0], BUTTON_SIZE[1], BubbleApplication
                .getTextureRegion(getPressedPath()));

        // Called before the sprites are attached, so the button starts in its normal look.
        updateButton();

        addChild(mBtnNormal);
        addChild(mBtnPressed);

        mTouchState = new TouchState(this);
        mTouchState.setOnClickListener(pListener);
        mTouchState.setTouchStateLisener(new TouchState.TouchStateListener() {

            @Override
            public void stateChanged(TouchState pForm) {
                if (pForm.isPressed()) {
                    mPressed = true;
                } else {
                    mPressed = false;
                }
                updateButton();
            }
        });
    }

    protected abstract String getNormalPath();

    protected abstract String getPressedPath();

    protected abstract float[] getButtonSize();

    /**
     * Every event is passed to the TouchState. A down event is consumed and starts a gesture, and
     * later events stay consumed until an up or cancel ends it. Moves without a preceding down on
     * this button return false, so the scene can pass them on.
     */
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
            float pTouchAreaLocalY) {

        boolean result = true;

        mTouchState.onTouchEvent(pSceneTouchEvent);

        if (pSceneTouchEvent.isActionDown()) {
            mGotDown = true;
        } else if (mGotDown) {
            if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                mGotDown = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Centres a sprite in the rectangle: a 100-wide button with an 80-wide image puts it at x =
     * 10.
     */
    private void addChild(Sprite pChild) {
        pChild.setPosition((mWidth - BUTTON_SIZE[0]) / 2, (mHeight - BUTTON_SIZE[1]) / 2);
        attachChild(pChild);
    }

    private void updateButton() {
        if (mPressed) {
            mBtnNormal.setVisible(false);
            mBtnPressed.setVisible(true);
        } else {
            mBtnNormal.setVisible(true);
            mBtnPressed.setVisible(false);
        }
    }

}

/*
 * Plays a slot-style spin that lands on one bubble type and reports that type to a listener. A 116
 * by 116 viewport inside a 238 by 238 frame first shows a background strip that scrolls on every
 * frame. After WAIT_TIME seconds of accumulated update time the scrolling stops and a column of
 * two pooled bubbles is revealed. The column slides down so the first bubble takes the place of
 * the second. After one more second the dialog disposes and passes the first bubble's type on.
 * Both bubbles come from the application's pool and are returned to it on the update thread during
 * dispose.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleConstants;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubble.BubbleSpritePool;
import com.cyvelix.game.util.RandomUtil;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndDialog;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.ext.widget.Viewport;
import org.anddev.andengine.util.modifier.IModifier;

public class BubbleSpinDialog extends AndDialog {
    public static final String TAG = "BubbleSpinDialog";
    public static final float WAIT_TIME = 3F;

    public static final float[] PORT_SIZE = new float[]{116F, 116F};
    public static final float[] PORT_POSITION = new float[]{66, 96};
    public static final BubbleType[] SPIN_BUBBLE_TYES = BubbleConstants.BUBBLE_SPIN_TYPE;
    /**
     * PADDING is 116 / 2 = 58, so the two bubbles in the column are spaced 62 + 58 = 120 apart.
     */
    public static final float PADDING = PORT_SIZE[1] / 2;

    private Entity mSpinBubble = new Entity();
    private float mTimes;
    private final int mSpeed = 30;
    private BubbleSpritePool mBubblePool;
    private BubbleSprite mBubble1;
    private BubbleSprite mBubble2;
    private Viewport mPort;
    private Sprite mBg1;
    private Sprite mBg2;
    private Sprite mBg3;

    public BubbleSpinDialog(int pBubbleType) {
        super(BubbleApplication.getInstance().getSceneManager(), BubbleApplication.getInstance().getEngine());
        mBubblePool = BubbleApplication.getInstance().getBubblePool();

        // bubblePort
        mPort = new Viewport(PORT_SIZE[0], PORT_SIZE[1], null, false);

        // spin scroll bg
        mBg1 = new Sprite(0, 0, 122, 1075, BubbleApplication.getTextureRegion("spin_scroll_bg.png"));
        // Sets x = (116 - 122) / 2 = -3 and y = 116 - 1075 = -959, so the strip's bottom edge
        // lines up with the viewport's bottom and scrolling moves it toward y 0.
        mBg1.setPosition((PORT_SIZE[0] - mBg1.getWidth()) / 2, PORT_SIZE[1] - mBg1.getHeight());
        mPort.attachChild(mBg1);

        // spin static bg
        mBg2 = new Sprite(0, 0, 122, 124, BubbleApplication.getTextureRegion("spin_static_bg.png"));
        mBg2.setPosition((PORT_SIZE[0] - mBg2.getWidth()) / 2, (PORT_SIZE[1] - mBg2.getHeight()) / 2);
        mPort.attachChild(mBg2);

        // create bubble
        createSpinBubble(pBubbleType);

        // The column starts at x = (116 - 62) / 2 = 27 and y = -62 - 29 = -91. mBubble2, at 120
        // within the column, sits at 29 in the viewport, with mBubble1 above it at -91.
        mSpinBubble.setPosition((PORT_SIZE[0] - 62F) / 2, -62F - PADDING / 2);
        mPort.attachChild(mSpinBubble);
        
        mPort.setPosition(PORT_POSITION[0], PORT_POSITION[1]);
        attachChild(mPort);

        mBg3 = new Sprite(0, 0, 238, 238, BubbleApplication.getTextureRegion("spin_frame.png"));
        attachChild(mBg3);
        
        mWidth = mBg3.getWidth();
        mHeight = mBg3.getHeight();
        
        // mTimes is still 0 at this point, so the dialog starts with the scroll strip visible and
        // the bubble column hidden.
        updateVisible();
    }

    /**
     * Passing -1 means the main bubble's type is taken from the random spin index.
     */
    public BubbleSpinDialog() {
        this(-1);
    }

    public void show(SpinFinishListener pListener) {
        // The sound is started here with the true flag and stopped by name when the column's slide
        // finishes.
        BubbleApplication.playSound("turnplate_1.ogg", true);
        registerUpdateHandler(getUpdateHandler(pListener));
        super.show(BubbleApplication.getInstance().getCamera());
    }

    @Override
    public void dispose() {
        super.dispose();
        recycle();
    }

    private void createSpinBubble(int pBubbleType) {
        float x = 0;
        float y = 0;

        int spinBubbleIndex = getSpinBubbleIndex();
        // With -1 the main bubble is the SPIN_BUBBLE_TYES entry at the random index; any other
        // value is used directly as the type. The random index is drawn in both cases and decides
        // the second bubble.
        if(pBubbleType == -1) {
        	mBubble1 = mBubblePool.obtain(SPIN_BUBBLE_TYES[spinBubbleIndex].getValue());
        } else {
        	mBubble1 = mBubblePool.obtain(pBubbleType);
        }
        AndLog.d(TAG, "create main bubble is " + mBubble1);

        mBubble1.setPosition(x, y);

        y += 62F + PADDING;
        // The second bubble is the previous type in the table, wrapping around, so index 0 uses
        // the last entry.
        int index = spinBubbleIndex == 0 ? SPIN_BUBBLE_TYES.length - 1 : spinBubbleIndex - 1;
        mBubble2 = mBubblePool.obtain(SPIN_BUBBLE_TYES[index].getValue());
        mBubble2.setPosition(x, y);

        mSpinBubble.attachChild(mBubble1);
        mSpinBubble.attachChild(mBubble2);
    }

    private int getSpinBubbleIndex() {
        // The returned index is used directly on SPIN_BUBBLE_TYES, so it must be within that
        // array's range.
        return RandomUtil.rouletteRandom(BubbleConstants.SPIN_POSSIBILITY);
    }

    private IUpdateHandler getUpdateHandler(final SpinFinishListener pListener) {
        return new IUpdateHandler() {

            @Override
            public void onUpdate(float pSecondsElapsed) {
                mTimes += pSecondsElapsed;
                if (mTimes < WAIT_TIME) {
                    // The strip moves 30 per frame whatever pSecondsElapsed is, so scroll speed
                    // follows the frame rate. Wrap example: from -959, 31 steps reach -29, and the
                    // next gives 1, which is at least 0 and resets the strip to -959.
                    float moveY = mBg1.getY() + mSpeed;
                    if (moveY >= 0) {
                        moveY = PORT_SIZE[1] - mBg1.getHeight();
                    }
                    mBg1.setPosition(mBg1.getX(), moveY);

                } else {
                    // Clearing the handlers stops further updates, so this branch runs once.
                    // updateVisible then swaps visibility, because mTimes is now at least
                    // WAIT_TIME.
                    clearUpdateHandlers();
                    updateVisible();
                    // Slides the column down by 120 in 0.5 s, from -91 to 29, which puts mBubble1
                    // where mBubble2 started. The sound stops when the slide ends.
                    mSpinBubble.registerEntityModifier(new SequenceEntityModifier(
                            new MoveYModifier(0.5f, mSpinBubble.getY(), mSpinBubble.getY() + 62F
                                    + PADDING, new EntityModifierAdapter() {
                                @Override
                                public void onModifierFinished(
                                        IModifier<IEntity> pEntityModifier, IEntity pItem) {
                                    BubbleApplication.stopSoundImmediately("turnplate_1.ogg");
                                }
                            }), new DelayModifier(1f, new EntityModifierAdapter() {
                                @Override
                                public void onModifierFinished(
                                        IModifier<IEntity> pEntityModifier, IEntity pItem) {
                                    // After a one-second hold the dialog is disposed before the
                                    // listener is notified. pListener must be non-null and
                                    // receives mBubble1's type.
                                    BubbleSpinDialog.this.dispose();
                                    pListener.onSpinFinished(mBubble1.getType());
                                }
                            })));
                }
            }

            @Override
            public void reset() {

            }
        };
    }

    private void updateVisible() {
        if (mTimes < WAIT_TIME) {
            mBg1.setVisible(true);
            mBg2.setVisible(false);
            mSpinBubble.setVisible(false);
        } else {
            mBg1.setVisible(false);
            mBg2.setVisible(true);
            mSpinBubble.setVisible(true);
        }
    }

    private void recycle() {
        AndLog.d(TAG, "spin animation recycle, main bubble is " + mBubble1);
        // The detach and the return to the pool are posted to the engine's update thread rather
        // than done on the caller's thread.
        BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
                mSpinBubble.detachChild(mBubble1);
                mSpinBubble.detachChild(mBubble2);

                mBubblePool.recycle(mBubble1);
                mBubblePool.recycle(mBubble2);
            }
        });

    }

    public interface SpinFinishListener {

        void onSpinFinished(int pType);

    }

}

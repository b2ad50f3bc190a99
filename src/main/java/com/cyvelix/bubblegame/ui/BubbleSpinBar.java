/*
 * Runs a lottery bar: a counter fills toward a full value, and a viewport that clips the bar
 * sprite widens in proportion, so the visible bar grows. The counter is saved under
 * spin_bar_length on each length update and reloaded in init. When the bar is full, it animates,
 * and a tap calls the listener with true. When it is not full, a tap checks the player's money; if
 * there is enough, it charges the current price, raises the next price and calls the listener with
 * false. resetBarLength empties the bar after a spin, and init must run after the game's scene
 * exists because it registers the touch area.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.DeployArgument;
import com.cyvelix.bubblegame.PriceCalculator;
import com.cyvelix.bubblegame.SendCostMoneyEventManager;
import com.cyvelix.bubblegame.billing.Billing;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.guide.GuideFactory;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughMoneyDialog;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.NumberEntity;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.ext.widget.Viewport;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * 抽奖槽
 * 
 */
public class BubbleSpinBar extends Entity {

    /**
     * 外面进度条的最大长度
     */
    public static final float MAX_LENGTH = 181F;

    /**
     * Paid spins in this instance; passed to the price calculator so each paid spin can be priced
     * differently. It starts at zero and is never saved.
     */
    private int mSpinByMoneyCount;

    /**
     * Fill progress, from 0 up to getFullCount; checkFull clamps anything larger.
     */
    private int mCount;
    private BubbleScene mScene;
    /**
     * Clipping window sized to the bar; progress is shown by changing its width, not the bar's.
     */
    private Viewport mPort;
    private final AnimatedSprite mBar;

    private final Sprite mBg;
    private final MoneyIcon mMoneyIcon;

    private final BubbleGame mGame;

    private final PriceCalculator mPriceCalculator = BubbleApplication.getInstance().getPriceCalculator();

    public interface OnSpinBarClickedListener {
        void onClicked(boolean pFull);
    }

    private OnSpinBarClickedListener mBarClickListener;

    public BubbleSpinBar(BubbleGame pGame) {
        mGame = pGame;
        mBg = new Sprite(0, 0, 193, 36, BubbleApplication.getTextureRegion("spin_bar_bg.png")) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Acts only on finger up and only while the HUD is functional; returning true
                // consumes every touch on the background.
                if (pSceneTouchEvent.isActionUp()) {
                    if (mGame.getState().isHudFunctional()) {
                        if (checkFull()) {
                            if (mBarClickListener != null) {
                                mBarClickListener.onClicked(true);
                            }
                        } else {
                            checkSpinByMoney();
                        }
                    }
                }
                return true;
            }
        };

        // Two-frame bar texture; the frames cycle once the bar is full.
        mBar = new AnimatedSprite(0, 0, MAX_LENGTH, 23, BubbleApplication.getTiledTextureRegion("spin_bar.png", 1, 2));

        mPort = new Viewport(mBar.getWidth(), mBar.getHeight(), null, true);
        mPort.setPosition((mBg.getWidth() - mPort.getWidth()) / 2, (mBg.getHeight() - mPort.getHeight()) / 2);
        mPort.attachChild(mBar);

        // Built with the price for zero paid spins, since mSpinByMoneyCount is still 0.
        mMoneyIcon = new MoneyIcon(mPriceCalculator.getSpinByMoneyPrice(mSpinByMoneyCount));
        mMoneyIcon.setPosition((mBg.getWidth() - mMoneyIcon.getWidth()) / 2, (mBg.getHeight() - mMoneyIcon.getHeight()) / 2);

        this.attachChild(mBg);
        this.attachChild(mPort);
        this.attachChild(mMoneyIcon);
    }

    public void setClickListener(OnSpinBarClickedListener pListener) {
        mBarClickListener = pListener;
    }

    public void init() {
        mScene = mGame.getBubbleScene();
        mScene.registerTouchArea(mBg);

        // Restores the saved progress before any comparison against full.
        mCount = BubbleApplication.getInstance().getInt("spin_bar_length");

        // 第一次
        if (mGame.getLevel() == 5) {
            if (BubbleApplication.getInstance().firstSpin()) {
                addLength(getFullCount());
            }
        }

        // A bar restored as already full starts its ready animation immediately.
        if (this.checkFull()) {
            this.spinReadyFinish();
        }
        this.updateSpinLength();
        this.updateMoneyIcon();
    }

    /**
     * Ignored once full. Otherwise it adds to the count, and if that reaches full, it clamps the
     * count, starts the ready effects and plays a sound, all once.
     */
    public void addLength(int pCount) {
        if (!checkFull()) {
            mCount += pCount;
            if (this.checkFull()) {
                spinReadyFinish();
                BubbleApplication.playSound("turnplate_0.ogg");
            }
            updateSpinLength();
            updateMoneyIcon();
        }
    }

    /**
     * Has a side effect: when mCount reaches or passes the full value, it is clamped to that
     * value, so the bar never reads above 100%.
     */
    private boolean checkFull() {
        int full = getFullCount();
        boolean result = false;
        if (mCount >= full) {
            mCount = full;
            result = true;
        }
        return result;
    }

    private void updateMoneyIcon() {
        if (this.checkFull()) {
            mMoneyIcon.setVisible(false);
        } else {
            mMoneyIcon.setVisible(true);
        }
    }

    private void updateSpinLength() {
        // Also persists the count, so every length change is saved.
        mPort.setWidth(this.getCurrentLength());
        BubbleApplication.getInstance().putInt("spin_bar_length", mCount);
    }

    private float getCurrentLength() {
        // Computed in float; e.g. 500 of 1000 gives 500 × 181 / 1000 = 90.5 units of visible bar.
        return mCount * MAX_LENGTH / getFullCount();
    }

    private void spinReadyFinish() {
        this.showReadyAnimation();
        // The guide arrow appears only below level 20 and only when firstSpin() is false.
        if (mGame.getLevel() < 20 && !BubbleApplication.getInstance().firstSpin()) {
            this.showArrow();
        }
    }

    private void showReadyAnimation() {
        // Cycles the bar's frames at 200 ms per frame.
        mBar.animate(200);
    }

    private void stopAnimation() {
        mBar.stopAnimation();
    }

    private void showArrow() {
        float duration = 0.5f;
        float offset = 20;
        final Sprite arrow = GuideFactory.getArrow();
        arrow.setRotation(180);
        // Rotated 180 degrees and placed just above the background, centered horizontally.
        arrow.setPosition((mBg.getWidth() - arrow.getWidth()) / 2, -arrow.getHeight());
        // Bobs 20 units up and back in 0.5 s halves, five times, then detaches itself on the
        // update thread; as a child of mBg it moves with the bar.
        arrow.registerEntityModifier(new LoopEntityModifier(
            new SequenceEntityModifier(new MoveYModifier(duration, arrow.getY(), arrow.getY()
                    - offset), new MoveYModifier(duration, arrow.getY()
                    - offset, arrow.getY())), 5, new EntityModifierAdapter() {
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            arrow.detachSelf();
                        }
                    });
                }
            }));
        mBg.attachChild(arrow);
    }

    /**
     * 转盘旋转后逻辑处理
     */
    public void resetBarLength() {
        // Clears progress and saves it, shows the price icon again, stops the frame animation and
        // logs the level.
        mCount = 0;
        updateSpinLength();
        updateMoneyIcon();
        stopAnimation();
        BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_LUCK_SLOT",
            String.valueOf(mGame.getLevel()));
    }

    private int getFullCount() {
        // Test builds fill after a single unit; normal builds need 1000.
        return DeployArgument.IS_TEST ? 1 : 1000;
    }

    // -----------------------------------------------money spin-----------------------------------------------------//

    private void checkSpinByMoney() {
        BillingFacade.getBilling().getCurrentMoney(new Billing.GetCurrentMoneyFinishedListener() {
            @Override
            public void getCurrentMoneySuccessed(int pMoney) {
                // The price is read inside the callback using the current paid-spin count; a
                // failed money query does nothing.
                int price = mPriceCalculator.getSpinByMoneyPrice(mSpinByMoneyCount);
                if (price <= pMoney) {
                    doSpinByMoney(price);
                } else {
                    new NotEnoughMoneyDialog(null).show();
                }
            }

            @Override
            public void getCurrentMoneyFailed() {
            }
        });
    }

    private void doSpinByMoney(int pPrice) {
        // Charges first, then increments the count, so the icon shows the next price before the
        // listener runs.
        BillingFacade.getBilling().costMoney(pPrice);

        mSpinByMoneyCount++;
        
        mMoneyIcon.setPrice(mPriceCalculator.getSpinByMoneyPrice(mSpinByMoneyCount));

        if (mBarClickListener != null) {
            mBarClickListener.onClicked(false);
        }

        BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(),
            "EVENT_SPIN_BY_MONEY", "花费美钞为：" + pPrice);
        SendCostMoneyEventManager.getInstance().sendCostMoneyEvent(
            SendCostMoneyEventManager.CostMoneyEvent.spin, pPrice);
    }

    /**
     * Coin icon with the price drawn to its right.
     */
    private class MoneyIcon extends Entity {
        private final Sprite mIcon;
        private final NumberEntity mPrice;

        private final float mGap;
        private float mWidth;
        private final float mHeight;

        private MoneyIcon(int pPrice) {
            // A negative gap makes the price overlap the icon's right edge by 10 units.
            mGap = -10;
            mIcon = new Sprite(0, 0, 88, 106, BubbleApplication.getTextureRegion("money_icon.png"));
            mPrice = UIUtil.createNumber0();

            // Height is fixed before positioning because both children are centered against
            // getHeight.
            mHeight = Math.max(mIcon.getHeight(), mPrice.getHeight());

            mIcon.setPosition(0, (this.getHeight() - mIcon.getHeight()) / 2);
            mPrice.setPosition(mIcon.getX() + mIcon.getWidth() + mGap, (this.getHeight() - mPrice.getHeight()) / 2);

            this.attachChild(mIcon);
            this.attachChild(mPrice);

            this.setPrice(pPrice);
        }

        private void setPrice(final long pPrice) {
            mPrice.setNumber(pPrice);

            // Width is recomputed because the digit count changes; e.g. a 30-wide price gives 88 +
            // 30 − 10 = 108.
            mWidth = mIcon.getWidth() + mPrice.getWidth() + mGap;
        }

        private float getWidth() {
            return mWidth;
        }

        private float getHeight() {
            return mHeight;
        }
    }
}

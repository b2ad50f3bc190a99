/*
 * Builds a 188x68 price tag: a background with a currency icon sits on its own layer, with the
 * price text attached above it. Calling setPrice with a buy type rebuilds the background only when
 * the currency changes, then formats the text and re-centres it. getWidth and getHeight return the
 * fixed constants, not the sizes of the children.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.StringImages;

public class PropPriceEntity extends Entity {
    /**
     * The currency whose icon is shown. getBg reads it, so it must be set before getBg runs.
     */
    private PropBuyType mBuyType;

    public static final float WIDTH = 188;

    public static final float HEIGHT = 68;

    private final float ICON_X = 13;

    /**
     * Keeping the background in its own layer lets it be swapped while the text, attached later,
     * stays drawn on top.
     */
    private final Entity mBgLayer = new Entity();
    private final StringImages mPriceEntity;
    private Sprite mBg;

    public PropPriceEntity(PropBuyType pBuyType) {
        mBuyType = pBuyType;
        mBg = getBg();
        mPriceEntity = StringManager.getStringByFont4((""));

        mBgLayer.attachChild(mBg);
        attachChild(mBgLayer);
        attachChild(mPriceEntity);
    }

    /**
     * Zero shows the localized free string. Whole values drop the fraction (5.0 gives "5"), and
     * others keep Java float text (2.5 gives "2.5"). The text is re-centred each time because its
     * width changes.
     */
    private void setPrice(final float pPrice) {
        if (pPrice == 0) {
            mPriceEntity.setString(BubbleApplication.getInstance().getString(R.string.free));
        } else {
            int price = (int) pPrice;
            if (pPrice == price) {
                mPriceEntity.setString(String.valueOf(price));
            } else {
                mPriceEntity.setString(String.valueOf(pPrice));
            }
        }
        mPriceEntity.setPosition((WIDTH - mPriceEntity.getWidth()) / 2,
                (HEIGHT - mPriceEntity.getHeight()) / 2);
    }

    /**
     * For the same currency only the text changes. Otherwise mBuyType is updated first because
     * getBg reads it. The new background is attached at once, while the old one is detached later
     * on the engine's update thread, so for a short time both sit in the layer, with the new one
     * drawn last.
     */
    public void setPrice(PropBuyType pBuyType, final float pPrice) {
        if (mBuyType == pBuyType) {
            setPrice(pPrice);
        } else {
            mBuyType = pBuyType;
            // The old sprite is captured here because mBg already points to the new one by the
            // time the runnable runs.
            final Sprite priceBg = mBg;
            BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    mBgLayer.detachChild(priceBg);
                }
            });
            mBg = getBg();
            mBgLayer.attachChild(mBg);
            setPrice(pPrice);
        }
    }

    /**
     * Shows any given text centred on the tag, leaving the currency and the background unchanged.
     */
    public void setPriceStr(String pPriceStr) {
        mPriceEntity.setString(pPriceStr);
        mPriceEntity.setPosition((WIDTH - mPriceEntity.getWidth()) / 2,
                (HEIGHT - mPriceEntity.getHeight()) / 2);
    }

    public PropBuyType getBuyType() {
        return mBuyType;
    }

    public float getWidth() {
        return WIDTH;
    }

    public float getHeight() {
        return HEIGHT;
    }

    /**
     * Icons are placed at x=13 and centred vertically in the 68-high tag: (68 - 46) / 2 = 11 for
     * gold and 0.5 for money or rmb. Every PropBuyType constant has a branch here.
     */
    private Sprite getBg() {
        Sprite bg = new Sprite(0, 0, WIDTH, HEIGHT, BubbleApplication.getTextureRegion("price_type_bg.png"));
        Sprite icon = null;
        if (mBuyType == PropBuyType.gold) {
            icon = new Sprite(0, 0, 45, 46, BubbleApplication.getTextureRegion("price_type_gold.png"));
        } else if (mBuyType == PropBuyType.money) {
            icon = new Sprite(0, 0, 58, 67, BubbleApplication.getTextureRegion("price_type_money.png"));
        } else if (mBuyType == PropBuyType.rmb) {
            icon = new Sprite(0, 0, 58, 67, BubbleApplication.getTextureRegion("price_type_rmb.png"));
        }
        icon.setPosition(ICON_X, (bg.getHeight() - icon.getHeight()) / 2);
        bg.attachChild(icon);
        return bg;
    }

    /**
     * Alpha is applied to the icon, the background, the text and then this entity, because each is
     * set separately.
     */
    @Override
    public void setAlpha(float pAlpha) {
        for (int i = 0; i < mBg.getChildCount(); i++) {
            mBg.getChild(i).setAlpha(pAlpha);
        }
        mBg.setAlpha(pAlpha);
        mPriceEntity.setAlpha(pAlpha);
        super.setAlpha(pAlpha);
    }

    public enum PropBuyType {
        money("money"),
        gold("gold"),
        rmb("rmb")
        ;

        private final String mName;

        private PropBuyType(String pName) {
            mName = pName;
        }

        public String getName() {
            return mName;
        }

    }
}

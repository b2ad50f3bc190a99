/*
 * Builds a prop card: a 190x239 background holding a caption image, with a price tag attached just
 * below it. The constructor picks how the card is priced: a price of -1 selects a
 * NormalPropPriceManager, and any other value selects a SpecialPropPriceManager with that fixed
 * price. Buy type and price are not stored. They are recomputed on each call from the level and
 * the subclass's getBuyTimes, and updatePrice copies them into the tag.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.prop.NormalPropPriceManager;
import com.cyvelix.bubblegame.prop.PropPriceManager;
import com.cyvelix.bubblegame.prop.SpecialPropPriceManager;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndviewContainer;

public abstract class PropEntity extends AndviewContainer {
    protected final PropType mPropType;
    protected final PropPriceManager mPriceManager;
    private final int mLevel;
    private final Sprite mPropBg;
    private final PropPriceEntity mPriceEntity;

    /**
     * Passes -1, so the normal price manager is chosen and the buy type handed over is never used.
     */
    public PropEntity(PropType pPropType, int pLevel) {
        this(pPropType.getBuyType(), pPropType, pLevel, -1);
    }

    public PropEntity(PropPriceEntity.PropBuyType pBuyType, PropType pPropType, int pLevel, int pPrice) {
        // With normal pricing, any level of 5 or less is forced to gold, and levels above 5 use
        // the prop's own buy type. For example, undo costs gold at level 3 but money at level 6.
        if (pPrice == -1) {
            PropPriceEntity.PropBuyType buyType = null;
            if (pLevel > 5) {
                buyType = pPropType.getBuyType();
            } else {
                buyType = PropPriceEntity.PropBuyType.gold;
            }
            mPriceManager = new NormalPropPriceManager(buyType, pPropType);
        } else {
            mPriceManager = new SpecialPropPriceManager(pBuyType, pPropType, pPrice);
        }

        mPropType = pPropType;
        mLevel = pLevel;

        mPropBg = getProp(pPropType);
        // This calls the abstract getBuyTimes while the subclass's fields are still unassigned, so
        // each override must cope with that state (PropGameEntity returns 0 while its manager is
        // null).
        mPriceEntity = new PropPriceEntity(getBuyType());
        // Centres the 188-wide tag under the 190-wide card: x = (190 - 188) / 2 = 1, y = 239.
        mPriceEntity.setPosition((mPropBg.getWidth() - mPriceEntity.getWidth()) / 2, mPropBg
                .getHeight());

        attachChild(mPropBg);
        attachChild(mPriceEntity);

        // The reported size spans card plus tag: 190 wide and 239 + 68 = 307 high.
        mWidth = mPropBg.getWidth();
        mHeight = mPropBg.getHeight() + mPriceEntity.getHeight();

    }

    /**
     * Only the card is tinted; the price tag keeps its colours.
     */
    public void setImageGray() {
        mPropBg.setColor(0.3f, 0.3f, 0.3f);
    }

    /**
     * The tag starts with empty text, so this must be called after construction, and again
     * whenever buy times change, to show a price.
     */
    public void updatePrice() {
        mPriceEntity.setPrice(getBuyType(), getPrice());
    }

    public PropType getPropType() {
        return mPropType;
    }

    public PropPriceEntity.PropBuyType getBuyType() {
        return mPriceManager.getBuyType(mLevel, getBuyTimes());
    }

    public int getPrice() {
        return mPriceManager.getPrice(mLevel, getBuyTimes());
    }

    /**
     * Texture names come from the prop name, for example "undo_bg.png" and "undo_str.png". The
     * caption is centred horizontally at y=140 on the card.
     */
    private Sprite getProp(PropType pType) {
        Sprite prop = new Sprite(0, 0, 190, 239, BubbleApplication.getTextureRegion(pType.getName() + "_bg.png"));
        Sprite text = new Sprite(0, 0, BubbleApplication.getTextureRegion(pType.getName() + "_str.png"));
        final float startY = 140;
        text.setPosition((prop.getWidth() - text.getWidth()) / 2, startY);
        prop.attachChild(text);
        return prop;
    }

    /**
     * Alpha is set explicitly on the card, on each of its direct children (the caption), on the
     * tag and then on this container.
     */
    @Override
    public void setAlpha(float pAlpha) {
        mPropBg.setAlpha(pAlpha);
        for (int i = 0; i < mPropBg.getChildCount(); i++) {
            mPropBg.getChild(i).setAlpha(pAlpha);
        }
        mPriceEntity.setAlpha(pAlpha);
        super.setAlpha(pAlpha);
    }

    /**
     * Purchase count fed to the price manager so it can choose both the buy type and the price.
     */
    public abstract int getBuyTimes();

    /**
     * Each name is also the prefix of the prop's texture files. The buy type is the currency used
     * under normal pricing above level 5.
     */
    public enum PropType {
        scroll_level("scroll_level", PropPriceEntity.PropBuyType.gold),
        undo("undo", PropPriceEntity.PropBuyType.money),
        instant_fire("instant_fire", PropPriceEntity.PropBuyType.money),
        stop_spawners("stop_spawners", PropPriceEntity.PropBuyType.money),
        block_bees("block_bees", PropPriceEntity.PropBuyType.money),
        extra_bubbles("extra_bubbles", PropPriceEntity.PropBuyType.gold),
        extended_aim("extended_aim", PropPriceEntity.PropBuyType.money),
        speed_slot("speed_slot", PropPriceEntity.PropBuyType.gold);

        private final String mName;

        private PropPriceEntity.PropBuyType mBuyType;

        private PropType(String pName, PropPriceEntity.PropBuyType pBuyType) {
            mName = pName;
            mBuyType = pBuyType;
        }

        public String getName() {
            return mName;
        }

        public PropPriceEntity.PropBuyType getBuyType() {
            return mBuyType;
        }

    }
}

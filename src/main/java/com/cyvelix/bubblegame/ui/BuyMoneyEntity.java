/*
 * Builds one purchase tile. A 190x239 background with a line of amount text (and, on a first
 * charge, a centred badge) sits above a price entity labelled "BUY". The container is as wide as
 * the wider of the two parts, centres both horizontally and stacks them vertically.
 * `removeFirstCharge` later detaches the badge on the engine's update thread.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.billing.BuyMoneyType;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.StringImages;

public class BuyMoneyEntity extends AndviewContainer {
    
    private final Sprite mBuyMoneyBg;
    
    private final PropPriceEntity mPriceEntity;
    
    private Sprite mFirstCharge;
    
    public BuyMoneyEntity(BuyMoneyType pMoneyType, AndviewContainer.TouchEventListener pListener){
        mBuyMoneyBg = getBuyMoneyBg(pMoneyType);
        float startY = 0;
        mPriceEntity = new PropPriceEntity(PropPriceEntity.PropBuyType.rmb);
        mPriceEntity.setPrice(PropPriceEntity.PropBuyType.rmb, pMoneyType.getPrice());
        mPriceEntity.setPriceStr("BUY");
        // For example, with a price entity 170 wide the tile is 190 wide. The background goes at x
        // = 0 and the price at x = (190 - 170) / 2 = 10.
        mWidth = Math.max(mBuyMoneyBg.getWidth(), mPriceEntity.getWidth());
        mHeight = mBuyMoneyBg.getHeight() + mPriceEntity.getHeight();
        mBuyMoneyBg.setPosition((getWidth() - mBuyMoneyBg.getWidth()) / 2, startY);
        startY += mBuyMoneyBg.getHeight();
        mPriceEntity.setPosition((getWidth() - mPriceEntity.getWidth()) / 2, startY);
        attachChild(mBuyMoneyBg);
        attachChild(mPriceEntity);
        setTouchEventListener(pListener);
    }
    
    public void removeFirstCharge(){
        // Detaching is deferred to the update thread. It does nothing if no badge was ever
        // created.
        BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
            
            @Override
            public void run() {
                if(mFirstCharge != null){
                    mFirstCharge.detachSelf();
                }
            }
        });
    }
    
    private Sprite getBuyMoneyBg(BuyMoneyType pType){
        float textY = 150;
        Sprite bg = new Sprite(0, 0, 190, 239, BubbleApplication.getTextureRegion("buy_money_bg.png"));
        // Despite its name, `pPrice` holds the type's original count. A positive count selects the
        // paid text and allows the badge; zero or less selects the free text.
        int pPrice = pType.getOriginalCount();
        BuyMoneyText text = new BuyMoneyText(pPrice);
        text.setPosition((bg.getWidth() - text.getWidth()) / 2, textY);
        bg.attachChild(text);
        // The badge appears only when the application reports a first charge and the count is
        // positive. It is centred on the background.
        if(BubbleApplication.getInstance().firstCharge()){
            if(pPrice > 0){
                mFirstCharge = new Sprite(0, 0, 167, 103, BubbleApplication.getTextureRegion("first_charge.png"));
                mFirstCharge.setPosition((bg.getWidth() - mFirstCharge.getWidth()) / 2, (bg.getHeight() - mFirstCharge.getHeight()) / 2);
                bg.attachChild(mFirstCharge);
            }
            
        }
        return bg;
        
    }
    
    private class BuyMoneyText extends Entity{
        private final float WIDTH;
        private final float HEIGHT;
        
        private BuyMoneyText(int pBuyCount){
            String str;
            if(pBuyCount > 0){
                str = BubbleApplication.getInstance().getString(R.string.buy_money_by_rmb, pBuyCount);
            } else {
                str = BubbleApplication.getInstance().getString(R.string.buy_money_by_free);
            }
            // The size is taken from the rendered string image, so the caller can centre the text
            // horizontally on the background at y = 150.
            StringImages text = StringManager.getStringByFont3(str);
            attachChild(text);
            WIDTH = text.getWidth();
            HEIGHT = text.getHeight();
        }
        
        private Sprite getCountSprite(int pBuyCount){
            return new Sprite(0, 0, BubbleApplication.getTextureRegion("buy_" + pBuyCount + ".png"));
        }
        
        private float getWidth(){
            return WIDTH;
        }
        
        private float getHeight(){
            return HEIGHT;
        }
    }
    
}

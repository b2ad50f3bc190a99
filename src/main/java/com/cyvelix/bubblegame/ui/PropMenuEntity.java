/*
 * A menu prop card that always prices as a first purchase and allows a single buy: buyPropSuccess
 * clears mCanBuy and greys the card.
 */
package com.cyvelix.bubblegame.ui;

public class PropMenuEntity extends PropEntity {

    private boolean mCanBuy = true;

    public PropMenuEntity(PropType pPropType, int pLevel) {
        super(pPropType, pLevel);
    }

    public void buyPropSuccess() {
        mCanBuy = false;
        setImageGray();
    }

    public boolean getCanBuy() {
        return mCanBuy;
    }

    @Override
    public int getBuyTimes() {
        return 0;
    }
}

/*
 * Receives notice when the player's energy, gold or money value changes.
 */
package com.cyvelix.bubblegame;

public interface BubbleResourceChangedListener {

    public void onEnergyChanged(int pEnergy);

    public void onGoldChanged(int pGold);

    public void onMoneyChanged(int pMoney);
}

/*
 * Bird variants; each number selects the bird_<n>.png sheet that BubbleBird loads.
 */
package com.cyvelix.bubblegame.bubblebird;

public enum BubbleBirdType {
	
	origenalBird(0),
	doubleBird(1),
	bestBird(2);
	

	private int mType;
	private BubbleBirdType(int pType) {
		this.mType = pType;
	}

	public int getBirdValue() {
		return mType;
	}
}

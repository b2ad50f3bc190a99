/*
 * Per-basket data: a file-name suffix shared by the basket and honey textures, plus the back-honey
 * size that BubbleFruitBasket.addHoney uses. For example, middle yields "basket_middle.png" and
 * "honey_middle.png".
 */
package com.cyvelix.bubblegame.bubblefruit;

/**
 * 水果筐的类型
 */
public enum BubbleFruitBasketType {
	left("_left.png", 151f, 67f), 
	middle("_middle.png", 153f, 72f), 
	right("_right.png", 156f, 68f);

	private final String mPath;

	private final float mWidth;

	private final float mHeight;

	private BubbleFruitBasketType(String pPath, float pWidth, float pHeight) {
		mPath = pPath;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public String getBasketPath() {
		return "basket" + mPath;
	}

	public String getHoneyPath() {
		return "honey" + mPath;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}

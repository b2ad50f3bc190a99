/*
 * Static factories for shared UI widgets: number displays backed by tiled number textures,
 * two-state buttons sized from a ButtonType with an image or font-text label, and buttons for the
 * sina and tencent weibo services. The money variants first build the plain button, then attach a
 * money icon and a right-aligned price number to it, so both label kinds share one money layout.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.NumberEntity;
import org.anddev.andengine.ext.StringImages;
import org.anddev.andengine.ext.widget.AndButton3;

public class UIUtil {
	
	public static final NumberEntity createNumber0(){
		// The number texture is cut into 11 tiles in one row and paired with
		// CHAR_DICTIONARY_WITH_SPRIT.
		return new NumberEntity(24f, 30f, BubbleApplication.getTiledTextureRegion("number_0.png", 11, 1), BubbleApplication.CHAR_DICTIONARY_WITH_SPRIT);
	}
	
	/**
	 * Uses 10 tiles in one row with CHAR_DICTIONARY_NO_PLUS, one tile fewer than createNumber0.
	 */
	public static final NumberEntity createNumberLevel(){
		return new NumberEntity(43f, 71f, BubbleApplication.getTiledTextureRegion("number_level.png", 10, 1), BubbleApplication.CHAR_DICTIONARY_NO_PLUS);
	}
	
	public static final AndButton3 getButton(ButtonType pBtnType, String pTextPath){
		// Both backgrounds take their size from the ButtonType, and the button is sized from the
		// normal background.
		Sprite normalBg = new Sprite(0, 0, pBtnType.getWidth(), pBtnType.getHeight(), BubbleApplication.getTextureRegion(pBtnType.getNormalPath()));
		Sprite pressedBg = new Sprite(0, 0, pBtnType.getWidth(), pBtnType.getHeight(), BubbleApplication.getTextureRegion(pBtnType.getPressedPath()));
		
		AndButton3 btn = new AndButton3(normalBg.getWidth(), normalBg.getHeight());
		btn.setNormalBg(normalBg);
		btn.setPressingBg(pressedBg);
		
		// A null path gives a button with backgrounds only.
		if (pTextPath != null) {
			Sprite content = new Sprite(0,0,BubbleApplication.getTextureRegion(pTextPath));
			btn.setContent(content);
		}

		return btn;
	}
	
	public static final AndButton3 getButtonWithMoney(ButtonType pBtnType, String pTextPath, int pMoney){
		AndButton3 btn = getButton(pBtnType, pTextPath);
		
		setButtonByMoney(btn, pBtnType, pMoney);

		return btn;
	}
	
	private static void setButtonByMoney(AndButton3 pBtn, ButtonType pBtnType, int pMoney){
		float iconX = 0;
		// Icon x depends on the button type: small 135, middle 300, large 345; any other type
		// leaves it at 0.
		if (pBtnType == ButtonType.small) {
			iconX = 135;
		}else if (pBtnType == ButtonType.middle) {
			iconX = 300;
		}else if (pBtnType == ButtonType.large) {
			iconX = 345;
		}
		
		Sprite moneyIcon = new Sprite(0, 0, 88, 106, BubbleApplication.getTextureRegion("money_icon.png"));
		// Centered vertically: on a button 150 high, the 106-high icon goes to y (150 - 106) / 2 =
		// 22.
		moneyIcon.setPosition(iconX, (pBtn.getHeight()-moneyIcon.getHeight())/2);
		pBtn.attachChild(moneyIcon);
		
		NumberEntity money = createNumber0();
		money.setNumber(pMoney);
		// The number is right-aligned against the button's right edge and centered vertically.
		money.setPosition(pBtn.getWidth()-money.getWidth(), (pBtn.getHeight()-money.getHeight())/2);
		pBtn.attachChild(money);
	}
	
	public static AndButton3 createPrizeWeiboButton(boolean pIsSina, boolean pPrizeMoney) {
		// The whole button face is a WeiboEntity, so the button takes its size, 330 by 93.
		WeiboEntity bg = new WeiboEntity(getWeiboName(pIsSina), pPrizeMoney);
		
		return new AndButton3(bg.getWidth(), bg.getHeight(), bg);
	}
	
	public static AndButton3 createNormalWeiboButton(boolean pIsSina){
		
		// Same 330 by 93 size as WeiboEntity, but the label is the service's _1 image instead of
		// the prize row.
		AndButton3 button = new AndButton3(WEIBO_BUTTON_WIDTH, WEIBO_BUTTON_HEIGHT);
		Sprite content = new Sprite(0,0, BubbleApplication.getTextureRegion(getWeiboName(pIsSina)+"_1.png"));
		button.setContent(content);
		
		return button;
	}
	
	private static String getWeiboName(boolean pIsSina){
		return pIsSina ? "sina" : "tencent";
	}
	
	private final static float WEIBO_BUTTON_WIDTH = 330f;
	private final static float WEIBO_BUTTON_HEIGHT = 93f;
	
	public static final AndButton3 getButton(ButtonType pBtnType, StringManager.FontType pFontType, String pContextText) {
		Sprite normalBg = new Sprite(0, 0, pBtnType.getWidth(), pBtnType.getHeight(), BubbleApplication.getTextureRegion(pBtnType.getNormalPath()));
		Sprite pressedBg = new Sprite(0, 0, pBtnType.getWidth(), pBtnType.getHeight(), BubbleApplication.getTextureRegion(pBtnType.getPressedPath()));
		
		AndButton3 btn = new AndButton3(normalBg.getWidth(), normalBg.getHeight());
		btn.setNormalBg(normalBg);
		btn.setPressingBg(pressedBg);
		
		StringImages content = null;
		// Only font4 and font7 build a label; any other font type passes null content to
		// setContent.
		if (pFontType == StringManager.FontType.font4) {
			content = StringManager.getStringByFont4(pContextText);
		}else if (pFontType == StringManager.FontType.font7) {
			content = StringManager.getStringByFont7(pContextText);
		}
		btn.setContent(content);
		
		return btn;
	}
	
	public static AndButton3 getButtonWithMoney(ButtonType pBtnType, StringManager.FontType pFontType, String pText, int pMoney) {
		AndButton3 btn = getButton(pBtnType, pFontType, pText);
		
		setButtonByMoney(btn, pBtnType, pMoney);
		
		return btn;
	}
}

/*
 * Shows a one-button modal: a large notice background, a fixed 526x779 text image and an OK
 * button. Tapping OK asks the billing layer to buy money and then closes the dialog. The
 * constructor sizes the dialog from the too_big notice type before it creates any children,
 * because the text and button positions are computed from mWidth. dispose releases both textures
 * the dialog loaded, so a new instance has to load them again.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.guide.TextNotice;
import com.cyvelix.bubblegame.ui.ButtonType;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.bubblegame.ui.UIUtil;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.CommonSceneAndDialog;
import org.anddev.andengine.ext.widget.AndButton3;

public class MoneyIntroductionDialog extends CommonSceneAndDialog {
	private final String TEXT_PATH = "money_introduction_str.png";
	
	public MoneyIntroductionDialog() {
		super(BubbleApplication.getInstance().getSceneManager(), BubbleApplication.getInstance().getEngine());
		
		final TextNotice.NoticeBgType type = TextNotice.NoticeBgType.too_big;
		
		// mWidth and mHeight must be set before createText and createBtn run, because both center
		// their child horizontally with (mWidth - child width) / 2.
		mWidth = type.getWidth();
		mHeight = type.getHeight();
		
		createBg(type);
		createText();
		createBtn();
	}
	
	private void createBg(TextNotice.NoticeBgType pType) {
		Sprite bg = new Sprite(0, 0, pType.getWidth(), pType.getHeight(), BubbleApplication.getTextureRegion(pType.getPath()));
		
		this.attachChild(bg);
	}
	
	private void createText() {
		Sprite text = new Sprite(0, 0, 526, 779, BubbleApplication.getTextureRegion(TEXT_PATH));
		
		text.setPosition((mWidth - text.getWidth()) / 2, 65);
		
		this.attachChild(text);
	}
	
	private void createBtn() {
		AndButton3 btn = UIUtil.getButton(
				ButtonType.small, 
				StringManager.FontType.font7, 
				BubbleApplication.getInstance().getString(R.string.ok));
		
		btn.setPosition((mWidth - btn.getWidth()) / 2, 880);
		
		btn.setOnClickListener(new AndButton3.OnClickListener() {

			@Override
			public void onClick(AndButton3 pButton) {
				// 购买金币
				BillingFacade.getBilling().buyMoney();
				
				// dispose runs as soon as buyMoney returns; nothing here waits for a purchase
				// result.
				dispose();
			}
		});
		
		registerTouchArea(btn);
		this.attachChild(btn);
	}
	
	public void show() {
		super.show(BubbleApplication.getInstance().getCamera());
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		BubbleApplication.getInstance().getTextureLoader().unloadTexture(TextNotice.NoticeBgType.too_big.getPath());
		BubbleApplication.getInstance().getTextureLoader().unloadTexture(TEXT_PATH);
	}
}

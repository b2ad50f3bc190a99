/*
 * Offers the player a way to get money when they lack it. The button is labelled get_money or
 * get_money_for_free depending on billing's isFree flag. A click notifies the optional listener,
 * closes the dialog and calls the application's buyMoney.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.ui.ButtonType;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.bubblegame.ui.UIUtil;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.ext.widget.AndButton3;

public class NotEnoughMoneyDialog extends NotEnoughResourceDialog {
	private final BuyMoneyButtonClickedListener mListener;
	
	public NotEnoughMoneyDialog(BuyMoneyButtonClickedListener pListener) {
		super(R.string.not_enough_money);
		
		initBuyButton();
		
		// Assigning this after initBuyButton works because the click handler reads mListener only
		// when a click happens. A null listener is allowed and is skipped.
		mListener = pListener;
	}
	
	@Override
	public void show() {
		super.show(BubbleApplication.getInstance().getCamera());
	}

	@Override
	protected AndButton3 createButton() {
		int id = R.string.get_money;
		
		if(BillingFacade.getBilling().isFree()) {
			id = R.string.get_money_for_free;
		}
		
		return UIUtil.getButton(
				ButtonType.middle, 
				StringManager.FontType.font4, 
				BubbleApplication.getInstance().getString(id));
	}

	@Override
	protected AndButton3.OnClickListener getBtnListener() {
		return new AndButton3.OnClickListener() {
			
			@Override
			public void onClick(AndButton3 button) {
				if(mListener != null) {
					mListener.clickBuyMoneyButton();
				}
				
				dispose();
				
				BubbleApplication.getInstance().buyMoney();
			}
		};
	}
	
	public static interface BuyMoneyButtonClickedListener {
		public void clickBuyMoneyButton();
	}
}

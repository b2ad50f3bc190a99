/*
 * Offers to open the energy increase for a price read from the online parameter
 * "open_energy_increase". Pressing the button starts a balance lookup and disposes the dialog at
 * once. The lookup callback either shows NotEnoughMoneyDialog or charges the price, opens the
 * feature and logs both an analytics event and a cost event.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.SendCostMoneyEventManager;
import com.cyvelix.bubblegame.billing.Billing;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.ui.ButtonType;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.bubblegame.ui.UIUtil;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.ext.widget.AndButton3;

public class EnergyIncreaseDialog extends NotEnoughResourceDialog {

	public EnergyIncreaseDialog() {
		super(R.string.open_energy_increase_by_add_energy, 20L);
		
		initBuyButton();
	}

	@Override
	protected AndButton3 createButton() {
		// Integer.parseInt throws NumberFormatException if the parameter is not a plain integer.
		int money = Integer.parseInt(BubbleApplication.getInstance().getOnlineParameter()
				.getParams("open_energy_increase"));
		return UIUtil.getButtonWithMoney(ButtonType.small, StringManager.FontType.font7, 
				BubbleApplication.getInstance().getString(R.string.ok),
				money);
	}

	@Override
	protected AndButton3.OnClickListener getBtnListener() {
		return new AndButton3.OnClickListener() {
			
			@Override
			public void onClick(AndButton3 pButton) {
				openEnergyIncrease();
				dispose();
			}
		};
	}

	private void openEnergyIncrease() {
		BillingFacade.getBilling().getCurrentMoney(new Billing.GetCurrentMoneyFinishedListener() {
			
			@Override
			public void getCurrentMoneySuccessed(int pMoney) {
				// The price is read again here rather than reused from the button, so the charge
				// uses the parameter's value when the balance arrives; with a balance of 50 and a
				// price of 30, 30 is charged, while a balance of 20 shows the not-enough dialog.
				int money = Integer.parseInt(BubbleApplication.getInstance().getOnlineParameter()
						.getParams("open_energy_increase"));
				if (pMoney < money) {
					new NotEnoughMoneyDialog(null).show();
				} else {
					BillingFacade.getBilling().costMoney(money);
					BubbleApplication.getInstance().openEnergyIncrease();
					BubbleApplication.getInstance().getAnalysisTool()
					.onEvent(BubbleApplication.getInstance(), "EVENT_OPEN_ENERGY_INCREASE");

					SendCostMoneyEventManager.getInstance().sendCostMoneyEvent(
							SendCostMoneyEventManager.CostMoneyEvent.open_energy_increase, money);

				}
			}
			
			// A failed lookup does nothing, and the dialog has already been disposed by then.
			@Override
			public void getCurrentMoneyFailed() {
			}
		});
	}
	
}

/*
 * Turns the not-enough-resource dialog into an offer to trade money for ENERGY_COUNT energy. A
 * click asks billing for the current balance. On success the dialog closes and then either opens
 * NotEnoughMoneyDialog, or charges ENERGY_COST, grants the energy and reports analytics events.
 * The price comes from an online parameter that is read once, when the class is first initialized.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.EnergyAndNotificationUtil;
import com.cyvelix.bubblegame.SendCostMoneyEventManager;
import com.cyvelix.bubblegame.billing.Billing;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.ui.ButtonType;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.bubblegame.ui.UIUtil;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.widget.AndButton3;

public class NotEnoughEnergyDialog extends NotEnoughResourceDialog {
	public static final String TAG = "NotEnoughEnergyDialog";
	public static final int ENERGY_COUNT = 3; // 一次购买的体力数
	/**
	 * This value is evaluated once, at class initialization, so later changes to the online
	 * parameter are not picked up by this constant.
	 */
	public static final int ENERGY_COST = getBuyEnergyCostMoney(); // 金币购买体力的价格
	
	public NotEnoughEnergyDialog() {
		super(R.string.not_enough_energy);
		
		initBuyButton();
	}
	
	/**
	 * Returns 0 when the parameter is null or empty. Any other non-integer text makes
	 * Integer.parseInt throw, and that surfaces during class initialization.
	 */
	private static int getBuyEnergyCostMoney() {
		String s = BubbleApplication.getInstance().getOnlineParameter().getParams("buy_3_energies_cost_meoney");
		
		if(s != null && !s.equalsIgnoreCase("")) {
			return Integer.parseInt(s);
		}
		
		return 0;
	}
	
	@Override
	protected AndButton3 createButton() {
		return UIUtil.getButtonWithMoney(
				ButtonType.large, 
				StringManager.FontType.font4, 
				BubbleApplication.getInstance().getString(R.string.another_3_energy),
				ENERGY_COST);
	}

	@Override
	protected AndButton3.OnClickListener getBtnListener() {
		return new AndButton3.OnClickListener() {

			@Override
			public void onClick(AndButton3 pButton) {
				BillingFacade.getBilling().getCurrentMoney(new Billing.GetCurrentMoneyFinishedListener() {
					
					@Override
					public void getCurrentMoneySuccessed(int pMoney) {
						// The dialog closes before the branch, so it is replaced in both outcomes.
						// Example with ENERGY_COST 50: a balance of 40 opens the money dialog,
						// while exactly 50 is enough and buys.
						dispose();
						
						AndLog.d(TAG, "get btn listener ... current money is " + pMoney + ", cost is " + ENERGY_COST);
						
						// 如果金币不足够
						if(pMoney < ENERGY_COST) {
							// 弹出金币不足对话框
							NotEnoughMoneyDialog ned = new NotEnoughMoneyDialog(null);
							
							ned.show();
							
						} else { // 够买一次体力
							// 花费点金币
							final int totalCost = ENERGY_COST;
							
							BillingFacade.getBilling().costMoney(totalCost);
							
							// 提示购买成功，给点体力
							BubbleApplication.getInstance().toast(R.string.buy_success);
							
							EnergyAndNotificationUtil.addEnergy(ENERGY_COUNT);
							
							BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_BUY_ENERGY");
							
							// 分析
							SendCostMoneyEventManager.CostMoneyEvent event = SendCostMoneyEventManager.CostMoneyEvent.buy_energy;
							// The extra data is set on the shared enum constant right before
							// sending, so the event carries this purchase's count.
							event.setExtraData(ENERGY_COUNT);
							
							SendCostMoneyEventManager.getInstance().sendCostMoneyEvent(event, totalCost);
						}
					}
					
					@Override
					public void getCurrentMoneyFailed() {
						AndLog.d(TAG, "get btn listener ... failed");
					}
				});
			}
		};
	}

}

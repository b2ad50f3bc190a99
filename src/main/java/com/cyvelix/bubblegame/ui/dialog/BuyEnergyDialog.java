/*
 * Offers to refill energy for money, using the not-enough-resource dialog base with a title
 * resource and a priced button. The price comes from the online parameter "buy_full_energy", read
 * once for the button label and again when the purchase is checked. A click starts an asynchronous
 * balance query and disposes the dialog at once. The purchase itself happens in the query
 * callback.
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

public class BuyEnergyDialog extends NotEnoughResourceDialog {
    public static final String TAG = "BuyEnergyDialog";

    public BuyEnergyDialog() {
        super(R.string.buy_full_energy);
        initBuyButton();
    }

    @Override
    protected AndButton3 createButton() {
        // parseInt throws NumberFormatException if the parameter is not a decimal integer.
        int money = Integer.parseInt(BubbleApplication.getInstance().getOnlineParameter().getParams("buy_full_energy"));
        return UIUtil.getButtonWithMoney(ButtonType.small, StringManager.FontType.font7, BubbleApplication.getInstance().getString(R.string.ok), money);
    }

    @Override
    protected AndButton3.OnClickListener getBtnListener() {
        return new AndButton3.OnClickListener() {
            @Override
            public void onClick(AndButton3 pAndButton) {
                buyFullEnergy();
                // Dispose runs right after the balance query starts, without waiting for its
                // result, so the callback does not rely on this dialog still being open.
                BuyEnergyDialog.this.dispose();
            }
        };
    }

    private void buyFullEnergy() {
        Billing billing = BillingFacade.getBilling();

        billing.getCurrentMoney(new Billing.GetCurrentMoneyFinishedListener() {
            @Override
            public void getCurrentMoneySuccessed(int pMoney) {
                int cost = Integer.parseInt(BubbleApplication.getInstance().getOnlineParameter().getParams("buy_full_energy"));
                // For example, a balance of 20 against a cost of 25 shows the not-enough-money
                // dialog and charges nothing. A balance of 25 against a cost of 25 charges 25 and
                // adds 15 energy.
                if(pMoney < cost) {
                    new NotEnoughMoneyDialog(null).show();
                } else {
                    BillingFacade.getBilling().costMoney(cost);
                    EnergyAndNotificationUtil.addEnergy(15);
                    BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_BUY_FULL_ENERGY");
                    SendCostMoneyEventManager.getInstance().sendCostMoneyEvent(SendCostMoneyEventManager.CostMoneyEvent.buy_full_energy, cost);
                }
            }

            @Override
            public void getCurrentMoneyFailed() {
                // A failed balance query is only logged, when logging is on, and the user gets no
                // feedback.
                if(AndLog.ON)
                    AndLog.d(TAG, "buyFullEnergy ... failed");
            }
        });
    }
}

/*
 * Offers to unlock a big map level for money, showing the player's current star count against the
 * stars needed. A click checks the balance through billing. If the balance is short, the dialog
 * closes and NotEnoughMoneyDialog opens; otherwise the price is charged, the map unlocks the
 * icon's level and two analytics events are sent. The price comes from the application's price
 * calculator for the icon's level.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.DeployArgument;
import com.cyvelix.bubblegame.SendCostMoneyEventManager;
import com.cyvelix.bubblegame.billing.Billing;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.bubblemap.BubbleMapBackground;
import com.cyvelix.bubblegame.bubblemap.BubbleMapBigLevelIcon;
import com.cyvelix.bubblegame.ui.ButtonType;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.bubblegame.ui.UIUtil;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.ext.ImageStringEntity;
import org.anddev.andengine.ext.widget.AndButton3;

public class UnlockBigLevelDialog extends NotEnoughResourceDialog {
	private final BubbleMapBackground mMap;
	private final BubbleMapBigLevelIcon mIcon;
	
	public UnlockBigLevelDialog(BubbleMapBackground pMap, int pId, BubbleMapBigLevelIcon pIcon, int pCurrentCount, int pNeedStarCount) {
		// pNeedStarCount is the format argument for the message pId.
		super(pId, pNeedStarCount);
		
		mMap = pMap;
		mIcon = pIcon;
		
		// This call must follow the field assignments because createButton reads mIcon through
		// getNeedMoney. addRecord in turn needs mBuyBtn to exist.
		initBuyButton();
		
		addRecord(pCurrentCount, pNeedStarCount);
	}

	private void addRecord(int pCurrentCount, int pNeedCount) {
		ImageStringEntity records = new ImageStringEntity(24, 30, BubbleApplication.getTiledTextureRegion("number_0.png", 11, 1), BubbleApplication.CHAR_DICTIONARY_WITH_SPRIT);
		records.setString(new StringBuilder().append(pCurrentCount).append("/").append(pNeedCount).toString());
		// Centered and placed 10 above the buy button; the text reads current over needed, for
		// example 12/30.
		records.setPosition((getWidth() - records.getWidth()) / 2, mBuyBtn.getY() - records.getHeight() - 10);
		this.attachChild(records);
	}
	
	@Override
	protected AndButton3 createButton() {
		return UIUtil.getButtonWithMoney(
				ButtonType.middle, 
				StringManager.FontType.font7,
				BubbleApplication.getInstance().getString(R.string.unlock), getNeedMoney());
	}

	private int getNeedMoney() {
		return BubbleApplication.getInstance().getPriceCalculator().getUnlockBigLevelPrice(mIcon.getLevel());
	}
	
	@Override
	protected AndButton3.OnClickListener getBtnListener() {
		return new AndButton3.OnClickListener() {
			@Override
			public void onClick(final AndButton3 button) {
				// 先检查玩家金币
				BillingFacade.getBilling().getCurrentMoney(new Billing.GetCurrentMoneyFinishedListener() {
					
					@Override
					public void getCurrentMoneySuccessed(int pMoney) {
						int needMoney = getNeedMoney();
						
						// With IS_TEST set, the cost becomes 0, so the unlock path runs and
						// costMoney is charged 0.
						if(DeployArgument.IS_TEST) {
							needMoney = 0;
						}
						
						// An equal amount is enough: with a price of 200, a balance of 150 opens
						// the money dialog, while a balance of 200 unlocks the level.
						if(needMoney > pMoney) {
							dispose();
							
							NotEnoughMoneyDialog ned = new NotEnoughMoneyDialog(null);
							
							ned.show();
						} else {
							unlockBigLevelByMoney(needMoney);
						}
					}
					
					@Override
					public void getCurrentMoneyFailed() {
						// do nothing
					}
				});
			}
		};
	}
	
	private void unlockBigLevelByMoney(int pPrice) {
		// 关闭界面
		this.dispose();
		
		// 扣钱
		BillingFacade.getBilling().costMoney(pPrice);
		
		// 解锁
		mMap.unlockBigLevel(mIcon);
		
		// 分析
		final int level = mIcon.getLevel();
		
		BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_UNLOCK_BIG_LEVEL", "解锁关卡：" + level);
		
		SendCostMoneyEventManager.CostMoneyEvent event = SendCostMoneyEventManager.CostMoneyEvent.unlock_big_level;
		// The level is stored on the shared enum constant just before sending, so this event
		// carries it.
		event.setExtraData(level);
		
		SendCostMoneyEventManager.getInstance().sendCostMoneyEvent(event, pPrice);
	}
}

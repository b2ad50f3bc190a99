/*
 * Runs the in-game prop shop, offering three props for the current level. Level-specific props go
 * in first: block_bees if the level has a hive, stop_spawners if it has spawners. Distinct random
 * picks fill the remaining slots. Releasing a touch on a prop buys it through the PropManager; on
 * success the dialog hides and the prop is then applied to the running BubbleGame. show refreshes
 * every price before opening.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubbleLevel.LevelData;
import com.cyvelix.bubblegame.prop.PropManager;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropGameEntity;
import com.cyvelix.game.util.RandomUtil;

import java.util.ArrayList;

import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

public class GamePropShopDialog extends PropShopDialog<PropGameEntity> {

	private final BubbleGame mGame;
	
	public GamePropShopDialog(BubbleGame pGame, int pLevel) {
		super(pLevel, pGame.getPropManager());
		mGame = pGame;
	}

	@Override
	protected PropGameEntity[] createProps() {
		return getGameProps(BubbleApplication.getInstance().getLevelData(mLevel));
	}
	
	private PropGameEntity[] getGameProps(LevelData pData) {
		PropGameEntity[] props = new PropGameEntity[3];
		// Slots fill from index 2 downward, and end is always the highest index still empty.
		int end = 2;
		if(pData.hasHive()) {
			props[end] = new PropGameEntity(mPropManager, PropEntity.PropType.block_bees, mLevel);
			end--;
		}
		if(pData.hasSpwaner()) {
			props[end] = new PropGameEntity(mPropManager, PropEntity.PropType.stop_spawners, mLevel);
			end--;
		}
		ArrayList<PropEntity.PropType> list = new ArrayList<PropEntity.PropType>();
		// Random candidates are every prop type except the last five in enum order.
		for(int i = 0; i < PropEntity.PropType.values().length - 5; i++) {
			list.add(PropEntity.PropType.values()[i]);
		}
		// Fills indices end down to 0, removing each pick so no type repeats, which needs at least
		// end + 1 candidates; with both hive and spawner end is 0 and one random prop lands at
		// index 0, with neither three random props fill 2, 1, 0.
		for(int i = 0; i <= end; i++) {
			PropEntity.PropType propType = list.get(RandomUtil.randomInt(list.size()));
			props[end - i] = new PropGameEntity(mPropManager, propType, mLevel);
			list.remove(propType);
		}
		return props;
	}

	@Override
	protected TouchState.OnClickListener getPlayBtnClickListener() {
		return new TouchState.OnClickListener() {

			@Override
			public void onClick() {
				BubbleApplication.playSound("tap.ogg");
				hide(null);
			}
		};
	}


	@Override
	protected TouchState.OnClickListener getCloseBtnClickListener() {
		return new TouchState.OnClickListener() {

			@Override
			public void onClick() {
				BubbleApplication.playSound("tap.ogg");
				hide(null);
			}
		};
	}

	@Override
	protected AndviewContainer.TouchEventListener getTouchEventListener(final PropGameEntity pProp) {
		return new AndviewContainer.TouchEventListener() {

			@Override
			public boolean handleTouchEvent(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY,
					AndView pReceiver) {
				boolean ret = false;
				// Only release events start a purchase and report the event as handled; all others
				// return false.
				if (pSceneTouchEvent.isActionUp()) {
					mPropManager.buyProp(pProp.getPropType(), pProp.getBuyType(), pProp.getPrice(), new PropManager.BuyPropFinishCallback() {
						
						@Override
						public void buySuccess() {
							buyPropSuccess(pProp);
						}
						
						@Override
						public void buyFailed() {
							new NotEnoughMoneyDialog(null).show();
						}
					});
					ret = true;
				}
				return ret;
			}
		};
	}

	public void show() {
		updatePrices();
		show(0);
	}

	private void updatePrices() {
		for(int i = 0; i < mProps.length; i++) {
			mProps[i].updatePrice();
		}
	}
	
	private void buyPropSuccess(final PropGameEntity pProp) {
		hide(new ShopDialog.HideFinishCallback() {
			
			@Override
			public void hideFinished() {
				// The prop is used only once the hide has finished, so it acts on the game after
				// the dialog is gone.
				mPropManager.useProp(mGame, pProp.getPropType());
			}
		});
		// The purchase sound plays immediately, without waiting for the hide.
		BubbleApplication.playSound("buying_item.ogg");
	}
}

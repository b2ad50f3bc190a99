/*
 * Runs the pre-level prop shop on the map screen, offering the last three prop types in reverse
 * enum order. Purchases are only recorded here. The play button checks and spends energy, hides
 * the dialog and opens a loading scene. That scene builds the BubbleGame for the level, applies
 * every recorded prop and then switches to the game scene.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleLoadingScene;
import com.cyvelix.bubblegame.DeployArgument;
import com.cyvelix.bubblegame.EnergyAndNotificationUtil;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.prop.PropManager;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropMenuEntity;
import com.cyvelix.legend.pt.R;

import java.util.ArrayList;

import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

public class MenuPropShopDialog extends PropShopDialog<PropMenuEntity> {

	private static final String TAG = "BubbleMenuShopDialog";
	
	/**
	 * Types bought in this dialog, in purchase order; duplicates are kept, so a prop bought twice
	 * is used twice.
	 */
	private final ArrayList<PropEntity.PropType> mProps = new ArrayList<PropEntity.PropType>();
	private final BubbleMapScene mMenuScene;
	
	public MenuPropShopDialog(int pLevel, BubbleMapScene pMenuScene, PropManager pPropManager) {
		super(pLevel, pPropManager);
		this.mMenuScene = pMenuScene;
	}
	
	public void show() {
		show(0);
	}

	@Override
	protected PropMenuEntity[] createProps() {
		return getMenuProps();
	}
	
	private PropMenuEntity[] getMenuProps() {
		PropMenuEntity[] props = new PropMenuEntity[3];
		PropEntity.PropType[] types = PropEntity.PropType.values();
		for(int i = 0; i < props.length; i++) {
			// i = 0 takes the last enum value and i = 2 the third from last.
			props[i] = new PropMenuEntity(types[types.length - 1 - i], mLevel);
		}
		return props;
	}

	@Override
	protected AndviewContainer.TouchEventListener getTouchEventListener(final PropMenuEntity pProp) {
		return new AndviewContainer.TouchEventListener() {

			@Override
			public boolean handleTouchEvent(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY,
					AndView pReceiver) {
				boolean ret = false;
				if (pSceneTouchEvent.isActionUp()) {
					// A prop that cannot be bought still consumes the release event but starts no
					// purchase.
					if(pProp.getCanBuy()) {
						mPropManager.buyProp(pProp.getPropType(), pProp.getBuyType(), pProp.getPrice(), new PropManager.BuyPropFinishCallback() {
							
							@Override
							public void buySuccess() {
								BubbleApplication.playSound("buying_item.ogg");
								pProp.buyPropSuccess();
								mProps.add(pProp.getPropType());
							}
							
							@Override
							public void buyFailed() {
								new NotEnoughMoneyDialog(null).show();
							}
						});
					}
					ret = true;
				}
				return ret;
			}
		};
	}
	
	@Override
	protected TouchState.OnClickListener getPlayBtnClickListener() {
		return new TouchState.OnClickListener() {

			@Override
			public void onClick() {
				BubbleApplication.playSound("tap.ogg");
				// Play is allowed on a free level, in test builds, or when energy suffices, and
				// energy is charged only when the level is neither free nor a test run.
				if(mPropManager.isFreeLevel() || DeployArgument.IS_TEST || EnergyAndNotificationUtil.canPlayGame()) {
					if(!mPropManager.isFreeLevel() && !DeployArgument.IS_TEST) {
						EnergyAndNotificationUtil.costEnergyByPlayGame();
					}
					play();
				} else {
					BubbleApplication.getInstance().toast(R.string.not_enough_energy);
				}
			}
		};
	}

	private void play() {
		hide(new ShopDialog.HideFinishCallback() {
			
			@Override
			public void hideFinished() {
				BubbleLoadingScene loadingScene = new BubbleLoadingScene(new BubbleLoadingScene.LoadingAction() {
					
					// Set in loading and read in onLoadingFinished, so loading must run first.
					BubbleGame bubbleGame;
					@Override
					public void onLoadingFinished(BubbleLoadingScene pLoadingScene) {
						if(AndLog.ON) {
							AndLog.d(TAG, "load finished");
						}
						BubbleApplication.getInstance().getSceneManager().showInNewScene(bubbleGame.getBubbleScene());
					}
					
					@Override
					public void loading(BubbleLoadingScene pLoadingScene) {
						long time = System.currentTimeMillis();
						if(AndLog.ON) {
							AndLog.d(TAG, "loading game " + mLevel);
						}
						bubbleGame = new BubbleGame(mLevel, 
								BubbleApplication.getInstance().getLevelData(mLevel), mPropManager);
						bubbleGame.getBubbleScene().init();
						// Each recorded purchase is applied to the new game after its scene is
						// initialized.
						for(PropEntity.PropType prop : mProps) {
							mPropManager.useProp(bubbleGame, prop);
						}
						// Reports full progress once the game is built and its props applied.
						pLoadingScene.setLoadingPersent(100);
						AndLog.d(TAG, "create game and init scene cost " + (System.currentTimeMillis() - time));
					}
				});
				AndLog.d(TAG, "show loading scene.");
				// The map scene stops receiving resource change updates before the scene switch.
				BubbleApplication.getInstance().unregisterResourceChangeListener(mMenuScene);
				BubbleApplication.getInstance().getSceneManager().showInNewScene(loadingScene);
			}
		});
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

}

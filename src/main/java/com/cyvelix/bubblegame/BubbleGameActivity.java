/*
 * Entry activity that wires billing, ads, free money and analytics into the Android lifecycle and
 * runs the opening scene chain. Resource loading builds a logo scene and a loading scene.
 * onLoadComplete shows the logo, the logo's end shows the loading scene, and that scene's action
 * opens either the story or the level map. The "auto_strory" preference picks the branch: it
 * defaults to true, and finishing or cancelling the story writes false, so later launches go
 * straight to the map. onResume registers the analytics account, pays a one-time entry reward and
 * refreshes the money balance.
 */
package com.cyvelix.bubblegame;

import android.content.Intent;
import android.os.Bundle;

import com.cyvelix.analysis.IGameAnalysisTool;
import com.cyvelix.bubblegame.advertisement.AdvertisementFacade;
import com.cyvelix.bubblegame.analysistool.FlurryAnalysisTool;
import com.cyvelix.bubblegame.billing.Billing;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.billing.FreeMoneyGetterFacade;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.fullscreenadvertisement.FullScreenAdFacade;
import com.cyvelix.bubblegame.story.StoryScene;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.SceneManager;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.game.GameActivity;
import org.anddev.game.LogoScene;
import org.anddev.game.TextureLoader;

public class BubbleGameActivity extends GameActivity {

	private static final String TAG = "BubbleGameActivity";
	private LogoScene mLogoScene;
	private BubbleLoadingScene mLoadingScene;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) 
	{
		super.onCreate(pSavedInstanceState);
		
		// Billing, ads, full-screen ads and the free-money getter get the activity here; their
		// resume, start/stop, result and teardown calls follow in the later lifecycle methods.
		Billing billing = BillingFacade.getBilling();
		billing.init(this);
		
		AdvertisementFacade.getAd().init(this);
		
		FullScreenAdFacade.getFullScreenAd().init(this);
		
		FreeMoneyGetterFacade.getFreeMoneyGetter().init(this);
		
		BubbleApplication.getInstance().checkFirstGameAndInit();
	}
	
	public Engine onLoadEngine() {
		if (AndLog.ON) {
			AndLog.d(TAG, "on load engine!");
		}
		// The engine comes from the application object rather than being built by the activity.
		return BubbleApplication.getInstance().getEngine();
	}

	public void onLoadResources() {
		if (AndLog.ON) {
			AndLog.d(TAG, "on load resource.");
		}
		
		// Used both as the texture region name and as the file name under the local directory, and
		// passed on to the loading scene.
		final String background = "menu_bg.jpg";
		
		TextureLoader loader = BubbleApplication.getInstance().getTextureLoader();
		loader.doLoadFromAssets("", "texture/loading/loading.sheet" , false);
		loader.doLoadFromAssets(background, BubbleApplication.getLocalDir() + "/" +  background , false);
		loader.doLoadFromAssets("logo_cyvelix.jpg", "texture/loading/logo_cyvelix.jpg", false);
		
		// Scenes are built after the loads above, because createLogoScene looks up the
		// "logo_cyvelix.jpg" region by name.
		mLogoScene = createLogoScene();
		mLoadingScene = createLoadingScene(background);
	}

	private LogoScene createLogoScene() {

		return new LogoScene(768, 1280, new LogoScene.LogoSceneListener() {
			@Override
			public void onFinished(LogoScene pLogoScene) {
				getSceneManger().showInNewScene(mLoadingScene);
			}
		}, 3, new RectangularShape[] { new Sprite(0, 0, 287, 111, BubbleApplication.getTextureRegion("logo_cyvelix.jpg")) });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The id from getDiveceId becomes the analytics account; the level is set to 0 and the
		// account stored only when setAccount returns one.
		String userId = BubbleApplication.getInstance().getGameAnalysisTool().getDiveceId(this);
		IGameAnalysisTool.UserAccount userAccount = BubbleApplication.getInstance().getGameAnalysisTool().setAccount(userId);
		
		if (userAccount != null){
			userAccount.setLevel(0);
			BubbleApplication.getInstance().setUserAccount(userAccount);
		}
			
		if( AndLog.ON )
		{
			AndLog.d(TAG,"onResume.... userId=" + userId);
		}
		// The reward event is logged once, and the flag is then written true so later resumes skip
		// it.
		if (!BubbleApplication.getInstance().getBoolean("first_entry_rewarded", false)) {
			BubbleApplication.getInstance().getGameAnalysisTool().onReward(50.0, "首次进入游戏奖励");
			BubbleApplication.getInstance().putBoolean("first_entry_rewarded", true);
		}
		
		Billing billing = BillingFacade.getBilling();
		billing.onActivityResume(this);
		
		FreeMoneyGetterFacade.getFreeMoneyGetter().onActivityResume(this);

		// On failure updateMoney still runs with the locally stored amount, so the same update
		// path runs in both cases.
		Billing.GetCurrentMoneyFinishedListener getCurrentMoneyFinishedListener = new Billing.GetCurrentMoneyFinishedListener() {
			@Override
			public void getCurrentMoneySuccessed(int pMoney) {
				AndLog.d(TAG,"on resume .... get money successed, money is " + pMoney);
				BubbleApplication.getInstance().updateMoney(pMoney);
			}

			@Override
			public void getCurrentMoneyFailed() {
				AndLog.d(TAG,"on resume .... get money failed");
				BubbleApplication.getInstance().updateMoney(
						BubbleApplication.getInstance().getMoney());
			}
		};
		Billing billing2 = BillingFacade.getBilling();

		billing2.getCurrentMoney(getCurrentMoneyFinishedListener);
	}

	@Override
	public void onResumeGame() {

	}

	@Override
	public void onPauseGame() {
		
	}

	@Override
	protected void onSetContentView() {
		super.setContentView(R.layout.main);
		this.mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.rendersurfaceview);
		// Per GLSurfaceView, false asks for a config without a depth buffer; the layout must
		// contain the rendersurfaceview id.
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
	}

	public void onLoadComplete() {
		AndLog.d(TAG, "on load complete!");
		// The logo runs only when the engine has no scene yet, so a reload while a scene is
		// showing does not restart the chain.
		if (getEngine().getScene() == null) {
			AndLog.d(TAG, "engine's current scene is null!show loading scene!");
			getSceneManger().showInNewScene(mLogoScene);
		}
	}

	private BubbleLoadingScene createLoadingScene(String background) {

		// Defaults to true, so the first run plays the story.
		final boolean autoStory  = BubbleApplication.getInstance().getBoolean("auto_strory",true);
				
		BubbleLoadingScene.LoadingAction loadingAction ;
		if( autoStory )
		{
			loadingAction = gotoStoryAction();
		}
		else
		{
			loadingAction = gotoMenuAction();
		}
		
		
		return new BubbleLoadingScene(loadingAction , background) {
			@Override
			protected void onCancel(BubbleLoadingScene pLoadingScene) {
				// Cancelling the loading scene exits the game.
				BubbleApplication.getInstance().exitGame();
			}
		};
	}

	private BubbleLoadingScene.LoadingAction gotoStoryAction() {
		return new BubbleLoadingScene.LoadingAction() {
			
			// Set in loading and read in onLoadingFinished, so loading must run first.
			StoryScene mStoryScene ;
			
			@Override
			public void onLoadingFinished(BubbleLoadingScene pLoadingScene) {
				if (AndLog.ON) {
					AndLog.d(TAG, "show menu!");
				}
				BubbleApplication.getInstance().getSceneManager().showInNewScene(mStoryScene);				
			}
			
			@Override
			public void loading(BubbleLoadingScene pLoadingScene) {
				BubbleApplication.getInstance().loadResource(pLoadingScene);
				mStoryScene = new StoryScene(new StoryScene.Listener(){
					
					@Override
					public void onStoryEnd(StoryScene pStoryScene) {
						toMenu();
					}

					@Override
					public void onStoryCanceled(StoryScene pStoryScene) {
						toMenu();
					}

					private void toMenu() {
						// Writing false here makes later launches use gotoMenuAction.
						BubbleApplication.getInstance().putBoolean("auto_strory", false);
						BubbleApplication.getInstance().getSceneManager().showInNewScene(new BubbleMapScene(BubbleApplication.getInstance().getMaxNormalUnlockedLevel(),  BubbleApplication.getInstance().getMapSceneListener()));
					}
					
				});
				// Progress is reported as complete once the next scene exists.
				pLoadingScene.setLoadingPersent(100);
				
			}
		};
	}

	private BubbleLoadingScene.LoadingAction gotoMenuAction() {
		return new BubbleLoadingScene.LoadingAction() {
			BubbleMapScene menu;
			@Override
			public void onLoadingFinished(BubbleLoadingScene pLoadingScene) {
				if (AndLog.ON) {
					AndLog.d(TAG, "show menu!");
				}
				BubbleApplication.getInstance().getSceneManager().showInNewScene(menu);				
			}
			
			@Override
			public void loading(BubbleLoadingScene pLoadingScene) {
				BubbleApplication.getInstance().loadResource(pLoadingScene);
				menu = new BubbleMapScene(BubbleApplication.getInstance().getMaxNormalUnlockedLevel(),  BubbleApplication.getInstance().getMapSceneListener());
				pLoadingScene.setLoadingPersent(100);
				
			}
		};
	}
	
	@Override
	protected void onDestroy() 
	{
        super.onDestroy();

    	Billing billing = BillingFacade.getBilling();
		billing.finalize(this);
		
		FreeMoneyGetterFacade.getFreeMoneyGetter().finalize(this);
		
		FullScreenAdFacade.getFullScreenAd().onDestory(this);
		
		// The process exits unless the "in_game" preference reads true.
		if( !BubbleApplication.getInstance().getBoolean("in_game") )
		{
			System.exit(0);
		}
	}
	
	@Override
	protected void onStart() {
		// The full-screen ad gets onStart before super and the analytics session starts after it;
		// onStop mirrors this order.
		FullScreenAdFacade.getFullScreenAd().onStart(this);
		super.onStart();
		FlurryAnalysisTool.getInstance().startSession(this);
	}

	@Override
	protected void onStop() {
		FullScreenAdFacade.getFullScreenAd().onStop(this);
		super.onStop();
		FlurryAnalysisTool.getInstance().endSession(this);

	}
	
	public SceneManager getSceneManger() {
		return BubbleApplication.getInstance().getSceneManager();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		   
		Billing billing = BillingFacade.getBilling();
		// Purchase results reach billing after the superclass has handled them.
		billing.onActivityResult(this, requestCode, resultCode, data);
	}
}

/*
 * Wraps a settings panel in a dialog sized to that panel and supplies the panel's three actions:
 * close, story callbacks and buying money. When a story started from the panel ends or is
 * canceled, the dialog closes. A loading scene then builds a fresh map scene and switches to it.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleLoadingScene;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.story.StoryScene;
import com.cyvelix.bubblegame.ui.SettingPanel;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.CommonSceneAndDialog;
import org.anddev.andengine.ext.TouchState;

public class BubbleSettingDialog extends CommonSceneAndDialog {
    /**
     * Fetched once, when the class is initialized, so the application instance must exist before
     * this class is first used.
     */
    private static final BubbleApplication mApplication = BubbleApplication.getInstance();

    /**
     * Field initializers run after the super constructor, so the dialog passed to the panel
     * already has its base set up. The three listener factories run before the constructor body.
     */
    private final SettingPanel mPanel = new SettingPanel(this, getCloseListener(), getStoryListener(), getBuyMoneyListener());

    public BubbleSettingDialog() {
        super(mApplication.getSceneManager(), mApplication.getEngine());
        mWidth = mPanel.getWidth();
        mHeight = mPanel.getHeight();

        for (Scene.ITouchArea area : mPanel.getITouchArea()) {
            registerTouchArea(area);
        }

        attachChild(mPanel);
    }

    private TouchState.OnClickListener getCloseListener() {
        return new TouchState.OnClickListener() {
            @Override
            public void onClick() {
                BubbleApplication.playSound("tap.ogg");
                BubbleSettingDialog.this.dispose();
            }
        };
    }

    private StoryScene.Listener getStoryListener() {
        return new StoryScene.Listener() {
            @Override
            public void onStoryEnd(StoryScene pStoryScene) {
                goback();
            }

            @Override
            public void onStoryCanceled(StoryScene pStoryScene) {
                goback();
            }

            private void goback() {
                BubbleSettingDialog.this.dispose();
                
                BubbleLoadingScene scene = new BubbleLoadingScene(new BubbleLoadingScene.LoadingAction() {
                    // mapScene is shared by both callbacks: loading fills it and onLoadingFinished
                    // shows it. loading must therefore run first, or a null scene would be passed
                    // on.
                    BubbleMapScene mapScene = null;

                    @Override
                    public void onLoadingFinished(BubbleLoadingScene pLoadingScene) {
                        mApplication.getSceneManager().showInNewScene(mapScene);
                    }

                    @Override
                    public void loading(BubbleLoadingScene pLoadingScene) {
                        // The map opens at the highest normal unlocked level, and progress jumps
                        // straight to 100 once the map is built.
                        mapScene = new BubbleMapScene(mApplication.getMaxNormalUnlockedLevel());
                        pLoadingScene.setLoadingPersent(100);
                    }
                });

                mApplication.getSceneManager().showInNewScene(scene);
            }
        };
    }

    private SettingPanel.BuyMoneyListener getBuyMoneyListener() {
        return new SettingPanel.BuyMoneyListener() {
            @Override
            public void buyMoney() {
                mApplication.buyMoney();
            }
        };
    }

    public void show() {
        super.show(mApplication.getCamera());
    }
}

/*
 * Shows a loading screen in which an animated runner sprite crosses a strip toward an acorn,
 * acting as a progress bar. When the scene comes in, the LoadingAction's loading runs on a new
 * thread and reports progress through setLoadingPersent. That method sets a target x on the engine
 * update thread, and each managed update steps the runner toward the target. Once the runner has
 * covered the full distance, the action's onLoadingFinished is called once. Leaving the scene
 * unloads the background and running textures by name.
 */
package com.cyvelix.bubblegame;

import android.view.KeyEvent;

import com.cyvelix.bubblegame.advertisement.AdvertisementFacade;

import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AnimationScene;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.game.GameScene;

public class BubbleLoadingScene extends GameScene implements AnimationScene {

    private static final String TAG = "BubbleLoadingScene";

    /**
     * Callbacks supplied by the caller: loading runs on its own thread started in onSceneIn, and
     * onLoadingFinished runs from onManagedUpdate after the runner arrives.
     */
    public static interface LoadingAction {

        /** 这个方法继承者只要把游戏中的loading实现就好了，其余交给BubbleloadingScene处理 */
        public void loading(BubbleLoadingScene pLoadingScene);

        public void onLoadingFinished(BubbleLoadingScene pLoadingScene);
    }

    /**
     * Scene size, used both to size the background sprite and to place the version text in the
     * bottom-right corner.
     */
    private static final int BG_WIDTH = 768;
    private static final int BG_HEIGHT = 1280;

    private static final float SCRAT_POSITION_X = 20;
    private static final float SCRAT_POSITION_Y = 500;
    /**
     * Pixels moved per managed update, not per second, so the runner's speed follows the frame
     * rate.
     */
    private static final float SCRAT_SPEED = 8;
    private static final float RUNNING_BG_POSITION_Y = 460;
    private static final float ACORN_POSITION_X = 600;
    private static final float ACORN_POSITION_Y = 550;

    /**
     * The x the update loop moves the runner toward; it starts equal to the start x, so the runner
     * stays still until the first progress report.
     */
    private float mTargetPosition = SCRAT_POSITION_X;

    /**
     * Keeps onLoadingFinished to a single call.
     */
    private boolean mLoadingFinished = false;

    private final AnimatedSprite mScrat;
    private final Sprite mRunningBg;
    private final Sprite mAcorn;
    private final LoadingAction mLoadingAction;
    private final float mTotalDistance;
    private final Text mVersion;
    private final String mBackgroundName;

    public BubbleLoadingScene(LoadingAction pAction) {
        // Picks a random story background from BubbleApplication.
        this(pAction, BubbleApplication.getRandomStoryBackground());
    }

    public BubbleLoadingScene(LoadingAction pAction, String pBackgroundName) {
        long ts = System.currentTimeMillis();

        mLoadingAction = pAction;
        mBackgroundName = pBackgroundName;

        Sprite bgSprite = new Sprite(0, 0, BG_WIDTH, BG_HEIGHT,
                BubbleApplication.getTextureRegion(mBackgroundName));
        setBackground(new SpriteBackground(bgSprite));

        TiledTextureRegion textureRegion = BubbleApplication
                .getTiledTextureRegion("running.png", 2, 4);

        mScrat = new AnimatedSprite(0, 0, 320, 143, textureRegion);
        mAcorn = new Sprite(0, 0, 72, 87, BubbleApplication.getTextureRegion("acorn.png"));
        mRunningBg = new Sprite(0, 0, 750, 236,
                BubbleApplication.getTextureRegion("bg_running.png"));

        // The run length is 580 minus the runner's width: with width 320 that is 260, so the
        // runner finishes at an x of at least 280.
        mTotalDistance = 580 - mScrat.getWidth();
        mVersion = new Text(0, 0, BubbleApplication.sFpsFont, BubbleApplication.getInstance()
                .getVersion());

        this.attachChild(mRunningBg);
        this.attachChild(mScrat);
        this.attachChild(mAcorn);
        this.attachChild(mVersion);

        mScrat.setPosition(SCRAT_POSITION_X, SCRAT_POSITION_Y);
        mAcorn.setPosition(ACORN_POSITION_X, ACORN_POSITION_Y);
        // Centres the strip horizontally: (768 - 750) / 2 = 9.
        mRunningBg.setPosition((BG_WIDTH - mRunningBg.getWidth()) / 2, RUNNING_BG_POSITION_Y);

        // Right-aligned with a 20-pixel margin and flush with the bottom edge.
        mVersion.setPosition(BG_WIDTH - mVersion.getWidth() - 20, BG_HEIGHT - mVersion.getHeight());

        // Cycles the frames of the 2x4 running tile region every 100 ms.
        mScrat.animate(100);

        if (AndLog.ON) {
            AndLog.d(TAG, "init bubble loading scene cost " + (System.currentTimeMillis() - ts));
        }
    }

    /**
     * Moving in steps of 8 from x=20, the runner first meets this at x=284.
     */
    private boolean isLoadingFinish() {
        return (mScrat.getX() - SCRAT_POSITION_X) >= mTotalDistance;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // The runner moves only while it is below the target, so the last step can overshoot by up
        // to 7 pixels, and it never moves back.
        if (mScrat.getX() < mTargetPosition) {
            mScrat.setPosition(mScrat.getX() + SCRAT_SPEED, mScrat.getY());
        }

        // This runs on every update. Once the end is reached, onLoadingFinished is called a single
        // time even while the scene stays active.
        if (!mLoadingFinished && isLoadingFinish()) {
            // Finishing needs a reported percent of at least 99. At 99 the target is 277.4, so the
            // runner at 276 steps to 284. At 98 the target is 274.8, the runner stops at 276 and
            // remains 4 short.
            mLoadingFinished = true;
            setLoadingPersent(100);
            if (mLoadingAction != null) {
                mLoadingAction.onLoadingFinished(BubbleLoadingScene.this);
            }
        }

        super.onManagedUpdate(pSecondsElapsed);
    }

    /**
     * Callable from the loading thread. The target is written only inside a runnable posted to the
     * update thread, where onManagedUpdate reads it. Example: 50 gives 260 * 50 / 100 + 20 = 150.
     */
    public void setLoadingPersent(final int pPercent) {
        BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                AndLog.d(TAG, "set loading percent." + pPercent);
                mTargetPosition = mTotalDistance * pPercent / 100 + SCRAT_POSITION_X;
            }
        });
    }

    @Override
    public void onSceneIn(IAnimationFinished callback) {
        // Loading runs off the update thread, so the runner keeps animating while the work is
        // done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AndLog.d(TAG, "loading action do loading ... ");
                mLoadingAction.loading(BubbleLoadingScene.this);
            }
        }).start();
        // The ad is shown as soon as loading starts, without waiting for it to finish.
        AdvertisementFacade.getAd().showAd();
    }

    @Override
    public void onSceneOut(IAnimationFinished callback) {
        // Releases the background chosen at construction and the two running textures, then
        // reports the out transition as done.
        BubbleApplication.getInstance().getTextureLoader().unloadTexture(mBackgroundName);
        BubbleApplication.getInstance().getTextureLoader().unloadTexture("bg_running.png");
        BubbleApplication.getInstance().getTextureLoader().unloadTexture("running.png");
        callback.onAnimationFinished();
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        // Back is consumed (true) and routed to onCancel. Every other key returns false, so it is
        // left for other handlers.
        if (pKeyCode == KeyEvent.KEYCODE_BACK) {
            onCancel(BubbleLoadingScene.this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hook for subclasses to react to the back key; it does nothing here.
     */
    protected void onCancel(BubbleLoadingScene pLoadingScene) {

    }
}

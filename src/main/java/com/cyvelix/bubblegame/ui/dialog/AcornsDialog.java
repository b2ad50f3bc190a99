/*
 * Shows a panel that slides in from above and offers a reward for posting to one of two microblog
 * services. The panel's close button and a successful post both lead to the same slide-out and
 * teardown. The constructor wires a per-level post callback into the panel and forwards the
 * panel's touch areas to the dialog. Post results are sorted by strategy type. A success, or one
 * of certain failure codes, grants a fixed money prize, records the level and closes the dialog.
 * Other failures clear that service's stored token and show a toast.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.ui.AcornsPanel;
import com.cyvelix.bubblegame.weibo.SinaTokenStore;
import com.cyvelix.bubblegame.weibo.SinaWeibo;
import com.cyvelix.bubblegame.weibo.TencentTokenStore;
import com.cyvelix.bubblegame.weibo.TencentWeibo;
import com.cyvelix.bubblegame.weibo.WeiboStrategy;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.CommonSceneAndDialog;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

public class AcornsDialog extends CommonSceneAndDialog {
    private static final String TAG = "AcornsDialog";

    private final AcornsPanel mPanel;
    private final Runnable mRunWhenClosed;

    public AcornsDialog(Runnable pRunWhenClosed, int pUnlockLv) {
        super(BubbleApplication.getInstance().getSceneManager(), BubbleApplication.getInstance().getEngine());
        
        WeiboStrategy.WeiboCallback callback = getWeiboCallback(pUnlockLv);
        
        // The panel's close listener goes through closeAcornDialog, so closing from the panel
        // always plays the slide-out before teardown.
        mPanel = new AcornsPanel(new TouchState.OnClickListener() {
            @Override
            public void onClick() {
                closeAcornDialog();
            }
        }, pUnlockLv, callback);
        attachChild(mPanel);
        mRunWhenClosed = pRunWhenClosed;

        // The panel's touch areas are registered on the dialog so that touches on the dialog reach
        // the panel's buttons.
        for (Scene.ITouchArea touchArea : mPanel.getTouchAreas()) {
            registerTouchArea(touchArea);
        }
    }

    public void show() {
        // Centering uses the overridden getWidth, which returns the panel width. For example, a
        // camera width of 480 and a panel width of 400 give x = 40.
        float x = (BubbleApplication.CAMERA_WIDTH - getWidth()) / 2;
        show(BubbleApplication.getInstance().getEngine().getCamera(), x, 0f, false,
                false, true);

        // Slides the panel from one full panel height above its place down to y 0 over half a
        // second, with an elastic ease.
        mPanel.registerEntityModifier(new MoveYModifier(0.5f, -getHeight(), 0f,
                EaseElasticOut.getInstance()));
        
        registerEntityModifier(new DelayModifier(1f, new EntityModifierAdapter() {
            @Override
            public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pItem) {
            }
        }));
    }

    private void closeAcornDialog() {
        // The reverse slide moves up to minus the panel height. Teardown waits for the animation
        // to end, so the panel stays visible while it moves.
        mPanel.registerEntityModifier(new MoveYModifier(0.5f, 0f, -mPanel.getHeight(),
                new EntityModifierAdapter() {
                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pEntityModifier,
                            IEntity pItem) {
                        // Dispose, recycle the panel, then run the caller's action. mRunWhenClosed
                        // may be null, in which case nothing extra runs.
                        AcornsDialog.this.dispose();
                        mPanel.recycle();

                        if (mRunWhenClosed != null) {
                            mRunWhenClosed.run();
                        }
                    }
                },
                EaseElasticOut.getInstance()));
    }

    private WeiboStrategy.WeiboCallback getWeiboCallback(final int pLevel) {
        return new WeiboStrategy.WeiboCallback() {
            @Override
            public void doSuccess(WeiboStrategy pWeibo) {
                doCallbackSuccess(pWeibo, pLevel);
            }

            @Override
            public void doFailed(WeiboStrategy pWeibo, String pRet, String pErrorCode) {
                if (AndLog.ON) {
                    if (pRet != null) {
                        AndLog.d(TAG, "sendWeibo failed ... ret is " + pRet);
                    }

                    if (pErrorCode != null) {
                        AndLog.d(TAG, "sendWeibo failed ... errorCode is " + pErrorCode);
                    }
                }

                if (pWeibo instanceof SinaWeibo) {
                    // For a SinaWeibo result, error code "20506" is handled exactly like a
                    // success. Any other result, including a null code, clears the stored Sina
                    // token and shows the failure toast.
                    if (pErrorCode != null && pErrorCode.equals("20506")) {
                        doCallbackSuccess(pWeibo, pLevel);
                    } else {
                        SinaTokenStore.clear();
                        BubbleApplication.getInstance().toast(R.string.add_us_failed_by_sina);
                    }
                } else if (pWeibo instanceof TencentWeibo) {
                    // A TencentWeibo failure counts as a success only when ret is "5" and the code
                    // is "80103". If either is null or different, the stored Tencent token is
                    // cleared and the failure toast is shown. Strategies of any other type get no
                    // handling in this callback.
                    if (pRet != null && pErrorCode != null) {
                        if (pRet.equals("5") && pErrorCode.equals("80103")) {
                            doCallbackSuccess(pWeibo, pLevel);
                        } else {
                            TencentTokenStore.clear();
                            BubbleApplication.getInstance().toast(R.string.add_us_failed_by_tencent);
                        }
                    } else {
                        TencentTokenStore.clear();
                        BubbleApplication.getInstance().toast(R.string.add_us_failed_by_tencent);
                    }
                }
            }
        };
    }

    private void doCallbackSuccess(WeiboStrategy pWeibo, int pLevel) {
        String weiboName = null;
        // The prize is fixed at 30 and is used both as the toast argument and as the amount
        // credited.
        int prizeMoney = 30;

        // The level is recorded before the service check, so it is marked for any strategy passed
        // in.
        BubbleApplication.getInstance().setSendWeibo(pLevel);
        if(pWeibo instanceof SinaWeibo) {
            BubbleApplication.getInstance().toast(R.string.add_us_success_by_sina, prizeMoney);
            BubbleApplication.getInstance().putBoolean("add_us_by_sina", true);
            BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_ADD_US_BY_SINA");
            weiboName = "新浪微博";
        } else if (pWeibo instanceof TencentWeibo) {
            BubbleApplication.getInstance().toast(R.string.add_us_success_by_tencent, prizeMoney);
            BubbleApplication.getInstance().putBoolean("add_us_by_tencent", true);
            BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_ADD_US_BY_TENCENT");
            weiboName = "腾讯微博";
        }

        // Money is credited after the per-service bookkeeping, and the dialog then closes with the
        // slide-out animation.
        BillingFacade.getBilling().prizeMoney(prizeMoney);
        BubbleApplication.getInstance().getGameAnalysisTool().onReward(prizeMoney, "发送" + weiboName);
        
        closeAcornDialog();
    }

    @Override
    public float getWidth() {
        return mPanel.getWidth();
    }

    @Override
    public float getHeight() {
        return mPanel.getHeight();
    }

    public void showUnlockAnimation(int index) {
        // The unlock animation plays only while the dialog is showing. Otherwise the call is
        // logged, when logging is on, and ignored.
        if (!isShowing()) {
            if (AndLog.ON) {
                AndLog.d(TAG, "dialog is not showing.do not play unlock animation!");
            }
            return;
        }
        
        mPanel.showUnlockAnimation(index);
    }
}

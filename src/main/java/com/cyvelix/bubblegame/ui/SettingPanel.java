/*
 * Builds a settings pause panel that adds story, get-money and about buttons, plus a feedback
 * button when one is due, to those BubblePausePanel supplies. The story button pauses the menu
 * music and opens a StoryScene in a new scene. The other added buttons play the tap sound, close
 * the dialog given to the constructor, and then call the money listener, open the about dialog, or
 * post the feedback dialog through the application handler. Whether the feedback button appears
 * depends on a stored timestamp, read each time the buttons are built.
 */
package com.cyvelix.bubblegame.ui;

import android.app.AlertDialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.DateUtil;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.story.StoryScene;
import com.cyvelix.bubblegame.ui.dialog.AboutDialog;
import com.cyvelix.bubblegame.ui.dialog.FeedbackDialog;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndDialog;
import org.anddev.andengine.ext.NumberEntity;
import org.anddev.andengine.ext.StringImages;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.widget.AndButton3;

public class SettingPanel extends BubblePausePanel {
    public static final int MAX_TEXT_NUM = 100;
    /**
     * The dialog holding this panel. dispose closes it before the money, about and feedback
     * actions run.
     */
    private final AndDialog mDialog;
    public static final String TAG = "SettingPanel";
    private final StoryScene.Listener mStoryListener;
    /**
     * May be null, in which case the money button only closes the dialog.
     */
    private final BuyMoneyListener mBuyMoneyListener;

    public interface BuyMoneyListener {
        public void buyMoney();
    }

    public SettingPanel(AndDialog pDialog, TouchState.OnClickListener pCloseListener,
            StoryScene.Listener pStoryListener, BuyMoneyListener pBuyMoneyListener) {
        super(pCloseListener);
        mDialog = pDialog;
        mStoryListener = pStoryListener;
        mBuyMoneyListener = pBuyMoneyListener;
    }

    /**
     * Builds fresh buttons on each call, in the order story, money, about, then feedback when
     * needShowFeedback allows it at that moment.
     */
    @Override
    protected AndButton3[] getOtherButtons() {
        AndButton3 storyBtn = createButton(R.string.story);
        storyBtn.setOnClickListener(new AndButton3.OnClickListener() {
            @Override
            public void onClick(AndButton3 button) {
                BubbleApplication.playSound("tap.ogg");
                // The menu music is paused before the story scene replaces the current one.
                BubbleApplication.getInstance().getMusicLoader().pauseMusic("bg_menu_music.ogg");
                // The story scene receives the listener handed to the constructor.
                BubbleApplication.getInstance().getSceneManager().showInNewScene(new StoryScene(mStoryListener));
            }
        });

        // The label depends on whether the billing facade reports free mode. The -1 is always
        // replaced by one of the two branches.
        int strId = -1;
        if (BillingFacade.getBilling().isFree()) {
            strId = R.string.get_money_for_free;
        } else {
            strId = R.string.get_money;
        }
        AndButton3 moneyBtn = createButton(strId);
        moneyBtn.setOnClickListener(new AndButton3.OnClickListener() {
            @Override
            public void onClick(AndButton3 button) {
                BubbleApplication.playSound("tap.ogg");
                // The dialog is closed first, and the listener is called only if one was given.
                dispose();
                if (mBuyMoneyListener != null) {
                    mBuyMoneyListener.buyMoney();
                }
            }
        });

        AndButton3 aboutBtn = createButton(R.string.about);
        aboutBtn.setOnClickListener(new AndButton3.OnClickListener() {
            @Override
            public void onClick(AndButton3 button) {
                BubbleApplication.playSound("tap.ogg");
                dispose();
                showAboutDialog();
            }
        });

        // The feedback button is built separately from createButton because its faces carry a row
        // of label, plus sign, number and gold icon.
        if (needShowFeedback()) {
            AndButton3 feedBackBtn = getFeedbackBtn();
            feedBackBtn.setOnClickListener(new AndButton3.OnClickListener() {
                @Override
                public void onClick(AndButton3 button) {
                    BubbleApplication.playSound("tap.ogg");
                    dispose();
                    showFeedbackDialog();
                }
            });

            return new AndButton3[] { storyBtn, moneyBtn, aboutBtn, feedBackBtn };
        } else {
            return new AndButton3[] { storyBtn, moneyBtn, aboutBtn };
        }

    }

    // the feedback button shows when feedback was never given or more than 30 days ago
    private boolean needShowFeedback() {
        // A stored value of 0 means no feedback time was recorded. Otherwise the day count between
        // now and that time must exceed 30, so at exactly 30 days the button stays hidden.
        long time = BubbleApplication.getInstance().getLong("feedback_time");
        return time == 0 ? true : DateUtil.getDayCount(System.currentTimeMillis(), time) > 30;
    }

    /**
     * Created once, on first use inside the posted runnable, and reused on later clicks.
     */
    private AlertDialog mFeedbackListDialog;
    private void showAboutDialog() {
        new AboutDialog().show();
    }

    private void showFeedbackDialog() {
        // The dialog is created and shown inside a runnable posted to the application's handler,
        // not directly in the click callback.
        BubbleApplication.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (mFeedbackListDialog == null) {
                    mFeedbackListDialog = new FeedbackDialog(BubbleApplication.getInstance().getGame());
                }
                mFeedbackListDialog.show();
            }
        });
    }

    @Override
    protected String getMusicName() {
        return "bg_menu_music.ogg";
    }

    private void dispose() {
        mDialog.dispose();
    }

    /**
     * Uses the middle button size. The normal and pressed faces differ only in their background
     * texture.
     */
    private AndButton3 getFeedbackBtn() {
        ButtonType btnType = ButtonType.middle;
        AndButton3 btn = new AndButton3(btnType.getWidth(), btnType.getHeight());
        btn.setNormalBg(getFeedBackBg(btnType, true));
        btn.setPressingBg(getFeedBackBg(btnType, false));
        return btn;
    }

    /**
     * pNormal picks the normal or pressed texture. Each call builds a new FeedbackBtnText and
     * centres it on that background.
     */
    private Sprite getFeedBackBg(ButtonType pBtnType, boolean pNormal) {
        Sprite bg = new Sprite(0, 0, pBtnType.getWidth(), pBtnType.getHeight(),
                BubbleApplication.getTextureRegion(pNormal ? pBtnType.getNormalPath() : pBtnType.getPressedPath()));
        FeedbackBtnText text = new FeedbackBtnText();
        text.setPosition((bg.getWidth() - text.getWidth()) / 2,
                (bg.getHeight() - text.getHeight()) / 2);
        bg.attachChild(text);
        return bg;
    }

    /**
     * Lays out a row from left to right: the feedback label, a 10 px gap, a 23x23 plus sign, the
     * number and a 42x46 gold icon. The height is the label's, and the other parts are centred
     * vertically on it.
     */
    private class FeedbackBtnText extends Entity {

        private float mHeight;
        private float mWidth;

        public FeedbackBtnText() {
            // x advances past each part. With a 100-wide label, the plus sign sits at 110 and the
            // number at 133, and the final x becomes the row's width.
            float startX = 0;
            StringImages text = StringManager.getStringByFont7(BubbleApplication.getInstance().getString(
                    R.string.feedback));
            mHeight = text.getHeight();
            startX += text.getWidth() + 10;
            attachChild(text);
            Sprite plus = new Sprite(0, 0, 23, 23, BubbleApplication.getTextureRegion("plus.png"));
            plus.setPosition(startX, (mHeight - plus.getHeight()) / 2);
            startX += plus.getWidth();
            attachChild(plus);
            NumberEntity number = UIUtil.createNumber0();
            number.setNumber(300);
            number.setPosition(startX, (mHeight - number.getHeight()) / 2);
            startX += number.getWidth();
            attachChild(number);
            Sprite gold = new Sprite(0, 0, 42, 46, BubbleApplication.getTextureRegion("gold_icon.png"));
            gold.setPosition(startX, (mHeight - gold.getHeight()) / 2);
            startX += gold.getWidth();
            attachChild(gold);
            mWidth = startX;
        }

        public float getWidth() {
            return mWidth;
        }

        public float getHeight() {
            return mHeight;
        }

    }

}

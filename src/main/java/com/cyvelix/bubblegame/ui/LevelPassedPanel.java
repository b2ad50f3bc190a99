/*
 * Builds the panel shown after a level is passed, adding share-to-weibo buttons and a mail button
 * to the shared finish layout. It reports the level and stars to analytics as soon as it is built.
 * A successful post can grant energy, and it then fires the finish listener as if the finish
 * button had been pressed. A failed post clears the stored token for that network. The mail button
 * starts an email chooser with the level and score. All of these extra controls are exposed
 * through getOtherAreas so the base class can include them in its touch areas.
 */
package com.cyvelix.bubblegame.ui;

import android.app.Activity;
import android.content.Intent;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.EnergyAndNotificationUtil;
import com.cyvelix.bubblegame.PNGConstants;
import com.cyvelix.bubblegame.weibo.SinaTokenStore;
import com.cyvelix.bubblegame.weibo.SinaWeibo;
import com.cyvelix.bubblegame.weibo.TencentTokenStore;
import com.cyvelix.bubblegame.weibo.TencentWeibo;
import com.cyvelix.bubblegame.weibo.WeiboFactory;
import com.cyvelix.bubblegame.weibo.WeiboStrategy;
import com.cyvelix.legend.pt.R;

import java.util.HashMap;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.StringImages;
import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

public class LevelPassedPanel extends LevelFinishPanel implements PNGConstants {
	public static final String TAG = "LevelPassedPanel";

	private final String EMAIL_ADDRESS = "games@studio.example";

	private final int mLevel;
	private final int mStarCount;
	private final int mScore;
	
	private final AndButton3.OnClickListener mListener;

	private final LinearContainer mWeiboContainer;

	private final AndviewContainer mMailBtn;

	public LevelPassedPanel(int pLevel, int starCount, int pScore,
			AndButton3.OnClickListener pL, boolean pNewRecord, BubbleGame pGame) {
		// The star image name comes from the count, so 3 stars loads star_3.png; the finish button
		// uses the go_on label, and true marks the exit ad as a success.
		super(pLevel, "star_" + starCount + ".png", R.string.go_on, pL, pGame,
				true);

		// The analytics values are read from pGame, not from the pLevel and starCount parameters.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("level", String.valueOf(pGame.getLevel()));
		data.put("star", String.valueOf(pGame.getStarNumber()));
		BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_LEVEL_PASSED", data);

		mLevel = pLevel;
		mStarCount = starCount;
		mScore = pScore;
		
		mListener = pL;

		// Buttons are added before the container is positioned because its width depends on how
		// many were added.
		mWeiboContainer = new LinearContainer(false, 0);
		addWeiboButton(pNewRecord);
		// Centred horizontally and placed flush with the panel's bottom edge, using the fixed 1225
		// height.
		mWeiboContainer.setPosition((getWidth() - mWeiboContainer.getWidth()) / 2, getHeight() - mWeiboContainer.getHeight());

		// The mail button spans the full panel width at height 136, so setMailButton places it at
		// x 0 and y 1225 - 136 = 1089.
		mMailBtn = new AndButton3(getWidth(), 136);
		setMailButton();

		attachChild(mWeiboContainer);
		attachChild(mMailBtn);
	}

	/**
	 * Each network's button is added only when the online parameter for its key allows it, so the
	 * container may hold zero, one or two buttons. pPrizeEnergy, which is the new-record flag,
	 * picks the prize-styled button and makes a successful post grant energy.
	 */
	private void addWeiboButton(boolean pPrizeEnergy) {
		AndButton3 sina;
		if (showWeibo("show_sina_weibo")) {
			if (pPrizeEnergy) {
				sina = UIUtil.createPrizeWeiboButton(true, false); 
			} else {
				sina = UIUtil.createNormalWeiboButton(true);
			}
			sina.setOnClickListener(getWeiboClickListener(WeiboFactory.getSinaWeibo(), getSinaWeiboContent(), pPrizeEnergy));
			mWeiboContainer.add(sina, true);
		}

		AndButton3 tencent;
		if (showWeibo("show_tencent_weibo")) {
			if (pPrizeEnergy) {
				tencent = UIUtil.createPrizeWeiboButton(false, false);
			} else {
				tencent = UIUtil.createNormalWeiboButton(false);
			}
			tencent.setOnClickListener(getWeiboClickListener(WeiboFactory.getTencentWeibo(), getTencentWeiContent(), pPrizeEnergy));
			mWeiboContainer.add(tencent, true);
		}
	}
	
	/**
	 * The post content is built once when the button is created, not at click time.
	 */
	private AndButton3.OnClickListener getWeiboClickListener(final WeiboStrategy pWeibo, final String pContent, final boolean pPrizeEnergy) {
		return new AndButton3.OnClickListener() {
			@Override
			public void onClick(AndButton3 button) {
				// A fresh callback is created for each send, carrying the prize flag.
				pWeibo.sendToWeibo(pContent, getWeiboCallback(pPrizeEnergy));
			}
		};
	}
	
	/**
	 * Which weibo subclass the callback receives decides the analytics event on success and which
	 * token store is cleared on failure.
	 */
	private WeiboStrategy.WeiboCallback getWeiboCallback(final boolean pPrizeEnergy) {
		return new WeiboStrategy.WeiboCallback() {
			@Override
			public void doSuccess(WeiboStrategy pWeibo) {
				if (pPrizeEnergy) {
					BubbleApplication.getInstance().toast(R.string.send_weibo_success_get_energy);
					// Each successful prize post adds a fixed 3 energy.
					EnergyAndNotificationUtil.addEnergy(3);
					
					if (pWeibo instanceof SinaWeibo) {
						BubbleApplication.getInstance().getAnalysisTool().onEvent(
								BubbleApplication.getInstance(),
								"EVENT_SEND_SINA_PRIZE_ENERGY");
					} else if (pWeibo instanceof TencentWeibo) {
						BubbleApplication.getInstance().getAnalysisTool().onEvent(
								BubbleApplication.getInstance(),
								"EVENT_SEND_TENCENT_PRIZE_ENERGY");
					}
				} else {
					BubbleApplication.getInstance().toast(R.string.send_weibo_success);
					
					if (pWeibo instanceof SinaWeibo) {
						BubbleApplication.getInstance().getAnalysisTool().onEvent(
								BubbleApplication.getInstance(),
								"EVENT_SEND_SINA_PRIZE_NOTHING");
					} else if (pWeibo instanceof TencentWeibo) {
						BubbleApplication.getInstance().getAnalysisTool().onEvent(
								BubbleApplication.getInstance(),
								"EVENT_SEND_TENCENT_PRIZE_NOTHING");
					}
				}
				
				// After a successful post, the panel advances through the same listener the finish
				// button uses, when one was given.
				if (mListener != null) {
					mListener.onClick(getFinishBtn());
				}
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
				
				// Only the failing network's token store is cleared; the other network keeps its
				// stored token.
				if (pWeibo instanceof SinaWeibo) {
					SinaTokenStore.clear();
				} else if (pWeibo instanceof TencentWeibo) {
					TencentTokenStore.clear();
				}
				
				BubbleApplication.getInstance().toast(R.string.send_weibo_failed);
			}
		};
	}
	
	/**
	 * The format arguments are passed as level, score and stars, in that order, to match the
	 * string resource.
	 */
	private String getSinaWeiboContent() {
		return BubbleApplication.getInstance()
				.getString(R.string.sina_weibo_text_1, mLevel, mScore, mStarCount);
	}
	
	private String getTencentWeiContent() {
		return BubbleApplication.getInstance()
				.getString(R.string.tencent_weibo_text_1, mLevel, mScore, mStarCount);
	}

	/**
	 * Defers to the application's online parameters, so which buttons show can change without a
	 * new build.
	 */
	private boolean showWeibo(String pWeiboKey) {
		return BubbleApplication.getInstance().getOnlineParameter()
				.showWeibo(pWeiboKey);
	}

	private void setMailButton() {
		Sprite icon = new Sprite(0, 0, 61, 40, BubbleApplication
				.getTextureRegion("email.png"));
		StringImages text = StringManager.getStringByFont1("SEND US YOUR SCORE");

		// 布局
		icon.setPosition(
				(mMailBtn.getWidth() - icon.getWidth() - text.getWidth()) / 2,
				(mMailBtn.getHeight() - icon.getHeight()) / 2);
		// The text starts where the icon ends, so the icon and text are centred as one unit; for
		// example, a 717-wide button with a 61-wide icon and 300-wide text puts the icon at x 178
		// and the text at x 239.
		text.setPosition(icon.getX() + icon.getWidth(), (mMailBtn.getHeight()
				- text.getHeight()) / 2);

		mMailBtn.attachChild(icon);
		mMailBtn.attachChild(text);

		mMailBtn.setPosition((getWidth() - mMailBtn.getWidth()) / 2,
				getHeight() - mMailBtn.getHeight());
		mMailBtn.setTouchEventListener(new AndviewContainer.TouchEventListener() {
			@Override
			public boolean handleTouchEvent(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY, AndView ev) {
				// Only the release action sends mail and consumes the event; other actions return
				// false so they pass through.
				if (pSceneTouchEvent.isActionUp()) {
					sendMail();
					return true;
				}
				return false;
			}
		});
	}

	private void sendMail() {
		// Fills in the recipient, a localized subject and a body formatted with the level and
		// score, then lets the user pick a client through a chooser.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");

		String emailTitle = BubbleApplication.getInstance().getString(
				R.string.mail_title);
		String emailContent = BubbleApplication.getInstance().getString(
				R.string.mail_content, mLevel, mScore);

		email.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { EMAIL_ADDRESS });
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailTitle);
		email.putExtra(Intent.EXTRA_TEXT, emailContent);

		Activity activity = BubbleApplication.getInstance().getGame();
		activity.startActivity(Intent.createChooser(email, "Choose Email Client"));
	}

	@Override
	protected String getBgPath() {
		return "level_complete.png";
	}

	/**
	 * Called by the base getTouchAreas, which puts these two areas ahead of the button column.
	 */
	@Override
	protected Scene.ITouchArea[] getOtherAreas() {
		return new Scene.ITouchArea[] { mWeiboContainer, mMailBtn };
	}

}

/*
 * Runs the end-of-level bonus as a chain of small sub-states held in the inherited mState, each
 * replacing mState when its step is done. With shots left it praises first, then fires every
 * leftover bubble as a falling fruit, one per call. Afterwards, for three or more stars plus a
 * score above the saved best, it shows a new-record banner and drops 20 gold bubbles. Finally it
 * plays the good-job animation and switches to LevelPassedState. Launch input, game-over checks
 * and the HUD are disabled throughout.
 */
package com.cyvelix.bubblegame.state;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.FruitType;
import com.cyvelix.bubblegame.behavior.FreeFallingBehavior;
import com.cyvelix.bubblegame.behavior.LaunchingBehavior;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.data.LevelInfoDao;
import com.cyvelix.game.util.RandomUtil;

import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;

public class BonusState extends GameState {

	/**
	 * Bonus drops start at the launch centre shifted by -200 on y and 0 on x.
	 */
	private static final float LAUNCH_OFFSET_Y = -200;
	private static final float LAUNCH_OFFSET_X = 0;
	
	private static final String TAG = "BonusState";
	
	private final Sprite mBonusPraise = new Sprite(0, 0, 457, 97, BubbleApplication.getTextureRegion("bonus_fruit.png"));
	private final Sprite mNewRecord = new Sprite(0, 0, 435, 84, BubbleApplication.getTextureRegion("new_record.png"));
	
	public BonusState(BubbleGame pGame) {
		super(pGame);
		// The praise step is skipped when no shots remain.
		if(mGame.getAlgorithm().getAvailableBubbles() > 0){
			this.mState = new ShowPraiseState();
		} else {
			this.mState = new BonusFruitState();
		}

	}

	@Override
	public void onStateStart() {
		AndLog.d(TAG, "奖励状态!");
	}

	@Override
	public void onStateEnd() {

	}

	public void launchingBonusBubble(){
		final int bubbleType = this.mGame.popBubble();
		// An empty queue (-1) or a fire bubble launches nothing and is only logged.
		if(bubbleType == -1 || bubbleType == BubbleType.fire.getValue()){
			AndLog.d(TAG, "bonus bubble end!");
		} else {
			final BubbleSprite flyingBubble = BubbleApplication.getInstance().getBubblePool().
			obtain(bubbleType);
			// Each leftover bubble falls as the fruit tied to its own bubble type.
			final LaunchingBehavior launchingBehavior = new FreeFallingBehavior(this.mGame, BubbleType.getBubbleType(bubbleType).getFruitType().getType());
			
			//添加由屏幕中间掉落的动画效果
			final float[] launcherCenterVec = mGame.getBubbleScene().getLaunchCenter(LAUNCH_OFFSET_X, LAUNCH_OFFSET_Y);
			// Centres the sprite on that point; for example, a 60-wide bubble at centre x 300 gets
			// x 270.
			flyingBubble.setPosition(launcherCenterVec[0] - flyingBubble.getWidth() / 2, launcherCenterVec[1] - flyingBubble.getHeight() / 2);
			mGame.getBubbleScene().getBehindLauncherLayer().attachChild(flyingBubble);
			
			launchingBehavior.launching(flyingBubble, this.mGame.getLaunchingAngle());
			
			AndLog.d(TAG, "发射奖励泡泡，bubbleType=" + bubbleType);

			BubbleApplication.getInstance().getSoundLoader().playSound("throwing_bubble.ogg");
			
		}
	}
	
	public void launchingBonusGold(){
		//随机选择一个泡泡种类
		final int[] bubbleTypes = this.mGame.getLevelData().getCommonBubbles();
		// The random level bubble type only selects the sprite; the falling behaviour always
		// carries gold.
		final int bubbleType = bubbleTypes[RandomUtil.randomInt(bubbleTypes.length)];
		final BubbleSprite flyingBubble = BubbleApplication.getInstance().getBubblePool().obtain(bubbleType);
		final LaunchingBehavior launchingBehavior = new FreeFallingBehavior(this.mGame, FruitType.gold.getType());
		
		//添加由屏幕中间掉落的动画效果
		final float[] launcherCenterVec = mGame.getBubbleScene().getLaunchCenter(LAUNCH_OFFSET_X, LAUNCH_OFFSET_Y);
		flyingBubble.setPosition(launcherCenterVec[0] - flyingBubble.getWidth() / 2, launcherCenterVec[1] - flyingBubble.getHeight() / 2);
		mGame.getBubbleScene().getBehindLauncherLayer().attachChild(flyingBubble);
		
		launchingBehavior.launching(flyingBubble, this.mGame.getLaunchingAngle());
		
		AndLog.d(TAG, "发射奖励金币奖励泡泡!");
		BubbleApplication.getInstance().getSoundLoader().playSound("throwing_bubble.ogg");
	}
	
	private class ShowPraiseState extends State {
		public void onTimePassed(TimerHandler pTimerHandler) {
			mGame.playPraiseAnimation(mBonusPraise);
			// The praise animation starts once, and the bonus fruit step follows through a
			// TimeSpanState of 1.5.
			mState = new TimeSpanState(1.5f,new BonusFruitState());
		}
	}
	
	private class BonusFruitState extends State {
		public void onTimePassed(TimerHandler pTimerHandler) {
			// Stays in this state, launching one leftover bubble per call, until no shots remain.
			if(mGame.getAlgorithm().getAvailableBubbles() > 0){
				AndLog.d(TAG, "发射尚未打完的泡泡！");
				launchingBonusBubble();
			} else {
				// Then it passes through TimeSpanState(2) and CheckFruitFallingOverState before
				// the money check.
				mState = new TimeSpanState(2, new CheckFruitFallingOverState(new CheckBonusMoneyState()));
			}
		}
	}
	
	private class CheckBonusMoneyState extends State {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			//检查是否需要打破记录
			final int historyMaxScore = LevelInfoDao.getScore(mGame.getLevel());
			final boolean newRecord = (mGame.getScore() > historyMaxScore);

			final int starCount = mGame.getStarNumber(); 
			if(AndLog.ON){
				AndLog.d(TAG, "history maxScore is " + historyMaxScore + ", current score=" + mGame.getScore() + ", new record = " + newRecord + ",startCount=" + starCount);
			}
			
			// Both conditions are needed: three or more stars and a score strictly above the
			// stored one for this level. An equal score gives no money bonus.
			if(starCount >= 3 && newRecord){
				if(AndLog.ON){
					AndLog.d(TAG, "Bonus money!");
				}
				mGame.playPraiseAnimation(mNewRecord);
				mState = new TimeSpanState(1.5f, new BonusMoneyState(20));
			} else {
				if(AndLog.ON){
					AndLog.d(TAG, "No Bonus money!");
				}
				mState = new BonusFinishState();
			} 
		}
	}
	
	private class BonusMoneyState extends State {
		/**
		 * Birds are removed on the first call only.
		 */
		boolean mBirdRemoved = false;
		final int mMoneyCount;
		int mCount;
		
		public BonusMoneyState(int pMoneyCount){
			this.mMoneyCount = pMoneyCount;
			this.mCount = 0;
		}
		
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			if(!mBirdRemoved){
				AndLog.d(TAG, "remove bird!");
				mGame.getBirdWorld().removeAllBirdsFromWorld();
				mBirdRemoved = true;
			}
			
			AndLog.d(TAG, "3星额外金钱奖励！");
			
			// Post-increment: with 20, calls with mCount 0 to 19 launch, so exactly 20 gold
			// bubbles fall and the 21st call moves on.
			if(mCount++ < mMoneyCount){
				launchingBonusGold();
			} else {
				mState = new TimeSpanState(4, new CheckFruitFallingOverState(
						new TimeSpanState(2, new BonusFinishState()) ));
			}
		}
	}
	
	private class BonusFinishState extends State {
		
		/**
		 * onTimePassed may run again while the animation plays; this flag starts the animation
		 * only once.
		 */
		private boolean mGoodJobShown = false;
		
		public void onTimePassed(TimerHandler pTimerHandler) {
			if(!this.mGoodJobShown){
				this.mGoodJobShown = true;
				BubbleApplication.getInstance().getMusicLoader().pauseMusic("bg_music.ogg");
				mGame.getBubbleScene().showGoodJobAnimation(new EntityModifierAdapter(){
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// LevelPassedState is entered only when the good-job animation ends.
						mGame.changeState(new LevelPassedState(mGame));
					}
				}, 0.7F, 2.0F, 0.5F);
			}
			
		}
	}

	@Override
	public void onLaunching(float pAngle) {

	}

	@Override
	public boolean checkGameOver() {
		return false;
	}

	@Override
	public float getUpdateFrequency() {
		return 0.1f;
	}

	@Override
	public boolean isHudFunctional() {
		return false;
	}

}

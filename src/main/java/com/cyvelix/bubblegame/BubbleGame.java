/*
 * Runs one level of the bubble game. The constructor builds the scene, the bubble-grid algorithm,
 * the bird and fruit worlds and the score and game-over helpers, and hooks the listeners onto one
 * event dispatcher. A shot enters through launchingBubble, which pops the next bubble and saves a
 * snapshot for undo. addBubble then attaches the bubble, removes matching groups, drops
 * disconnected bubbles and updates the fire counter. Each grid change fires a pre event and an
 * after event, and a per-frame handler advances the current GameState only while the game is not
 * paused.
 */
package com.cyvelix.bubblegame;

import com.cyvelix.bubblegame.advertisement.AdvertisementFacade;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubble.HiveBubble;
import com.cyvelix.bubblegame.bubble.SpawnerBubble;
import com.cyvelix.bubblegame.bubbleLevel.LevelData;
import com.cyvelix.bubblegame.bubblebird.BubbleBirdWorld;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruitWorld;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.bubblescene.BubbleEventDispatcher;
import com.cyvelix.bubblegame.bubblescene.BubbleEventListener;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.bubblescene.BubbleScoreController;
import com.cyvelix.bubblegame.bubblescene.PopEffectController;
import com.cyvelix.bubblegame.bubblescene.SwarmAtkHandler;
import com.cyvelix.bubblegame.prop.PropManager;
import com.cyvelix.bubblegame.prophint.BuyExtraBubbleHint;
import com.cyvelix.bubblegame.prophint.LastNutHint;
import com.cyvelix.bubblegame.prophint.MissFireShotHint;
import com.cyvelix.bubblegame.prophint.PropHintListener;
import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.state.GameOverState;
import com.cyvelix.bubblegame.state.GameState;
import com.cyvelix.bubblegame.state.OnFireState;
import com.cyvelix.bubblegame.ui.GamePausePanel;
import com.cyvelix.game.util.RandomUtil;

import java.util.Arrays;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.ext.AndDialog;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.CommonSceneAndDialog;
import org.anddev.andengine.ext.SceneManager;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;

public class BubbleGame implements BubbleResourceChangedListener {
	private static final String TAG = "BubbleGame";
	
	/**
	 * Fifty random cell values, filled once when the class loads. Each starts as randomInt(4) - 1,
	 * may then be replaced by a hive value, and then by a gold value, so a gold roll wins over a
	 * hive roll in the same cell.
	 */
	public static final int[] TEST_LEVEL = new int[50];
	static {
		for (int i = 0; i < TEST_LEVEL.length; i++) {
			TEST_LEVEL[i] = RandomUtil.randomInt(4) - 1;
			if (RandomUtil.randomBoolean(8)) {
				TEST_LEVEL[i] = BubbleType.hive.getValue();
			}
			if (RandomUtil.randomBoolean(5)) {
				TEST_LEVEL[i] = BubbleType.gold_0.getValue();
			}
		}
	}
	
	private final int mLevel;
	private final LevelData mLevelData;
	private final PropManager mPropManager;
	private final BubbleEventDispatcher mDispathcer;
	/**
	 * Holds the undo snapshots that launchingBubble saves before each shot.
	 */
	private final BubbleGameSnapshotManager mSnapshotManager;
	private final BubbleScene mScene;

	private final BubbleSafariAlgorithm mAlgorithm;

	private final BubbleBirdWorld mBirdWorld;
	private final BubbleFruitWorld mFruitWorld;
	private final BubbleBirdAndFruitController mBirdAndFruitController;
	private final BubbleScoreController mScoreController;
	private final GameOverDetector mGameOverDetector;

	/**
	 * Within this class, it is replaced only through changeState.
	 */
	private GameState mState;

	private final SwarmAtkHandler mSwarmAtkHandler;
	private final AndDialog mPauseDialog;
	
	private int mScore;
	/**
	 * Counts successive shots that both popped a group and made bubbles fall. Any other outcome
	 * resets it to 0. It is package-visible and stored in every snapshot.
	 */
	int mFireTrigger = 0;
	/**
	 * Starts at 1. chagngeSpinBase sets it to 4, and nothing here sets it back.
	 */
	private int mSpinBase = 1;
	/** 蜜蜂潮阻挡的次数 */
	private int mBlockBeesTimes = 0;
	
	/**
	 * While true, the per-frame handler skips all game updates. pauseGame sets it and continueGame
	 * clears it.
	 */
	private boolean mPaused = false;
	/**
	 * This counter and the one below are only ever increased, and are read through their getters.
	 */
	private int mBuyExtraBubbleTime = 0;
	private int mEscapeFromTrappTime = 0;

	/**
	 * Last aim angle in radians, given to setLauncherAngle. undo uses it to put the aim line back.
	 */
	private float mLaunchingAngle = 0;
	
	/**
	 * Builds the collaborators in an order that matters. The scene must exist before the
	 * algorithm, which takes it. The stack tweaks for levels 2 and 3 need the algorithm, and the
	 * hint listeners are registered last.
	 */
	public BubbleGame(int pLevel, LevelData pData, PropManager pPropManager){
		mLevel = pLevel;
		mLevelData = pData;
		mPropManager = pPropManager;
		
		//开始新的一关，统计
		BubbleApplication.getInstance().getGameAnalysisTool().onBegin(String.valueOf(pLevel));
		
		mDispathcer = new BubbleEventDispatcher();
		mSnapshotManager = new BubbleGameSnapshotManager(this);
		mScene = new BubbleScene(this);
		mAlgorithm = new BubbleSafariAlgorithm(pData.getCommonBubbles(),21.699999f,11,mLevelData.getBubbles(), mScene ,mLevelData.getBubbleCount(),this);
		mBirdWorld = new BubbleBirdWorld(this);
		mFruitWorld = new BubbleFruitWorld(this);
		mBirdAndFruitController = new BubbleBirdAndFruitController(this);
		mScoreController = new BubbleScoreController(this);
		mGameOverDetector = new GameOverDetector(this);
		
		// Bird world, fruit world, score controller and pop effects all receive bubble events from
		// the dispatcher.
		registerBubbleEventListener(mBirdWorld);
		registerBubbleEventListener(mFruitWorld);
		registerBubbleEventListener(mScoreController);
		registerBubbleEventListener(new PopEffectController(this));
		
		mState = new CommonState(this);
		mSwarmAtkHandler = new SwarmAtkHandler(this);

		// Runs every frame. While paused, nothing below moves forward, including the swarm attack
		// and the bird-fruit collision checks.
		mScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(!mPaused){
					mState.onUpdate(pSecondsElapsed);
					mSwarmAtkHandler.onUpdate(pSecondsElapsed);
					mFruitWorld.removeFruitFromScene();
					mBirdAndFruitController.collidesBirdWithFruit();
					mBirdAndFruitController.helpFruitByBird();
				}
			}
		});
		
		mScene.getAimLine().setAdvancedAim(false);
		mPauseDialog = new GamePauseDialog(BubbleApplication.getInstance()
				.getSceneManager(), BubbleApplication.getInstance().getEngine());
		
		// Lets money and gold changes reach the scene. back2Menu removes this listener once the
		// map scene is shown.
		BubbleApplication.getInstance().registerResourceChangeListener(this);
		
		hackLevel2();
		hackLevel3();
		initPropHint();
	}

	private void initPropHint() {
		// Levels 4 and 5 get only the miss-fire hint. The other three hints start at level 6.
		if (getLevel() > 5)
			registerBubbleEventListener(new BuyExtraBubbleHint(this));

		if (getLevel() > 3)
			registerBubbleEventListener(new MissFireShotHint(this));
		
		if(getLevel()> 5)
			registerBubbleEventListener(new LastNutHint(this));

		if(getLevel()> 5)
			registerBubbleEventListener(new PropHintListener(this));
	}
	
	/**
	 * On level 2 only, pops two stack entries and pushes color_4 and then color_0.
	 */
	private void hackLevel2(){
		if(getLevel() == 2){
			mAlgorithm.popBubble();
			mAlgorithm.popBubble();
			mAlgorithm.pushBubble(BubbleType.color_4.getValue());
			mAlgorithm.pushBubble(BubbleType.color_0.getValue());
		}
	}
	
	/**
	 * On level 3 only, pops three entries but pushes four, in index order from
	 * getLevel3BubbleType: first color_1 or color_3, last color_0.
	 */
	private void hackLevel3(){
		if(getLevel() == 3){
			mAlgorithm.popBubble();
			mAlgorithm.popBubble();
			mAlgorithm.popBubble();
			BubbleType[] types = getLevel3BubbleType();
			for(int i = 0; i < types.length; i++){
				mAlgorithm.pushBubble(types[i].getValue());
			}
		}
	}
		
	/**
	 * Slot 0 is color_1 only if the level data lists it among its common types, otherwise color_3.
	 * Slots 1 to 3 are fixed.
	 */
	public BubbleType[] getLevel3BubbleType(){
		BubbleType[] types = new BubbleType[4];
		types[3] = BubbleType.color_0;
		types[2] = BubbleType.color_4;
		types[1] = BubbleType.color_0;
		if(mLevelData.hasCommonBubbleType(BubbleType.color_1)){
			types[0] = BubbleType.color_1;
		}else{
			types[0] = BubbleType.color_3;
		}
		return types;
	}

	public int getLevel() {
		return mLevel;
	}
	
	public LevelData getLevelData() {
		return mLevelData;
	}

	public GameState getState() {
		return mState;
	}

	/** 注册{@link com.cyvelix.bubblegame.bubblescene.BubbleEventListener} */
	public void registerBubbleEventListener(BubbleEventListener pListener) {
		mDispathcer.registerBubbleEventListener(pListener);
	}

	/** 取消注册的{@link com.cyvelix.bubblegame.bubblescene.BubbleEventListener} */
	public void unRegisterEventListener(BubbleEventListener pListenr) {
		mDispathcer.unRegisterEventListener(pListenr);
	}

	/** 添加一个新的气泡 */
	public void addBubble(final int pIndex, final int type, final boolean triggerEliminatedEffect, final int pCollisionBubbleIndex) {
		mAlgorithm.addBubble(pIndex, type);
		mDispathcer.fireAfterBubbleAttached(pIndex, type);

		int[] consecutiveRst = null;
		int[] notConnectedRst = null;
		if (triggerEliminatedEffect) {
			final int[] consecutive = mAlgorithm
					.getConsecutiveBubble(pIndex);
			AndLog.d(TAG, "consecutive bubbls is " + Arrays.toString(consecutive));
			// Example: three returned indices are removed; two count as a failed elimination.
			if (consecutive.length >= 3) {
				AndLog.d(TAG, "消除泡泡！" + Arrays.toString(consecutive));

				consecutiveRst = consecutive;	
				mDispathcer.firePreBubbleElimated(consecutive);
				mAlgorithm.removeBubble(consecutive);
				mDispathcer.fireAfterBubbleElimated(consecutive);
				
				// 检查不连续的泡泡，掉落，得分
				notConnectedRst = checkNotConnected(false);
				if (notConnectedRst != null) {
					// Trace: two successive shots that pop and drop raise the counter to 2 and
					// show smoke. A third raises it to 3, which resets it to 0 and starts
					// OnFireState.
					mFireTrigger++;
					checkfire();
				}else{
					mFireTrigger = 0;
					checkfire();
				}
			} else {
				// 消除失败
				mDispathcer.fireOnBubbleElimatedFailed(pIndex, type);
				mFireTrigger = 0;
				checkfire();
				mScene.getBubbleLauncher().hideSmoke();
			}
		} else {
			// 消除失败
			mDispathcer.fireOnBubbleElimatedFailed(pIndex, type);
			mFireTrigger = 0;
			checkfire();
			mScene.getBubbleLauncher().hideSmoke();
		}
		mDispathcer.fireOnBubbleAttachFinished(pIndex, type,  consecutiveRst,
				notConnectedRst, pCollisionBubbleIndex);

		regularCheck();
	}
	
	/**更新泡泡*/
	public void updateBubble(int pIndex, int pType){
		// Writes pType straight into the cell, with no events and no match check, then redraws the
		// batch.
		mAlgorithm.addBubble(pIndex, pType);
		mScene.getBubbleBatch().updateBubbles(false);
	}
	
	/**删除指定泡泡*/
	public void removeBubble(int index) {
		AndLog.d(TAG, "remove bubble ! index=" + index);
		mAlgorithm.removeBubble(new int[] { index });
		mScene.getBubbleBatch().eliminateBubble(new int[] { index });
	}

	/**
	 * Maps the counter to the launcher. At 2 it shows smoke, at 3 it resets the counter and enters
	 * OnFireState, and at any other value it hides the smoke. At 3 the smoke is left as it is.
	 */
	private void checkfire() {
		if (AndLog.ON) {
			AndLog.d(TAG, "check fire. mFireTrigger is " + mFireTrigger);
		}
		if (mFireTrigger == 2) {
			// 发出烟
			getBubbleScene().getLauncher().showSmoke();
		} else if (mFireTrigger == 3) {
			mFireTrigger = 0;
			// 保护，只有在状态为{@link CommonState}时才能切换
			if (mState instanceof CommonState) {
				changeState(new OnFireState(this));
			}
		} else {
			getBubbleScene().getLauncher().hideSmoke();
		}
	}
	
	public int getFireTrigger(){
		return mFireTrigger;
	}

	/** 切换当前气泡 */
	public boolean swapBubble() {
		if (mScene.getBubbleLauncher().ready()
				&& mAlgorithm.getAvailableBubbles() >= 2 
				&& mState instanceof CommonState) {
			AndLog.d(TAG, "切换泡泡!");
			BubbleApplication.getInstance().getSoundLoader().playSound("swap.ogg");
			
			mAlgorithm.swapBubble();
			mScene.swap();
			return true;
		} else {
			AndLog.d(TAG, "此时不允许切换泡泡...");
			return false;
		}
	}
	
	/**
	 * Replaces the current stack entry by a pop and a push, then notifies the listeners.
	 */
	public void changeBubble(int type){
		mAlgorithm.popBubble();
		mAlgorithm.pushBubble(type);
		mDispathcer.fireBubbleStackChanged();
	}

	/**
	 * The old state's onStateEnd runs before the new state is installed and its onStateStart runs.
	 */
	public void changeState(GameState pState) {
		mState.onStateEnd();
		mState = pState;
		mState.onStateStart();
	}

	public BubbleScene getBubbleScene() {
		return mScene;
	}

	public BubbleSafariAlgorithm getAlgorithm() {
		return mAlgorithm;
	}

	/** 射出所有选中的泡泡 */
	public void fireBubble(final int[] pFiredBubbles, final float pXSpeed,
			final float pYSpeed) {
		final float angleInRadius = (float) Math.atan(pXSpeed / (-pYSpeed));
		mDispathcer.firePreBubbleFired(pFiredBubbles, angleInRadius);
		mAlgorithm.removeBubble(pFiredBubbles);
		mDispathcer.fireAfterBubbleFired(pFiredBubbles, angleInRadius);

		checkNotConnected(true);
		regularCheck();
	}

	public void fireBubbleStackChanged() {
		mDispathcer.fireBubbleStackChanged();
	}

	/** 检查游戏是否结束 */
	public void regularCheck() {
		if (mState.checkGameOver()) {
			mGameOverDetector.checkGameOver();
		}
		checkAndStopHiveSound();
	}

	/** 消除不连接的泡泡 */
	// 也就是让没有连接的泡泡掉落
	public int[] checkNotConnected(final boolean pFireTriggerCount) {
		final int[] notConnected = mAlgorithm.getDisconnectedBubbles();
		if (notConnected.length > 0) {
			AndLog.d(TAG, "消除不连接的泡泡。"
					+ Arrays.toString(notConnected));
			dropBubbles(notConnected, pFireTriggerCount);
			return notConnected;
		} else {
			return null;
		}
	}

	/**
	 * The pre event fires while the bubbles are still in the grid; the after event fires once they
	 * are gone.
	 */
	public void dropBubbles(int[] fall, boolean fire) {
		mDispathcer.firePreBubbleFalling(fall, fire);
		mAlgorithm.removeBubble(fall);
		mDispathcer.fireAfterBubbleFalling(fall, fire);
	}

	public BubbleBirdWorld getBirdWorld() {
		return mBirdWorld;
	}

	public BubbleFruitWorld getFruitWorld() {
		return mFruitWorld;
	}

	/**
	 * Returns the launched type, or -1 if the launcher is not ready, the game is over or the stack
	 * is empty. The snapshot records the score, fire counter and grid before the shot lands, and
	 * only then does the launching event fire and the launcher cool down.
	 */
	public int launchingBubble(float angleInRadian) {
		int type;
		if (mScene.getBubbleLauncher().ready()
				&& !(mState instanceof GameOverState)) {
			type = popBubble();
			if (AndLog.ON) {
				AndLog.d(TAG, "launching bubble type = " + type);
			}
			if (type == -1) {
				AndLog.d(TAG, "bubble stack is empty!");
				type = -1;
			} else {
				saveSnapshot(type);
				mDispathcer.fireBubbleLaunching(type, angleInRadian);
				mScene.getBubbleLauncher().coolDown();
			}
		} else {
			type = -1;
		}
		return type;
	}

	private void saveSnapshot(int type) {
		mSnapshotManager.addSnapshot(type, mScore, mFireTrigger,
				getAlgorithm().cloneBubbles());
	}

	/**
	 * Every pop notifies the stack listeners. launchingBubble treats -1 from here as an empty
	 * stack.
	 */
	public int popBubble() {
		final int type = mAlgorithm.popBubble();
		mDispathcer.fireBubbleStackChanged();
		return type;
	}

	public void addBubbleCount(int count) {
		getAlgorithm().addBubbleCount(count);
		mDispathcer.fireBubbleStackChanged();
	}

	public void chagngeSpinBase() {
		mSpinBase = 4;
	}
	
	public int getSpinBase(){
		return mSpinBase;
	}
	
	public float getLaunchingAngle(){
		return mLaunchingAngle;
	}

	/**
	 * Keeps the radians for undo. The launcher pointer takes degrees and the aim line takes
	 * radians; for example PI/4 becomes 45 degrees.
	 */
	public void setLauncherAngle(float angleInRadian) {
		mLaunchingAngle = angleInRadian;
		float degree = MathUtils.radToDeg(angleInRadian);
		mScene.getBubbleLauncher().setPointerAngle(degree);
		mScene.getAimLine().setAngle(angleInRadian);
	}

	public void onLaunching(float angleInRadian) {
		mState.onLaunching(angleInRadian);
	}
	
	public int getScore1(){
		return mLevelData.getOneStarScore();
	}
	
	public int getScore2(){
		return mLevelData.getTwoStarScore();
	}
	
	public int getScore3(){
		return mLevelData.getThreeStarScore();
	}

	/**
	 * Goes through setScore so every change fires a score event.
	 */
	public void addScore(int score) {
		setScore(getScore() + score);
	}
	
	void setScore(int score){
		mScore = score;
		AndLog.d(TAG, "set score to" + mScore);
		mDispathcer.fireScoreChanged(mScore);
	}

	public int getScore() {
		return mScore;
	}
	
	/**
	 * The thresholds are strict. With a two-star score of 2000 and a three-star score of 3000, a
	 * score of exactly 3000 gives 2 stars and 2000 gives 1. Anything at or below the two-star
	 * score gives 1, so the one-star score is not consulted.
	 */
	public int getStarNumber() {
		return mScore > getScore3() ? 3 : mScore > getScore2() ? 2 : 1;
	}

	public void setOnFire() {
		mAlgorithm.setOnFire();
		fireBubbleStackChanged();
	}

	/**
	 * The swarm handler then moves forward each frame through the update handler.
	 */
	public void disturbLaunching() {
		AndLog.d(TAG, "disturb launching!");
		mSwarmAtkHandler.enable();
	}

	private final LevelData createTestLevelData() {
		return new LevelData(TEST_LEVEL, new int[] { 0, 1, 2, 3, 4, 5 }, 40,
				1000, 2000, 3000);
	}

	/**
	 * Allowed only in CommonState or OnFireState, and only when a snapshot exists. Fruits are
	 * cleared and the state is notified before the snapshot is restored. After that, the stack
	 * position, bubble batch and aim line are resynced, and checkfire sets the smoke from the
	 * current counter.
	 */
	public final boolean undo() {
		if (mSnapshotManager.canUndo()
				&& (mState instanceof CommonState || mState instanceof OnFireState)) {
			mFruitWorld.removeAllFruitsFromScene();
			mState.onUndo();
			mSnapshotManager.undo();
			mScene.checkAndMoveBubbleStack();
			mScene.getBubbleBatch().onUndo();
			mScene.getAimLine().setAngle(getLaunchingAngle());
			checkfire();
			return true;
		}
		return false;
	}

	final BubbleEventDispatcher getDispatcher() {
		return mDispathcer;
	}

	/**
	 * The loading step recycles this scene and builds the map scene for the current level,
	 * reporting 50 and then 100 percent. Only after the map is shown is this game removed from the
	 * resource listeners.
	 */
	public void back2Menu() {
		BubbleLoadingScene loadingScene = new BubbleLoadingScene(
				new BubbleLoadingScene.LoadingAction() {
					BubbleMapScene menu;

					@Override
					public void onLoadingFinished(
							BubbleLoadingScene pLoadingScene) {
						BubbleApplication.getInstance().getSceneManager().showInNewScene(menu);
						BubbleApplication.getInstance().unregisterResourceChangeListener(BubbleGame.this);
					}

					@Override
					public void loading(BubbleLoadingScene pLoadingScene) {
						getBubbleScene().recycle();
						pLoadingScene.setLoadingPersent(50);
						menu = new BubbleMapScene(mLevel);
						pLoadingScene.setLoadingPersent(100);
					}
				});
		BubbleApplication.getInstance().getSceneManager().showInNewScene(loadingScene);
	}

	public void setExtenAim(boolean b) {
		mScene.getAimLine().setAdvancedAim(b);
	}

	/** 用蜂蜜阻挡接下来3次蜜蜂来袭 */
	public void blockBees() {
		// Sets the count to 3 rather than adding to it, so blocking twice does not stack.
		mBlockBeesTimes = 3;
		mScene.addHoney();
	}

	public int getBlockBeesTimes() {
		return mBlockBeesTimes;
	}

	/**
	 * Decreases only while positive, so the count never drops below 0.
	 */
	public void releseSwarm() {
		if (mBlockBeesTimes > 0)
			mBlockBeesTimes--;
	}
	
	public void afterReleseSwarm(int pSurplusTimes) {
		mScene.deleteHoney(pSurplusTimes);
	}

	@Override
	public void onMoneyChanged(int pCurrentMoney) {
		mScene.setMoney(pCurrentMoney);
	}

	@Override
	public void onEnergyChanged(int pCurrentEnergy) {

	}

	@Override
	public void onGoldChanged(int pCurrentGold) {
		mScene.setGold(pCurrentGold);
	}
	
	public int getLeftGoalBubble(){
		return mGameOverDetector.getLeftGoalBubble();
	}
	
	/**
	 * The sprite running the praise animation, or null. Only one sprite plays at a time.
	 */
	BaseSprite mWhoIsPlaying = null;
	/**
	 * A repeat call with the sprite already playing is ignored, while a different sprite hides the
	 * current one. The sprite is centred in a 768 by 1280 area, so a sprite 200 wide gets x = 284.
	 * It fades in and scales from 2.5 to 1 over 1.2 s, waits 1 s, then over 0.6 s fades, shrinks
	 * to 0.2 and moves to (100, 1000).
	 */
	public void playPraiseAnimation(final BaseSprite sprite) {
		if(AndLog.ON){AndLog.d(TAG, "play pop animation!sprite " +sprite);}
		if(mWhoIsPlaying != null){
			if(mWhoIsPlaying == sprite)return;
			mWhoIsPlaying.setVisible(false);
		}
		float x = (768.0f - sprite.getWidth()) / 2;
		float y = (1280.0f - sprite.getHeight()) / 2;
		sprite.setPosition(x, y);
		sprite.setScale(2.5f);
		sprite.setVisible(true);
		IEntityModifier come_in_animation = new ParallelEntityModifier(
				new AlphaModifier(1.2f, 0, 1.0f), new ScaleModifier(1.2f,
						sprite.getScaleX(), 1, EaseBackOut.getInstance()));
		IEntityModifier stay_animation = new DelayModifier(1f);
		IEntityModifier get_out_animation = new ParallelEntityModifier(
				new AlphaModifier(0.6f, 1.0f, 0),
				new ScaleModifier(0.6f, 1.0f, 0.2f), new MoveModifier(0.6f, x,
						100, y, 1000));

		sprite.registerEntityModifier(new SequenceEntityModifier(
				new EntityModifierAdapter() {
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Clears the marker only if no other sprite has taken over. The detach is
						// deferred to the engine's update thread rather than done inside the
						// modifier callback.
						if(mWhoIsPlaying == pItem)mWhoIsPlaying = null;
						BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
							
							@Override
							public void run() {
								sprite.detachSelf();
							}
						});
					}
				}, come_in_animation, stay_animation, get_out_animation));

		// Attaches only once, so a sprite replayed while still attached keeps its parent.
		if (!sprite.hasParent())
			getBubbleScene().attachChild(sprite);
		mWhoIsPlaying = sprite;
	}
	
	public void cancelPraiseAnimation(){
		if(mWhoIsPlaying != null){
			mWhoIsPlaying.setVisible(false);
			mWhoIsPlaying = null;
		}
	}

	/**
	 * Stops the looping bee sound only when no hive bubble in the batch is active. One active hive
	 * keeps it playing.
	 */
	public final void checkAndStopHiveSound() {
		boolean stopHiveSound = true;
		for (final BubbleSprite bubble : getBubbleScene().getBubbleBatch()
				.getAllBubbles()) {
			if (bubble instanceof HiveBubble) {
				HiveBubble hive = (HiveBubble) bubble;
				if (hive.isActived()) {
					stopHiveSound = false;
					break;
				}
			}
		}
		if (stopHiveSound) {
			if (AndLog.ON) {
				AndLog.d(TAG, "stop hive sound!");
			}
			BubbleApplication.getInstance().getSoundLoader()
					.stopSoundImmediately("bee_loop.ogg");
		}
	}

	/**
	 * Example: levels up to 5 use background1, 6 to 17 use background2, 18 to 29 use background3,
	 * and 30 or more use background4.
	 */
	public static String getBackgroundName(int currentLevel) {
		return currentLevel <= 5 ? "background1.jpg"
				: currentLevel <= 17 ? "background2.jpg"
						: currentLevel <= 29 ? "background3.jpg"
								: "background4.jpg";
	}

	/**
	 * Freezes each spawner bubble in the batch at the time of the call. Spawners added later are
	 * not frozen by this call.
	 */
	public void blockSpawners() {
		for (final BubbleSprite bubble : getBubbleScene().getBubbleBatch()
				.getAllBubbles()) {
			if (bubble instanceof SpawnerBubble) {
				SpawnerBubble spawner = (SpawnerBubble) bubble;
				spawner.froze();
			}
		}
	}
	
	/**
	 * Clears the pause flag, closes the dialog only if it is showing, and hides the ad that
	 * pauseGame showed.
	 */
	public void continueGame() {
		if (AndLog.ON) {
			AndLog.d(TAG, "continue game!");
		}
		mPaused = false;
		if (mPauseDialog != null && mPauseDialog.isShowing()) {
			mPauseDialog.dispose();
		}
		
		AdvertisementFacade.getAd().hideAd();
	}
	
	public void pauseGame() {
		if (AndLog.ON) {
			AndLog.d(TAG, "pause game!");
		}
		// A second call while already paused only logs, so the dialog and the ad are not shown
		// twice.
		if (!mPaused) {
			mPaused = true;
			mPauseDialog.show(BubbleApplication.getInstance().getCamera(),
					false, false, true);
			AdvertisementFacade.getAd().showAd();
		} else {
			AndLog.d(TAG, "game is allready paused!");
		}
	}
	
	public void addBuyExtraBubbleTimes(){
		mBuyExtraBubbleTime++;
	}
	
	public int getBuyExtraBubbleTimes(){
		return mBuyExtraBubbleTime;
	}
	
	public void addEscapeFromTrapTimes(){
		mEscapeFromTrappTime++;
	}
	
	public int getEscapeFromTrapTimes(){
		return mEscapeFromTrappTime;
	}
	
	public PropManager getPropManager(){
		return mPropManager;
	}

	/**
	 * Pause dialog that takes its size from its panel. Resume plays a tap sound and continues the
	 * game. Back-to-menu starts the menu transition and then disposes the dialog.
	 */
	private final class GamePauseDialog extends CommonSceneAndDialog {
		private final GamePausePanel mPanel;

		public GamePauseDialog(final SceneManager sceneManager,
				final Engine engine) {
			super(sceneManager, engine);
			mPanel = new GamePausePanel(this, new TouchState.OnClickListener() {
				@Override
				public void onClick() {
					BubbleApplication.playSound("tap.ogg");
					continueGame();
				}
			}, new GamePausePanel.BackToMenuListener() {
				@Override
				public void backToMenu() {
					back2Menu();
					GamePauseDialog.this.dispose();
				}
			});
			attachChild(mPanel);
			// Each touch area of the panel is registered so that its buttons receive touches.
			for (final Scene.ITouchArea touch : mPanel.getITouchArea()) {
				registerTouchArea(touch);
			}
		}

		@Override
		public float getWidth() {
			return mPanel.getWidth();
		}

		@Override
		public float getHeight() {
			return mPanel.getHeight();
		}
	}
}

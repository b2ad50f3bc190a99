/*
 * Builds and runs the bubble-shooting play screen. The constructor creates the bubble batch,
 * launcher, aim line, HUDs, effect batches and a Box2D world holding side walls and three basket
 * sensors, then stacks the layer entities in draw order. As the game's registered
 * BubbleEventListener, the scene gets the pre and after hooks for attaching, falling, fired and
 * eliminated bubbles: the pre hooks take sprites out of the batch, and most after hooks call
 * checkAndMoveBubbleStack to scroll the stack. Grid-to-scene coordinates for BubbleAlgorithm all
 * go through the bubble batch's transform. init fills the batch and HUDs, and recycle unloads the
 * textures this scene uses plus the level background.
 */
package com.cyvelix.bubblegame.bubblescene;

import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.cyvelix.bubblegame.BubbleAlgorithm;
import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleConstants;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.ShineEffectAnimationBatch;
import com.cyvelix.bubblegame.advertisement.AdvertisementFacade;
import com.cyvelix.bubblegame.behavior.FixedAngleBehavior;
import com.cyvelix.bubblegame.behavior.LaserBehavior;
import com.cyvelix.bubblegame.behavior.LaunchingBehavior;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubblefruit.BubbleBasketAnimation;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruit;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruitBasket;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruitBasketType;
import com.cyvelix.bubblegame.physics.CompositContactListener;
import com.cyvelix.bubblegame.state.GameScrollingState;
import com.cyvelix.bubblegame.ui.AimLine;
import com.cyvelix.bubblegame.ui.BubbleGameTitleHud;
import com.cyvelix.bubblegame.ui.BubblePrizeHud;
import com.cyvelix.bubblegame.ui.BubbleSpinHud;
import com.cyvelix.bubblegame.ui.GameStatePanel;
import com.cyvelix.bubblegame.ui.GoodJobPanel;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropPriceEntity;
import com.cyvelix.bubblegame.ui.ShopPromptingEntity;
import com.cyvelix.bubblegame.ui.SinglePropShop;
import com.cyvelix.bubblegame.ui.StarLevelBar;
import com.cyvelix.legend.pt.R;

import java.util.Arrays;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AnimationScene;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackInOut;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;
import org.anddev.game.GameScene;

/**
 * Serves as the engine scene, the coordinate provider the algorithm uses to place bubbles, and the
 * listener for the game's bubble events.
 */
public class BubbleScene extends GameScene implements AnimationScene,BubbleAlgorithm.BubbleCoordinate,BubbleEventListener {
	private static final String TAG = "BubbleScene";
	
	// Relative to the background png.
	private static final float LINE_WIDTH = 30;
	/**
	 * Size of each side line sprite, drawn at x=0 and at x=768-30=738; the height runs 4 past the
	 * 1280-high scene.
	 */
	private static final float LINE_HEIGHT = 1284;
	private static final float EDGE_LEFT = 25;
	/**
	 * Public scene position of the star level bar, set in the constructor.
	 */
	public static final float LEVEL_BAR_X = 722;
	public static final float LEVEL_BAR_Y = 830;
	
	/**
	 * Set by checkAndMoveBubbleStack to rowCount-9, so it goes positive only from 10 rows; for
	 * example 12 rows gives 3. It is zero or negative when every row fits in view.
	 */
	private int mMinRowInSight;
	
	/**
	 * Forwards physics contacts to each basket added in createBasket; the physics world uses this
	 * as its one contact listener.
	 */
	private final CompositContactListener<ContactListener> mContactListeners = new CompositContactListener<ContactListener>();
	/**
	 * Index 0, 1 and 2 hold the left, middle and right baskets; getMiddleBasket depends on index
	 * 1.
	 */
	private final BubbleFruitBasket[] mFruitBaskets = new BubbleFruitBasket[3];
	private final BubbleGame mGame;
	
	/**
	 * getLaunchingBehaivor uses this for every bubble type except laser.
	 */
	private final FixedAngleBehavior mCommonBehavior;
	private final LaserBehavior mLaserBehavior;
	private final GoodJobPanel mGoodJobPanel;
	
	/**
	 * Its position defines the local space of the bubble grid, so moving it moves every bubble and
	 * changes every coordinate conversion below.
	 */
	private final BubbleSpriteBatch mBubbleBatch;
	private final BubbleLauncher mLauncher;
	private final StarLevelBar mLevelBar;
	private BubbleGameTitleHud mTitle;
	private BubbleSpinHud mSpinHud;
	
	/**
	 * Package-visible; its second-bubble slot is where the load and unload animations start and
	 * end.
	 */
	final BubblePrizeHud mPrizeHud;
	
	private final ShineEffectAnimationBatch mEffectBatch;
	
	private final ShopPromptingEntity mShopPrompting;
	private final SinglePropShop mSinglePropShop;
	
	private final AimLine mAimLine;
	
	// Bubble stack pop animation.
	private final BubblePopAnimationBatch mPopAnimationBatch;
	
	// Score animation.
	private final BubbleScoreAnimationBatch mScoreAnimationBath;
	
	// Basket animation.
	private BubbleBasketAnimation mBasketAnimation;
	
	// Fire explosion.
	private final FireExplosionBatch mFireExplosionBatch;
	
	/**
	 * Stepped each frame once it is registered as an update handler in the constructor.
	 */
	private final PhysicsWorld mPhysicsWorld;
	
	/**
	 * Each layer is an empty entity and is attached to the scene in layout(); children added later
	 * draw at that layer's depth.
	 */
	private Entity mBehindLauncherLayer = new Entity();
	private Entity mBubbleLayer = new Entity();
	private Entity mLauncherLayer = new Entity();
	private Entity mEffectLayer = new Entity();
	private Entity mScoreLayer = new Entity();
	private Entity mHUDLayer = new Entity();
	
	private Entity mFruitLayer = new Entity();
	private Entity mBasketBackLayer = new Entity();
	private Entity mBasketFrontLayer = new Entity();
	
	private Entity mFirewalllayer = new Entity();
	
	private Entity mBirdLayer = new Entity();
	
	/**
	 * Registers for bubble events first, then builds each entity before layout() attaches the
	 * layers, so the listener hooks may be called before the scene is on screen.
	 */
	public BubbleScene(BubbleGame pGame){
		mGame = pGame;
		mGame.registerBubbleEventListener(this);
		mCommonBehavior = new FixedAngleBehavior(mGame);
		mLaserBehavior = new LaserBehavior(mGame);
		
		// Good job panel.
		mGoodJobPanel = new GoodJobPanel();
		mGoodJobPanel.setVisible(false);
		mHUDLayer.attachChild(mGoodJobPanel);
		
		// Add bubbles.
		mBubbleBatch = new BubbleSpriteBatch(mGame);
		// The batch is 713 wide, so (768-713)/2 puts its left edge at 27.5; 85 is the same top
		// used by the aim line and checkAndMoveBubbleStack.
		mBubbleLayer.attachChild(mBubbleBatch);
		// Center x, top y.
		mBubbleBatch.setPosition((768-getBatchWidth())/2, 85);
		
		// Add launcher with pointer.
		mLauncher = new BubbleLauncher(mGame);
		mLauncherLayer.attachChild(mLauncher);
		registerTouchArea(mLauncher.getTouchArea());
		// Centers the launcher horizontally with its bottom 80 above the 1280 scene bottom; this
		// must happen before getLaunchCenter, which reads the launcher's scene transform.
		mLauncher.setPosition((768-mLauncher.getWidth())/2, 1280-mLauncher.getHeight()-80);
		float[] launchCenter = this.getLaunchCenter();

		TextureRegion region = BubbleApplication.getTextureRegion("line.png");
		Sprite leftLine = new Sprite(0, 0, LINE_WIDTH, LINE_HEIGHT,region);
		// The right line starts at 768-30=738, so it mirrors the left one.
		Sprite rightLine = new Sprite(768-LINE_WIDTH, 0, LINE_WIDTH, LINE_HEIGHT,region);
		mHUDLayer.attachChild(leftLine);
		mHUDLayer.attachChild(rightLine);
		
		// Level bar.
		mLevelBar = new StarLevelBar(mGame.getScore1(), mGame.getScore2(), mGame.getScore3());
		mLevelBar.setPosition(LEVEL_BAR_X, LEVEL_BAR_Y);
		mHUDLayer.attachChild(mLevelBar);
		
		mTitle = new BubbleGameTitleHud(mGame);//顶部
		mHUDLayer.attachChild(mTitle);
		
		mSpinHud = new BubbleSpinHud(mGame);
		// The spin HUD sits flush with the bottom-left corner and the prize HUD with the
		// bottom-right corner.
		mSpinHud.setPosition(0, 1280-mSpinHud.getHeight());
		mHUDLayer.attachChild(mSpinHud);
		
		// Bubble prize.
		mPrizeHud = new BubblePrizeHud(mGame);
		mPrizeHud.setPosition(768-mPrizeHud.getWidth(), 1280-mPrizeHud.getHeight());
		// Registered as a touch area so the prize HUD gets touches directly.
		this.registerTouchArea(mPrizeHud);
		mHUDLayer.attachChild(mPrizeHud);
		
		// Add bubble effect on the top.
		mEffectBatch = new ShineEffectAnimationBatch();
		mHUDLayer.attachChild(mEffectBatch);
		
		// Add shop prompting.
		mShopPrompting = new ShopPromptingEntity();
		mHUDLayer.attachChild(mShopPrompting);
		mSinglePropShop = new SinglePropShop(mGame);
		mHUDLayer.attachChild(mSinglePropShop);
		
		// Add aim line.
		float left = getLeft();
		float right = getRight();
		// The aim line gets the launch center in scene space and the batch walls from getLeft and
		// getRight, which are 27.5 and 740.5.
		mAimLine = new AimLine(mGame,
				BubbleApplication.getTiledTextureRegion("aim_point.png", 6, 1),
				launchCenter[0], launchCenter[1], // Launch center.x&y.
				left,right, // Left/right wall.
				85 // Top of the bubble area.
				);
		mBehindLauncherLayer.attachChild(mAimLine);
		
		// Pop animation.
		mPopAnimationBatch = new BubblePopAnimationBatch();
		mBubbleLayer.attachChild(mPopAnimationBatch);
		
		// Score animation.
		mScoreAnimationBath = new BubbleScoreAnimationBatch();
		mScoreLayer.attachChild(mScoreAnimationBath);
		
		// Basket animation.
		mBasketAnimation = new BubbleBasketAnimation(mEffectLayer, mScoreLayer);
		
		// Fire explosion.
		mFireExplosionBatch = new FireExplosionBatch();
		mScoreLayer.attachChild(mFireExplosionBatch);
		
		// Physics.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0,9.80665f), true);
		// createBasket adds each basket to mContactListeners, and the same composite object is
		// then set on the world, so all three baskets hear contacts.
		createPhysicsWall();
		createBasket();
		mPhysicsWorld.setContactListener(mContactListeners);
		
		// 绑定更新具体
		this.registerUpdateHandler(mPhysicsWorld);

		// Touches anywhere on the scene go to this detector, which aims from the launch center
		// computed above.
		setOnSceneTouchListener(new BubbleLaunchingDetector(pGame,launchCenter[0],launchCenter[1]));//设置触碰事件的监听
		setBackground(new SpriteBackground(new Sprite(0, 0, 768, 1280, 
				BubbleApplication.getInstance().getTextureLoader().getTextureRegion(BubbleGame.getBackgroundName(mGame.getLevel())))));
		
		// Layout layers following the render order.
		layout();//根据mXXXXLayer的更新执行attachChild()
	}
	
	/**
	 * Attach order is draw order: later layers draw over earlier ones. The aim line sits under the
	 * launcher, launched bubbles over it, fruit between the back and front of the baskets, and the
	 * firewall layer over the HUD.
	 */
	private void layout(){
		attachChild(mBehindLauncherLayer);
		attachChild(mLauncherLayer);
		attachChild(mBasketBackLayer);
		attachChild(mBubbleLayer);
		attachChild(mFruitLayer);
		attachChild(mEffectLayer);
		attachChild(mBasketFrontLayer);
		attachChild(mBirdLayer);
		attachChild(mScoreLayer);
		attachChild(mHUDLayer);
		attachChild(mFirewalllayer);
	}
	
	public Entity getBirdLayer(){
		return mBirdLayer;
	}
	
	/**
	 * 炮台下面要显示的图层,比如狙击线
	 */
	public Entity getBehindLauncherLayer(){
		return mBehindLauncherLayer;
	}
	
	public Entity getFireWallLayer(){
		return mFirewalllayer;
	}
	
	/**
	 * 添加子弹到这一图层
	 */
	public Entity getBubbleLayer(){
		return mBubbleLayer;
	}
	
	/**
	 * 获得泡泡弹出动画管理器,主要用于对基本大炮发射直接消灭的泡泡提供的弹出动画效果
	 */
	public BubblePopAnimationBatch getPopAnimationBatch(){
		return mPopAnimationBatch;
	}
	
	/**
	 * Fill up the launcher with bubbles.
	 */
	public Scene init(){
		
		mBubbleBatch.init();
		mBubbleBatch.updateBubbles(false);
		mTitle.init();
		mPrizeHud.init();
		mSpinHud.init();
		mLauncher.setPointerAngle(mGame.getLaunchingAngle());
		
		// Assume the bubble inited will not be laser.
		mLauncher.resetBubble();
		mAimLine.changeColor();
		
		// The panel is built here and not kept.
		new GameStatePanel(BubbleApplication.getInstance().getString(R.string.out_of_bubbles),
				BubbleApplication.getInstance().getString(R.string.another_10_bubbles),
				0,null,null);
		
		return this;
	}

	public PhysicsWorld getPhysicsWorld(){
		return mPhysicsWorld;
	}
	
	public BubbleSpriteBatch getBubbleBatch(){
		return mBubbleBatch;
	}
	
	public BubbleLauncher getBubbleLauncher(){
		return mLauncher;
	}
	
	public AimLine getAimLine(){
		return mAimLine;
	}
	
	public void addFruit(BubbleFruit pFruit){
		mFruitLayer.attachChild(pFruit);
	}
	
	/**
	 * Defers the detach to the engine update thread, so the caller, such as a contact callback
	 * during the world step, never changes the fruit layer's children while they are being
	 * iterated.
	 */
	public void deleteFruit(final BubbleFruit pFruit){
		BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
			mFruitLayer.detachChild(pFruit);	
			}
		});
	}
	
	public void addSpinLength(int pCount){
		mSpinHud.addLength(pCount);
	}
	
	/**
	 * 各种弹出效果管理
	 */
	public BubbleScoreAnimationBatch getScoreAnimationBatch(){
		return mScoreAnimationBath;
	}
	
	public FireExplosionBatch getFireExplosionBatch(){
		return mFireExplosionBatch;
	}
	
	@Override
	public void onSceneIn(AnimationScene.IAnimationFinished callback) {
		BubbleApplication.getInstance().getSoundLoader().playSound("squirrel_common.ogg");
		BubbleApplication.getInstance().getMusicLoader().replayMusic("bg_music.ogg",true);
		mGame.changeState(new GameScrollingState(mGame));
		AdvertisementFacade.getAd().hideAd();
	}

	@Override
	public void onSceneOut(AnimationScene.IAnimationFinished callback) {
		// Dispose stuff here.
		BubbleApplication.getInstance().getSoundLoader().stopAllSoundImmediately();
		callback.onAnimationFinished();
		BubbleApplication.getInstance().getMusicLoader().pauseMusic("bg_music.ogg");
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			// Show up pause panel instead.
			mGame.pauseGame();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Invisible area to avoid bubble to move to far. 
	 */
	private void createPhysicsWall(){
		// Each wall is 1 wide and spans y from -1280 to 1280, so it still bounds bodies far above
		// or below the screen.
		Rectangle left = new Rectangle(0, -1280, 1, 1280*2);
		Rectangle right = new Rectangle(768, -1280, 1, 1280*2);
		// Density 0, elasticity 0.5, friction 0.5, not a sensor, category bit 2, mask -1 so it
		// collides with every category, group 0.
		FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f, false, (short)2, (short)-1, (short)0);
		PhysicsFactory.createBoxBody(mPhysicsWorld, left, BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(mPhysicsWorld, right, BodyDef.BodyType.StaticBody, wallFixtureDef);
	}
	
	/**
	 * Create basket sensor.
	 */
	private void createBasket(){
		// The switch covers indexes 0 to 2, which is the full array length, so this is set before
		// each use.
		BubbleFruitBasketType basketType = null;
		for(int i=0;i<mFruitBaskets.length;i++){
			switch(i){
			case 0:
				basketType = BubbleFruitBasketType.left;
				break;
			case 1:
				basketType = BubbleFruitBasketType.middle;
				break;
			case 2:
				basketType = BubbleFruitBasketType.right;
				break;
			}
			mFruitBaskets[i] = new BubbleFruitBasket(mGame,basketType,mPhysicsWorld);
			mFruitBaskets[i].setBasketPosition(BubbleConstants.BASKET_POSITION[i][0], BubbleConstants.BASKET_POSITION[i][1]);
			mBasketBackLayer.attachChild(mFruitBaskets[i]);
			mContactListeners.addContactListener(mFruitBaskets[i]);
			
			Sprite basket = mFruitBaskets[i].getFrontBasket();
			basket.setPosition(BubbleConstants.BASKET_POSITION[i][0], BubbleConstants.BASKET_POSITION[i][1]);
			mBasketFrontLayer.attachChild(basket);
		}
	}
	
	public void showBasketScoreAnimation(BubbleFruitBasketType pType,int pScore){
		mBasketAnimation.showScoreAnimation(pType,pScore);
	}
	
	public void showBasketGoldAnimation(BubbleFruitBasketType pType){
		mBasketAnimation.showGoldAnimation(pType);
	}
	
	public void showBasketEnergyAnimation(BubbleFruitBasketType pType,boolean pShowEnergy){
		mBasketAnimation.showEnergyAnimation(pType, pShowEnergy);
	}
	
	public BubbleFruitBasket getMiddleBasket(){
		return mFruitBaskets[1];
	}
	
	private void removeBubble(final int[] tobeRemoved){
		getBubbleBatch().eliminateBubble(tobeRemoved);
	}

	/**
	 * 获得每次移动后的最小可见的泡泡行
	 */
	public int getMinRowInSight(){
		return mMinRowInSight;
	}
	
	/**
	 * Auto move down/up bubble batch if exceed bubble area.
	 */
	public void checkAndMoveBubbleStack(){
		int rowCount = mGame.getAlgorithm().getRowCount();
		mMinRowInSight = rowCount - 9;
		float top;
		if(mMinRowInSight>0){
			// Shift up by the rows beyond the visible area.
			top = 85 - mMinRowInSight*56;
		}else{
			// Keep the y position using the first row top.
			top = 85;
		}
		mBubbleBatch.unregisterEntityModifiers(new IEntityModifier.IEntityModifierMatcher() {
			@Override
			public boolean matches(IModifier<IEntity> pObject) {
				return pObject instanceof MoveYModifier;
			}
		});
		IEaseFunction easeFunction = EaseBackInOut.getInstance();
		// Allows 0.2 seconds per row of travel, clamped to 0.5 to 2.5 seconds; moving 3 rows gives
		// 0.6 seconds, and a 1-row move is raised to 0.5.
		float duration = 0.20f*(Math.abs(top-mBubbleBatch.getY())/56);
		if(duration<0.5f)
			duration = 0.5f;
		if(duration>2.5f)
			duration = 2.5f;//如果泡泡数量超过行的限制,尽量保持运动速度,持续2.5S。
		final float finalTop = top;
		mBubbleBatch.registerEntityModifier(new MoveYModifier(duration, mBubbleBatch.getY(), top,new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				// Fix the position.
				mBubbleBatch.setPosition(mBubbleBatch.getX(), finalTop);
				mGame.getAlgorithm().getCenterY(0);
			}
			
		}, easeFunction));		
	}
	
	@Override
	public float convertLocal2SceneX(float x) {
		return mBubbleBatch.convertLocalToSceneCoordinates(x, 0)[0];
	}

	@Override
	public float convertLocal2SceneY(float y) {
		return mBubbleBatch.convertLocalToSceneCoordinates(0, y)[1];
	}

	@Override
	public float convertScene2LocalX(float pSceneX) {
		return mBubbleBatch.convertSceneToLocalCoordinates(pSceneX, 0)[0];
	}

	@Override
	public float convertScene2LocalY(float pSceneY) {
		return mBubbleBatch.convertSceneToLocalCoordinates(0, pSceneY)[1];
	}

	@Override
	public float getTop() {
		return mBubbleBatch.getY();
	}
	
	@Override
	public float getLeft(){
		return (768-getBatchWidth())/2;
	}

	@Override
	public float getRight() {
		return (768+getBatchWidth())/2;
	}

	@Override
	public void onBubbleElimatedFailed(int pIndex, int pBubbleType) {
		// Need to check the blank rows on the top of the bubble batch.
		checkAndMoveBubbleStack();
	}

	@Override
	public void afterBubbleAttached(final int pIndex, final int pBubbleType) {
		mBubbleBatch.addBubble(pIndex,pBubbleType);
	}

	@Override
	public void preBubbleFalling(final int[] fallingBubbles, boolean fire) {
		if(AndLog.ON)AndLog.d(TAG,"on bubble falling. "+Arrays.toString(fallingBubbles));
		removeBubble(fallingBubbles);
	}

	@Override
	public void preBubbleFired(final int[] firedBubbles, float pAngle) {
		if(AndLog.ON)AndLog.d(TAG,"got fired +"+Arrays.toString(firedBubbles)+",pAngle="+pAngle/Math.PI+" PI,pAngle="+MathUtils.radToDeg(pAngle)+" degree.");
		removeBubble(firedBubbles);
	}

	@Override
	public void preBubbleElimated(int[] consecutive) {
		for(int index:consecutive) {
			float centerX = mGame.getAlgorithm().getCenterX(index);
			float centerY = mGame.getAlgorithm().getCenterY(index);
			mPopAnimationBatch.playPopAnimation(centerX, centerY, null);
        }
		removeBubble(consecutive);
	}

	@Override
	public void afterBubbleFalling(int[] pFallingBubbles,boolean fire) {
		// Move up the the bubble batch.
		checkAndMoveBubbleStack();
	}

	@Override
	public void afterBubbleElimated(int[] pConsecutive) {
		if(AndLog.ON)AndLog.d(TAG, "after bubble elimated!");
		checkAndMoveBubbleStack();
	}

	@Override
	public void afterBubbleFired(int[] pFiredBubbles, float pAngle) {
		if(AndLog.ON)AndLog.d(TAG, "after bubble fired!");
		// Move up the bubble batch.
		checkAndMoveBubbleStack();
	}

	public BubbleLauncher getLauncher() {
		return mLauncher;
	}

	@Override
	public void onBubbleStackChanged() {
		mLauncher.resetBubble();
		mLauncher.setNextBubbleVisible(false);
		mPrizeHud.updateBubbleInfo();
		
		// Move animation.
		int type = mGame.getAlgorithm().peekBubble();
		if(type!=-1){
			playOnLoadAnimatioin(type,new EntityModifierAdapter(){
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					mLauncher.setNextBubbleVisible(true);
					mAimLine.changeColor();
				}
				
			});
		}else{
			mLauncher.setNextBubbleVisible(true);
			mAimLine.changeColor();
		}
	}
	
	/**
	 * 把下一个子弹移动到发射炮
	 * @param onLoadType
	 * @param pAdapter
	 */
	private void playOnLoadAnimatioin(final int onLoadType,final EntityModifierAdapter pAdapter){
		final BubbleSprite bubble = BubbleApplication.getInstance().getBubblePool().obtain(onLoadType);
		float[] fromPosition = mPrizeHud.convertLocalToSceneCoordinates(BubblePrizeHud.SECOND_BUBBLE_POSITION);
		float[] toPosition = getLaunchCenter();
		bubble.registerEntityModifier(new MoveModifier(0.3f,
				fromPosition[0]-31,
				toPosition[0]-31,
				fromPosition[1]-31,
				toPosition[1]-31,
				new IEntityModifier.IEntityModifierListener(){
			
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				pAdapter.onModifierStarted(pModifier, pItem);
			}
			
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				pAdapter.onModifierFinished(pModifier, pItem);
				BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						bubble.detachSelf();
						BubbleApplication.getInstance().getBubblePool().recycle(bubble);
					}
				});
			}
			
		}));
		this.mHUDLayer.attachChild(bubble);
	}
	
	/**
	 * Unload the first bubble.
	 * @param pUnloadType
	 * @param pAdapter
	 */
	private void playUnloadAnimation(int pUnloadType,final EntityModifierAdapter pAdapter){
		final BubbleSprite bubble = BubbleApplication.getInstance().getBubblePool().obtain(pUnloadType);
		float[] fromPosition = getLaunchCenter();
		float[] toPosition = mPrizeHud.convertLocalToSceneCoordinates(BubblePrizeHud.SECOND_BUBBLE_POSITION);
		bubble.registerEntityModifier(new MoveModifier(0.3f,
				fromPosition[0]-31,
				toPosition[0]-31,
				fromPosition[1]-31,
				toPosition[1]-31,
				new IEntityModifier.IEntityModifierListener(){
			
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				pAdapter.onModifierStarted(pModifier, pItem);
			}
			
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				pAdapter.onModifierFinished(pModifier, pItem);
				BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						bubble.detachSelf();
						BubbleApplication.getInstance().getBubblePool().recycle(bubble);
					}
				});
			}
			
		}));
		this.mHUDLayer.attachChild(bubble);
	}

	@Override
	public void onLaunching(int pType, float pAngleInRadian) {
		// Launching.
		BubbleSprite bubble = BubbleApplication.getInstance().getBubblePool().obtain(pType);
		
		// Animation.
		LaunchingBehavior behavior = getLaunchingBehaivor(bubble.getType());
		
		float[] launchCenter = this.getLaunchCenter();
		bubble.setPosition(launchCenter[0]-bubble.getWidth()/2, launchCenter[1]-bubble.getHeight()/2);
		mBubbleLayer.attachChild(bubble);
		
		behavior.launching(bubble,pAngleInRadian);
	}

	/**
	 * Laser bubbles get mLaserBehavior and every other type gets mCommonBehavior.
	 */
	private LaunchingBehavior getLaunchingBehaivor(int bubbleType){
		return bubbleType==BubbleType.laser.getValue()?mLaserBehavior:mCommonBehavior;
	}
	
	/**
	 * Converts the launcher's local launch point into scene space; each call returns a new array.
	 */
	public float[] getLaunchCenter(){
		float[] rst = new float[2];
		mLauncher.convertLocalToSceneCoordinates(mLauncher.getLaunchCenterX(),mLauncher.getLaunchCenterY(),rst);
		return rst;
	}
	
	/**
	 * Fills a new array through the launcher's own offset method; the coordinate space is whatever
	 * that method uses.
	 */
	public float[] getLaunchCenter(float offsetX,float offsetY){
		float[] rst = new float[2];
		mLauncher.getLaunchCenter(offsetX,offsetY,rst);
		return rst;
	}

	@Override
	public void onScoreChanged(int score) {
		mTitle.setScore(score);
		mLevelBar.setScore(score);
	}
	
	/**
	 * Recycles the bubble batch and unloads each listed texture, then unloads the background for
	 * the current level, the same name the constructor loaded.
	 */
	public void recycle(){
		AndLog.d(TAG, "Bubble scene recycle!");
		mBubbleBatch.recycle();
		for(String textureRegion:TEXTURE_REGIONS_TO_UNLOAD){
			BubbleApplication.getInstance().getTextureLoader().unloadTexture(textureRegion);
		}
		
		String background = BubbleGame.getBackgroundName(mGame.getLevel());
		if(AndLog.ON)AndLog.d(TAG, "unload background "+background);
		BubbleApplication.getInstance().getTextureLoader().unloadTexture(background);
	}
	
	/**
	 * Static, so it is set up before any instance calls recycle, even though it is declared below
	 * it.
	 */
	private static final String[] TEXTURE_REGIONS_TO_UNLOAD = new String[]{
		"game_over.png",
		"level_complete.png",
		"level_failed.png",
		
		"launcher_part_1.png",
		"launcher_part_2.png",
		"launcher_part_3.png",
		"launcher_smoke.png",
		
		"basket_front.png",
		"basket_left.png",
		"basket_middle.png",
		"basket_right.png",
		
		"firewall.png",
		"fire_hint_bg.png",
		
		"squirrel0.png",
		"squirrel1.png",
		"squirrel2.png",
		"squirrel3.png",
		"squirrel4.png",
		"squirrel5.png",
		"squirrel6.png",
		"squirrel7.png",
		"squirrel8.png",
		"squirrel9.png",
		"squirrel10.png",
		"squirrel11.png",
		"squirrel12.png",
		
		"good_job.png",
		
		"big_pop.png",
		"amazing_pop.png",
		"mega_pop.png",
		
		"big_drop.png",
		"amazing_drop.png",
		"mega_drop.png",
		
		"shine.png",
		"bonus_fruit.png",
		
		"bubbles_cleared.png",
		"heating_up.png",
		"new_record.png",
		
		"bird_0.png",
		"bird_1.png",
		"bird_2.png",
		
		"aim_point.png",
		
		"fruit0.png",
		"fruit1.png",
		"fruit2.png",
		"fruit3.png",
		"fruit4.png",
		"fruit5.png",
		
		"play_guide_0.png",
		"play_guide_1.png",
		"play_guide_2.png",
		
		"bird_guide_0.png",
		"bird_guide_1.png",
		"bird_guide_2.png",
		
		"arrow.png",
		
		"basket_effect.png",
		
		"bubble_pop.png",
		
		"star_0.png",
		"star_1.png",
		"star_2.png",
		
		"guide_bg_0.png",
		
		"fire_explosion.png",
		
		"spin_static_bg.png",
		"spin_bar.png",
		"spin_bar_bg.png",
		"spin_bg.png",
		"spin_frame.png",
		"spin_scroll_bg.png",
		"how_to_play.png",
		"parrots.png",
		
		"swap_bubble_arrow.png",
		
		"level_bar_empty_star.png",
		"level_bar_star.png",
		"prize_bg.png",
		"score_title.png",
		
		"line.png",
		
		"laser.png"
	};
	
	@Override
	public void onBubbleAttachFinished(int pIndex, int pType, int[] pConsecutiveRst, int[] pNotConnectedRst, int pCollisionBubbleIndex) {
		int index = 0;
		for(BubbleSprite bubble:mBubbleBatch.getAllBubbles()){
			if(null != bubble && pIndex!=index){
				bubble.onOtherBubbleAttachedFinished(mGame,pIndex, pType, pConsecutiveRst, pNotConnectedRst, pCollisionBubbleIndex);
			}
			index++;
		}
		
		if(mGame.getAlgorithm().getAvailableBubbles()==10){
			BubbleApplication.playSound("almost_out_of_bubbles.ogg");
			BubbleApplication.getInstance().toast(
					BubbleApplication.getInstance().getResources()
					.getString(R.string.bubble_left_warning,10));
		}
		if(mGame.getAlgorithm().getAvailableBubbles()==5){
			BubbleApplication.playSound("almost_out_of_bubbles.ogg");
			BubbleApplication.getInstance().toast(
					BubbleApplication.getInstance().getResources()
					.getString(R.string.bubble_left_warning,5));
		}
		
		// After modification of the bubble arrangement,the angle might be different.
		mAimLine.setAngle(mGame.getLaunchingAngle());
	}
	
	/** 
	 * Bubble sprite batch width. 
	 */
	public float getBatchWidth(){
		return 713;
	}
	
	/**
	 * Swap launcher and next bubble.
	 */
	public void swap(){
		mLauncher.coolDown();
		
		mLauncher.resetBubble();
		mLauncher.setNextBubbleVisible(false);
		mPrizeHud.updateBubbleInfo();
		mPrizeHud.setSecondBubbleVisible(false);
		
		int onloadType = mGame.getAlgorithm().peekBubble();
		int unloadType = mGame.getAlgorithm().secondBubble();
		
		playOnLoadAnimatioin(onloadType,new EntityModifierAdapter(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				mLauncher.setNextBubbleVisible(true);
				mAimLine.changeColor();
			}
		});
		
		playUnloadAnimation(unloadType, new EntityModifierAdapter(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				mPrizeHud.setSecondBubbleVisible(true);
			}
		});
	}
	
	public BubbleGame getBubbleGame(){
		return mGame;
	}
	
	public void setGold(int pGold){
		mTitle.setGold(pGold);
	}
	
	public void setMoney(int pMoney){
		mTitle.setMoney(pMoney);
	}
	
	/**
	 * Wraps the caller's listener so the panel is hidden when its animation ends; pListener may be
	 * null.
	 */
	public void showGoodJobAnimation(
			final IEntityModifier.IEntityModifierListener pListener,
			float pUpTime,float pDelayTime,float pDownTime){
		mGoodJobPanel.setVisible(true);
		mGoodJobPanel.animate(new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				mGoodJobPanel.setVisible(false);
				if(null!=pListener){
					pListener.onModifierFinished(pModifier, pItem);
				}
			}
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				if(null!=pListener){
					pListener.onModifierStarted(pModifier, pItem);
				}
			}
			
		}, pUpTime, pDelayTime, pDownTime);
	}
	
	public ShineEffectAnimationBatch getShineEffectBatch(){
		return mEffectBatch;
	}
	
	/**
	 * 提供蜂蜜动画
	 */
	public void addHoney(){
		for(int i=0;i<mFruitBaskets.length;i++){
			mFruitBaskets[i].addHoney();
		}
	}
	
	/**
	 * index selects a basket, 0 to 2, as in mFruitBaskets.
	 */
	public void deleteHoney(int index){		
		mFruitBaskets[index].deleteHoney();
	}
	
	public void showShopPrompting(){
		if(AndLog.ON)AndLog.d(TAG, "显示内部商店提示");
		mShopPrompting.show();
	}
	
	public void hideShopPrompting(){
		mShopPrompting.hide();
	}
	
	/**
	 * 呈现Powerup的解锁页面
	 * @param pType
	 * @param pBuyType
	 * @param pPrice
	 */
	public void showSinglePropShop(PropEntity.PropType pType,PropPriceEntity.PropBuyType pBuyType,int pPrice){
		mSinglePropShop.showProp(this, pType, pBuyType, mGame.getLevel(), pPrice,true);
	}
	
	/**
	 * Takes the buy type from the prop type and passes -1 as the price.
	 */
	public void showSinglePropShop(PropEntity.PropType pType){
		mSinglePropShop.showProp(this, pType, pType.getBuyType(), mGame.getLevel(), -1,true);
	}
	
	public BubbleSpinHud getSpinHud(){
		return mSpinHud;
	}
	
	@Override
	public void onActivityResume() {
		if(BubbleApplication.getInstance().isMusicOn()){
			BubbleApplication.getInstance().getMusicLoader().playMusic("bg_music.ogg", true);
		}
	}

	@Override
	public void onActivityPause() {
		mGame.pauseGame();
		BubbleApplication.getInstance().getMusicLoader().pauseAllPlayingMusic();
	}

}

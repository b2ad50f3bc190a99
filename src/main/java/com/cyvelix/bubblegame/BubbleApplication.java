/*
 * Works as the game's process-wide hub: it builds the engine, camera and the texture, sound, music
 * and map loaders, loads their content while updating a loading scene's progress, and is reached
 * from elsewhere through the static getInstance. All player state, such as gold, money, energy,
 * unlock levels, flags and timestamps, lives in one private SharedPreferences file, read and
 * written through typed helpers that commit each write at once. Gold, money and energy updates are
 * pushed to registered listeners. At start-up, checkFirstGameAndInit either seeds a new player or
 * settles the daily login prize and energy alarm, then marks the game as in play.
 */
package com.cyvelix.bubblegame;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cyvelix.analysis.IAnalysisTool;
import com.cyvelix.analysis.IGameAnalysisTool;
import com.cyvelix.bubblegame.analysistool.FlurryAndUmengAnalysisTool;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubble.BubbleSpritePool;
import com.cyvelix.bubblegame.bubbleLevel.LevelData;
import com.cyvelix.bubblegame.bubbleLevel.SaxLevelBubbleParser;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.bubblemap.TMXObjectUtil;
import com.cyvelix.bubblegame.prize.BubblePrizeUtil;
import com.cyvelix.bubblegame.ui.dialog.MoneyIntroductionDialog;
import com.cyvelix.bubblegame.ui.dialog.PrizeDialog;
import com.cyvelix.game.util.RandomUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AndengineRunableDispatcher;
import org.anddev.andengine.ext.SceneManager;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;
import org.anddev.game.GameApplication;
import org.anddev.game.MusicLoader;
import org.anddev.game.SoundLoader;
import org.anddev.game.TextureLoader;

public class BubbleApplication extends GameApplication {
	private static final String TAG = "BubbleApplication";
	/**
	 * Set in onCreate; getInstance throws until then, so static helpers such as getTextureRegion
	 * and playSound fail if called earlier.
	 */
	private static BubbleApplication instance;
	// 帧率相关
	private static final int FPS = 60;
	/**
	 * The camera is a fixed 768 x 1280 portrait area; FillResolutionPolicy stretches it over the
	 * real screen.
	 */
	public static final float CAMERA_HEIGHT = 1280.0F;
	public static final float CAMERA_WIDTH = 768.0F;
	public static final String SP_NAME = "bubble_game";
	public static final String MAX_NORMAL_UNLOCK_LEVEL_KEY = "max_normal_unlock_level";
	public static final String MAX_BIG_UNLOCK_LEVEL_KEY = "max_big_unlock_level";
	public static final String ENERGY_KEY = "energy";
	public static final String MONEY_KEY = "money";
	public static final String GOLD_KEY = "gold";
	public static final String MUSIC_ON = "music_on";
	public static final String SOUND_ON = "sound_on";
	public static final String PLAY_GAME_LAST_TIME = "play_game_time";
	public static final String ENERGY_LAST_TIME = "energy_last_time";
	public static final String ENERGY_NOTIFICATION_TIME = "energy_notification_tiem";
	public static final String FIRST_SPIN = "first_spin";
	public static final String FIRST_CHARGE = "first_charge";
	public static final String SPIN_BUBBLE_TYPE = "spin_bubble_type";
	// 是否通过腾讯/新浪关注我们的标记
	public static final String ADD_US_BY_TENCENT = "add_us_by_tencent";
	public static final String ADD_US_BY_SINA = "add_us_by_sina";
	// 是否已保存了小动物
	public static final String HAS_SAVED = "has_saved_";
	// 标记在游戏中
	public static final String IN_GAME = "in_game"; 
	// 是否自动进入剧情
	public static final String AUTO_STORY = "auto_strory";
	// 上次反馈的时间
	public static final String FEEDBACK_TIME = "feedback_time";
	// 本次游戏时间
	public static final String LAST_TIME = "last_time";
	// 泡泡奖励时间
	public static final String PRIZE_TIME = "prize_time";
	// 泡泡奖励数目
	public static final String BUBBLE_PRIZE_NUMBER = "bubble_prize_number";
	// 连续登陆N天
	public static final String CONTINUOUS_PLAY_DAYS = "continuous_play_days";
	// 老会员的标记
	public static final String OLD_CONSUMER = "old_consumer";
	// 付费会员的标记
	public static final String PAID_CONSUMER = "paid_consumer";
	// 记录用户分享的标记
	public static final String HAD_SEND_WEIBO = "had_send_weibo";
	// 记录弹球的格子数
	public static final String SPIN_BAR_COUNT = "spin_bar_length";
	// 记录用户邀请的人数
	public static final String RECEIVER_COUNT = "receiver_count";

	/**
	 * Backs sFpsFont; it is created with the engine but only loaded onto the GPU in loadResource.
	 */
	private final BitmapTextureAtlas mFpsTexture = new BitmapTextureAtlas(1024,
			1024);
	public static Font sFpsFont;

	// 字体相关
	/** '+' */
	public static final char[] CHAR_DICTIONARY = new char[] { '+', '0', '1',
			'2', '3', '4', '5', '6', '7', '8', '9' };
	public static final char[] CHAR_DICTIONARY_NO_PLUS = new char[] { '0', '1',
		'2', '3', '4', '5', '6', '7', '8', '9' };
	/** '/' */
	public static final char[] CHAR_DICTIONARY_WITH_SPRIT = new char[] { '/',
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	// 关卡解析器
	private final SaxLevelBubbleParser mParser = new SaxLevelBubbleParser();

	// 弹球池
	private static final BubbleSpritePool mBubblePool = new BubbleSpritePool();

	/**
	 * Compared by identity; registerResourceChangeListener keeps each listener at most once.
	 */
	private final ArrayList<BubbleResourceChangedListener> mResourceChangedListeners = new ArrayList<BubbleResourceChangedListener>();

	private final OnlineParameter mOnlineParameter = new OnlineParameter();

	public final OnlineParameter getOnlineParameter() {
		return mOnlineParameter;
	}

	private IGameAnalysisTool.UserAccount mUserAccount;
	
	private boolean mMoneyIntroductionShown;
	
	public static BubbleApplication getInstance() {
		if (instance == null) {
			throw new RuntimeException("BubbleApplication's instance is null!");
		}
		return instance;
	}

	/**
	 * Logging and AndEngine debug output are switched off before anything else runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		AndLog.ON = false;
		AndLog.stcLevel = 5;
		Debug.setDebugLevel(Debug.DebugLevel.NONE);

		if (AndLog.ON) {
			AndLog.d(TAG, "Bubble application on create!");
		}
		
		// The getter resolves each name at call time through the application's texture loader
		// rather than capturing a loader now, because the loader is only built later in
		// createEngine.
		TMXObjectUtil.mTextureGetter = new TMXObjectUtil.TextureGetter() {
			
			@Override
			public TextureRegion getTextureRegion(String pName) {
				return BubbleApplication.getInstance().getTextureLoader().getTextureRegion(pName);
			}
		};
	}

	/**
	 * 首次打开游戏将会初始化游戏数据 将会初始化能量、金币等数据，随后会检查有没符合规定的每天的奖励，如果有，将会更新数据。
	 * 初始化后会将状态置为"正在游戏中"。
	 */
	void checkFirstGameAndInit() {

		// OLD_CONSUMER is false until firstGameInit stores true, so a fresh install takes the else
		// branch exactly once.
		if (getBoolean(OLD_CONSUMER)) {
			long nowTime = System.currentTimeMillis();
			// Compares now with LAST_TIME from the previous session; this must happen before
			// setInGame below refreshes LAST_TIME, or the count would always be zero.
			int interval = DateUtil.getDayCount(nowTime, getLastTime());

			if (AndLog.ON) {
				AndLog.d(TAG, "on create ... dayCount is " + interval + ", 奖励时间间隔："
						+ DateUtil.getDayCount(nowTime, getLong(PRIZE_TIME)));
			}

			// 检查是否相差一天
			if (interval != 0) {
				// mPrizeInfo is created only on a new day; the map-scene listener set further down
				// is created in the same branch, so showLoginPrize never sees a null mPrizeInfo.
				mPrizeInfo = new BubblePrizeUtil.PrizeInfo();

				if (BubblePrizeUtil.getPrizeNumber() < 3) {
					mPrizeInfo.prizeBubble();
				}

				// 连续登录与非连续登录分别处理
				if (interval == 1) {
					if (AndLog.ON) {
						AndLog.d(TAG, "连续登录");
					}

					BubblePrizeUtil.addBubbleNumber();
					BubblePrizeUtil.addContinuousDay();
				} else {
					if (AndLog.ON) {
						AndLog.d(TAG, "非连续登录");
					}

					BubblePrizeUtil.resetBubbleNumber();
					BubblePrizeUtil.resetContinuousDays();
				}

				// PRIZE_TIME is tracked apart from LAST_TIME, so gold is paid at most once per day
				// count change: once PRIZE_TIME is set to now, a second launch on the same day
				// gets a count of 0 here and no gold.
				if (DateUtil.getDayCount(nowTime, getLong(PRIZE_TIME)) > 0) {
					int goldNumber = BubblePrizeUtil.getContinuousPrizeGold();
					this.addGold(goldNumber);

					mPrizeInfo.prizeGold(goldNumber);
					mPrizeInfo.setPrizeDate(DateUtil.getDate(nowTime));

					putLong(PRIZE_TIME, nowTime);

					if (AndLog.ON) {
						AndLog.d(TAG, "发放奖励，金币数：" + goldNumber);
					}
				}

				// The prize dialog is deferred until whoever takes this listener through
				// getMapSceneListener reports that the map scene has come in; on a same-day launch
				// the listener stays null.
				mMapSceneListener = new BubbleMapScene.MapSceneListener() {
					@Override
					public void onSceneIn() {
						showLoginPrize();
					}
				};
			}
			
			// Returning players also get their energy alarm checked against the stored
			// ENERGY_LAST_TIME.
			remedyEnergyBug();
		} else {
			firstGameInit();
			
			BubblePrizeUtil.resetBubbleNumber();
			BubblePrizeUtil.resetContinuousDays();
		}

		setInGame();
	}
	
	/**
	 * Seeds a new player with 50 money, 300 gold and 3 energy, and sets FIRST_CHARGE to false.
	 */
	private void firstGameInit() {
		AndLog.d(TAG, "first game");
		putBoolean(OLD_CONSUMER, true);

		// 首次游戏赠送钱币和金币
		putInt(MONEY_KEY, 50);
		putInt(GOLD_KEY, 300);
		
		// ENERGY_LAST_TIME is stored one interval in the future, for example now + 1,200,000 ms
		// for a non-paying player, so remedyEnergyBug sees a negative difference and does nothing
		// until that time has passed.
		long nextEnergyTime = System.currentTimeMillis() + this.getEnergyIntervalTime();
		EnergyAndNotificationUtil.setEnergyAlarmTime(nextEnergyTime);
		
		putLong(ENERGY_LAST_TIME, nextEnergyTime);
		putInt(ENERGY_KEY, 3);
		
		changeNotFirstCharge();
	}
	
	/**
	 * Refreshes LAST_TIME, flags IN_GAME and clears the energy notification time; exitGame later
	 * sets IN_GAME back to false.
	 */
	private void setInGame() {
		// 将本次闯关时间刷新
		updateLastTime();

		putBoolean(IN_GAME, true);
		putLong(ENERGY_NOTIFICATION_TIME, 0);

	}

	@Override
	protected Engine createEngine() {
		AndLog.d(TAG, "firset create engine!");

		// 初始化固定的数据
		final ZoomCamera camera = new ZoomCamera(0, 0, CAMERA_WIDTH,
				CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);

		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		// Touch events are delivered on the engine's update thread, so touch handlers and scene
		// updates do not run at the same time.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		// 声音
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);

		final LimitedFPSEngine engine = new LimitedFPSEngine(engineOptions, FPS);
		// TouchState and the SceneManager both depend on the engine, so they are wired here as
		// soon as it exists.
		TouchState.mRunnableDispatcher = new AndengineRunableDispatcher(engine);
		// 创建场景管理
		mSceneManager = new SceneManager(engine);

		// Index 6 is the locale-specific string folder from getLocalDir; the flag array below is
		// indexed in the same order as this list, so adding or reordering folders means adjusting
		// the flags too.
		final String[] textureFolders = {"texture/game", "texture/map", "texture/play", "texture/squirrel", "texture/background", "texture/effect", getLocalDir(), "texture/story", "texture/menu", "texture/other", "texture/string", "texture/about"};
		
		// With an empty explicit list, the loader takes its textures from the directories only;
		// the sound and music loaders below follow the same pattern with one folder each.
		final String[] pTextures = new String[0];
		final String[] pDirectories = textureFolders;
		// 除第一个目录外均置为true
		final boolean[] pUsePVRArray = new boolean[textureFolders.length];
        pUsePVRArray[1] = true;
        pUsePVRArray[2] = true;
        pUsePVRArray[3] = true;
        pUsePVRArray[4] = true;
        pUsePVRArray[5] = true;
        pUsePVRArray[6] = true;
        pUsePVRArray[7] = true;
        pUsePVRArray[8] = true;
        pUsePVRArray[9] = true;
        pUsePVRArray[10] = true;
        pUsePVRArray[11] = true;
		
		final boolean pFresnelUse = true;
		final TextureManager pTextureManager = engine.getTextureManager();
		textureLoader = new TextureLoader(pTextures, pDirectories, pUsePVRArray, pFresnelUse, this, pTextureManager);
		// Must be applied before textureLoader.load() in loadResource so that the listed files are
		// decoded in the chosen formats.
		this.initBitmapTextureFormat(textureLoader);
		
		final String[] pSounds = new String[0];
		final String[] pSoundDirectories = { "sound" };
		final boolean[] pSoundSourceIdentifiers = new boolean[pSoundDirectories.length];
		pSoundSourceIdentifiers[0] = false;
		final boolean pSoundPool = true;
		final SoundManager pSoundManager = engine.getSoundManager();
		soundLoader = new SoundLoader(pSounds, pSoundDirectories, pSoundSourceIdentifiers, pSoundPool, this, pSoundManager);
        
		final String[] musics = new String[0];
		final String[] musicDirectories = { "music" };
		final boolean[] musicSourceIdentifiers = new boolean[musicDirectories.length];
		musicSourceIdentifiers[0] = false;
		final boolean musicPool = true;
		final MusicManager musicManager = engine.getMusicManager();
		musicLoader = new MusicLoader(musics, musicDirectories, musicSourceIdentifiers, musicPool, this, musicManager);

		TextureManager tmxTextureManager = engine.getTextureManager();
		TextureOptions textureOptions = TextureOptions.BILINEAR;
		mTmxLoader = new TMXLoader(this, tmxTextureManager, textureOptions);
		
		
		// A 32-point, anti-aliased, white default typeface drawn into the 1024 x 1024 atlas.
		sFpsFont = new Font(this.mFpsTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 32, true, Color.WHITE);
		
		
		// Called last because it needs soundLoader and musicLoader, which are only assigned above.
		checkSoundAndMusic();

		return engine;
	}
	
	/**
	 * Locales other than cn and tw fall back to the English folder.
	 */
	static String getLocalDir() {
		if (DeployArgument.LOCAL == DeployArgument.Local.cn) {
			return "texture/string_cn";
		} else if (DeployArgument.LOCAL == DeployArgument.Local.tw) {
			return "texture/string_tw";
		} else {
			return "texture/string_en";
		}
	}
	
	private void initBitmapTextureFormat(final TextureLoader pTextureLoader) {
		// The opaque JPEG backgrounds use RGB_565, which drops alpha and halves memory against
		// 32-bit RGBA; the one PNG keeps alpha at 4 bits per channel.
		pTextureLoader.setBitmapTextureFormat("background1.jpg", BitmapTexture.BitmapTextureFormat.RGB_565);
		pTextureLoader.setBitmapTextureFormat("background2.jpg", BitmapTexture.BitmapTextureFormat.RGB_565);
		pTextureLoader.setBitmapTextureFormat("background3.jpg", BitmapTexture.BitmapTextureFormat.RGB_565);
		pTextureLoader.setBitmapTextureFormat("background4.jpg", BitmapTexture.BitmapTextureFormat.RGB_565);
		pTextureLoader.setBitmapTextureFormat("menu_bg.jpg", BitmapTexture.BitmapTextureFormat.RGB_565);
		pTextureLoader.setBitmapTextureFormat("money_introduction_str.png", BitmapTexture.BitmapTextureFormat.RGBA_4444);
	}
	
	private void checkSoundAndMusic() {
		// Sound and music both default to on when the preference has never been written.
		if (this.getBoolean(SOUND_ON, true)) {
			this.getSoundLoader().switchSoundOn();
		} else {
			this.getSoundLoader().switchSoundOff();
		}

		if (this.getBoolean(MUSIC_ON, true)) {
			this.getMusicLoader().switchMusicOn();
		} else {
			this.getMusicLoader().switchMusicOff();
		}
	}

	public BubbleSpritePool getBubblePool() {
		return mBubblePool;
	}

	/**
	 * Runs after createEngine, since the loaders it calls are built there. It reports progress at
	 * 10, 30, 50, 60 and 80 percent around each loading stage and never reaches 100 itself.
	 */
	public void loadResource(final BubbleLoadingScene pLoadingScene) {
		// 加在编辑时显示fps信息的字体和纹理
		this.getEngine().getTextureManager().loadTexture(this.mFpsTexture);
		this.getEngine().getFontManager().loadFont(sFpsFont);

		
		pLoadingScene.setLoadingPersent(10);
		
		AndLog.d(TAG, "正在加载游戏声音...");
		soundLoader.load();

		pLoadingScene.setLoadingPersent(30);
		
		AndLog.d(TAG, "正在加载背景音乐...");
		// 背景音乐
		musicLoader.load();

		pLoadingScene.setLoadingPersent(50);
		AndLog.d(TAG, "正在加载纹理...");
		// 初始化所有纹理
		textureLoader.load();
		
		pLoadingScene.setLoadingPersent(60);
		AndLog.d(TAG, "正在加载其他...");
		// Registers the inherited FPS logger as an update handler so that it runs each engine
		// frame.
		this.getEngine().registerUpdateHandler(sFpsLogger);

		// 初始化弹球池
		mBubblePool.init();

		pLoadingScene.setLoadingPersent(80);

		AndLog.d(TAG, "加载完毕!");
	}

	/**
	 * Each put helper opens an editor and commits synchronously, so the value is on disk before
	 * the method returns, at the cost of blocking the calling thread.
	 */
	public void putInt(String pKey, int pValue) {
		SharedPreferences.Editor editor = this.getSharedPreferences().edit();
		editor.putInt(pKey, pValue);
		editor.commit();
	}

	/**
	 * Missing keys read as 0 here, as 0 from getLong, as false from the one-argument getBoolean
	 * and as null from getString.
	 */
	public int getInt(String pKey) {
		return getInt(pKey, 0);
	}
	
	public int getInt(String pKey, int defaultValue) {
		return this.getSharedPreferences().getInt(pKey, defaultValue);
	}

	public void putLong(String pKey, long pValue) {
		SharedPreferences.Editor editor = this.getSharedPreferences().edit();
		editor.putLong(pKey, pValue);
		editor.commit();
	}

	public long getLong(String pKey) {
		return this.getSharedPreferences().getLong(pKey, 0);
	}

	public void putBoolean(String pKey, boolean pValue) {
		SharedPreferences.Editor editor = this.getSharedPreferences().edit();
		editor.putBoolean(pKey, pValue);
		editor.commit();
	}

	public boolean getBoolean(String pKey) {
		return this.getSharedPreferences().getBoolean(pKey, false);
	}
	
	public boolean getBoolean(String pKey, boolean defaultValue) {
		return this.getSharedPreferences().getBoolean(pKey, defaultValue);
	}

	public void putString(String pKey, String pValue) {
		SharedPreferences.Editor editor = this.getSharedPreferences().edit();
		editor.putString(pKey, pValue);
		editor.commit();
	}

	public String getString(String pKey) {
		return this.getSharedPreferences().getString(pKey, null);
	}

	private SharedPreferences getSharedPreferences() {
		return this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public int getMaxNormalUnlockedLevel() {
		return this.getInt(MAX_NORMAL_UNLOCK_LEVEL_KEY);
	}

	public int getMaxBigUnlockedLevel() {
		return this.getInt(MAX_BIG_UNLOCK_LEVEL_KEY);
	}

	/**
	 * Returns the index of the first BIG_LEVEL entry greater than pLevel; for example, with
	 * entries {20, 40}, level 25 gives 1 and level 5 gives 0. When no entry is greater, ret keeps
	 * its initial 0, the same as the first group.
	 */
	public int getBigLevelByLevel(int pLevel) {
		int[] bigLevels = BubbleConstants.BIG_LEVEL;
		int ret = 0;
		for (int i = 0; i < bigLevels.length; i++) {
			if (pLevel < bigLevels[i]) {
				ret = i;
				break;
			}
		}
		AndLog.d(TAG, "normal level is " + pLevel + ", big level is " + ret);
		return ret;
	}

	@Override
	public TMXTiledMap getTmxMap(String pMapPath) {
		try {
			return mTmxLoader.loadFromAsset(this, pMapPath);
		} catch (TMXLoadException e) {
			e.printStackTrace();
			throw new RuntimeException("load tmxfile failed!pMapPath="
					+ pMapPath);
		}
	}

	// 弹球相关
	public void addSpinBubble(int pBubbleType) {
		AndLog.d(TAG, "add bubble, the type is " + pBubbleType);
		this.setSpinBubbleType(pBubbleType);
	}

	/**
	 * -1 is the "no spin bubble" marker that getSpinBubble checks for.
	 */
	public void deleteSpinBubble() {
		this.setSpinBubbleType(-1);
	}

	private void setSpinBubbleType(int pType) {
		AndLog.d(TAG, "set spin bubble type ! type=" + pType);
		putInt(SPIN_BUBBLE_TYPE, pType);
	}

	/**
	 * Defaults to -1 when the key was never written, so a new player has no spin bubble. Each call
	 * obtains a fresh sprite from the pool rather than reusing the previous one.
	 */
	public BubbleSprite getSpinBubble() {
		int type = getInt(SPIN_BUBBLE_TYPE, -1);
		AndLog.d(TAG, "get spin bubble .type is " + type);
		if (type != -1) {
			return mBubblePool.obtain(type);
		} else {
			return null;
		}
	}

	/**
	 * Reads assets/level_<pLevel>.xml, for example level_12.xml, and returns null when the asset
	 * cannot be opened, so callers must handle a missing level.
	 */
	public LevelData getLevelData(final int pLevel) {
		LevelData data = null;
		try {
			data = mParser.getLevelData(this.getAssets().open(
					"level_" + pLevel + ".xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public int getGold() {
		return getInt(GOLD_KEY);
	}

	public int getMoney() {
		return getInt(MONEY_KEY);
	}

	/**
	 * Adding is not clamped, while costGold clamps at zero: 30 gold minus a cost of 50 stores 0,
	 * not -20. Listeners always receive the stored total.
	 */
	public void addGold(int gold) {
		int goldNumber = this.getGold();
		goldNumber += gold;
		putInt(GOLD_KEY, goldNumber);
		this.fireOnGoldChanged(goldNumber);
		AndLog.d(TAG, "after add gold is " + goldNumber + ", and add " + gold);
	}

	public void costGold(int gold) {
		int goldNumber = this.getGold();
		goldNumber -= gold;
		goldNumber = checkGreaterThanZero(goldNumber);
		putInt(GOLD_KEY, goldNumber);
		this.fireOnGoldChanged(goldNumber);
		AndLog.d(TAG, "after cost gold is " + goldNumber + ", and cost " + gold);
	}

	public void addMoney(int money) {
		int moneyNumber = this.getMoney();
		moneyNumber += money;
		putInt(MONEY_KEY, moneyNumber);		
		this.fireOnMoneyChanged(moneyNumber);
		AndLog.d(TAG, "after add money is " + moneyNumber + ", and add "
				+ money);
	}
	
	public void costMoney(int money) {
		int moneyNumber = this.getMoney();
		moneyNumber -= money;
		moneyNumber = checkGreaterThanZero(moneyNumber);
		putInt(MONEY_KEY, moneyNumber);
		this.fireOnMoneyChanged(moneyNumber);
		AndLog.d(TAG, "after cost money is " + moneyNumber + ", and cost "
				+ money);
	}

	/**
	 * Replaces the stored money outright, clamping negatives to 0; updateEnergy below stores any
	 * value without clamping.
	 */
	public void updateMoney(int money) {
		money = checkGreaterThanZero(money);
		putInt(MONEY_KEY, money);
		this.fireOnMoneyChanged(money);
		AndLog.d(TAG, "update money " + money);
	}
	
	public void updateEnergy(int energy) {
		putInt(ENERGY_KEY, energy);
		this.fireOnEnergyChanged(energy);
		AndLog.d(TAG, "update energy " + energy);
	}

	public static TextureRegion getTextureRegion(String pName) {
		return getInstance().getTextureLoader().getTextureRegion(pName);
	}

	public static TiledTextureRegion getTiledTextureRegion(String pName,
			int pTileColumns, int pTileRows) {
		return getInstance().getTextureLoader().getTiledTexturereRegion(pName,
				pTileColumns, pTileRows);
	}

	public static void playSound(String name) {
		getInstance().getSoundLoader().playSound(name);
	}
	
	public static void playSound(String name, long delay) {
		getInstance().getSoundLoader().playSound(name, delay);
	}

	public static void playSound(String pName, boolean pLoop) {
		getInstance().getSoundLoader().playSound(pName, pLoop);
	}
	
	public static void stopSoundImmediately(String pName) {
		getInstance().getSoundLoader().stopSoundImmediately(pName);
	}

	/**
	 * Schedules the play-game reminder from the current time and clears IN_GAME before closing the
	 * game activity.
	 */
	public void exitGame() {
		long nextSendTime = System.currentTimeMillis();
		EnergyAndNotificationUtil.setPlayGameAlarmTime(nextSendTime);

		putBoolean(IN_GAME, false);
		AndLog.d(TAG, "in game is " + getBoolean(IN_GAME));

		getGame().finish();
	}

	public void registerResourceChangeListener(
			BubbleResourceChangedListener pListener) {
		for (BubbleResourceChangedListener l : mResourceChangedListeners) {
			if (pListener == l) {
				return;
			}
		}
		mResourceChangedListeners.add(pListener);
	}

	public void unregisterResourceChangeListener(
			BubbleResourceChangedListener pListener) {
		// Walks backwards so that removing an element does not shift an unvisited one into the
		// current slot, and removes every identical entry, not just the first.
		for (int i = mResourceChangedListeners.size() - 1; i >= 0; i--) {
			if (pListener == mResourceChangedListeners.get(i)) {
				mResourceChangedListeners.remove(i);
			}
		}
	}

	/**
	 * Listeners are called in registration order on the caller's thread. A listener must not
	 * register or unregister from inside the callback, because changing the ArrayList during the
	 * for-each loop throws ConcurrentModificationException.
	 */
	private void fireOnMoneyChanged(int pCurrentMoney) {
		for (BubbleResourceChangedListener l : mResourceChangedListeners) {
			l.onMoneyChanged(pCurrentMoney);
		}
	}

	private void fireOnEnergyChanged(int pCurrentEnergy) {
		for (BubbleResourceChangedListener l : mResourceChangedListeners) {
			l.onEnergyChanged(pCurrentEnergy);
		}
	}

	private void fireOnGoldChanged(int pCurrentGold) {
		for (BubbleResourceChangedListener l : mResourceChangedListeners) {
			l.onGoldChanged(pCurrentGold);
		}
	}

	// 获取第一次游戏的数据

	private int getPrizeMoney() {
		int money = getIntByString(getOnlineParameter().getParams(
				"prize_money"));
		AndLog.d(TAG, "first game prize money is " + money);
		return money;
	}

	private int getPrizeGold() {
		int gold = getIntByString(getOnlineParameter().getParams(
				"prize_gold"));
		AndLog.d(TAG, "first game prize gold is " + gold);
		return gold;
	}

	/**
	 * Null or empty strings give 0; any other text goes to Integer.parseInt, which throws
	 * NumberFormatException on a non-numeric value.
	 */
	private int getIntByString(String pString) {
		AndLog.d(TAG, "string is " + pString);
		int ret = 0;
		if (pString != null && !pString.equals("")) {
			ret = Integer.parseInt(pString);
		}
		return ret;
	}

	public boolean isMusicOn() {
		return this.getBoolean(MUSIC_ON, true);
	}

	public boolean isSoundOn() {
		return this.getBoolean(SOUND_ON, true);
	}

	/**
	 * The stored flag and the loader state are flipped together, so the setting read at the next
	 * engine creation matches what the player last chose.
	 */
	public void triggerMusic() {
		if (isMusicOn()) {
			AndLog.d(TAG, "set music off!");
			this.putBoolean(MUSIC_ON, false);

			this.getMusicLoader().switchMusicOff();
		} else {
			AndLog.d(TAG, "set music on!");
			this.putBoolean(MUSIC_ON, true);

			this.getMusicLoader().switchMusicOn();
		}
	}

	public void triggerSound() {
		if (isSoundOn()) {
			AndLog.d(TAG, "set sound off!");
			this.putBoolean(SOUND_ON, false);
			
			this.getSoundLoader().switchSoundOff();
		} else {
			AndLog.d(TAG, "set sound on!");
			this.putBoolean(SOUND_ON, true);
			
			this.getSoundLoader().switchSoundOn();
		}
	}

	/**
	 * For locales other than en with free billing, the first call in each process shows the
	 * introduction dialog instead of buying, and later calls buy. The flag is a plain field, so a
	 * new process shows the dialog again.
	 */
	public void buyMoney() {
		if (DeployArgument.LOCAL == DeployArgument.Local.en) {
			BillingFacade.getBilling().buyMoney();
		} else {
			if (BillingFacade.getBilling().isFree()) {
				// free billing
				if (this.mMoneyIntroductionShown) {
					BillingFacade.getBilling().buyMoney();
				} else {
					this.mMoneyIntroductionShown = true;
					
					MoneyIntroductionDialog dialog = new MoneyIntroductionDialog();
					dialog.show();
				}
			} else {
				BillingFacade.getBilling().buyMoney();
			}
		}
		
		
	}

	// helper
	private static final String[] mRandomBackgrounds = { "story1.jpg",
			"story2.jpg", "story3.jpg" };

	public static String getRandomStoryBackground() {
		int index = RandomUtil.randomInt(mRandomBackgrounds.length);
		return mRandomBackgrounds[index];
	}

	/**
	 * Keys are HAS_SAVED followed by the ID, for example "has_saved_7", giving one flag per
	 * animal.
	 */
	public boolean getHasSaved(int pSquirrelID) {
		return this.getBoolean(HAS_SAVED + pSquirrelID);
	}

	public void saveAnimal(int pSquirrelID) {
		this.putBoolean(HAS_SAVED + pSquirrelID, true);
	}

	public void updateFeedbackTime() {
		this.putLong(FEEDBACK_TIME, System.currentTimeMillis());
	}

	/**
	 * Returns an empty string rather than null when the package info cannot be found.
	 */
	public String getVersion() {
		PackageInfo info = null;
		try {
			info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = "";
		if (info == null) {
			version = "";
		} else {
			version = info.versionName;
		}
		return version;
	}

	// 更新本次闯关时间
	private void updateLastTime() {
		long newTime = System.currentTimeMillis();
		long oldTime = this.getLastTime();
		
		AndLog.d(TAG, "update last time ... now time is " + newTime + ", old time is " + oldTime);
		
		if (newTime > oldTime) {
			putLong(LAST_TIME, System.currentTimeMillis());
		}	

	}

	public long getLastTime() {
		return this.getLong(LAST_TIME);
	}

	private BubbleMapScene.MapSceneListener mMapSceneListener;

	public BubbleMapScene.MapSceneListener getMapSceneListener() {
		return this.mMapSceneListener;
	}
	
	private BubblePrizeUtil.PrizeInfo mPrizeInfo;

	/**
	 * Counts how many whole energy intervals have passed since ENERGY_LAST_TIME. For example, a
	 * non-paying player (interval 1,200,000 ms) with a difference of 2,500,000 ms gets 2, so the
	 * alarm is reset and an analytics event records the current date. With less than one interval,
	 * the alarm is set for ENERGY_LAST_TIME plus one interval. A zero or negative difference
	 * leaves everything unchanged.
	 */
	public void remedyEnergyBug() {
		long timeDiff = System.currentTimeMillis() - getLong(ENERGY_LAST_TIME);

		if (timeDiff > 0) {
			long timePeriod = getEnergyIntervalTime();
			int multiple = (int) (timeDiff / timePeriod);

			if (multiple > 0) {
				if (AndLog.ON) {
					AndLog.d(TAG, "remedyEnergyBg ... time is " + timeDiff + ", count is " + multiple);
				}

				resetEnergyAlarm();
				getAnalysisTool().onEvent(this, "EVENT_ENERGY_EXCEPTION", "当前时间：" + DateUtil.getDate(System.currentTimeMillis()));
			} else {
				EnergyAndNotificationUtil.setEnergyAlarmTime(getLong(ENERGY_LAST_TIME) + getEnergyIntervalTime());
			}
		}
	}
	
	/**
	 * If the next refill time is already due, the alarm fires now instead of at a past time.
	 */
	public void resetEnergyAlarm() {
		long nextEnergyTime = getLong(ENERGY_LAST_TIME) + getEnergyIntervalTime();

		if (AndLog.ON) {
			AndLog.d(TAG, "on receive ... next energy time is " + nextEnergyTime + ", current time is " + System.currentTimeMillis());
		}

		if (nextEnergyTime <= System.currentTimeMillis()) {
			EnergyAndNotificationUtil.setEnergyAlarmTime(System
					.currentTimeMillis());
		} else {
			EnergyAndNotificationUtil.setEnergyAlarmTime(nextEnergyTime);
		}
	}

	private int checkGreaterThanZero(int pData) {
		if (pData < 0) {
			pData = 0;
		}
		return pData;
	}
	
	/**
	 * The key is the constant with the level number appended directly and no separator, one flag
	 * per big level.
	 */
	public boolean hadSendWeibo(int bigLevel) {
		return this.getBoolean(HAD_SEND_WEIBO + bigLevel);
	}
	
	public void setSendWeibo(int bigLevel) {
		this.putBoolean(HAD_SEND_WEIBO + bigLevel, true);
	}
	
	/**
	 * Both first-time flags default to true until their change methods store false.
	 */
	public boolean firstCharge() {
		return this.getBoolean(FIRST_CHARGE, true);
	}
	
	public void changeNotFirstCharge() {
		this.putBoolean(FIRST_CHARGE, false);
	}
	
	public boolean firstSpin() {
		return this.getBoolean(FIRST_SPIN, true);
	}
	
	public void changeNotFirstSpin() {
		this.putBoolean(FIRST_SPIN, false);
	}
	
	//获取精力的间隔时间
	public long getEnergyIntervalTime() {
		// 180,000 ms (3 minutes) for paid players and 1,200,000 ms (20 minutes) otherwise.
		return isPaidConsumer() ? 60 * 3 * 1000 : 60 * 20 * 1000;
	}
	
	/**
	 * PAID_CONSUMER must be stored before the alarm is set, so that getEnergyIntervalTime already
	 * returns the shorter paid interval; it also grants 15 energy.
	 */
	public void openEnergyIncrease() {
		this.putBoolean(PAID_CONSUMER, true);
		EnergyAndNotificationUtil.addEnergy(15);
		
		EnergyAndNotificationUtil.setEnergyAlarmTime(System.currentTimeMillis() + this.getEnergyIntervalTime());
	}
	
	public boolean isPaidConsumer() {
		return this.getBoolean(PAID_CONSUMER);
	}
	
	private PriceCalculator mPriceCalculator;
	
	/**
	 * Created lazily on first use and then reused.
	 */
	public PriceCalculator getPriceCalculator() {
		if (this.mPriceCalculator == null) {
			this.mPriceCalculator = new PriceCalculator();
		}
		return mPriceCalculator;
	}
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Posted to the application handler so that the dialog is built on that handler's thread. Any
	 * earlier dialog is dismissed before a new one is shown with the game activity as its context.
	 */
	public void showProgressDialog(final String pTitle, final String pMessage) {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				
				mProgressDialog = ProgressDialog.show(getGame(), pTitle, pMessage);
			}
		});
	}
	
	/**
	 * Hides the dialog but keeps the reference, so the next showProgressDialog dismisses it before
	 * creating a new one.
	 */
	public void hideProgressDialog() {
		getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.hide();
				}
			}
		});
	}
	
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public boolean checkInternet() {
		ConnectivityManager conncetivity = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conncetivity.getActiveNetworkInfo();		
		return info != null && info.isConnected();
	}
	
	/**
	 * Shows the prize dialog only when gold was granted this launch; the bubble prize is displayed
	 * with it, and the grant is also sent as an analytics event.
	 */
	private void showLoginPrize() {
		int gold = mPrizeInfo.getPrizeGold();
		
		if (AndLog.ON) {
			AndLog.d(TAG, "onSceneIn ... gold is " + gold);
		}
		
		if (gold > 0) {
			PrizeDialog dialog = new PrizeDialog(gold, mPrizeInfo.getPrizeBubble());
			dialog.show();
			
			String desc = "奖励金币为:" + gold + ",奖励时间为:" + mPrizeInfo.getPrizeDate();
			BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_CONTINUOUS_PLAY_PRIZE", desc);
		}
	}
	
	/**
	 * Treats a device whose phone type is 0, TelephonyManager.PHONE_TYPE_NONE, as a tablet; the
	 * service is looked up through the game activity, so it must already exist.
	 */
	public boolean isPad() {
		TelephonyManager tm = (TelephonyManager) BubbleApplication.getInstance().getGame().getSystemService(Context.TELEPHONY_SERVICE);
		int type = tm.getPhoneType();
		if (type == 0) {
			if (AndLog.ON) {
				AndLog.d(TAG, "is Tablet");
			}
			return true;
		} else {
			if (AndLog.ON) {
				AndLog.d(TAG, "is phone");
			}
			return false;
		}
	}

	@Override
	public IAnalysisTool getAnalysisTool() {
		// The online parameter decides between the real analytics tool and the no-op one, and is
		// checked on every call, so a change in the parameter takes effect without a restart.
		return this.mOnlineParameter.useUmeng() ? getUmengAnalysisTool() : getNoneAnalysisTool();
	}

	@Override
	public IGameAnalysisTool getGameAnalysisTool() {
		return this.mOnlineParameter.useTalkingGame() ? getTalkDataGameAnalysisTool() : getNoneGameAnalysisTool();
	}
	
	@Override
	protected IAnalysisTool createAnalysisTool() {
		return new FlurryAndUmengAnalysisTool();
	}

	void setUserAccount(IGameAnalysisTool.UserAccount pUserAccount) {
		this.mUserAccount = pUserAccount;
	}

	/**
	 * Null until setUserAccount has been called.
	 */
	public IGameAnalysisTool.UserAccount getUserAccount() {
		return this.mUserAccount;
	}
}

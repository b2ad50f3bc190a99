/*
 * Base Android Application for a game that holds process-wide services and hands them out through
 * getters. onCreate builds the handler, one reusable Toast, two pairs of analysis tools and the
 * preferences controller, so the getters for those work only after onCreate has run. Each pair is
 * a factory-made tool and a fixed None variant, and all four are initialised against this context.
 * The engine comes from the subclass's createEngine on first use. Delayed work goes through the
 * main-thread handler and then onto the engine's update thread. The loaders, the TMX loader and
 * the scene manager are protected fields this class never assigns, so they stay null until
 * assigned elsewhere.
 */
package org.anddev.game;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

import com.cyvelix.analysis.IAnalysisTool;
import com.cyvelix.analysis.IGameAnalysisTool;
import com.cyvelix.analysis.NoneAnalysisTool;
import com.cyvelix.analysis.NoneGameAnalysisTool;
import com.cyvelix.analysis.TalkingGameAnalysisTool;
import com.cyvelix.analysis.UMengAnalysisTool;

import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.SceneManager;
import org.anddev.andengine.util.Debug;

public abstract class GameApplication extends Application {
	private static final String TAG = "GameApplication";

	public static FPSLogger sFpsLogger = new FPSLogger();
	static ActivityResultObservable mActivityResultObservable = new ActivityResultObservable();

	// ===========================================================
	// Fields
	// ===========================================================

	private Engine mEngine;
	/**
	 * Created in onCreate with no looper argument, so it posts to the thread that ran onCreate,
	 * which is the main thread; toast and doAfterSeconds depend on this.
	 */
	private Handler mHandler;

	private IAnalysisTool mUmengAnalysisTool;
	private IAnalysisTool mNoneAnalysisTool;

	private IGameAnalysisTool mTalkingDataGameAnalysisTool;
	private IGameAnalysisTool mNoneGameAnalysisTool;

	protected FontLoader mFontLoader;
	/**
	 * One Toast is reused for every message, so a new message replaces the text of the one showing
	 * rather than queueing another toast.
	 */
	private Toast mToast;
	protected TextureLoader textureLoader;
	protected SoundLoader soundLoader;

	protected MusicLoader musicLoader;
	private GamePreferencesController mSpController;

	private GameActivity mGame;
	protected SceneManager mSceneManager;

	@Override
	public void onCreate() {
		super.onCreate();
		AndLog.d(TAG, "GameApplication on create!");

		mHandler = new Handler();
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		// The overridable factories run before any init call, so a subclass override decides which
		// primary tools get initialised.
		this.mUmengAnalysisTool = this.createAnalysisTool();
		this.mNoneAnalysisTool = new NoneAnalysisTool();
		
		this.mTalkingDataGameAnalysisTool = this.createGameAnalysisTool();
		this.mNoneGameAnalysisTool = new NoneGameAnalysisTool();

		this.mUmengAnalysisTool.init(this);
		this.mNoneAnalysisTool.init(this);
		
		this.mTalkingDataGameAnalysisTool.init(this);
		this.mNoneGameAnalysisTool.init(this);
		
		mSpController = new GamePreferencesController(this);
	}
	
	/**
	 * Default primary tool; a subclass overrides this to change what getAnalysisTool returns.
	 */
	protected IAnalysisTool createAnalysisTool(){
		return new UMengAnalysisTool();
	}
	
	protected IGameAnalysisTool createGameAnalysisTool(){
		return new TalkingGameAnalysisTool();
	}

	/**
	 * Returns the factory-made tool, never the None variant.
	 */
	public IAnalysisTool getAnalysisTool() {
		return this.getUmengAnalysisTool();
	}
	
	public IAnalysisTool getUmengAnalysisTool() {
		return this.mUmengAnalysisTool;
	}
	
	public IAnalysisTool getNoneAnalysisTool() {
		return this.mNoneAnalysisTool;
	}
	
	public IGameAnalysisTool getGameAnalysisTool() {
		return this.getTalkDataGameAnalysisTool();
	}
	
	public IGameAnalysisTool getTalkDataGameAnalysisTool(){
		return this.mTalkingDataGameAnalysisTool;
	}
	
	public IGameAnalysisTool getNoneGameAnalysisTool(){
		return this.mNoneGameAnalysisTool;
	}
	
	public GamePreferencesController getSpController() {
		return mSpController;
	}

	/**
	 * Callable from any thread, because setting the text and showing it are both posted to the
	 * main-thread handler.
	 */
	public void toast(final String text) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mToast.setText(text);
				mToast.show();
			}
		});

	}

	public void toast(int pId) {
		toast(getStringToast(pId));
	}

	/**
	 * Formats through Context.getString; for example, a resource "Level %d" with argument 3 shows
	 * "Level 3".
	 */
	public void toast(int pId, Object... pFormatArgs) {
		toast(getString(pId, pFormatArgs));
	}

	public String getStringToast(int pId) {
		return getResources().getString(pId);
	}

	public String getStringToast(int pId, Object... pFormatArgs) {
		return getResources().getString(pId, pFormatArgs);
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Creates the engine on the first call and returns that same instance until resetNewEngine
	 * replaces it.
	 */
	public Engine getEngine() {
		if (mEngine == null) {
			mEngine = createEngine();
		}
		return mEngine;
	}

	/**
	 * Creates a new engine, replacing the current one.
	 */
	public Engine resetNewEngine() {
		mEngine = createEngine();
		return mEngine;
	}

	/**
	 * create the engine. chosen by sub-class
	 */
	protected abstract Engine createEngine();

	/**
	 * Reads mEngine directly, without the lazy creation in getEngine, so getEngine or
	 * resetNewEngine must have run first.
	 */
	public Camera getCamera() {
		return mEngine.getCamera();
	}

	public FontLoader getFontLoader() {
		return mFontLoader;
	}

	public SceneManager getSceneManager() {
		return mSceneManager;
	}
	
	protected TMXLoader mTmxLoader;
	/**
	 * Loads from the app's assets with mTmxLoader, which must already be assigned; a
	 * TMXLoadException becomes an unchecked RuntimeException that names the path.
	 */
	public TMXTiledMap getTmxMap(String pMapPath) {
		try {
			return this.mTmxLoader.loadFromAsset(this, pMapPath);
		} catch (TMXLoadException e) {
			e.printStackTrace();
			throw new RuntimeException("load tmxfile failed!pMapPath="+pMapPath);
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	private void debugOff() {
		AndLog.ON = false;
		AndLog.stcLevel = 5;
		Debug.setDebugLevel(Debug.DebugLevel.NONE);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		AndLog.d(TAG, "GameApplication is destroyed!");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AndLog.d(TAG, "GameApplication onConfiguration changed!");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		AndLog.d(TAG, "GameApplication onLowMemory!");
	}

	public GameActivity getGame() {
		return mGame;
	}

	public void setGame(GameActivity pGame) {
		this.mGame = pGame;
	}

	public SoundLoader getSoundLoader() {
		return soundLoader;
	}

	public MusicLoader getMusicLoader() {
		return musicLoader;
	}

	public TextureLoader getTextureLoader() {
		return textureLoader;
	}

	/**
	 * Works in two hops: after the delay, the main-thread handler passes runnable to the engine's
	 * update thread, so it runs alongside game updates. The delay is truncated to whole
	 * milliseconds, so 1.5 s gives 1500 ms and 0.0004 s gives 0. getEngine creates an engine if
	 * none exists when the delay ends.
	 */
	public void doAfterSeconds(final float pSeconds, final Runnable runnable) {
		if (AndLog.ON) {
			AndLog.d(TAG, "do after seconds " + pSeconds + ", runnable="
					+ runnable);
		}
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (AndLog.ON) {
					AndLog.d(TAG, "actual do runnable ! runnable=" + runnable);
				}
				getEngine().runOnUpdateThread(runnable);
			}
		}, (long)(pSeconds * 1000));
	}

	// ===========================================================
	// Methods
	// ===========================================================
	protected void setLanguage(String localString) {// "zh_CN"
		if (AndLog.ON) {
			AndLog.d(TAG, "set language " + localString);
		}
		Resources resources = getResources();// 获得res资源对象
		Configuration config = resources.getConfiguration();// 获得设置对象

		// A name with an underscore splits into language and country, so "zh_CN" gives
		// Locale("zh", "CN") and parts after the second are ignored. Without an underscore, as in
		// "en", the whole string is the language.
		String[] parts = localString.split("_");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1])
				: new Locale(localString);
		// Also changes the JVM-wide default locale, which affects any formatting that relies on
		// Locale.getDefault.
		Locale.setDefault(locale);
		config.locale = locale; // 语言类型

		// 更新配置
		resources.updateConfiguration(config, null);
	}

	/**
	 * Returns "" if the package lookup fails and null when the manifest has no meta-data bundle.
	 * Otherwise it returns Bundle.getString, which is null for a missing key or a value that is
	 * not a string.
	 */
	public String getMetaData(String pKey) {

		String data = "";
		try {
			ApplicationInfo info = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			data = info.metaData == null ? null : info.metaData.getString(pKey);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return data;
	}
	
	public String getResouceString(int resId){
		return this.getResources().getString(resId);
	}
	
	public String getResourceString(int resID, Object... formatArgs){
		return this.getResources().getString(resID, formatArgs);
	}
	
	public void restartApplication() {
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // Relaunches the package's launch activity; CLEAR_TOP closes the activities above an
        // existing instance of it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

}

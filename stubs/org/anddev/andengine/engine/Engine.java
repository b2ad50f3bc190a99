// Stand-in for AndEngine GLES1's Engine: owns camera, scene, managers and the update loop (run a frame at a time by RenderSurfaceView); no GL.
package org.anddev.andengine.engine;

import java.util.ArrayList;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.UpdateHandlerList;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMilliseconds = -1;

	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	/**
	 * This always hands out the manager, whereas AndEngine's Engine throws IllegalStateException
	 * here unless sound was enabled in the EngineOptions.
	 */
	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		synchronized(this.mUpdateHandlers) {
			this.mUpdateHandlers.add(pUpdateHandler);
		}
	}

	/** Queues the runnable for the start of the next tick; callable from any thread. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized(this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	// Life cycle

	public void onLoadComplete(final Scene pScene) {
		if(pScene != null) {
			this.setScene(pScene);
		}
	}

	public void start() {
		this.mRunning = true;
	}

	public void stop() {
		this.mRunning = false;
	}

	public void onResume() {
		// This only restarts the frame clock, whereas AndEngine's Engine also reloads its textures
		// and fonts on resume.
		this.mLastTickMilliseconds = -1;
	}

	public void onPause() {
		this.mLastTickMilliseconds = -1;
	}

	// Frames

	/** One frame: runs a tick with the time elapsed since the previous frame (the first after a pause counts as 0). */
	public void onDrawFrame() {
		final long now = SystemClock.uptimeMillis();
		if(!this.mRunning) {
			this.mLastTickMilliseconds = -1;
			return;
		}
		final long last = this.mLastTickMilliseconds;
		if(last >= 0 && !this.isFrameDue(now - last)) {
			return;
		}
		this.mLastTickMilliseconds = now;
		this.onTickUpdate(last < 0 ? 0 : (now - last) / 1000f);
	}

	protected boolean isFrameDue(final long pMillisecondsSinceLastTick) {
		return true;
	}

	protected void onTickUpdate(final float pSecondsElapsed) {
		this.runUpdateThreadRunnables();
		this.runTouchEvents();
		synchronized(this.mUpdateHandlers) {
			this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		}
		final Scene scene = this.mScene;
		if(scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	private void runUpdateThreadRunnables() {
		final Runnable[] runnables;
		synchronized(this.mUpdateThreadRunnables) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[this.mUpdateThreadRunnables.size()]);
			this.mUpdateThreadRunnables.clear();
		}
		for(final Runnable runnable : runnables) {
			runnable.run();
		}
	}

	// Touch

	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mCamera.setSurfaceSize(pSurfaceWidth, pSurfaceHeight);
	}

	/** Turns a surface MotionEvent into a TouchEvent in scene coordinates; queued for the next tick when the touch options say so. */
	public boolean onTouch(final MotionEvent pSurfaceMotionEvent) {
		if(!this.mRunning) {
			return false;
		}
		final MotionEvent motionEvent = MotionEvent.obtain(pSurfaceMotionEvent);
		final int index = motionEvent.getActionIndex();
		final TouchEvent touchEvent = new TouchEvent(motionEvent.getX(index), motionEvent.getY(index), toTouchAction(motionEvent.getActionMasked()), motionEvent.getPointerId(index), motionEvent);
		this.mCamera.convertSurfaceToSceneTouchEvent(touchEvent);
		if(this.mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			synchronized(this.mTouchEvents) {
				this.mTouchEvents.add(touchEvent);
			}
		} else {
			this.onTouchEvent(touchEvent);
		}
		return true;
	}

	private static int toTouchAction(final int pMotionEventAction) {
		switch(pMotionEventAction) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				return TouchEvent.ACTION_DOWN;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				return TouchEvent.ACTION_UP;
			case MotionEvent.ACTION_MOVE:
				return TouchEvent.ACTION_MOVE;
			default:
				return TouchEvent.ACTION_CANCEL;
		}
	}

	private void runTouchEvents() {
		final TouchEvent[] touchEvents;
		synchronized(this.mTouchEvents) {
			touchEvents = this.mTouchEvents.toArray(new TouchEvent[this.mTouchEvents.size()]);
			this.mTouchEvents.clear();
		}
		for(final TouchEvent touchEvent : touchEvents) {
			this.onTouchEvent(touchEvent);
		}
	}

	private void onTouchEvent(final TouchEvent pTouchEvent) {
		final Scene scene = this.mScene;
		if(scene != null) {
			scene.onSceneTouchEvent(pTouchEvent);
		}
	}
}

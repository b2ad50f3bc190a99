/*
 * Loads .ogg sounds into a name-keyed map, either at once or as LazyResource placeholders that
 * getSound resolves on first use, and runs every play and stop on one background thread. Looping
 * plays are counted per name in mIsPlaying: only the first looping request starts playback,
 * stopSound stops only when the count reaches zero, and stopSoundImmediately resets it. mTimestamp
 * records when each sound last started, so the cooldown overload can skip repeats. Public play and
 * stop methods lock the loader, and the worker thread writes timestamps under the same lock.
 */
package org.anddev.game;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.ext.AndLog;

public class SoundLoader extends AbstractResourceLoader {
	private SoundManager mSoundManager;
	/**
	 * Values are either a loaded Sound or a LazyResource placeholder, keyed by file name without
	 * its directory.
	 */
	private HashMap<String, Object> mSounds = new HashMap<String, Object>();
	private HashMap<String, Long> mTimestamp = new HashMap<String, Long>();
	private HashMap<String, Integer> mIsPlaying = new HashMap<String, Integer>();
	/**
	 * With a single worker, play and stop tasks run in the order they were submitted.
	 */
	private Executor mExecutor = Executors.newFixedThreadPool(1);
	private boolean mSoundOn = true;
	private static final String TAG = "SoundLoader";

	public SoundLoader(String[] rootNames, String[] dirs,
			boolean[] dirLazyLoad, boolean loadFromAssets, Context context,
			SoundManager soundManager) {
		super(rootNames, dirs, dirLazyLoad, loadFromAssets, context);
		mSoundManager = soundManager;
	}

	public Sound getSound(String pSoundName) {
		// Strips any directory: "sfx/hit.ogg" becomes "hit.ogg", and a name without '/' is used
		// whole.
		int temp = pSoundName.lastIndexOf("/");
		temp = temp > -1 ? temp + 1 : 0;
		String s = pSoundName.substring(temp, pSoundName.length());
		Object object = mSounds.get(s);
		Sound sound = null;
		// After loadResource the map is read again, and anything other than a Sound, such as a
		// placeholder left by a failed load, yields null.
		if (object instanceof LazyResource) {
			((LazyResource) object).loadResource();
			Object loaded = mSounds.get(s);
			sound = loaded instanceof Sound ? (Sound) loaded : null;
		} else {
			sound = (Sound) mSounds.get(s);
		}
		return sound;
	}

	public void switchSoundOn() {
		mSoundOn = true;
	}

	public void switchSoundOff() {
		mSoundOn = false;
		// Stops every sound that has a play count entry; later play calls do nothing until
		// switchSoundOn.
		stopAllSoundImmediately();
	}

	/**
	 * 播放一次指定声音,不循环
	 * 
	 * @param pSoundName
	 *            声音文件名
	 */
	public synchronized void playSound(final String pSoundName) {
		playSound(pSoundName, 0);
	}

	/**
	 * 播放指定声音
	 * 
	 * @param pSoundName
	 *            声音文件名
	 * @param loop
	 *            是否循环播放
	 * */
	public synchronized void playSound(final String pSoundName,
			final boolean loop) {
		if (loop) {
			playSound(pSoundName, -1);
		} else {
			playSound(pSoundName, 0);
		}
	}

	/**
	 * 播放指定声音
	 * 
	 * @param pSoundName
	 *            声音文件名
	 * @param loopCount
	 *            循环次数
	 **/
	public synchronized void playSound(final String pSoundName,
			final int loopCount) {
		if (mSoundOn) {
			// A loop count of -1 means loop forever and is reference counted: two looping calls
			// give count 2 but one playback, the first stopSound drops it to 1 and keeps playing,
			// and the second stops it.
			if (loopCount == -1) {// loop play
				Integer playCount = mIsPlaying.get(pSoundName);
				if (playCount == null) {
					playCount = 0;
				}
				mIsPlaying.put(pSoundName, playCount + 1);
				if (playCount > 0) {
					if (AndLog.ON) {
						AndLog.d(TAG, "this sound is allready playing!Do not play again!sound name is "
								+ pSoundName
								+ ",current play count="
								+ mIsPlaying.get(pSoundName));
					}
					return;
				}
			}
			// Lookup and playback happen on the worker, so a missing sound throws there rather
			// than in the caller.
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					Sound sound = getSound(pSoundName);
					if (sound == null) {
						throw new RuntimeException("Sound not found!name is "
								+ pSoundName);
					}
					if (AndLog.ON) {
						AndLog.d(TAG, "play sound soundName= " + pSoundName
								+ ",loopCount=" + loopCount + ",sound=" + sound);
					}
					// Non-looping plays pass loopCount straight through, so 0 plays once.
					if (loopCount == -1) {
						sound.setLooping(true);
					} else {
						sound.setLoopCount(loopCount);
					}
					sound.play();
					// mTimestamp is a plain HashMap also read by the cooldown overload, so writes
					// take the loader's lock.
					synchronized (SoundLoader.this) {
						mTimestamp.put(pSoundName, System.currentTimeMillis());
					}
				}
			});

		}
	}

	/**
	 * 停止播放声声音但是不会马上停止，将根据播放次数计数器决定是否停止
	 * */
	public synchronized void stopSound(String pSoundName) {
		Integer playCount = mIsPlaying.get(pSoundName);
		if (playCount == null) {
			playCount = 0;
		}
		// Clamped at zero so extra stop calls cannot leave a negative count.
		playCount--;
		if (playCount < 0) {
			playCount = 0;
		}
		mIsPlaying.put(pSoundName, playCount);
		if (playCount > 0) {
			if (AndLog.ON) {
				AndLog.d(TAG, "this sound is still need to continue playing!Do stop it!sound name is "
						+ pSoundName + ",play count=" + playCount);
			}
		} else {
			stopSoundImmediately(pSoundName);
		}
	}

	/**
	 * 立刻无条件结束声音播放
	 * */
	public synchronized void stopSoundImmediately(final String pSoundName) {
		// Zeroing the count lets the next looping play start playback again.
		mIsPlaying.put(pSoundName, 0);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Sound sound = getSound(pSoundName);
				if (sound == null) {
					throw new RuntimeException("Sound not found!name is "
							+ pSoundName);
				}
				if (AndLog.ON) {
					AndLog.d(TAG, "stop sound soundName= " + pSoundName
							+ ",sound=" + sound);
				}
				sound.stop();
			}
		});
	}

	/**
	 * 马上停止所有声音
	 * */
	public synchronized void stopAllSoundImmediately() {
		// stopSoundImmediately only replaces values of existing keys, so iterating the live key
		// set is not disturbed.
		Set<String> keys = mIsPlaying.keySet();
		for (String soundName : keys) {
			stopSoundImmediately(soundName);
		}
	}

	/**
	 * 这个声音是否正在播放
	 * */
	public synchronized boolean isPlaying(String pSoundName) {
		Integer b = mIsPlaying.get(pSoundName);
		if (b != null && b > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * coolDown is in milliseconds and plays once without looping; e.g. last start 1000, now 1400,
	 * coolDown 500 gives 400, not above 500, so it is skipped. The timestamp is written only after
	 * the worker starts playback.
	 */
	public synchronized void playSound(String pSoundName, long coolDown) {
		Long lasttime = mTimestamp.get(pSoundName);
		if (lasttime == null) {
			playSound(pSoundName);
		} else if (System.currentTimeMillis() - lasttime > coolDown) {
			playSound(pSoundName);
		}
	}

	@Override
	protected void doLoadFromFile(final String id, final File file,
			boolean lazyLoad) {
		final String fullName = file.getAbsolutePath();
		// Files other than .ogg are ignored without a log.
		if (fullName.endsWith(".ogg")) {
			Runnable soundLoad = new Runnable() {
				@Override
				public void run() {
					try {
						Sound sound = SoundFactory.createSoundFromPath(
								mSoundManager, fullName);
						mSounds.put(id, sound);
					} catch (IOException e) {
						AndLog.d(TAG, "doLoadFromFile soundLoad Exception");
						e.printStackTrace();
					}
				}
			};
			// Lazy mode stores a placeholder wrapping the loader; otherwise the sound is created
			// now on the caller's thread.
			if (lazyLoad) {
				mSounds.put(id, new LazyResource(soundLoad));
			} else {
				soundLoad.run();
			}
		}
	}

	@Override
	public void doLoadFromAssets(final String id, final String fullName,
			boolean lazyLoad) {
		// Same flow as file loading, but reads the sound through the app's assets with mContext.
		if (fullName.endsWith(".ogg")) {
			Runnable soundLoad = new Runnable() {
				@Override
				public void run() {
					try {
						Sound sound = SoundFactory.createSoundFromAsset(
								mSoundManager, mContext, fullName);
						mSounds.put(id, sound);
					} catch (IOException e) {
						AndLog.d(TAG, "doLoadFromAssets Exception");
						e.printStackTrace();
					}
				}
			};
			if (lazyLoad) {
				mSounds.put(id, new LazyResource(soundLoad));
			} else {
				soundLoad.run();
			}
		}
	}
}

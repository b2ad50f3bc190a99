/*
 * Loads .ogg music into a map keyed by name and controls playback behind a global on/off switch.
 * doLoadFromFile and doLoadFromAssets store each .ogg under the id they receive and skip any other
 * extension. getMusic strips any path up to the last slash and loads lazy entries before returning
 * them. playMusic does nothing while the switch is off, and switching off pauses every track that
 * is currently playing.
 */
package org.anddev.game;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.ext.AndLog;

public class MusicLoader extends AbstractResourceLoader {
	private final String TAG = "MusicLoader";
	private HashMap<String, Music> mMusics;
	private boolean mMusicOn = true;
	private MusicManager mMusicManager;

	public MusicLoader(String[] rootDirs, String[] dirs,
			boolean[] dirLazyLoad, boolean loadFromAssets, Context context,
			MusicManager musicManager) {
		super(rootDirs, dirs, dirLazyLoad, loadFromAssets, context);
		this.mMusics = new HashMap<String, Music>();
		this.mMusicManager = musicManager;
	}

	public void switchMusicOn() {
		this.mMusicOn = true;
	}

	/**
	 * Also pauses what is playing; switchMusicOn does not resume those tracks, so callers must
	 * play them again.
	 */
	public void switchMusicOff() {
		this.mMusicOn = false;
		this.pauseAllPlayingMusic();
	}

	public Music getMusic(String pMusicName) {
		// Keys are bare names: in "music/bg.ogg" the last slash is at index 5, so the lookup uses
		// "bg.ogg". A name without a slash is used whole.
		int temp = pMusicName.lastIndexOf("/");
		if(temp > -1){
			temp++;
		}else{
			temp = 0;
		}
		String s =pMusicName.substring(temp, pMusicName.length());
		Object object = this.mMusics.get(s);
		Music music;
		// A lazy entry is loaded first and the map is read again, so the result is whatever the
		// load stored under that name.
		if (object instanceof LazyResource) {
			((LazyResource) object).loadResource();
			music = this.mMusics.get(s);
		} else {
			music = this.mMusics.get(s);
		}
		return music;

	}

	@Override
	protected void doLoadFromFile(String id, File file, boolean lazyLoad) {
		if (file.getAbsolutePath().endsWith(".ogg")) {
			try {
				Music music = MusicFactory.createMusicFromFile(
						this.mMusicManager, file);
				this.mMusics.put(id, music);
			} catch (IOException e) {
				AndLog.d(TAG, "doLoadFromFile Exception");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void doLoadFromAssets(String id, final String fullName,
			boolean lazyLoad) {
		if (fullName.endsWith(".ogg")) {
			try {
				Music music = MusicFactory.createMusicFromAsset(
						this.mMusicManager, this.mContext, fullName);
				this.mMusics.put(id, music);
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// its completion listener.
				music.getMediaPlayer().setOnErrorListener(
						new MediaPlayer.OnErrorListener() {

							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								if (AndLog.ON) {
									AndLog.w(TAG, "Music " + fullName
											+ " is on error! what=" + what
											+ ",extra=" + extra);
								}
								return true;
							}
						});
				AndLog.d(TAG, "load music from assets " + fullName);
			} catch (IOException e) {
				AndLog.d(TAG, "doLoadFromAssets musicLoad Exception");
				e.printStackTrace();
			}
		}
	}

	// music control
	public void playMusic(String pName, boolean pLoop) {
		if (!this.mMusicOn) {
			if(AndLog.ON){
				AndLog.d(TAG, "music is switched off!Do not play music!name="
						+ pName + ",pLoop=" + pLoop);
			}
			return;
		}
		if(AndLog.ON){
			AndLog.d(TAG, "play music " + pName + ", loop is " + pLoop);
		}
		Music music = this.getMusic(pName);
		// Throws with the track name when nothing is stored under it.
		if (null == music) {
			throw new RuntimeException("Can NOT find music file " + pName);
		}
		music.play();
		music.setLooping(pLoop);
	}

	public void pauseMusic(String pName) {
		Music music = this.getMusic(pName);
		if (music.getMediaPlayer().isPlaying()) {
			music.pause();
			if(AndLog.ON){
				AndLog.d(TAG, "pause music " + pName);
			}
		} else {
			if(AndLog.ON){
				AndLog.d(TAG, "music " + pName
						+ " is not playing.Do not need pausing!");
			}
		}
	}

	public void replayMusic(String pName, boolean pLoop) {
		if(AndLog.ON){
			AndLog.d(TAG, "replay music " + pName);
		}

		// The seek happens even while music is switched off, so the track is left at 0 for a later
		// play.
		this.seekTo(pName, 0);
		this.playMusic(pName, pLoop);
	}

	public void seekTo(String pName, int msec) {
		Music music = this.getMusic(pName);
		music.getMediaPlayer().seekTo(msec);
	}

	public void pauseAllPlayingMusic() {
		for (String musicID : this.mMusics.keySet()) {
			Music music = this.mMusics.get(musicID);
			if (music.isPlaying()) {
				if(AndLog.ON){
					AndLog.d(TAG, "pause music " + musicID);
				}
				music.pause();
			}
		}
	}
}

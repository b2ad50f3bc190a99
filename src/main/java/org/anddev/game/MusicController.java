/*
 * Thin wrapper that looks up tracks by name in a MusicLoader and drives them directly. Unlike
 * MusicLoader.playMusic, it ignores the loader's music on/off switch.
 */
package org.anddev.game;

import org.anddev.andengine.audio.music.Music;

public class MusicController {

	MusicLoader mLoader;

	public MusicController(MusicLoader pLoader) {
		mLoader = pLoader;
	}

	public void playMusic(String pName, boolean pLoop) {
		Music music = mLoader.getMusic(pName);
		music.play();
		music.setLooping(pLoop);
	}

	public void pauseMusic(String pName) {
		Music music = mLoader.getMusic(pName);
		music.pause();
	}

	/**
	 * Rewinds to 0 before playing, so a paused track starts again from the beginning instead of
	 * resuming.
	 */
	public void replayMusic(String pName, boolean pLoop) {
		seekTo(pName, 0);
		playMusic(pName, pLoop);
	}

	public void seekTo(String pName, int msec) {
		Music music = getMusic(pName);
		music.getMediaPlayer().seekTo(msec);
	}

	public void pauseAllPlayingMusic() {

	}

	private Music getMusic(String pName) {
		return mLoader.getMusic(pName);
	}
}

// Stand-in for AndEngine GLES1's SoundManager: owns the SoundPool the sounds play through.
package org.anddev.andengine.audio.sound;

import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
	private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 5;

	private final SoundPool mSoundPool;

	public SoundManager() {
		this(MAX_SIMULTANEOUS_STREAMS_DEFAULT);
	}

	@SuppressWarnings("deprecation")
	public SoundManager(final int pMaxSimultaneousStreams) {
		this.mSoundPool = new SoundPool(pMaxSimultaneousStreams, AudioManager.STREAM_MUSIC, 0);
	}

	public SoundPool getSoundPool() {
		return this.mSoundPool;
	}
}

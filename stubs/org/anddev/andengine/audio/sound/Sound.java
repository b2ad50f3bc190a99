// Stand-in for AndEngine GLES1's Sound: plays one SoundPool sample, with a loop count.
package org.anddev.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;
	private int mStreamID;
	private int mLoopCount;

	public Sound(final SoundManager pSoundManager, final int pSoundID) {
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	public void play() {
		// Volume and rate are fixed at 1 here, whereas AndEngine's Sound plays with the volume and
		// rate set on it.
		this.mStreamID = this.mSoundManager.getSoundPool().play(this.mSoundID, 1, 1, 1, this.mLoopCount, 1);
	}

	public void stop() {
		if (this.mStreamID != 0) {
			this.mSoundManager.getSoundPool().stop(this.mStreamID);
		}
	}

	public void setLooping(final boolean pLooping) {
		setLoopCount(pLooping ? -1 : 0);
	}

	public void setLoopCount(final int pLoopCount) {
		this.mLoopCount = pLoopCount;
		if (this.mStreamID != 0) {
			this.mSoundManager.getSoundPool().setLoop(this.mStreamID, pLoopCount);
		}
	}
}

// Stand-in for AndEngine GLES1's SoundFactory: loads a sample into the manager's SoundPool; a missing file throws IOException.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SoundFactory {
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		// The path is used as given, whereas AndEngine's SoundFactory first puts the base path
		// from setAssetBasePath in front of it.
		final AssetFileDescriptor afd = pContext.getAssets().openFd(pAssetPath);
		try {
			return new Sound(pSoundManager, pSoundManager.getSoundPool().load(afd, 1));
		} finally {
			afd.close();
		}
	}

	public static Sound createSoundFromPath(final SoundManager pSoundManager, final String pPath) throws IOException {
		if (!new File(pPath).isFile()) {
			throw new FileNotFoundException(pPath);
		}
		return new Sound(pSoundManager, pSoundManager.getSoundPool().load(pPath, 1));
	}
}

// Stand-in for AndEngine GLES1's MusicFactory: a MediaPlayer prepared from an asset or a file; a missing file throws IOException.
package org.anddev.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MusicFactory {
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final MediaPlayer mediaPlayer = new MediaPlayer();
		// The path is used as given, whereas AndEngine's MusicFactory first puts the base path
		// from setAssetBasePath in front of it.
		final AssetFileDescriptor afd = pContext.getAssets().openFd(pAssetPath);
		try {
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		} finally {
			afd.close();
		}
		return create(pMusicManager, mediaPlayer);
	}

	public static Music createMusicFromFile(final MusicManager pMusicManager, final File pFile) throws IOException {
		final MediaPlayer mediaPlayer = new MediaPlayer();
		final FileInputStream in = new FileInputStream(pFile);
		try {
			mediaPlayer.setDataSource(in.getFD());
		} finally {
			in.close();
		}
		return create(pMusicManager, mediaPlayer);
	}

	private static Music create(final MusicManager pMusicManager, final MediaPlayer pMediaPlayer) throws IOException {
		pMediaPlayer.prepare();
		final Music music = new Music(pMediaPlayer);
		pMusicManager.add(music);
		return music;
	}
}

// Stand-in for AndEngine GLES1's FileBitmapTextureAtlasSource: reads an image file's size with BitmapFactory (0x0 when it cannot be read).
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.BitmapFactory;

import java.io.File;

public class FileBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final File mFile;
	private final int mWidth;
	private final int mHeight;

	public FileBitmapTextureAtlasSource(final File pFile) {
		this.mFile = pFile;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pFile.getAbsolutePath(), options);
		this.mWidth = Math.max(options.outWidth, 0);
		this.mHeight = Math.max(options.outHeight, 0);
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + this.mFile + ")";
	}
}

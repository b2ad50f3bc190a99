/*
 * Loads a bitmap from an asset or a file into a new texture atlas that is sized to fit it, and
 * registers the atlas with the texture manager. It returns a region that covers the bitmap. The
 * asset and file helpers each build an atlas source and delegate to the shared loader, and the
 * file path uses RGBA_8888.
 */
package org.anddev.game.util;

import android.content.Context;

import java.io.File;

import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

public class TextureUtil {
	public static TextureRegion loadBitmapTextureFromAssets(final TextureManager m, final Context context, final String pAssetBitmapTextureFullName, final BitmapTexture.BitmapTextureFormat pFormat) {
		final IBitmapTextureAtlasSource source = new AssetBitmapTextureAtlasSource(context, pAssetBitmapTextureFullName);
		return loadTexture(source, pFormat, m);
	}

	public static TextureRegion loadTextureFromFile(final TextureManager m, final File file) {
		final IBitmapTextureAtlasSource source = new FileBitmapTextureAtlasSource(file);
		return loadTexture(source, m);
	}

	public static TextureRegion loadTexture(final IBitmapTextureAtlasSource source, final TextureManager m) {
		return loadTexture(source, BitmapTexture.BitmapTextureFormat.RGBA_8888, m);
	}

	public static TextureRegion loadTexture(final IBitmapTextureAtlasSource source, final BitmapTexture.BitmapTextureFormat pBitmapTextureFormat, final TextureManager m) {
		// A source with a zero or negative size cannot size an atlas, so loading fails early with
		// a RuntimeException that names the source.
		if (source.getWidth() <= 0 || source.getHeight() <= 0) {
			throw new RuntimeException("IBitmapTextureAtlasSource's width & height is not correct!source = " + source);
		}
		// Each side is rounded up to a power of two, so a 300x200 bitmap gets a 512x256 atlas,
		// while the region at 0,0 still covers only 300x200.
		final BitmapTextureAtlas t = new BitmapTextureAtlas(MathUtils.nextPowerOfTwo(source.getWidth()), MathUtils.nextPowerOfTwo(source.getHeight()), pBitmapTextureFormat, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final TextureRegion tr = BitmapTextureAtlasTextureRegionFactory.createFromSource(t, source, 0, 0);
		// The source is placed on the atlas before the atlas is handed to the manager to load.
		m.loadTexture(t);
		return tr;
	}
}

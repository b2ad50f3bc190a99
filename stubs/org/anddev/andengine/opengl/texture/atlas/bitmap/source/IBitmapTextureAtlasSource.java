// Stand-in for AndEngine GLES1's IBitmapTextureAtlasSource: an image's size.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
	public int getWidth();

	public int getHeight();
}

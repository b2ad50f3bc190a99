// Stand-in for AndEngine GLES1's TMXTileSet: first gid, tile size and the image (an asset path, loaded as a texture).
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * No texture regions are cut per global tile id here, unlike the real tile set.
 */
public class TMXTileSet {
	private final int mFirstGlobalTileID;
	private final String mName;
	private final int mTileWidth;
	private final int mTileHeight;
	private String mImageSource;
	private ITexture mTexture;

	public TMXTileSet(final int pFirstGlobalTileID, final String pName, final int pTileWidth, final int pTileHeight) {
		this.mFirstGlobalTileID = pFirstGlobalTileID;
		this.mName = pName;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	public int getFirstGlobalTileID() {
		return this.mFirstGlobalTileID;
	}

	public String getName() {
		return this.mName;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public String getImageSource() {
		return this.mImageSource;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	void setImage(final String pImageSource, final ITexture pTexture) {
		this.mImageSource = pImageSource;
		this.mTexture = pTexture;
	}
}

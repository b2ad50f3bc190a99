// Stand-in for the AndEngine TexturePacker extension's region library: a sheet's regions in file order.
package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import java.util.ArrayList;

public class TexturePackTextureRegionLibrary {
	private final ArrayList<TexturePackerTextureRegion> mTextureRegions = new ArrayList<TexturePackerTextureRegion>();

	public void add(final TexturePackerTextureRegion pTextureRegion) {
		this.mTextureRegions.add(pTextureRegion);
	}

	public ArrayList<TexturePackerTextureRegion> getAllTextureRegions() {
		return this.mTextureRegions;
	}
}

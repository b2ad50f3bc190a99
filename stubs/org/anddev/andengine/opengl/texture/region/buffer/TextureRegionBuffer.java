// Stand-in for AndEngine GLES1's TextureRegionBuffer: a region's texture-coordinate buffer; never managed (no GL here).
package org.anddev.andengine.opengl.texture.region.buffer;

import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public class TextureRegionBuffer {
	private final BaseTextureRegion mTextureRegion;

	public TextureRegionBuffer(final BaseTextureRegion pTextureRegion) {
		this.mTextureRegion = pTextureRegion;
	}

	public boolean isManaged() {
		return false;
	}

	public void unloadFromActiveBufferObjectManager() {
	}
}

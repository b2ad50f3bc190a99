// Stand-in for AndEngine GLES1's ITexture: a texture's size; nothing is uploaded to GL.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();
}

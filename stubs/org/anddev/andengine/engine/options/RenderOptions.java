// Stand-in for AndEngine GLES1's RenderOptions: nothing is rendered here, so it only remembers the VBO switch.
package org.anddev.andengine.engine.options;

public class RenderOptions {
	private boolean mDisableExtensionVertexBufferObjects;

	public void disableExtensionVertexBufferObjects() {
		this.mDisableExtensionVertexBufferObjects = true;
	}
}

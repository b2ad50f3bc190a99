// Stand-in for AndEngine GLES1's VertexBuffer: keeps vertex data as raw float bits; never uploaded.
package org.anddev.andengine.opengl.vertex;

import org.anddev.andengine.opengl.util.FastFloatBuffer;

public abstract class VertexBuffer {
	protected final int[] mBufferData;
	protected final FastFloatBuffer mFloatBuffer;
	private boolean mHardwareBufferNeedsUpdate = true;

	public VertexBuffer(final int pCapacity, final int pDrawType, final boolean pManaged) {
		this.mBufferData = new int[pCapacity];
		this.mFloatBuffer = new FastFloatBuffer(pCapacity);
	}

	public void setHardwareBufferNeedsUpdate() {
		this.mHardwareBufferNeedsUpdate = true;
	}
}

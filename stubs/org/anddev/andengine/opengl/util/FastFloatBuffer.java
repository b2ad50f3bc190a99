// Stand-in for AndEngine GLES1's FastFloatBuffer: a float buffer filled from raw float bits.
package org.anddev.andengine.opengl.util;

import java.nio.IntBuffer;

public class FastFloatBuffer {
	private final IntBuffer mBuffer;

	public FastFloatBuffer(final int pCapacity) {
		this.mBuffer = IntBuffer.allocate(pCapacity);
	}

	public void clear() {
		this.mBuffer.clear();
	}

	public void put(final int[] pRawFloatBits) {
		this.mBuffer.put(pRawFloatBits);
	}

	public void flip() {
		this.mBuffer.flip();
	}
}

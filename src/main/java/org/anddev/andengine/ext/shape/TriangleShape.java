/*
 * Draws an untextured triangle from three local vertices. setTriangleVertext stores them and calls
 * updateVertexBuffer, which reaches onUpdateVertexBuffer and refills the nested
 * TriangleVertexBuffer. drawVertices then renders those four buffered vertices as a strip.
 */
package org.anddev.andengine.ext.shape;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public class TriangleShape extends Shape {
	private float mX1, mX2, mX3;
	private float mY1, mY2, mY3;

	/**
	 * Owned by this shape alone and refilled in place on each vertex change, so no new buffer is
	 * made per update.
	 */
	private TriangleVertexBuffer mVertexBuffer = new TriangleVertexBuffer();

	public TriangleShape(float pX, float pY) {
		super(pX, pY);
		// Fills the buffer once at construction, when all six coordinates are still 0, so drawing
		// before any vertices are set sends a degenerate triangle.
		this.updateVertexBuffer();
	}

	@Override
	protected void onUpdateVertexBuffer() {
		this.mVertexBuffer.update(this.mX1, this.mY1, this.mX2, this.mY2,
				this.mX3, this.mY3);
	}

	@Override
	protected VertexBuffer getVertexBuffer() {
		return this.mVertexBuffer;
	}

	@Override
	protected void drawVertices(final GL10 pGL, final Camera pCamera) {
		// Four vertices as a strip are v1,v2,v3,v1: the first triangle is v1v2v3 and the second
		// reuses the same three points, so the same area is covered.
		pGL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	@Override
	protected void onInitDraw(final GL10 pGL) {
		super.onInitDraw(pGL);
		// No texture coordinates are written into the buffer, so texturing and the tex-coord array
		// are turned off before drawing.
		GLHelper.disableTextures(pGL);
		GLHelper.disableTexCoordArray(pGL);
	}

	public void setTriangleVertext(float x1, float y1, float x2, float y2, float x3, float y3) {
		mX1 = x1;
		mX2 = x2;
		mX3 = x3;

		mY1 = y1;
		mY2 = y2;
		mY3 = y3;

		// Stores all six values before rebuilding, so the buffer never mixes old and new vertices.
		updateVertexBuffer();
	}
	
	public float getX1() {
		return mX1;
	}
	public float getY1() {
		return mY1;
	}
	
	public float getX2() {
		return mX2;
	}
	public float getY2() {
		return mY2;
	}
	
	public float getX3() {
		return mX3;
	}
	public float getY3() {
		return mY3;
	}
	
	public float getWidth() {
		return 100f;
	}

	public float getHeight() {
		return 100f;
	}

	public float getBaseWidth() {
		return 100f;
	}

	public float getBaseHeight() {
		return 100f;
	}

	public boolean collidesWith(IShape pOtherShape) {
		return false;
	}

	public boolean contains(float pX, float pY) {
		return false;
	}

	@Override
	protected boolean isCulled(Camera pCamera) {
		// Returning false means the shape is drawn whatever the camera bounds.
		return false;
	}

	private static class TriangleVertexBuffer extends VertexBuffer {
		public TriangleVertexBuffer() {
			// Eight floats hold four vertices of two coordinates each.
			super(8, GL11.GL_STATIC_DRAW, true);
		}

		public void update(float x1, float y1, float x2, float y2, float x3,
				float y3) {

			// mBufferData is an int array, so each float is stored as its raw bit pattern.
			this.mBufferData[0] = Float.floatToRawIntBits(x1);
			this.mBufferData[1] = Float.floatToRawIntBits(y1);

			this.mBufferData[2] = Float.floatToRawIntBits(x2);
			this.mBufferData[3] = Float.floatToRawIntBits(y2);

			this.mBufferData[4] = Float.floatToRawIntBits(x3);
			this.mBufferData[5] = Float.floatToRawIntBits(y3);

			// duplicate first vertex
			this.mBufferData[6] = Float.floatToRawIntBits(x1);
			this.mBufferData[7] = Float.floatToRawIntBits(y1);

			// The buffer is rewound, refilled and flipped to read from 0, then flagged so the
			// hardware copy is uploaded again.
			this.mFloatBuffer.clear();
			this.mFloatBuffer.put(this.mBufferData);
			this.mFloatBuffer.flip();
			this.setHardwareBufferNeedsUpdate();
		}
	}
}

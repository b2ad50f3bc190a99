package org.anddev.andengine.ext.animator;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Builds every texture region and Module once at construction. The Modules are shared by all
 * frames, so drawing and the color, alpha and blend setters change state seen by every frame and
 * every Animation using this instance.
 */
public class Animator {
	private static final String TAG = "Animator";
	private AnimationData mParser;
	private Module[] mModules; // 模块（通过解析）

	private BaseTextureRegion[] mTexture; // 模块所用的图片（通过解析）
	private TextureFactory mTFactory;
	private boolean mFlippedVertical;
	private boolean mFlippedHorizontal;
	private final static String TEXTURE_DIR = "gfx/texture/";

	/**
	 * The Interface TextureFactory.
	 */
	public interface TextureFactory {

		/**
		 * Gets the texture region.
		 *
		 * @param strImageID the str image id
		 * @return the texture region
		 */
		public BaseTextureRegion getTextureRegion(String strImageID);
	}

	public static class TextureNotFoundException extends Exception {

		private static final long serialVersionUID = -9023525795114804366L;
		private final String mTextureID;

		public TextureNotFoundException(String textureID) {
			mTextureID = textureID;
		}

		public String getTextureID() {
			return mTextureID;
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param parser
	 *            ：动画数据
	 * @param textureFactory
	 *            图片资源工厂
	 * @throws TextureNotFoundException 
	 */
	public Animator(AnimationData parser,
			TextureFactory textureFactory) throws TextureNotFoundException {
		// init parser
		mParser = parser;

		// init tFactory
		mTFactory = textureFactory;

		// 加载
		load();
	}

	/**
	 * Textures must load first, because loadModule indexes mTexture by each module's image index.
	 */
	private void load() throws TextureNotFoundException {
		Log.d(TAG, "animator loading...parser=" + mParser);

		// 加载图片
		loadTexture();

		// 加载模块
		loadModule();
	}

	private void loadTexture() throws TextureNotFoundException {
		String[] images = mParser.getImageID();
		mTexture  = new BaseTextureRegion[images.length];
		for (int i = 0; i < images.length; i++) {
			String textureID = images[i];
			textureID = handlerImageID(textureID);
			// The factory gets the normalized ID, and a null result aborts construction with that
			// ID.
			mTexture[i] = mTFactory.getTextureRegion(textureID);
			if (mTexture[i] == null) {
				throw new TextureNotFoundException(textureID);
			}
		}
	}

	/**
	 * handle textureID,append path "gfx/texture/" and .png.
	 * @param imageID
	 * @return
	 */
	private String handlerImageID(String imageID) {
		// "hero" becomes "gfx/texture/hero.png"; "gfx/texture/hero.png" is left as is.
		if (!imageID.startsWith(TEXTURE_DIR)) {
			imageID = TEXTURE_DIR + imageID;
		}
		if (!imageID.endsWith(".png")) {
			imageID += ".png";
		}
		return imageID;
	}

	private void loadModule() {
		TextureRegion[] trs = new TextureRegion[mParser.getModuleCount()];
		mModules = new Module[trs.length];
		for (int i = 0; i < trs.length; i++) {
			int x = mParser.getModuleX(i);
			int y = mParser.getModuleY(i);
			int w = mParser.getModuleW(i);
			int h = mParser.getModuleH(i);
			int imageIndex = mParser.getModuleImage(i);
			Log.d(TAG, "load module imageIndex=" + imageIndex + ",x=" + x
					+ ",y=" + y + ",w=" + w + ",h=" + h);
			// The rectangle is cut from the whole texture behind the image's region, so x and y
			// are texture coordinates, not offsets within that region.
			trs[i] = new TextureRegion(mTexture[imageIndex].getTexture(), x, y, w, h);
			mModules[i] = new Module(trs[i]);
		}
	}

	/**
	 * 绘制动画的一帧
	 * 
	 * @param gl
	 *            : GL10
	 * @param animID
	 *            : 动画ID
	 * @param frameIndex
	 *            : 动画的帧index
	 * @param x : x position
	 * @param y : y position
	 */
	public void drawAnimationFrame(GL10 gl, int animID, int frameIndex, int x, int y) {
		// 获得animFrase中index为frameIndex的帧ID
		int frameID = mParser.getAFrameID(animID, frameIndex);
		drawFrame(gl, frameID, x, y);
	}

	/**
	 * 绘制动画的一帧
	 * 
	 * @param gl
	 *            : GL10
	 * @param frameID
	 *            : 帧ID
	 * @param x : x position
	 * @param y : y position
	 */
	public void drawFrame(GL10 gl, int frameID, int x, int y) {
		// The push/pop pair keeps the translation and per-module transforms from leaking into
		// later drawing.
		gl.glPushMatrix();
		//move offset of module.
		gl.glTranslatef(x, y, 0);// 移动偏移
		int moduleCount = mParser.getFModuleCount(frameID);
		for (int i = 0; i < moduleCount; i++) {
			int offsetx = mParser.getFModuleX(frameID, i);
			int offsety = mParser.getFModuleY(frameID, i);

			// 获得对应帧模块ID
			int moduleID = mParser.getFModuleID(frameID, i);

			int rotateCenterX = mParser.getFModuleRotationX(frameID, i);
			int rotateCenterY = mParser.getFModuleRotationY(frameID, i);
			int rotate = mParser.getFModuleRotation(frameID, i);
			int mirror = mParser.getFModuleMirror(frameID, i);
			int scale = mParser.getFModuleScale(frameID, i);
			// Every module property is set again on each pass, since the same Module can appear in
			// several frames and keeps whatever the previous draw left.
			Module module = mModules[moduleID];
			//TODO 如果rotate rotateCenterX scale 都不设置（0），就不需要这些rotate、scale操作
			if ((mirror & 1) != 0) {
				// flipped vertical
				module.setFlippedVertical(true);
			} else {
				module.setFlippedVertical(false);
			}
			if ((mirror & 2) != 0) {
				// flipped horizontal
				module.setFlippedHorizontal(true);
			} else {
				module.setFlippedHorizontal(false);
			}
			
			// The entity-wide flip inverts the per-module flip and mirrors the offset around x =
			// 0: offset 10 with width 20 becomes -30, so the module covers -30..-10 instead of
			// 10..30.
			if (mFlippedHorizontal) {
				// flip horizontal again
				module.setFlippedHorizontal(!module.getTextureRegion().isFlippedHorizontal());
				//调整offset to centering after flipped horizontal
				offsetx = (int) (-offsetx - module.getWidth());
			}
			
			if (mFlippedVertical) {
				// flip vertical again
				module.setFlippedVertical(!module.getTextureRegion().isFlippedVertical());
				//调整offset to centering after flipped vertical
				offsety = (int) (-offsety - module.getHeight());
			}
			
			module.setPosition(offsetx, offsety);
			module.setRotationCenter(rotateCenterX, rotateCenterY);
			module.setRotation(rotate);
			// A scale of 50 draws the module at half size.
			module.setScale(scale / 100.0f);
			// No camera is passed.
			module.onDraw(gl, null);
		}

		gl.glPopMatrix();
	}

	/**
	 * get the durations of animation
	 * 
	 * @param animID animationID
	 * @return the durations of animation
	 */
	public long[] getAnimationDurations(int animID) {
		// One duration in milliseconds per animation frame.
		int count = mParser.getAFrameCount(animID);
		long[] durations = new long[count];
		for (int i = 0; i < durations.length; i++) {
			durations[i] = mParser.getDuration(animID, i);
		}
		return durations;
	}

	public int getFrameCount(int animID) {
		return mParser.getAFrameCount(animID);
	}

	public int getAnimationCount() {
		return mParser.getAnimationCount();
	}

	/**
	 * 设置透明度
	 * 
	 * @param pAlpha 透明度
	 */
	public void setAlpha(float pAlpha) {
		for (Module m : mModules) {
			m.setAlpha(pAlpha);
		}
	}
	
	/**
	 * Sets the color.
	 *
	 * @param pRed the red
	 * @param pGreen the green
	 * @param pBlue the blue
	 * @param pAlpha the alpha
	 */
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		for (Module m : mModules) {
			m.setColor(pRed, pGreen, pBlue, pAlpha);
		}
	}

	public boolean isFlippedVertical() {
		return mFlippedVertical;
	}

	public void setFlippedVertical(boolean mFlippedVertical) {
		this.mFlippedVertical = mFlippedVertical;
	}

	public boolean isFlippedHorizontal() {
		return mFlippedHorizontal;
	}

	public void setFlippedHorizontal(boolean mFlippedHorizontal) {
		this.mFlippedHorizontal = mFlippedHorizontal;
	}

	/**
	 * Sets the blend function.
	 *
	 * @param pSourceBlendFunction the source blend function
	 * @param pDestinationBlendFunction the destination blend function
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		for (Module module : mModules) {
			module.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
		}
	}

}

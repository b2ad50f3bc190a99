/*
 * Describes animation data in three layers that Animator reads: modules cut rectangles from the
 * images of getImageID, frames place modules with offset, rotation, mirror and scale, and
 * animations list frame IDs with durations.
 */
package org.anddev.andengine.ext.animator;

public interface AnimationData {

	public String[] getImageID();
	
	public int getModuleCount();
	
	public int getModuleX(int moduleIndex);

	public int getModuleY(int moduleIndex);

	public int getModuleW(int moduleIndex);

	public int getModuleH(int moduleIndex);

	/**
	 * Index into the getImageID array; Animator uses it to choose the texture the module is cut
	 * from.
	 */
	public int getModuleImage(int moduleIndex);

	public int getFrameCount();

	public int getFModuleCount(int frameID);

	/**
	 * <p>getFModuleX.</p>
	 *
	 * @param frameID 帧id
	 * @param moduleIndex 模块index
	 * @return a int offsetX.相对于帧的X方向x偏移
	 */
	public int getFModuleX(int frameID, int moduleIndex);

	/**
	 * <p>getFModuleY.</p>
	 *
	 * @param frameID 帧id
	 * @param moduleIndex 模块index
	 * @return a int offsetY.相对于帧的Y方向y偏移.
	 */
	public int getFModuleY(int frameID, int moduleIndex);

	public int getFModuleID(int frameID, int moduleIndex);

	public int getFModuleRotationX(int frameID, int moduleIndex);

	public int getFModuleRotationY(int frameID, int moduleIndex);

	public int getFModuleRotation(int frameID, int moduleIndex);

	/**
	 * Animator tests bit 1 for a vertical flip and bit 2 for a horizontal one.
	 */
	public int getFModuleMirror(int frameID, int moduleIndex);

	/**
	 * A percentage: Animator divides by 100, so 50 draws the module at half size.
	 */
	public int getFModuleScale(int frameID, int moduleIndex);

	public int getAnimationCount();

	public int getAFrameCount(int animationID);
	
	/**
	 * In milliseconds; Animation multiplies by 1000000 to get nanoseconds.
	 */
	public int getDuration(int animationID,int animFrameIndex);

	public int getAFrameID(int animationID,int animFrameIndex);

}

/*
 * Shows an icon sprite centered over the inherited background. The container's size always stays
 * that of the background, so changing the icon never resizes it. setIcon swaps the texture region
 * on the same sprite and centers it again, because the new region may have different dimensions.
 */
package org.anddev.andengine.ext.component;

import org.anddev.andengine.ext.ChangeableTextureSprite;
import org.anddev.andengine.ext.layout.LayoutUtil;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

/**
 * description: ChangeableIcon, fixed size. The icon is a ChangeableTextureSprite.
 */
public class ChangeableIcon extends BackgroundContainer
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	private ChangeableTextureSprite mContent = new ChangeableTextureSprite();
	// ===========================================================
	// Constructors
	// ===========================================================

	public ChangeableIcon(BaseTextureRegion bg) {
		super(bg);
		// Attached after the background sprite, so it comes after the background in draw order.
		attachChild(mContent);
		layout();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public void setIcon(BaseTextureRegion tr){
		mContent.setTextureRegion(tr);
		// Centering again is needed because the new region can differ in size from the old one.
		layout();
	}
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================

	private void layout() {
		// The width and height come from the background, not from the icon sprite.
		LayoutUtil.alignCenter(mContent,getWidth(), getHeight());
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}

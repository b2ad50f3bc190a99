/*
 * A container whose size always comes from one background sprite, which the constructor attaches
 * as its first child. Subclasses attach further children after it and center them against getWidth
 * and getHeight. Both getters read the sprite, so setBackground also changes the reported size.
 */
package org.anddev.andengine.ext.component;

import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.ChangeableTextureSprite;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BackgroundContainer extends AndviewContainer
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	protected ChangeableTextureSprite mBackground = new ChangeableTextureSprite();
	
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public BackgroundContainer(BaseTextureRegion bg){
		// The region must be set before any size query, because getWidth and getHeight delegate to
		// this sprite.
		mBackground.setTextureRegion(bg);
		// Attached first, so children that subclasses attach later come after the background in
		// draw order.
		this.attachChild(mBackground);
	}
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================
	
	public void setBackground(TextureRegion bg){
		// Only the texture changes here; content that subclasses centered for the old size is not
		// moved.
		mBackground.setTextureRegion(bg);
	}
	
	@Override
	public float getWidth() {
		return mBackground.getWidth();
	}

	@Override
	public float getHeight() {
		return mBackground.getHeight();
	}

	/**
	 * Exposed to subclasses only as the general view type.
	 */
	protected AndView getBackground(){
		return mBackground;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}

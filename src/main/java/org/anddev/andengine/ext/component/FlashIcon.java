/*
 * Adds a flash overlay sprite on top of a ChangeableIcon and lets it pulse on demand. The overlay
 * is centered once in the constructor and starts hidden. startFlash shows it and registers a
 * looping fade modifier; stopFlash hides it and unregisters that modifier. The same modifier
 * instance is reused for every start and stop.
 */
package org.anddev.andengine.ext.component;

import org.anddev.andengine.entity.modifier.FadeInModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.layout.LayoutUtil;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class FlashIcon extends ChangeableIcon
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	private Sprite mFlash;
	/**
	 * Each cycle fades alpha in over 0.5 s and then out over 0.5 s, giving a one-second pulse. A
	 * loop count of -1 makes LoopEntityModifier repeat without end.
	 */
	private IEntityModifier mModifier = new LoopEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.5f),new FadeOutModifier(0.5f)),-1);
	// ===========================================================
	// Constructors
	// ===========================================================

	
	public FlashIcon(TextureRegion bg, TextureRegion flash) {
		super(bg);
		mFlash = new Sprite(0,0,flash);
		// Attached after the icon sprite, so the flash comes after it in draw order.
		attachChild(mFlash);
		// The flash is centered only here, and setIcon does not move it afterwards.
		LayoutUtil.alignCenter(mFlash, getWidth(), getHeight());
		// The flash stays hidden until startFlash is called.
		mFlash.setVisible(false);
	}
	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================

	public void startFlash(){
		mFlash.setVisible(true);
		// Unregistering first means repeated startFlash calls never register the same modifier
		// twice on the sprite.
		mFlash.unregisterEntityModifier(mModifier);
		mFlash.registerEntityModifier(mModifier);
	}
	
	public void stopFlash(){
		// Hiding the sprite covers whatever alpha the stopped fade left behind, until the next
		// startFlash.
		mFlash.setVisible(false);
		mFlash.unregisterEntityModifier(mModifier);
	}
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}

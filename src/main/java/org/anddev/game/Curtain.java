package org.anddev.game;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.ext.AnimationScene;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Full-size coloured rectangle used as a scene transition and as a dimming layer. It starts
 * hidden, and each fade makes it visible, runs an alpha modifier over the given duration, then
 * calls the optional listener when the modifier finishes. After fadeIn it ends hidden; after
 * fadeOut it stays visible and opaque.
 */
public class Curtain extends Rectangle{

	public Curtain(float width, float height) {
		// Black by default.
		this(width, height, 0, 0, 0);
	}
	
	public Curtain(float width, float height, float r, float g, float b) {
		super(0f, 0f, width, height);
		setColor(r, g, b);
		// Hidden until a fade or the gray background shows it.
		setVisible(false);
	}
	
	
	
	public void fadeIn(final AnimationScene.IAnimationFinished listener, float duration) {
		// Alpha runs from 1 to 0, uncovering the content beneath.
		final AlphaModifier fadeInModifier = new AlphaModifier(duration, 1f, 0f);
		setVisible(true);
		// The curtain has already been made visible when this check throws.
		IEntity parent = getParent();
		if (parent == null) {
			throw new RuntimeException("Curtain must be attach to an Entity!");
		}
		
		IEntityModifier.IEntityModifierListener modifierListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityAlphaModifier, IEntity pEntity) { }
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityAlphaModifier, IEntity pEntity) {
				// The listener detaches itself and hides the fully transparent curtain so it no
				// longer covers the scene before the caller is told.
				fadeInModifier.removeModifierListener(this);
				Curtain.this.setVisible(false);
				if(listener != null)
					listener.onAnimationFinished();
			}
		};
		fadeInModifier.addModifierListener(modifierListener);
		this.registerEntityModifier(fadeInModifier);
	}
	
	public void fadeOut(final AnimationScene.IAnimationFinished listener, float duration) {
		// Alpha runs from 0 to 1 to cover the content. The curtain stays visible when the
		// fade finishes.
		final AlphaModifier fadeOutModifier = new AlphaModifier(duration, 0f, 1f);
		setVisible(true);
	
		IEntityModifier.IEntityModifierListener modifierListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityAlphaModifier, IEntity pEntity) { }
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityAlphaModifier, IEntity pEntity) {
				fadeOutModifier.removeModifierListener(this);
				// Stays visible so the covered content remains hidden until fadeIn or
				// hideGrayBackGround.
				Curtain.this.setVisible(true);
				if(listener != null)
					listener.onAnimationFinished();
			}
		};
		fadeOutModifier.addModifierListener(modifierListener);
		this.registerEntityModifier(fadeOutModifier);
	}
	
	/**
	 * show as gray background
	 */
	public void showGrayBackgournd() {
		setVisible(true);
		// At alpha 0.8 most of the scene is covered, in the curtain's colour, which is black by
		// default.
		setAlpha(0.8f);
	}
	
	public void hideGrayBackGround() {
		// Only the visibility changes; the next fade or gray background sets alpha again.
		setVisible(false);
	}
}

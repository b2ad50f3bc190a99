/*
 * Splash scene that shows logos centred on a white background for a fixed time, then reports
 * completion through LogoSceneListener. The constructor packs the logos into a LinearContainer,
 * centres it on the given size and attaches a Curtain after it, so the Curtain draws over the
 * logos. onSceneIn starts a DelayModifier of mDuration seconds whose end calls the listener. The
 * scene-in callback itself is never called, so the listener is the only completion signal.
 * Scene-out finishes at once, and key presses are left unhandled.
 */
package org.anddev.game;

import android.view.KeyEvent;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.ext.AnimationScene;
import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;

public class LogoScene extends GameScene implements AnimationScene {
	private final LinearContainer mContainers;
	private final float mDuration;
	private final LogoSceneListener mListener;
	private final Curtain mCurtain;
	
	public LogoScene(final float pWidth, final float pHeight,
			final float pGap, final LogoSceneListener pListener,
			final float pDuration, final RectangularShape... pLogoes) {
		setBackground(new ColorBackground(1, 1, 1));
		this.mContainers = new LinearContainer(true, pGap);
		this.mDuration = pDuration;
		for (RectangularShape logo : pLogoes) {
			this.mContainers.add(logo, false);
		}
		// Centres using the container's size after all logos are added; for example, a width of
		// 480 and a container width of 200 give x = 140.
		this.mContainers.setPosition((pWidth - this.mContainers.getWidth()) / 2.0f,
				(pHeight - this.mContainers.getHeight()) / 2.0f);
		this.mCurtain = new Curtain(pWidth, pHeight, 1, 1, 1);
		this.mListener = pListener;
		this.attachChild(this.mContainers);
		this.attachChild(this.mCurtain);
	}
	
	public LogoScene(final float pWidth, final float pHeight,
			final LogoSceneListener pListener, final float pDuration,
			final RectangularShape... pLogoes) {
		// Same as the full constructor, with a gap of 0 between logos.
		this(pWidth, pHeight, 0, pListener, pDuration, pLogoes);
	}

	@Override
	public void onSceneIn(IAnimationFinished callback) {
		this.delay();
	}
	
	private void delay() {
		this.registerEntityModifier(new DelayModifier(this.mDuration,
				new EntityModifierAdapter() {
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						mListener.onFinished(LogoScene.this);
					}
				}));
	}
	
	@Override
	public void onSceneOut(IAnimationFinished callback) {
		callback.onAnimationFinished();
	}

	@Override
	public void onActivityResume() {
	}

	@Override
	public void onActivityPause() {
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
		return false;
	}
	
	public static interface LogoSceneListener {
		public void onFinished(final LogoScene pScene);
	}

}

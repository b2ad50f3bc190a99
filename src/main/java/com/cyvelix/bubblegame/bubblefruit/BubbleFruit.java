/*
 * Base class for fruit sprites that follow a Box2D body. The constructor builds the body from the
 * shape-library entry "fruit" and connects it to this sprite in the given world. It also stores
 * the fruit as the body's user data, so contact handlers can find the fruit again. beHelped
 * dispatches on the helping bird's type to abstract hooks that subclasses fill in. Other code sets
 * the basket flag and the help state.
 */
package com.cyvelix.bubblegame.bubblefruit;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.PhysicsEditorShapeLibrary;
import com.cyvelix.bubblegame.bubblebird.BubbleBird;
import com.cyvelix.bubblegame.bubblebird.BubbleBirdType;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

/**
 * 水果类
 */
public abstract class BubbleFruit extends BaseSprite {
	public enum FruitState {
		normal, before_help, after_help,
	};

	public static final String NAME = "fruit";

	private FruitState mState;

	protected final int mType;

	private final Body mBody;

	/** 是否在篮子中 */
	private boolean mIsInBasket;

	/** 是否被帮助过 */
	protected boolean mBeHelped;

	protected final BubbleGame mGame;

	public BubbleFruit(float pWidth, float pHeight, BaseTextureRegion pTextureRegion, BubbleGame pGame, int pType, PhysicsWorld pPhysicsWorld) {
		super(0, 0, pWidth, pHeight, pTextureRegion);

		mGame = pGame;
		mType = pType;

		mBody = PhysicsEditorShapeLibrary.getInstance().createBody(NAME, pPhysicsWorld);

		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, mBody));

		// BubbleFruitBasket.beginContact casts this user data back to BubbleFruit.
		mBody.setUserData(this);

		// 初始化的时候不在篮子中
		mIsInBasket = false;

		mState = FruitState.normal;
	}

	/**
	 * 根据类型来帮助水果
	 * 
	 * @param pBird
	 *            帮助水果的鸟
	 */
	public void beHelped(BubbleBird pBird) {
		// The sound plays for every call, including a repeat bestBird help that does nothing else.
		BubbleApplication.playSound("bird_fruit.ogg", 200);

		if (pBird.getType() == BubbleBirdType.origenalBird) {
			beHelpedByOrigenalBird();
		} else if (pBird.getType() == BubbleBirdType.doubleBird) {
			beHelpedByDoubleBird();
		} else if (pBird.getType() == BubbleBirdType.bestBird) {
			// A bestBird helps a given fruit only once, guarded by mBeHelped; the other two types
			// run their hook on every call.
			if (!mBeHelped) {
				pBird.helpFruit();
				beHelpedByBestBird();
				mBeHelped = true;
			}
		}
	}

	public void setFruitPosition(final float pX, final float pY) {
		// pX, pY is the fruit's centre in pixels. The sprite is placed by its top-left corner,
		// while the body uses 32 pixels per physics unit and keeps its angle. For example, centre
		// (320, 160) puts the body at (10, 5).
		setPosition(pX - mWidth / 2, pY - mHeight / 2);

		final float x = pX / 32.0f;
		final float y = pY / 32.0f;

		mBody.setTransform(x, y, mBody.getAngle());
	}

	public Vector2 getCenterPosition() {
		return new Vector2(mX + mWidth / 2, mY + mHeight / 2);
	}

	public void setInBasket() {
		// A one-way flag. The basket checks it so each fruit is credited only once.
		mIsInBasket = true;
	}

	public boolean getIsInBasket() {
		return mIsInBasket;
	}

	public Body getBody() {
		return mBody;
	}

	public void setFruitState(FruitState pState) {
		mState = pState;
	}

	public FruitState getFruitState() {
		return mState;
	}

	public int getFruitType() {
		return mType;
	}

	protected abstract void beHelpedByOrigenalBird();

	protected abstract void beHelpedByDoubleBird();

	protected abstract void beHelpedByBestBird();

}

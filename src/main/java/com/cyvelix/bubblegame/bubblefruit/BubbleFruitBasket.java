/*
 * A basket sprite with a Box2D body, acting as the contact listener that credits fruit landing in
 * it. beginContact finds the fixture that is this basket's sensor, reads the fruit from the other
 * body's user data, and passes it to checkFruit. checkFruit credits gold, energy or score once per
 * fruit and asks the scene for the matching animation. The basket also owns a separate front
 * sprite and optional honey layers split between back and front.
 */
package com.cyvelix.bubblegame.bubblefruit;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.EnergyAndNotificationUtil;
import com.cyvelix.bubblegame.FruitType;
import com.cyvelix.bubblegame.PhysicsEditorShapeLibrary;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * 篮子类
 */
public class BubbleFruitBasket extends Sprite implements ContactListener {
	public static final String TAG = "BubbleFruitBasket";

	public static final String NAME = "basket";

	public static final int MIDDLE_SCORE = 500;

	public static final int BRIM_SCORE = 250;

	private final BubbleFruitBasketType mType;

	private final Body mBody;

	private Sprite mBackHoney;

	private Sprite mFrontHoney;

	private final BubbleGame mGame;

	/**
	 * A 183x130 front layer, handed out through getFrontBasket. The front honey is attached to it,
	 * so that honey draws together with the front.
	 */
	private final Sprite mFrontBasket = new Sprite(0, 0, 183, 130, BubbleApplication.getTextureRegion("basket_front.png"));

	public BubbleFruitBasket(BubbleGame pGame, BubbleFruitBasketType pBasketType, PhysicsWorld pPhysicsWorld) {
		super(0, 0, 183, 130, BubbleApplication.getInstance().getTextureLoader().getTextureRegion(pBasketType.getBasketPath()));
		mGame = pGame;
		mType = pBasketType;

		mBody = PhysicsEditorShapeLibrary.getInstance().createBody(NAME, pPhysicsWorld);
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, mBody));
	}

	public void setBasketPosition(final float pX, final float pY) {
		// The sprite is placed by its top-left corner, but the body sits at the centre in units of
		// 32 pixels. For example, pX = 100 with a base width of 183 gives x = 191.5/32, about
		// 5.98.
		final float x = (pX + mBaseWidth / 2) / 32.0f;
		final float y = (pY + mBaseHeight / 2) / 32.0f;
		this.setPosition(pX, pY);

		mBody.setTransform(x, y, mBody.getAngle());
	}

	public void addHoney() {
		// The honey sprites are created on the first call only and reused afterwards.
		if (mBackHoney == null) {
			mBackHoney = new Sprite(0, 0, mType.getWidth(), mType.getHeight(), BubbleApplication.getTextureRegion(mType.getHoneyPath()));

			mFrontHoney = new Sprite(0, 0, 178, 72, BubbleApplication.getTextureRegion("honey_front.png"));
		}

		// The parent check makes repeat calls do nothing while the honey is attached; after
		// deleteHoney, the next call attaches it again.
		if (mBackHoney.getParent() == null) {
			mBackHoney.setPosition((mWidth - mBackHoney.getWidth()) / 2, 0);
			this.attachChild(mBackHoney);

			// The front honey is centred horizontally and aligned to the basket's bottom. For a
			// 183x130 basket that is x = (183-178)/2 = 2.5 and y = 130-72 = 58.
			mFrontHoney.setPosition((mWidth - mFrontHoney.getWidth()) / 2, mHeight - mFrontHoney.getHeight());
			mFrontBasket.attachChild(mFrontHoney);
		}
	}

	public void deleteHoney() {
		// Expects addHoney to have run at least once, since that is where these sprites are
		// created.
		mBackHoney.detachSelf();
		mFrontHoney.detachSelf();
	}

	public Vector2 getCenterPosition() {
		return new Vector2(mX + mBaseWidth / 2, mY + mBaseHeight / 2);
	}

	public BubbleFruitBasketType getBasketType() {
		return mType;
	}

	public Body getBody() {
		return mBody;
	}

	public Sprite getFrontBasket() {
		return mFrontBasket;
	}

	@Override
	public void beginContact(Contact contact) {
		Fixture fa = contact.getFixtureA();
		Fixture fb = contact.getFixtureB();
		// 调用该函数的body为sensor
		if (fa.isSensor() && mBody == fa.getBody()) {
			// Only a contact that touches this basket's own sensor fixture counts. The other
			// body's user data is cast to BubbleFruit.
			BubbleFruit fruit = (BubbleFruit) fb.getBody().getUserData();
			checkFruit(fruit);
		} else if (fb.isSensor() && mBody == fb.getBody()) {
			BubbleFruit fruit = (BubbleFruit) fa.getBody().getUserData();
			checkFruit(fruit);
		}
	}

	private void checkFruit(BubbleFruit pFruit) {
		// The in-basket flag stops a fruit that touches a sensor again from being credited twice.
		if (!pFruit.getIsInBasket()) {
			int score = 0;

			BubbleApplication.playSound("fruit_in_basket.ogg", 350);

			if (pFruit.getFruitType() == FruitType.gold.getType()) {
				GoldBubbleFruit gold = ((GoldBubbleFruit) pFruit);
				BubbleApplication.getInstance().addGold(gold.getGold());

				mGame.getBubbleScene().showBasketGoldAnimation(mType);

			} else if (pFruit.getFruitType() == FruitType.energy.getType()) {
				// In a free level, no energy is added, but the animation still plays, with the
				// value display turned off.
				if (!mGame.getPropManager().isFreeLevel()) {
					EnergyBubbleFruit energy = ((EnergyBubbleFruit) pFruit);
					BubbleApplication.playSound("add_energy.ogg");
					EnergyAndNotificationUtil.addEnergy(energy.getEnergy());
					mGame.getBubbleScene().showBasketEnergyAnimation(mType, true);
				} else {
					mGame.getBubbleScene().showBasketEnergyAnimation(mType, false);
				}

			} else {
				// Any type other than gold or energy is treated as a CommonBubbleFruit.
				CommonBubbleFruit common = (CommonBubbleFruit) pFruit;
				if (mType == BubbleFruitBasketType.middle) {
					// The basket bonus is added to the fruit's own score. A fruit worth 100 gives
					// 600 in the middle basket and 350 in either side basket.
					score = common.getScore() + BubbleFruitBasket.MIDDLE_SCORE;
				} else {
					score = common.getScore() + BubbleFruitBasket.BRIM_SCORE;
				}

				mGame.addScore(score);
				mGame.getBubbleScene().showBasketScoreAnimation(mType, score);
			}

			// score is still 0 here for gold and energy fruit.
			if (AndLog.ON) {
				AndLog.d(TAG, "the score is " + score + ", the type is " + mType + ", the address is " + this);
			}
			// Set only after crediting, which closes the guard at the top of this method.
			pFruit.setInBasket();
		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}

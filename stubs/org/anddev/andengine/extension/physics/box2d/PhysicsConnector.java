// Stand-in for AndEngine's Box2D extension PhysicsConnector: keeps a shape centred on its body (32 px a metre) and turned with it.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.shape.IShape;

public class PhysicsConnector {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;

	private final IShape mShape;
	private final Body mBody;

	public PhysicsConnector(final IShape pShape, final Body pBody) {
		this.mShape = pShape;
		this.mBody = pBody;
	}

	public IShape getShape() {
		return this.mShape;
	}

	public Body getBody() {
		return this.mBody;
	}

	public void onUpdate() {
		final Vector2 position = this.mBody.getPosition();
		this.mShape.setPosition(position.x * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getWidth() / 2, position.y * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getHeight() / 2);
		this.mShape.setRotation((float) Math.toDegrees(this.mBody.getAngle()));
	}
}

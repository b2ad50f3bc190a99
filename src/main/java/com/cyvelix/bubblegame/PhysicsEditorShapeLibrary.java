package com.cyvelix.bubblegame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Builds the named Box2D bodies: "fruit" (a falling ball) and "basket" (a sensor over the opening
 * between two solid rims, open at the bottom so scored fruit falls through). Sizes are in pixels,
 * 32 a metre, relative to the body's centre.
 */
public class PhysicsEditorShapeLibrary {

	private static final float PIXEL_TO_METER_RATIO = 32f;
	private static final float FRUIT_RADIUS = 28f;
	private static final float BASKET_HALF_WIDTH = 183 / 2f;
	private static final float BASKET_HALF_HEIGHT = 130 / 2f;
	private static final float RIM_RADIUS = 8f;

	private static PhysicsEditorShapeLibrary sInstance;

	public static PhysicsEditorShapeLibrary getInstance() {
		if (sInstance == null) {
			sInstance = new PhysicsEditorShapeLibrary();
		}
		return sInstance;
	}

	public Body createBody(final String pName, final PhysicsWorld pPhysicsWorld) {
		final BodyDef bodyDef = new BodyDef();
		if ("fruit".equals(pName)) {
			bodyDef.type = BodyDef.BodyType.DynamicBody;
			final Body body = pPhysicsWorld.createBody(bodyDef);
			addFixture(body, circle(FRUIT_RADIUS, 0, 0), false, 1f, 0.3f);
			// fruits pass through each other, so a pile of them can't jam between a rim and the wall
			final Filter filter = new Filter();
			filter.groupIndex = -1;
			body.getFixtureList().first().setFilterData(filter);
			return body;
		} else if ("basket".equals(pName)) {
			bodyDef.type = BodyDef.BodyType.StaticBody;
			final Body body = pPhysicsWorld.createBody(bodyDef);
			// Round rims, so a fruit landing on one rolls off; set 14 px in, so the 45 px between a
			// side basket and the wall grows wider than a fruit, which would otherwise wedge there.
			final float rimX = BASKET_HALF_WIDTH - RIM_RADIUS - 14;
			final float rimY = RIM_RADIUS - BASKET_HALF_HEIGHT;
			addFixture(body, circle(RIM_RADIUS, -rimX, rimY), false, 0f, 0.4f);
			addFixture(body, circle(RIM_RADIUS, rimX, rimY), false, 0f, 0.4f);
			addFixture(body, box(rimX - RIM_RADIUS, BASKET_HALF_HEIGHT / 2, 0, 0), true, 0f, 0f);
			return body;
		}
		throw new IllegalArgumentException("no shape named " + pName);
	}

	private static CircleShape circle(final float pRadius, final float pCenterX, final float pCenterY) {
		final CircleShape shape = new CircleShape();
		shape.setRadius(pRadius / PIXEL_TO_METER_RATIO);
		shape.setPosition(new Vector2(pCenterX / PIXEL_TO_METER_RATIO, pCenterY / PIXEL_TO_METER_RATIO));
		return shape;
	}

	private static PolygonShape box(final float pHalfWidth, final float pHalfHeight, final float pCenterX, final float pCenterY) {
		final PolygonShape shape = new PolygonShape();
		shape.setAsBox(pHalfWidth / PIXEL_TO_METER_RATIO, pHalfHeight / PIXEL_TO_METER_RATIO,
				new Vector2(pCenterX / PIXEL_TO_METER_RATIO, pCenterY / PIXEL_TO_METER_RATIO), 0);
		return shape;
	}

	private static void addFixture(final Body pBody, final Shape pShape, final boolean pSensor, final float pDensity, final float pRestitution) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = pShape;
		fixtureDef.isSensor = pSensor;
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pRestitution;
		fixtureDef.friction = 0.5f;
		pBody.createFixture(fixtureDef);
		pShape.dispose();
	}
}

/*
 * Timed modifier that animates an entity's width and height together from start to end values. It
 * uses the superclass's two-value span, with A as width and B as height. The item must be a
 * RectangularShape, since both callbacks cast to it.
 */
package org.anddev.andengine.ext.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DoubleValueSpanEntityModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.util.modifier.IModifier;

public class EntityWidthHeightChangeModifier extends DoubleValueSpanEntityModifier {

	public EntityWidthHeightChangeModifier(final float pDuration, final float pFromWidth, final float pToWidth, 
			final float pFromHeight, final float pToHeight, IEntityModifier.IEntityModifierListener pListener) {
		super(pDuration, pFromWidth, pToWidth, pFromHeight, pToHeight, pListener);
	}

	public EntityWidthHeightChangeModifier(final float pDuration, final float pFromWidth, final float pToWidth, 
			final float pFromHeight, final float pToHeight) {
		super(pDuration, pFromWidth, pToWidth, pFromHeight, pToHeight);
	}

	protected EntityWidthHeightChangeModifier(final EntityWidthHeightChangeModifier pDoubleValueSpanEntityModifier) {
		super(pDoubleValueSpanEntityModifier);
	}

	/**
	 * Applies the start size when the modifier begins, so the first frame already shows it.
	 */
	@Override
	protected void onSetInitialValues(IEntity pItem, float pValueA, float pValueB) {
		((RectangularShape) pItem).setWidth(pValueA);
		((RectangularShape) pItem).setHeight(pValueB);
	}

	/**
	 * The values arrive already interpolated for this point of the duration, so they are written
	 * as they are and the percentage goes unused.
	 */
	@Override
	protected void onSetValues(IEntity pItem, float pPercentageDone, float pValueA, float pValueB) {
		((RectangularShape) pItem).setWidth(pValueA);
		((RectangularShape) pItem).setHeight(pValueB);
	}

	/**
	 * Copies through the protected constructor so the copy carries the same duration and span.
	 */
	@Override
	public EntityWidthHeightChangeModifier deepCopy() throws IModifier.DeepCopyNotSupportedException {
		return new EntityWidthHeightChangeModifier(this);
	}

}

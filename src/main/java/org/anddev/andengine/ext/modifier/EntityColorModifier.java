/*
 * Animates an entity's red, green and blue together over one duration. The three from/to pairs go
 * to the triple-value span base, which computes each step's values and hands them to the two
 * callbacks below.
 */
package org.anddev.andengine.ext.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.TripleValueSpanEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

public class EntityColorModifier extends TripleValueSpanEntityModifier {

	public EntityColorModifier(final float pDuration, final float pFromRed, final float pToRed,
			final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pDuration, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue);
	}

	protected EntityColorModifier(final EntityColorModifier pEntityColorModifier) {
		// Used by deepCopy, so a copy starts from the same duration and colour spans.
		super(pEntityColorModifier);
	}

	/**
	 * Values A, B and C are red, green and blue; alpha is left as it is.
	 */
	@Override
	protected void onSetInitialValues(IEntity pItem, float pRed, float pGreen, float pBlue) {
		// The start colour is set at once, before the first timed step.
		pItem.setColor(pRed, pGreen, pBlue);
	}

	@Override
	protected void onSetValues(IEntity pItem, float pPercentageDone, float pRed, float pGreen, float pBlue) {
		// pPercentageDone goes unused, since the base has already turned it into the three colour
		// values.
		pItem.setColor(pRed, pGreen, pBlue);
	}

	@Override
	public EntityColorModifier deepCopy() throws IModifier.DeepCopyNotSupportedException {
		return new EntityColorModifier(this);
	}

}

// Stand-in for AndEngine GLES1's FadeInModifier: alpha 0 -> 1 over the duration.
package org.anddev.andengine.entity.modifier;

public class FadeInModifier extends AlphaModifier {

	public FadeInModifier(final float pDuration) {
		super(pDuration, 0, 1);
	}
}

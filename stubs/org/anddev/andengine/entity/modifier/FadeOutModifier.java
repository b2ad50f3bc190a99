// Stand-in for AndEngine GLES1's FadeOutModifier: alpha 1 -> 0 over the duration.
package org.anddev.andengine.entity.modifier;

public class FadeOutModifier extends AlphaModifier {

	public FadeOutModifier(final float pDuration) {
		super(pDuration, 1, 0);
	}
}

/*
 * Checks that an Animation's listener is told which animation ended, using a
 * java.lang.reflect.Proxy as the AnimationData so that no real data file is needed.
 */
package org.anddev.andengine.ext.animator;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

	@Test
	public void theListenerHearsWhichAnimationEnded() throws Exception {
		// Two animations of one 100 ms frame, no images or modules.
		final AnimationData data = (AnimationData) Proxy.newProxyInstance(AnimationData.class.getClassLoader(),
				new Class<?>[] { AnimationData.class }, (pProxy, pMethod, pArgs) -> {
					// The proxy answers by method name only; every method not listed returns 0.
					switch (pMethod.getName()) {
					case "getImageID": return new String[0];
					case "getAnimationCount": return 2;
					case "getAFrameCount": return 1;
					case "getDuration": return 100;
					case "toString": return "two animations";
					default: return 0;
					}
				});
		final Animation animation = new Animation(new Animator(data, pImageID -> null));
		final int[] ended = { -1 };
		animation.setAnimationListener((pAnimation, pAnimID) -> ended[0] = pAnimID);
		// Starts animation 1.
		animation.animate(1, 0);
		animation.onManagedUpdate(0.05f);
		assertEquals(-1, ended[0]);
		// 0.05 is half of the 100 ms frame, so nothing ends yet; 0.15 in total passes the frame
		// and the listener receives 1.
		animation.onManagedUpdate(0.1f);
		assertEquals(1, ended[0]);
	}
}

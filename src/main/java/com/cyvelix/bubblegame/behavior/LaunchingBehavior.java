/*
 * Strategy invoked for a launched bubble, given its flight angle in radians.
 */
package com.cyvelix.bubblegame.behavior;

import com.cyvelix.bubblegame.bubble.BubbleSprite;

public interface LaunchingBehavior {

	public void launching(BubbleSprite pBubble, float pFlyingAngleRad);
}

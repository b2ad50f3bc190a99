// Stand-in for AndEngine GLES1's background type: what a Scene clears to before drawing; nothing is drawn here.
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
}

// Stand-in for AndEngine GLES1's IShape: a sized, touchable entity (an AndView of the project's extension).
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.myext.AndView;

public interface IShape extends AndView {
	public boolean collidesWith(final IShape pOtherShape);
}

// Stand-in for AndEngine GLES1's IMatcher: a predicate over items.
package org.anddev.andengine.util;

public interface IMatcher<T> {
	public boolean matches(final T pObject);
}

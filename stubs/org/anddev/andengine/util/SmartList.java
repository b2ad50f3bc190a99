// Stand-in for AndEngine GLES1's SmartList: an ArrayList that can remove the items a matcher picks.
package org.anddev.andengine.util;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	public SmartList(final int pCapacity) {
		super(pCapacity);
	}

	public boolean removeAll(final IMatcher<T> pMatcher) {
		boolean removed = false;
		for(int i = this.size() - 1; i >= 0; i--) {
			if(pMatcher.matches(this.get(i))) {
				this.remove(i);
				removed = true;
			}
		}
		return removed;
	}
}

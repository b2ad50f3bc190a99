/*
 * Per-key int counters in a HashMap. An absent key reads as 0, so offset(k, 5) on an unseen key
 * stores and returns 5.
 */
package org.anddev.game;

import java.util.HashMap;
import java.util.Map;

public class IntegerAttribute<T> {
	private Map<T, Integer> maps;

	{
		maps = new HashMap<T, Integer>();
	}

	public int get(T key) {
		Integer i = this.maps.get(key);
		return null == i ? 0 : i;
	}

	public int set(T key, int value) {
		this.maps.put(key, value);
		return value;
	}

	public int offset(T key, int offset) {
		int i = get(key);
		i += offset;
		this.maps.put(key, i);
		return i;
	}

	public void clear() {
		this.maps.clear();
	}

}

/*
 * Per-key long counters in a HashMap. An absent key reads as 0, so offset(k, -2) on an unseen key
 * stores and returns -2.
 */
package org.anddev.game;

import java.util.HashMap;
import java.util.Map;

public class LongAttribute<T> {
	private Map<T, Long> maps;

	{
		maps = new HashMap<T, Long>();
	}

	public long get(T key) {
		Long i = this.maps.get(key);
		return null == i ? 0 : i;
	}

	public long set(T key, long value) {
		this.maps.put(key, value);
		return value;
	}

	public long offset(T key, long offset) {
		long i = get(key);
		i += offset;
		this.maps.put(key, i);
		return i;
	}

	public void clear() {
		this.maps.clear();
	}

}

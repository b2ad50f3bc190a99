// Stand-in for AndEngine GLES1's Pool: allocates lazily, hands out and takes back PoolItems.
package org.anddev.andengine.util.pool;

import java.util.ArrayList;

public abstract class Pool<T extends PoolItem> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();
	private final int mGrowth;

	public Pool(final int pInitialSize, final int pGrowth) {
		this.mGrowth = Math.max(1, pGrowth);
		if(pInitialSize > 0) {
			this.batchAllocatePoolItems(pInitialSize);
		}
	}

	protected abstract T onAllocatePoolItem();

	public synchronized void batchAllocatePoolItems(final int pCount) {
		for(int i = 0; i < pCount; i++) {
			final T item = this.onAllocatePoolItem();
			item.mParent = this;
			this.mAvailableItems.add(item);
		}
	}

	public synchronized T obtainPoolItem() {
		if(this.mAvailableItems.isEmpty()) {
			this.batchAllocatePoolItems(this.mGrowth);
		}
		final T item = this.mAvailableItems.remove(this.mAvailableItems.size() - 1);
		item.mRecycled = false;
		item.onObtain();
		return item;
	}

	/**
	 * This stub checks only the recycled flag, unlike AndEngine's Pool, which also rejects an item
	 * from no pool or from another pool.
	 */
	synchronized void recycle(final PoolItem pItem) {
		if(pItem.mRecycled) {
			throw new IllegalStateException("PoolItem already recycled: " + pItem);
		}
		pItem.mRecycled = true;
		pItem.onRecycle();
		@SuppressWarnings("unchecked")
		final T item = (T) pItem;
		this.mAvailableItems.add(item);
	}
}

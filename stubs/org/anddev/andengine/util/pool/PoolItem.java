// Stand-in for AndEngine GLES1's PoolItem: an item that returns itself to the pool that made it.
package org.anddev.andengine.util.pool;

public abstract class PoolItem {
	Pool<? extends PoolItem> mParent;
	boolean mRecycled = true;

	protected void onRecycle() {
	}

	protected void onObtain() {
	}

	public void recycle() {
		this.mParent.recycle(this);
	}
}

/*
 * Keeps a stack of game snapshots for undo. Each addSnapshot pushes one, and undo pops the most
 * recent one. It then returns its launching bubble to the queue, restores the fire trigger count,
 * score and bubble grid, and refreshes the bubble batch.
 */
package com.cyvelix.bubblegame;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.ext.AndLog;

/**
 * 管理BubbleGame中每一个用以标示游戏某一时刻的状态{@link BubbleGameSnapshot}
 *
 */
 public class BubbleGameSnapshotManager {
	private static final String TAG = "BubbleGameSnapshotManager";
	
		private final List<BubbleGameSnapshot> mSnapshots = new ArrayList<BubbleGameSnapshot>();

		private final BubbleGame mGame;

		public BubbleGameSnapshotManager(final BubbleGame pGame) {
			mGame = pGame;
		}
		
		/**
		 * BubbleGameSnapshot stores pBubbles as given, without a copy, so callers must not change
		 * the array afterwards.
		 */
		public void addSnapshot(int pLaunchingType, int pScore, int pFireTriggerCount, int[] pBubbles )
		{
			if (AndLog.ON) {
				AndLog.d(TAG,"add snap shot ! pLaunchingType=" + pLaunchingType + ",score=" + pScore + ",pfireTriggercount=" + pFireTriggerCount + ",pBubbles=" + pBubbles);
			}
			mSnapshots.add( new BubbleGameSnapshot(pLaunchingType, pScore, pFireTriggerCount ,pBubbles));
		}
		
		
		public BubbleGameSnapshot popSnapShot() 
		{
			// Takes from the end, so the last snapshot added is restored first; returns null when
			// empty.
			return mSnapshots.size() <= 0 ? null : mSnapshots.remove(mSnapshots.size()-1);
		}
		
		public boolean canUndo() 
		{
			return mSnapshots.size() > 0 ;
		}

		/**
		 * Returns false and changes nothing when no snapshot exists.
		 */
		public boolean undo() 
		{
			AndLog.d(TAG, "undo......");
			boolean ret =false ;
			final BubbleGameSnapshot snapshot = popSnapShot();
			if(snapshot  == null )
			{
				ret = false;
			}
			else
			{
				
				int launchingType = snapshot.getLaunchingType();

				undoLaunchingBubble( launchingType );

				mGame.mFireTrigger = snapshot.getFireTriggerCount();

				mGame.setScore(snapshot.getScore());

				mGame.getAlgorithm().resetBubbleData(snapshot.getBubbles());
				
				// Passing true redraws the batch after resetBubbleData has replaced the grid.
				mGame.getBubbleScene().getBubbleBatch().updateBubbles(true);
				ret = true;
			}
			return ret;
		}

		/**
		 * 撤销泡泡的发射
		 * @param type 发射的泡泡类型
		 */
		private void undoLaunchingBubble(final int type ) 
		{
			mGame.getAlgorithm().pushBubble(type);
			// Listeners are told the bubble stack changed after the type is pushed back.
			mGame.getDispatcher().fireBubbleStackChanged();
		}



}

/*
 * Relays each Box2D contact callback to every registered listener, in the order the listeners were
 * added. When AndLog.ON is set, beginContact and endContact time each listener's call separately.
 * A debug line names any listener that runs longer than WARNING_LIMIT. preSolve and postSolve are
 * forwarded without timing.
 */
package com.cyvelix.bubblegame.physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.ext.AndLog;

/**
 * 组合碰撞监听器，能把碰撞事件分发给多个监听器。
 */
public class CompositContactListener<T extends ContactListener> implements
		ContactListener {
	private static final String TAG = "CompositContactListener";
	/**
	 * The limit is in milliseconds and the check is strictly greater, so a call taking exactly 20
	 * ms logs nothing.
	 */
	private static final long WARNING_LIMIT = 20;	//毫秒，运行时间大于此值就报警

	/**
	 * The initial capacity of 2 only sizes the list; more listeners can be added, and their
	 * insertion order is the dispatch order.
	 */
	private List<T> mContactListeners = new ArrayList<T>(2);	//子碰撞监听器列表

	public void addContactListener(T contactListener) {
		mContactListeners.add(contactListener);
	}

	@Override
	public void beginContact(Contact contact) {
		for (T contactListener : mContactListeners) {
			// Timing runs only when logging is on, so with logging off each listener is called
			// directly with no clock reads.
			if (AndLog.ON) {
				long start = System.currentTimeMillis();
				contactListener.beginContact(contact);
				long dt = System.currentTimeMillis() - start;
				if (dt > WARNING_LIMIT) {
					AndLog.d(TAG, "beginContact() cost too much! " + dt
							+ " ms! listener = " + contactListener);
				}
			} else {
				contactListener.beginContact(contact);
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		for (T contactListener : mContactListeners) {
			if (AndLog.ON) {
				long start = System.currentTimeMillis();
				contactListener.endContact(contact);
				long dt = System.currentTimeMillis() - start;
				if (dt > WARNING_LIMIT) {
					AndLog.d(TAG, "endContact() cost " + dt + " ms! listener = " + contactListener);
				}
			} else {
				contactListener.endContact(contact);
			}

		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		// preSolve and postSolve are forwarded without timing, unlike the begin and end callbacks.
		for (T contactListener : mContactListeners) {
			contactListener.preSolve(contact, oldManifold);
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		for (T contactListener : mContactListeners) {
			contactListener.postSolve(contact, impulse);
		}
	}

}

// Stands in for Play services' DeferredLifecycleHelper: runs lifecycle calls on the delegate, or queues them
// (and keeps the saved state) while no delegate could be made.
package com.google.android.gms.a;

import android.os.Bundle;

import java.util.LinkedList;

public abstract class b_2 {

	/** A queued lifecycle call and the state it brings the delegate to. */
	public interface Action {
		int state();

		void run(LifecycleDelegate delegate);
	}

	/** The delegate, null while none could be made. */
	public LifecycleDelegate a;
	/** The saved state kept while there is no delegate. */
	public Bundle b;
	private final LinkedList<Action> queue = new LinkedList<Action>();

	/** Makes the delegate, or returns null when it can't be made. */
	protected abstract LifecycleDelegate createDelegate();

	public final void a(Bundle savedState, Action action) {
		if (a != null) {
			action.run(a);
			return;
		}
		queue.add(action);
		if (savedState != null) {
			if (b == null) {
				b = (Bundle) savedState.clone();
			} else {
				b.putAll(savedState);
			}
		}
		a = createDelegate();
		if (a != null) {
			while (!queue.isEmpty()) {
				queue.removeFirst().run(a);
			}
			b = null;
		}
	}

	/** Drops the queued calls that reach the given state or later. */
	public final void a(int state) {
		while (!queue.isEmpty() && queue.getLast().state() >= state) {
			queue.removeLast();
		}
	}
}

/*
 * Wraps a subscriber so that signals from several threads reach it one at a time and in order. The
 * first thread to signal sets emitting under the lock and calls downstream directly. Other threads
 * meanwhile append their signals, as NotificationLite values, to a queue, and the emitting thread
 * drains it afterwards. done stops later signals. request and cancel pass straight to upstream,
 * and delayError decides whether a queued error waits behind pending items or goes ahead of them.
 */
package app.subscriber;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Serializes the signals sent to the wrapped subscriber; signals that arrive
 * while another one is being emitted are queued and emitted afterwards.
 */
public final class SerializingSubscriber<T> implements FlowableSubscriber<T>, Subscription {
	final Subscriber<? super T> downstream;
	/**
	 * When true a late error is appended after queued items; when false it is written into the
	 * queue's first slot.
	 */
	final boolean delayError;

	/**
	 * Set once, in onSubscribe.
	 */
	Subscription upstream;

	/**
	 * Guarded by this; true while one thread owns delivery to downstream.
	 */
	boolean emitting;
	/**
	 * Null when nothing is pending; created on demand in chunks of 4 and taken whole by drainLoop.
	 */
	AppendOnlyLinkedArrayList<Object> queue;

	/**
	 * Volatile so the unlocked fast-path checks see it; each check is repeated under the lock.
	 */
	volatile boolean done;

	public SerializingSubscriber(Subscriber<? super T> actual) {
		this(actual, false);
	}

	public SerializingSubscriber(Subscriber<? super T> actual, boolean delayError) {
		this.downstream = actual;
		this.delayError = delayError;
	}

	@Override
	public void onSubscribe(Subscription s) {
		// SubscriptionHelper.validate rejects a second subscription, so upstream is assigned only
		// once.
		if (SubscriptionHelper.validate(upstream, s)) {
			upstream = s;

			// Downstream gets this wrapper, so its request and cancel calls go through here.
			downstream.onSubscribe(this);
		}
	}

	@Override
	public void onNext(T t) {
		if (done) {
			return;
		}
		// A null item cancels upstream and is turned into a NullPointerException error.
		if (t == null) {
			upstream.cancel();
			onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
			return;
		}
		synchronized (this) {
			// Another thread may have set done between the unlocked check and taking the lock.
			if (done) {
				return;
			}

			// Another thread is emitting: the item is queued and that thread's drainLoop delivers
			// it.
			if (emitting) {
				AppendOnlyLinkedArrayList<Object> q = queue;
				if (q == null) {
					q = new AppendOnlyLinkedArrayList<Object>(4);
					queue = q;
				}
				q.add(NotificationLite.next(t));
				return;
			}
			emitting = true;
		}

		// Called outside the lock, so other threads can keep queueing while downstream runs.
		downstream.onNext(t);

		drainLoop();
	}

	@Override
	public void onError(Throwable t) {
		// A terminal signal that arrives after done goes to RxJavaPlugins.onError instead of downstream.
		if (done) {
			RxJavaPlugins.onError(t);
			return;
		}
		boolean reportError = false;
		synchronized (this) {
			if (done) {
				reportError = true;
			}
			else {
				// An active emitter delivers the error: done is set so no further signal is
				// accepted, and the error waits in the queue.
				if (emitting) {
					done = true;
					AppendOnlyLinkedArrayList<Object> q = queue;
					if (q == null) {
						q = new AppendOnlyLinkedArrayList<Object>(4);
						queue = q;
					}

					Object error = NotificationLite.error(t);
					// With items a and b queued, delayError true gives a, b, error; false puts the
					// error in the first slot, so draining emits it at once and stops.
					if (delayError) {
						q.add(error);
					}
					else {
						q.setFirst(error);
					}
					return;
				}
				// No one is emitting, so this thread takes over and delivers the error itself;
				// emitting stays true afterwards.
				done = true;
				emitting = true;
			}
		}
		// done was set by another thread after the fast check; the error goes to RxJavaPlugins
		// outside the lock.
		if (reportError) {
			RxJavaPlugins.onError(t);
			return;
		}

		downstream.onError(t);
	}

	@Override
	public void onComplete() {
		if (done) {
			return;
		}
		synchronized (this) {
			if (done) {
				return;
			}

			// Queued behind pending items; unlike onError, done is not changed on this path.
			if (emitting) {
				AppendOnlyLinkedArrayList<Object> q = queue;
				if (q == null) {
					q = new AppendOnlyLinkedArrayList<Object>(4);
					queue = q;
				}
				q.add(NotificationLite.complete());
				return;
			}
			done = true;
			emitting = true;
		}

		downstream.onComplete();
	}

	@Override
	public void request(long n) {
		upstream.request(n);
	}

	@Override
	public void cancel() {
		upstream.cancel();
	}

	/**
	 * Takes the whole queue under the lock and delivers it outside the lock, repeating until the
	 * queue is null. emitting is cleared only in that locked null check, so a signal queued
	 * meanwhile is always seen. The loop ends early when accept returns true on a terminal signal,
	 * and emitting then stays set.
	 */
	void drainLoop() {
		for (;;) {
			AppendOnlyLinkedArrayList<Object> q;
			synchronized (this) {
				q = queue;
				if (q == null) {
					emitting = false;
					return;
				}
				queue = null;
			}

			if (q.accept(downstream)) {
				return;
			}
		}
	}
}

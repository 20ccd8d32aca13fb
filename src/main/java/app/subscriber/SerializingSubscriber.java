package app.subscriber;

import f.a.f_2;

import app.stream.b;
import app.stream.c_2;

/**
 * Serializes the signals sent to the wrapped subscriber; signals that arrive
 * while another one is being emitted are queued and emitted afterwards.
 */
public final class SerializingSubscriber<T> implements f_2<T>, c_2 {
	final b<? super T> downstream;
	final boolean delayError;

	c_2 upstream;

	boolean emitting;
	f.a.o.j.a<Object> queue;

	volatile boolean done;

	public SerializingSubscriber(b<? super T> actual) {
		this(actual, false);
	}

	public SerializingSubscriber(b<? super T> actual, boolean delayError) {
		this.downstream = actual;
		this.delayError = delayError;
	}

	@Override
	public void a(c_2 s) {
		if (f.a.o.i.b.g(upstream, s)) {
			upstream = s;

			downstream.a(this);
		}
	}

	@Override
	public void c(T t) {
		// This unlocked read of the volatile flag is only a fast path. It is checked again under
		// the lock because another thread may finish in between.
		if (done) {
			return;
		}
		// A null item cancels upstream and ends the stream with an error. It never reaches
		// downstream.
		if (t == null) {
			upstream.cancel();
			b(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
			return;
		}
		synchronized (this) {
			if (done) {
				return;
			}

			// While another thread is emitting, the item is only queued (initial capacity 4). That
			// thread delivers it later in drainLoop.
			if (emitting) {
				f.a.o.j.a<Object> q = queue;
				if (q == null) {
					q = new f.a.o.j.a<Object>(4);
					queue = q;
				}
				f.a.o.j.f_2.d(t);
				q.b(t);
				return;
			}
			emitting = true;
		}

		downstream.c(t);

		drainLoop();
	}

	@Override
	public void b(Throwable t) {
		// A terminal signal that arrives after done goes to f.a.p.a.m instead of downstream.
		if (done) {
			f.a.p.a.m(t);
			return;
		}
		boolean reportError = false;
		synchronized (this) {
			if (done) {
				reportError = true;
			}
			else {
				if (emitting) {
					done = true;
					f.a.o.j.a<Object> q = queue;
					if (q == null) {
						q = new f.a.o.j.a<Object>(4);
						queue = q;
					}

					Object error = f.a.o.j.f_2.c(t);
					if (delayError) {
						q.b(error);
					}
					else {
						q.c(error);
					}
					return;
				}
				done = true;
				emitting = true;
			}
		}
		if (reportError) {
			f.a.p.a.m(t);
			return;
		}

		downstream.b(t);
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

			if (emitting) {
				f.a.o.j.a<Object> q = queue;
				if (q == null) {
					q = new f.a.o.j.a<Object>(4);
					queue = q;
				}
				q.b(f.a.o.j.f_2.b());
				return;
			}
			done = true;
			emitting = true;
		}

		downstream.onComplete();
	}

	@Override
	public void h(long n) {
		upstream.h(n);
	}

	@Override
	public void cancel() {
		upstream.cancel();
	}

	/**
	 * Each pass takes the whole queue under the lock and emits it outside the lock. emitting is
	 * cleared only when the queue is found empty, so items added during emission are picked up on
	 * the next pass.
	 */
	void drainLoop() {
		for (;;) {
			f.a.o.j.a<Object> q;
			synchronized (this) {
				q = queue;
				if (q == null) {
					emitting = false;
					return;
				}
				queue = null;
			}

			if (q.a(downstream)) {
				return;
			}
		}
	}
}

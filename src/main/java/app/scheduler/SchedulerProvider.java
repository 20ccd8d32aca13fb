package app.scheduler;

import f.a.g_2;
import f.a.o.g.b;
import f.a.o.g.c_2;
import f.a.o.g.d_2;
import f.a.o.g.j;
import f.a.o.g.k;
import f.a.p.a;

import java.util.concurrent.Callable;

/**
 * Holds schedulers built once during class initialization. Each instance sits in its own holder
 * class, so its constructor runs only when a supplier's call() first touches that holder.
 */
public final class SchedulerProvider {

	static final g_2 ioScheduler;

	static final g_2 computationScheduler;

	static {
		a.h(new SingleSupplier());
		ioScheduler = a.e(new IoSupplier());
		computationScheduler = a.f(new ComputationSupplier());
		k.d();
		a.g(new NewThreadSupplier());
	}

	public static g_2 getIoScheduler() {
		return a.l(ioScheduler);
	}

	public static g_2 getComputationScheduler() {
		return a.n(computationScheduler);
	}

	/**
	 * Java initializes a holder class on first use, so call() builds the instance at most once and
	 * then returns the same one.
	 */
	static final class IoSupplier implements Callable<g_2> {
		@Override
		public g_2 call() {
			return IoHolder.instance;
		}
	}

	static final class SingleSupplier implements Callable<g_2> {
		@Override
		public g_2 call() {
			return SingleHolder.instance;
		}
	}

	static final class NewThreadSupplier implements Callable<g_2> {
		@Override
		public g_2 call() {
			return NewThreadHolder.instance;
		}
	}

	static final class ComputationSupplier implements Callable<g_2> {
		@Override
		public g_2 call() {
			return ComputationHolder.instance;
		}
	}

	static final class NewThreadHolder {
		static final g_2 instance;
		static {
			instance = new d_2();
		}
	}

	static final class ComputationHolder {
		static final g_2 instance;
		static {
			instance = new c_2();
		}
	}

	static final class IoHolder {
		static final g_2 instance;
		static {
			instance = new b();
		}
	}

	static final class SingleHolder {
		static final g_2 instance;
		static {
			instance = new j();
		}
	}
}

/*
 * Sets up RxJava's standard schedulers once, when the class is initialized, and exposes the IO and
 * computation ones. Each scheduler is built in its own holder class and handed to the matching
 * RxJavaPlugins init method through a Callable, so an installed init handler can supply a
 * different scheduler. The getters then pass the stored scheduler through the RxJavaPlugins
 * on-handlers at every call, so handlers set later still apply.
 */
package app.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class SchedulerProvider {

	/**
	 * Whatever the IO init call returned, which is IoHolder's scheduler unless an init handler
	 * replaced it.
	 */
	static final Scheduler ioScheduler;

	static final Scheduler computationScheduler;

	static {
		// The single and new-thread results are not kept; these calls still run their init
		// handlers and build the holders' schedulers.
		RxJavaPlugins.initSingleScheduler(new SingleSupplier());
		ioScheduler = RxJavaPlugins.initIoScheduler(new IoSupplier());
		computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationSupplier());
		// Loads the trampoline singleton; the returned scheduler is not stored.
		TrampolineScheduler.instance();
		RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());
	}

	public static Scheduler getIoScheduler() {
		// RxJavaPlugins.onIoScheduler can swap the result for another scheduler at call time;
		// computation works the same way.
		return RxJavaPlugins.onIoScheduler(ioScheduler);
	}

	public static Scheduler getComputationScheduler() {
		return RxJavaPlugins.onComputationScheduler(computationScheduler);
	}

	static final class IoSupplier implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return IoHolder.instance;
		}
	}

	static final class SingleSupplier implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return SingleHolder.instance;
		}
	}

	static final class NewThreadSupplier implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return NewThreadHolder.instance;
		}
	}

	static final class ComputationSupplier implements Callable<Scheduler> {
		@Override
		public Scheduler call() {
			return ComputationHolder.instance;
		}
	}

	/**
	 * Each holder is initialized by the JVM only when its Callable first reads instance, and class
	 * initialization runs once even across threads.
	 */
	static final class NewThreadHolder {
		static final Scheduler instance;
		static {
			instance = new NewThreadScheduler();
		}
	}

	static final class ComputationHolder {
		static final Scheduler instance;
		static {
			instance = new ComputationScheduler();
		}
	}

	static final class IoHolder {
		static final Scheduler instance;
		static {
			instance = new IoScheduler();
		}
	}

	static final class SingleHolder {
		static final Scheduler instance;
		static {
			instance = new SingleScheduler();
		}
	}
}

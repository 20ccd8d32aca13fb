package h.a;

import org.reactivestreams.Subscription;

/**
 * Receives push-based notifications.
 *
 * @param <T> the value type
 */
public interface b<T> {

	/**
	 * Receives the subscription.
	 * @param s the subscription
	 */
	void onSubscribe(Subscription s);

	/**
	 * Receives an error.
	 * @param t the throwable signaled
	 */
	void onError(Throwable t);

	/**
	 * Receives the next item.
	 * @param t the item
	 */
	void onNext(T t);

	/**
	 * Receives the completion signal.
	 */
	void onComplete();
}

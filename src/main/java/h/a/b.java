package h.a;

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
	void a(c_2 s);

	/**
	 * Receives an error.
	 * @param t the throwable signaled
	 */
	void b(Throwable t);

	/**
	 * Receives the next item.
	 * @param t the item
	 */
	void c(T t);

	/**
	 * Receives the completion signal.
	 */
	void onComplete();
}

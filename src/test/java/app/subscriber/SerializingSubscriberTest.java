/*
 * Exercises SerializingSubscriber between a recording upstream Subscription and a downstream
 * Recorder. Each test calls the serializer's methods directly and compares what reaches each side.
 * Three rules are checked: a signal sent from inside another is delivered after that one returns;
 * nothing passes after a terminal signal or a null item; and calls from several threads never
 * overlap downstream.
 */
package app.subscriber;

import static org.junit.Assert.*;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class SerializingSubscriberTest {

    /**
     * Request and cancel calls the serializer makes on the upstream, in order.
     */
    private final List<Object> upstreamCalls = new ArrayList<>();
    private final Subscription upstream = new Subscription() {
        @Override
        public void request(long n) {
            upstreamCalls.add("request " + n);
        }

        @Override
        public void cancel() {
            upstreamCalls.add("cancel");
        }
    };

    /** Records each signal; the hook runs inside onNext, as a re-entrant emission would. */
    private static class Recorder implements Subscriber<Integer> {
        final List<Object> signals = new ArrayList<>();
        /**
         * Runs only on the first item, between recording that item and its "/item" end marker.
         */
        Runnable duringFirstItem = () -> { };

        @Override
        public void onSubscribe(Subscription s) {
            s.request(Long.MAX_VALUE);
        }

        @Override
        public void onNext(Integer item) {
            signals.add(item);
            if (signals.size() == 1) duringFirstItem.run();
            signals.add("/" + item);
        }

        @Override
        public void onError(Throwable t) {
            signals.add(t.getClass().getSimpleName());
        }

        @Override
        public void onComplete() {
            signals.add("complete");
        }
    }

    @After
    public void resetPlugins() {
        // The error handler is global, so it is cleared to keep it out of other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void reentrantSignalsWaitForTheCurrentOneAndALateErrorGoesToThePlugins() {
        List<Throwable> lateErrors = new ArrayList<>();
        // Errors that can no longer go downstream are routed to this handler.
        RxJavaPlugins.setErrorHandler(lateErrors::add);
        Recorder recorder = new Recorder();
        SerializingSubscriber<Integer> serializer = new SerializingSubscriber<>(recorder);
        // Emits 2 while 1 is still inside onNext; the expected 1, /1, 2, /2 shows that 2 was held
        // until that call returned.
        recorder.duringFirstItem = () -> serializer.onNext(2);

        serializer.onSubscribe(upstream);
        serializer.onNext(1);
        serializer.onComplete();
        IllegalStateException late = new IllegalStateException();
        // Arrives after completion, so it reaches lateErrors and not the recorder.
        serializer.onError(late);
        serializer.cancel();

        assertEquals(Arrays.asList(1, "/1", 2, "/2", "complete"), recorder.signals);
        assertEquals(Arrays.asList(late), lateErrors);
        // The Recorder's request of Long.MAX_VALUE is forwarded unchanged, and cancel reaches the
        // upstream once.
        assertEquals(Arrays.asList("request " + Long.MAX_VALUE, "cancel"), upstreamCalls);
    }

    @Test
    public void nullItemCancelsUpstreamAndEndsWithAnError() {
        Recorder recorder = new Recorder();
        SerializingSubscriber<Integer> serializer = new SerializingSubscriber<>(recorder);
        serializer.onSubscribe(upstream);

        serializer.onNext(null);
        // Dropped, because the sequence already ended with the error raised for the null item.
        serializer.onNext(3);

        assertEquals(Arrays.asList("NullPointerException"), recorder.signals);
        assertTrue(upstreamCalls.contains("cancel"));
    }

    @Test
    public void signalsFromSeveralThreadsArriveOneAtATime() throws Exception {
        AtomicInteger inside = new AtomicInteger();
        AtomicInteger overlaps = new AtomicInteger();
        AtomicInteger received = new AtomicInteger();
        SerializingSubscriber<Integer> serializer = new SerializingSubscriber<>(new Recorder() {
            @Override
            public void onNext(Integer item) {
                // Counts every moment when a second onNext call is inside while another is still
                // running.
                if (inside.incrementAndGet() > 1) overlaps.incrementAndGet();
                received.incrementAndGet();
                inside.decrementAndGet();
            }
        });
        serializer.onSubscribe(upstream);
        // Releases the four threads together so that their emissions race.
        CountDownLatch go = new CountDownLatch(1);
        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            Thread thread = new Thread(() -> {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    return;
                }
                for (int i = 0; i < 5000; i++) serializer.onNext(i);
            });
            thread.start();
            threads.add(thread);
        }
        go.countDown();
        for (Thread thread : threads) thread.join();

        assertEquals(0, overlaps.get());
        // 4 threads × 5000 items = 20000, so no item may be lost while the calls are serialised.
        assertEquals(20000, received.get());
    }
}

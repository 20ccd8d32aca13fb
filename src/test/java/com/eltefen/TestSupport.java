package com.eltefen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eltefen.database.BookmarkDatabase;
import com.eltefen.events.EventBusHolder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the app as its launcher does, and waits for its background work. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Robolectric keeps static fields between tests: the singletons that hold a previous test's
     * context or registrations are dropped so each test starts like a new process.
     */
    public static void resetSingletons() throws Exception {
        for (Class<?> holder : new Class<?>[] {BookmarkDatabase.class, EventBusHolder.class}) {
            for (String name : new String[] {"instance", "bus"}) {
                try {
                    Field field = holder.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
    }

    public static ActivityController<MainActivity> start() throws Exception {
        resetSingletons();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: background threads post their results there. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
    }
}

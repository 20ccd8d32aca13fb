package com.eltefen.events;

/**
 * We use one instance of the EventBus during the application and in different components
 */

public class EventBusHolder {
    private static volatile e.c.a.b bus;

    /**
     * Created lazily with double-checked locking. The volatile field makes the new instance
     * visible to other threads.
     */
    public static e.c.a.b getBus() {
        // Reading into a local saves a second volatile read once the bus exists.
        e.c.a.b localInstance = bus;
        if (localInstance == null) {
            synchronized (e.c.a.b.class) {
                localInstance = bus;
                if (localInstance == null) {
                    bus = localInstance = new e.c.a.b();
                }
            }
        }
        return localInstance;
    }

}

package com.eltefen.events;

/**
 * We use one instance of the EventBus during the application and in different components
 */

public class EventBusHolder {
    private static volatile com.squareup.otto.Bus bus;

    /**
     * Created lazily with double-checked locking. The volatile field makes the new instance
     * visible to other threads.
     */
    public static com.squareup.otto.Bus getBus() {
        // Reading into a local saves a second volatile read once the bus exists.
        com.squareup.otto.Bus localInstance = bus;
        if (localInstance == null) {
            synchronized (com.squareup.otto.Bus.class) {
                localInstance = bus;
                if (localInstance == null) {
                    bus = localInstance = new com.squareup.otto.Bus();
                }
            }
        }
        return localInstance;
    }

}

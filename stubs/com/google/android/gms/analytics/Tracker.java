/* Stand-in for Google Analytics' Tracker: accepts the settings and writes each hit to the log. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public void setAppName(String appName) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setSessionTimeout(long seconds) {
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", hit.toString());
    }
}

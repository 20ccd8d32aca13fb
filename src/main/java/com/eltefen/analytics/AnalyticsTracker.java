/*
 * Sends Google Analytics events through the tracker that App's singleton holds, with one static
 * method per user action or error. Each method builds an event with a fixed category, action and
 * label and a value of 1, then sends it at once. No state is kept between calls. Clicks use
 * category "UI_click" with label "click".
 */
package com.eltefen.analytics;

import com.eltefen.App;
import com.google.android.gms.analytics.HitBuilders;

public class AnalyticsTracker {

    public static void trackCancelDeleteBookmark() {
        // A value of 1 on every hit lets totals of the value equal the number of times the action
        // happened.
        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("UI_click")
                .setAction("cancel_delete_bookmark")
                .setLabel("click")
                .setValue(1)
                .build());
    }

    public static void trackAddToBookmark() {
        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("UI_click")
                .setAction("add_to_bookmark")
                .setLabel("click")
                .setValue(1)
                .build());
    }

    public static void trackDeleteBookmarkByClick() {
        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("UI_click")
                .setAction("delete_bookmark_by_click")
                .setLabel("click")
                .setValue(1)
                .build());
    }

    public static void trackOtherApps() {
        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("UI_click")
                .setAction("other_apps")
                .setLabel("click")
                .setValue(1)
                .build());
    }

    public static void trackRateApp() {
        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("UI_click")
                .setAction("rate_app")
                .setLabel("click")
                .setValue(1)
                .build());
    }

    /**
     * Swipe deletion has its own action name, apart from delete_bookmark_by_click, so the two ways
     * of removing a bookmark can be counted separately.
     */
    public static void trackDeleteBookmarkBySwipe() {
        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("UI_click")
                .setAction("delete_bookmark_by_swipe")
                .setLabel("click")
                .setValue(1)
                .build());
    }

    /**
     * This is the only event that reports a failure rather than a click, so it uses category
     * "ERROR" and label "error".
     */
    public static void trackDatabaseExtractionError() {
        App.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("ERROR")
                .setAction("error_while_extracting_database")
                .setLabel("error")
                .setValue(1)
                .build());
    }

}

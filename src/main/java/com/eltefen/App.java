/*
 * Prepares process-wide state at startup: static handles to the application, its context and a
 * main-thread Handler, an analytics Tracker, an encrypted default Realm configuration and crash
 * reporting. onCreate fills these statics before the rest of its work, so code reading them relies
 * on it having run, and initRealm reads appContext, so it must follow that assignment.
 */
package com.eltefen;

import almaz.tatar.dictionary.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDexApplication;

import com.eltefen.database.realm.DatabaseFiles;
import com.eltefen.util.AppUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class App extends MultiDexApplication {


    /**
     * Selects how translation text is shown by the list adapters: as stored for text, or parsed
     * with Html.fromHtml for html.
     */
    public static enum DisplayFormat {
        text,
        html
    }

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public static Context appContext;
    public static App instance;
    public static Handler mainHandler;



    public static App getInstance(){
        return instance;
    }

    /**
     * Realm.init must come before setDefaultConfiguration; the database file is named data inside
     * the DatabaseFiles directory and is opened with the key that AppUtils builds.
     */
    private void initRealm() {
        Realm.init(appContext);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                        .directory(DatabaseFiles.getFilesDirectory())
                        .name("data")
                        .encryptionKey(AppUtils.createByteTable())
                        .build()

        );
    }

    /**
     * Hits are dispatched every 30 seconds, and a session ends after 30 seconds without activity.
     */
    private Tracker createTracker(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        analytics.setLocalDispatchPeriod(30);
        analytics.setDryRun(false);

        Tracker t = analytics.newTracker("UA-00000000-0");
        t.setAppName(getString(R.string.full_app_name));
        t.enableExceptionReporting(false);
        t.enableAdvertisingIdCollection(true);
        t.enableAutoActivityTracking(true);
        t.setSessionTimeout(30);

        return t;
    }

    /**
     * Creates the tracker lazily if onCreate has not set it yet.
     */
    public Tracker getTracker(){
        if(tracker == null){
            tracker = createTracker(this);
        }

        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        tracker = createTracker(this);

		initRealm();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }


}

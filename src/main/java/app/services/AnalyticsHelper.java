/*
 * Keeps one lazily built app-wide helper whose single-thread executor runs submitted tasks one at
 * a time, in submission order.
 */
package app.services;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where analytics go: the Firebase instance the tabs log page events to, and the app-wide
 * instance whose single-thread executor records review events.
 */
public final class AnalyticsHelper {
    private static AnalyticsHelper instance;

    public Context context;
    public FirebaseAnalytics analytics;
    /**
     * Null unless appWide was true; the helper from getInstance always has one.
     */
    public ExecutorService executor;

    /** kind tags the caller; only an app-wide helper gets an executor. */
    public AnalyticsHelper(int kind, boolean appWide) {
        if (appWide) {
            this.executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one helper and one executor; later
     * calls return that same helper.
     */
    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper(0, true);
        }
        return instance;
    }
}

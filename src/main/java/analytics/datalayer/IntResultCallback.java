/*
 * Stores a JavaScript result, parsed as an int, into result[0], a one-element array shared with
 * whoever built this callback; a non-numeric or null result leaves the previous value in place.
 * Either way it then posts a DispatchRunnable built with this callback after 500 ms, on a Handler
 * for the current thread's looper.
 */
package analytics.datalayer;

import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.task.DispatchRunnable;

import app.services.AnalyticsHelper;

public final class IntResultCallback implements ValueCallback
{
    public final AnalyticsHelper tracker;
    public final int[] result;
    public final WebView webView;
    public final String eventName;

    public IntResultCallback(AnalyticsHelper tracker, int[] result,
                             WebView webView, String eventName) {
        this.tracker = tracker;
        this.result = result;
        this.webView = webView;
        this.eventName = eventName;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        try {
            result[0] = Integer.parseInt((String) obj);
        } catch (NumberFormatException ignored) {
        }
        new Handler().postDelayed(new DispatchRunnable(26, this), 500);
    }
}

/*
 * Runs one step of reading how many dataLayer entries a page holds for an event. Each kind
 * evaluates the same counting script in the WebView and passes the result to a new callback object
 * built from its target's state. Kind 29 starts from a fragment; kind 26 hands an
 * IntResultCallback's first count to a waiter at attempt 0; any other kind polls again with one
 * more attempt.
 */
package app.task;

import analytics.datalayer.DataLayerEventWaiter;
import analytics.datalayer.IntResultCallback;
import app.webview.WebViewFragment;

import org.json.JSONObject;

/**
 * Reads how many dataLayer entries the page holds for the tracked event. kind 29 starts on a
 * WebViewFragment, 26 starts polling for an IntResultCallback, and 27 polls once more for a
 * DataLayerEventWaiter.
 */
public final class DispatchRunnable implements Runnable {
    public static final String TRACKED_EVENT = "page_view";

    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public static String countScript(String eventName) {
        // JSONObject.quote turns the name into a valid JavaScript string literal, so quotes inside
        // it cannot break the script; a page with no dataLayer counts as 0.
        return "(window.dataLayer || []).filter(el => el.event === " + JSONObject.quote(eventName) + ").length";
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 29:
                WebViewFragment fragment = (WebViewFragment) this.target;
                // A fresh one-slot array goes to the callback, and kind 26 later reads it back as
                // result[0].
                fragment.webView.evaluateJavascript(countScript(TRACKED_EVENT),
                        new IntResultCallback(fragment.analyticsHelper, new int[1], fragment.webView, TRACKED_EVENT));
                return;
            case 26:
                IntResultCallback callback = (IntResultCallback) this.target;
                callback.webView.evaluateJavascript(countScript(callback.eventName),
                        new DataLayerEventWaiter(callback.result[0], 0, callback.webView, callback.eventName, callback.tracker));
                return;
            default:
                // Every kind other than 29 and 26 lands here and expects a DataLayerEventWaiter
                // target.
                DataLayerEventWaiter waiter = (DataLayerEventWaiter) this.target;
                // The attempt count grows by one per poll, while expectedValue stays the first
                // count that was read.
                waiter.webView.evaluateJavascript(countScript(waiter.eventName),
                        new DataLayerEventWaiter(waiter.expectedValue, waiter.attempts + 1, waiter.webView, waiter.eventName, waiter.tracker));
                return;
        }
    }
}

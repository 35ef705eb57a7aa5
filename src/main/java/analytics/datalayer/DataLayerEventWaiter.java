/*
 * Waits for a JavaScript result to differ from expectedValue, then logs the matching dataLayer
 * entry. Each result is parsed as an int and compared with expectedValue. A different number runs
 * a script that reads the last dataLayer entry for eventName and passes it to JsonEventLogger. An
 * equal or unparseable result instead posts a DispatchRunnable built with this waiter after 500
 * ms, as long as attempts is below 30.
 */
package analytics.datalayer;

import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.task.DispatchRunnable;

import org.json.JSONObject;

import app.services.AnalyticsHelper;

public final class DataLayerEventWaiter implements ValueCallback {
    public final AnalyticsHelper tracker;
    public final int expectedValue;
    public final String eventName;
    public final WebView webView;
    public final int attempts;

    public DataLayerEventWaiter(int expectedValue, int attempts, WebView webView, String eventName, AnalyticsHelper tracker) {
        this.tracker = tracker;
        this.expectedValue = expectedValue;
        this.eventName = eventName;
        this.webView = webView;
        this.attempts = attempts;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        boolean equals;
        try {
            equals = Integer.parseInt((String) obj) == expectedValue;
        } catch (NumberFormatException unused) {
            // A result that is not a decimal integer, including a null value, counts as unchanged,
            // so the retry branch runs instead of logging.
            equals = true;
        }
        if (!equals) {
            // The value changed: read the last dataLayer entry pushed for this event
            StringBuilder builder = new StringBuilder("dataLayer[dataLayer.map(el => el.event).lastIndexOf(");
            // quote() turns eventName into an escaped JavaScript string literal; for purchase the
            // script becomes dataLayer[dataLayer.map(el => el.event).lastIndexOf("purchase")].
            String script = builder.append(JSONObject.quote(eventName)).append(")]").toString();
            webView.evaluateJavascript(script, new JsonEventLogger(tracker, eventName));
        } else if (attempts < 30) {
            new Handler().postDelayed(new DispatchRunnable(27, this), 500);
        }
    }
}

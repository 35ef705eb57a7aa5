/*
 * Converts the JSON text of a dataLayer entry into a Bundle and logs it through tracker.analytics
 * as an event named eventName. Each top-level key is read as a string and copied unless it is one
 * of four excluded keys or its value has 100 or more characters. Text that is not a JSON object,
 * such as null, throws JSONException and nothing is logged.
 */
package analytics.datalayer;

import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.services.AnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonEventLogger implements ValueCallback {
    public final AnalyticsHelper tracker;
    public final String eventName;

    public JsonEventLogger(AnalyticsHelper analyticsHelper, String str) {
        this.tracker = analyticsHelper;
        this.eventName = str;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        try {
            JSONObject jSONObject = new JSONObject(str);
            Bundle bundle = new Bundle();
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // A JSONException from any key aborts the whole loop, so the entire event is
                // dropped, not only that key.
                String string = jSONObject.getString(next);
                // Skip the listed keys and values of 100 characters or more
                List list = Arrays.asList(new String[]{"ecommerce", "results", "gtm.uniqueEventId", "link_url"});
                if (next != null && string != null && !list.contains(next) && string.length() < 100) {
                    bundle.putString(next, string);
                }
            }
            tracker.analytics.logEvent(eventName, bundle);
        } catch (JSONException ignored) {
        }
    }
}

/*
 * Builds one text line per review-flow event and logs it off the caller's thread, on the app-wide
 * single-thread executor, so the lines appear in the order they were submitted.
 */
package app.services;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the events of the in-app review flow; reviewInProgress lets one flow run at a time.
 */
public final class ReviewAnalytics {
    /**
     * Shared across threads; ReviewRequestTask resets it to false when a review request fails.
     */
    public static final AtomicBoolean reviewInProgress = new AtomicBoolean(false);

    /** Records the event with its non-null fields, as one log line, on the app-wide executor. */
    public static void logEvent(String event, String requestId, String flowId, String deviceId, String url,
                                String errorCode, String errorMessage) {
        String[] names = {"request_id", "flow_id", "device_id", "url", "error_code", "error_message"};
        String[] values = {requestId, flowId, deviceId, url, errorCode, errorMessage};
        StringBuilder line = new StringBuilder(event);
        // Names and values line up by index; for example, event "x" with only flowId "f" gives "x
        // flow_id=f".
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                line.append(' ').append(names[i]).append('=').append(values[i]);
            }
        }
        // The line is finished before the hand-off, so the queued task only writes a ready string.
        AnalyticsHelper.getInstance().executor.execute(() -> Log.i("AppReviewManager", line.toString()));
    }
}

/*
 * Asks Play for a review flow, launches that flow on the held activity when the request succeeds,
 * and records either outcome through ReviewAnalytics.
 */
package app.services;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Runs the Play in-app review flow on the UI thread. reviewInProgress is released only when the
 * flow fails, so a completed review is not asked for again.
 */
public final class ReviewRequestTask implements Runnable {
    public final Activity activity;
    public final String requestId;
    public final String flowId;
    public final String deviceId;
    public final String url;

    public ReviewRequestTask(Activity activity, String requestId, String flowId, String deviceId, String url) {
        this.activity = activity;
        this.requestId = requestId;
        this.flowId = flowId;
        this.deviceId = deviceId;
        this.url = url;
    }

    @Override
    public void run() {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // Both steps are asynchronous Tasks; the launch happens only inside the first listener,
        // after a successful request.
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            if (request.isSuccessful()) {
                // This listener runs whenever the flow ends, whether or not a review was given, so
                // the event records only that the flow finished.
                manager.launchReviewFlow(activity, request.getResult()).addOnCompleteListener(flow -> {
                    Log.d("AppReviewManager", "Review flow completed");
                    ReviewAnalytics.logEvent("app_review_flow_completed", requestId, flowId, deviceId, url, null, null);
                });
                // Returning here skips the failure path and leaves reviewInProgress set.
                return;
            }
            Exception e = request.getException();
            // Only a ReviewException carries a numeric error code; any other exception type is
            // recorded as "unknown".
            String code = e instanceof ReviewException ? String.valueOf(((ReviewException) e).getErrorCode()) : "unknown";
            Log.e("AppReviewManager", "Review request failed", e);
            ReviewAnalytics.logEvent("app_review_request_failed", requestId, flowId, deviceId, url, code, e.getMessage());
            // Cleared last, after logging, so a new flow can start only once this failure has been
            // recorded.
            ReviewAnalytics.reviewInProgress.set(false);
        });
    }
}

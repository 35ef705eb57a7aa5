/*
 * A Runnable for several deferred jobs, chosen by kind. Kind 0 checks a just-visited URL and may
 * start the in-app review flow. Kind 1 stores an activity on an ActivityCallbacks object, and kind
 * 2 unregisters those callbacks from an Application. Any other kind stops an activity through the
 * reflected methods held by ActivityRecreator. What first and second hold depends on kind.
 */
package app.webview;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.fragment.app.FragmentActivity;
import app.lifecycle.ActivityCallbacks;
import app.lifecycle.ActivityRecreator;
import app.services.ReviewAnalytics;
import app.services.ReviewRequestTask;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredTask(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Kind 0 form: the URL goes into first and the fragment into second, the reverse of the
     * argument order.
     */
    public DeferredTask(WebViewFragment webViewFragment, String str) {
        this.kind = 0;
        this.second = webViewFragment;
        this.first = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.first;
        Object obj2 = this.second;
        switch (this.kind) {
            case 0:
                FragmentActivity activity = ((WebViewFragment) obj2).getActivity();
                String str = (String) obj;
                String str2;
                // Only URLs containing the thank-you checkout path can start a review; all others
                // just log a skip.
                if (str != null && str.contains("/checkout/thank-you")) {
                    AtomicBoolean atomicBoolean2 = ReviewAnalytics.reviewInProgress;
                    // The shared flag lets only one review flow run at a time. It stays true when
                    // the task is handed to the UI thread and is reset here only on the failure
                    // path.
                    if (atomicBoolean2.compareAndSet(false, true)) {
                        // Two fresh random ids go into both the log events and the review task, so
                        // a request and its outcome share identifiers.
                        String uuid = UUID.randomUUID().toString();
                        String uuid2 = UUID.randomUUID().toString();
                        String string = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                        Log.d("AppReviewManager", "Review request initiated");
                        ReviewAnalytics.logEvent("app_review_request_initiated", uuid, uuid2, string, str, null, null);
                        // A finishing or destroyed activity logs a failure and clears the flag, so
                        // a later thank-you page can try again.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            activity.runOnUiThread(new ReviewRequestTask(activity, uuid, uuid2, string, str));
                            return;
                        }
                        Log.e("AppReviewManager", "Review request failed - invalid activity state");
                        ReviewAnalytics.logEvent("app_review_request_failed", uuid, uuid2, string, str, "invalid_activity", "Invalid activity state");
                        atomicBoolean2.set(false);
                        return;
                    }
                    str2 = "Review request skipped - review flow already in progress";
                } else {
                    str2 = "Review request skipped - not a thank you page";
                }
                Log.d("AppReviewManager", str2);
                return;
            case 1:
                ((ActivityCallbacks) obj).currentActivity = obj2;
                return;
            case 2:
                ((Application) obj).unregisterActivityLifecycleCallbacks((ActivityCallbacks) obj2);
                return;
            default:
                Object obj3 = this.first;
                try {
                    // Uses the variant that also takes a reason string when it is available,
                    // otherwise the two-argument form.
                    Method method = ActivityRecreator.performStopWithReason;
                    if (method != null) {
                        method.invoke(obj3, this.second, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStop.invoke(obj3, this.second, Boolean.FALSE);
                    }
                    return;
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Other runtime exceptions are dropped silently, and any other
                    // Throwable is logged.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable th) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                    return;
                }
        }
    }
}

/*
 * Calls the tabs' WebView callbacks by hand to test what happens as pages load and change. It
 * covers the loading screen and injected scripts, the MobileApp bridge, forwarding dataLayer
 * page_view events to Firebase, and the review request on thank-you pages. setUp resets shared
 * static state and starts a fresh MainActivity. navigate and answer play the page's part: one
 * reports a new history entry, the other replies to the last evaluateJavascript call.
 */
package com.welsavan.users;

import static com.welsavan.users.MainActivityTest.fragment;
import static com.welsavan.users.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.services.AnalyticsHelper;
import app.services.ReviewAnalytics;
import app.services.ReviewRequestTask;
import app.webview.DeferredTask;
import app.webview.PaypalJsBridge;
import app.webview.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class PageEventsTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // The flag is static, so a test that left it set would make the next test skip its review
        // flow.
        ReviewAnalytics.reviewInProgress.set(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowLog.clear();
        // Robolectric terminates each test's Application, which shuts the app-wide executor down.
        ReflectionHelpers.setStaticField(AnalyticsHelper.class, "instance", null);
        activity = start(new Intent(Intent.ACTION_MAIN));
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; this is how
        // the tests let delayed polls and posted work happen.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lands the tab on url as a new navigation at the end of its history. */
    static void navigate(WebViewFragment tab, String url) {
        shadowOf(tab.webView).pushEntryToHistory(url);
        shadowOf(tab.webView).getWebViewClient().doUpdateVisitedHistory(tab.webView, url, false);
    }

    /**
     * Replies to the most recent evaluateJavascript call as the page would, passing value as its
     * JSON result.
     */
    @SuppressWarnings("unchecked")
    static void answer(WebViewFragment tab, String value) {
        ((ValueCallback<String>) shadowOf(tab.webView).getLastEvaluatedJavascriptCallback()).onReceiveValue(value);
    }

    static List<String> reviewLog() throws Exception {
        // Waits for a no-op task on the helper's executor so that logging queued ahead of it has
        // run before the log is read.
        AnalyticsHelper.getInstance().executor.submit(() -> { }).get();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppReviewManager")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void pageFinishedShowsTheWebViewAndInjectsTheTabsScript() {
        WebViewFragment support = fragment(activity, 2);
        assertEquals(View.INVISIBLE, support.webView.getVisibility());
        assertEquals(View.VISIBLE, support.loadingView.getVisibility());
        // The support tab stays hidden behind the loading view until its first page finishes, and
        // finishing also injects that tab's script.
        shadowOf(support.webView).getWebViewClient().onPageFinished(support.webView, "https://support.travel.example/portal/home");
        assertEquals(View.VISIBLE, support.webView.getVisibility());
        assertEquals(View.INVISIBLE, support.loadingView.getVisibility());
        assertTrue(shadowOf(support.webView).getLastEvaluatedJavascript().contains("HideNonRelevantElements"));

        WebViewFragment home = fragment(activity, 0);
        shadowOf(home.webView).getWebViewClient().onPageFinished(home.webView, "https://travel.example/");
        assertNull(shadowOf(home.webView).getLastEvaluatedJavascript());
        // An HTTP auth challenge gets the default handling instead of crashing the app.
        shadowOf(home.webView).getWebViewClient().onReceivedHttpAuthRequest(home.webView, new HttpAuthHandler(), "travel.example", "realm");
    }

    @Test
    public void paypalBridgeHidesTheAppBarWhileItsPopupIsOpen() {
        WebViewFragment home = fragment(activity, 0);
        PaypalJsBridge bridge = (PaypalJsBridge) shadowOf(home.webView).getJavascriptInterface("MobileApp");
        bridge.onPaypalPopupOpen();
        // The bridge's effects are posted to the main looper, so a short idle is needed before
        // checking them.
        idle(10);
        assertEquals(View.GONE, home.appBar.getVisibility());
        // While the popup is open, the tab reports that it can go back, so back presses reach the
        // close script.
        assertTrue(home.canGoBack());
        bridge.onPaypalPopupClose();
        idle(10);
        assertEquals(View.VISIBLE, home.appBar.getVisibility());
        assertFalse(home.canGoBack());
    }

    @Test
    public void newPathForwardsItsNextDataLayerEventToFirebase() throws InterruptedException {
        List<Bundle> logged = new ArrayList<>();
        AppMeasurementSdk.getInstance(activity).registerOnMeasurementEventListener(
                (origin, name, params, timestamp) -> { if (name.equals("page_view")) logged.add(params); });
        WebViewFragment home = fragment(activity, 0);
        ShadowWebView web = shadowOf(home.webView);
        // Both navigations are to new paths; the answers below reply to the polling that the
        // second one starts.
        navigate(home, "https://travel.example/");
        navigate(home, "https://travel.example/offers");
        idle(0);
        assertTrue(web.getLastEvaluatedJavascript().contains("\"page_view\""));
        // The answers 2, 2 and then 3 show the poll repeating every 500 ms while the number holds,
        // and asking for the last page_view entry of dataLayer once it rises.
        answer(home, "2");
        idle(500);
        answer(home, "2");
        idle(500);
        answer(home, "3");
        assertEquals("dataLayer[dataLayer.map(el => el.event).lastIndexOf(\"page_view\")]", web.getLastEvaluatedJavascript());
        // From this entry, page_path reaches the logged event, while ecommerce and the
        // 100-character title are left out.
        answer(home, "{\"event\":\"page_view\",\"page_path\":\"/offers\",\"ecommerce\":\"x\",\"title\":\"" + "t".repeat(100) + "\"}");
        // The event is logged off the main thread, so the loop sleeps and idles for up to about
        // five seconds until the listener sees it.
        for (int i = 0; i < 50 && logged.isEmpty(); i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(1, logged.size());
        assertEquals("/offers", logged.get(0).getString("page_path"));
        assertFalse(logged.get(0).containsKey("ecommerce"));
        assertFalse(logged.get(0).containsKey("title"));

        String last = web.getLastEvaluatedJavascript();
        WebViewClient client = web.getWebViewClient();
        // A reload of /offers, a new entry that differs only in its query, and a back navigation
        // onto /offers?page=2 must each start no new evaluation, so the last script stays the
        // same.
        client.doUpdateVisitedHistory(home.webView, "https://travel.example/offers", true);
        navigate(home, "https://travel.example/offers?page=2");
        web.pushEntryToHistory("https://travel.example/deals");
        home.webView.goBack();
        client.doUpdateVisitedHistory(home.webView, "https://travel.example/offers?page=2", false);
        idle(0);
        assertEquals(last, web.getLastEvaluatedJavascript());
    }

    @Test
    public void pollingStopsAfterThirtyTries() {
        WebViewFragment home = fragment(activity, 0);
        ShadowWebView web = shadowOf(home.webView);
        navigate(home, "https://travel.example/offers");
        idle(0);
        // The answer never changes from 1, so the poll keeps repeating until it reaches its limit.
        answer(home, "1");
        idle(500);
        // polls counts the evaluation pending when the loop starts plus each new one that an
        // answer brings; the loop stops at the first answer that brings none, and the 100 bound
        // ends it if polling never stops.
        int polls = 1;
        for (int i = 0; i < 100; i++) {
            ValueCallback<String> waiter = web.getLastEvaluatedJavascriptCallback();
            answer(home, "1");
            idle(500);
            if (web.getLastEvaluatedJavascriptCallback() == waiter) {
                break;
            }
            polls++;
        }
        assertEquals(31, polls);
    }

    @Test
    public void thankYouPageStartsOneReviewFlowThatFailsWithoutPlayStore() throws Exception {
        WebViewFragment home = fragment(activity, 0);
        navigate(home, "https://travel.example/checkout/thank-you/9");
        // The review request is deferred; 3.5 s of looper time lets it run and, with no Play Store
        // under Robolectric, fail.
        idle(3500);
        assertFalse(ReviewAnalytics.reviewInProgress.get());
        List<String> events = new ArrayList<>();
        for (String line : reviewLog()) {
            if (line.startsWith("app_review")) events.add(line);
        }
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("app_review_request_initiated"));
        assertTrue(events.get(1).startsWith("app_review_request_failed"));
        assertTrue(events.get(1).contains("url=https://travel.example/checkout/thank-you/9 error_code=-1"));

        // Running DeferredTask directly tests its guards one at a time: a path that is not a
        // thank-you page, a flow already in progress, and a finishing activity, each leaving its
        // own log line.
        new DeferredTask(home, "https://travel.example/offers").run();
        ReviewAnalytics.reviewInProgress.set(true);
        new DeferredTask(home, "https://travel.example/checkout/thank-you/9").run();
        ReviewAnalytics.reviewInProgress.set(false);
        activity.finish();
        new DeferredTask(home, "https://travel.example/checkout/thank-you/9").run();
        assertFalse(ReviewAnalytics.reviewInProgress.get());
        List<String> log = reviewLog();
        assertTrue(log.contains("Review request skipped - not a thank you page"));
        assertTrue(log.contains("Review request skipped - review flow already in progress"));
        assertTrue(log.get(log.size() - 1).contains("error_code=invalid_activity"));
    }

    /** Hands the Play library's own fake review manager to the app in place of the Play Store's. */
    @Implements(ReviewManagerFactory.class)
    public static class ShadowReviewManagerFactory {
        @Implementation
        public static ReviewManager create(Context context) {
            return new FakeReviewManager(context);
        }
    }

    /**
     * The shadow and instrumentedPackages together make ReviewManagerFactory.create inside the
     * Play review library return the library's FakeReviewManager.
     */
    @Test
    @Config(shadows = ShadowReviewManagerFactory.class, instrumentedPackages = "com.google.android.play.core.review")
    public void completedReviewKeepsTheFlowMarkedDone() throws Exception {
        ReviewAnalytics.reviewInProgress.set(true);
        // With the flag set beforehand, a completed flow logs its ids and URL and leaves the flag
        // set.
        new ReviewRequestTask(activity, "r1", "f1", null, "https://travel.example/checkout/thank-you/9").run();
        // idle(0) lets the fake manager's task listeners run on the main looper.
        idle(0);
        assertTrue(reviewLog().contains("app_review_flow_completed request_id=r1 flow_id=f1 url=https://travel.example/checkout/thank-you/9"));
        assertTrue(ReviewAnalytics.reviewInProgress.get());
    }
}

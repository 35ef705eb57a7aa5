/*
 * Checks MainActivity's tab shell under Robolectric: which tab a launch or deep link selects, the
 * URL and headers each tab's WebView loads, how the back and home buttons behave, and what
 * survives recreation. The static helpers start an activity with the main looper drained and reach
 * a tab's WebViewFragment and its shadow WebView by page index. MenusTest and PageEventsTest reuse
 * these helpers and PARAMS. Pages follow the bottom bar order: home, inbox, support, account.
 */
package com.welsavan.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import app.webview.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Idling after setup lets the tasks posted during creation run, so the tab WebViews have
     * loaded before a test reads them.
     */
    static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The page indexes the adapter's fragments list directly, and the cast assumes every tab is a
     * WebViewFragment.
     */
    static WebViewFragment fragment(MainActivity activity, int page) {
        return (WebViewFragment) activity.tabAdapter.fragments.get(page);
    }

    static ShadowWebView tab(MainActivity activity, int page) {
        return shadowOf(fragment(activity, page).webView);
    }

    /**
     * Every site page is expected to carry this query; it follows ? when the URL has no query yet,
     * and & when it already has one.
     */
    static final String PARAMS = "currency=EUR&exp.ovr=MK_LeaveReview%3Atrue";

    @Test
    public void homeTabLoadsTheSiteWithCurrencyAndLanguage() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(R.id.navigation_home, activity.bottomNav.getSelectedItemId());
        assertEquals("https://travel.example/?currency=EUR&exp.ovr=MK_LeaveReview%3Atrue", tab(activity, 0).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("accept-language", "en"), tab(activity, 0).getLastAdditionalHttpHeaders());
    }

    @Test
    public void bottomBarShowsEachTabWithItsStartUrlAndSwipingDoesNothing() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        int[] items = {R.id.navigation_home, R.id.navigation_inbox, R.id.navigation_support, R.id.navigation_account};
        String[] urls = {"https://travel.example/?" + PARAMS, "https://travel.example/account/bookings?" + PARAMS,
                "https://support.travel.example/portal/home", "https://travel.example/account?" + PARAMS};
        // Walking from the last page down makes every selection a real change, because home is
        // already selected at start.
        for (int page = 3; page >= 0; page--) {
            activity.bottomNav.setSelectedItemId(items[page]);
            assertEquals(page, activity.viewPager.getCurrentItem());
            assertEquals(urls[page], tab(activity, page).getLastLoadedUrl());
        }
        // A touch-down at (10,10) that the pager must neither intercept nor consume, which keeps a
        // swipe from changing tabs.
        MotionEvent swipe = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(activity.viewPager.onInterceptTouchEvent(swipe));
        assertFalse(activity.viewPager.onTouchEvent(swipe));
    }

    @Test
    public void deepLinksOpenTheTabOfTheirPath() {
        // On a cold start, /account/booking/42 selects the inbox tab, page 1, and that tab loads
        // the link with PARAMS added.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://travel.example/account/booking/42"))).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Arrived before the tab's WebView existed: kept, then loaded once the view was made.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("https://travel.example/account/booking/42?" + PARAMS, tab(activity, 1).getLastLoadedUrl());
        assertNull(fragment(activity, 1).pendingDeepLink);

        // Each row holds the link, the expected page and the expected loaded URL: /auth goes to
        // account (3), /support to support (2) and /offers to home (0); the sign-in link already
        // has a query, so PARAMS follows &.
        String[][] links = {{"https://travel.example/auth/signin?next=x", "3", "https://travel.example/auth/signin?next=x&" + PARAMS},
                {"https://travel.example/support/faq", "2", "https://travel.example/support/faq?" + PARAMS},
                {"https://travel.example/offers/list", "0", "https://travel.example/offers/list?" + PARAMS}};
        for (String[] link : links) {
            // These links reach the running activity through onNewIntent, in the bwdl extra rather
            // than as the intent data.
            controller.newIntent(new Intent().putExtra("bwdl", link[0]));
            int page = Integer.parseInt(link[1]);
            assertEquals(page, activity.viewPager.getCurrentItem());
            assertEquals(link[2], tab(activity, page).getLastLoadedUrl());
        }
        activity.bottomNav.setSelectedItemId(R.id.navigation_support);
        // A link the app cannot route, sent while support is selected, moves the bar back to home
        // and leaves tab 0's last load unchanged.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("travel:broken")));
        assertEquals(R.id.navigation_home, activity.bottomNav.getSelectedItemId());
        assertEquals("https://travel.example/offers/list?" + PARAMS, tab(activity, 0).getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughHistoryClosesThePaypalPopupAndFinishesOnTheBasePath() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebViewFragment bookings = fragment(activity, 1);
        activity.bottomNav.setSelectedItemId(R.id.navigation_inbox);
        assertEquals(View.INVISIBLE, bookings.backButton.getVisibility());

        bookings.loadUrlWithParams("https://travel.example/account/bookings/7");
        // The shadow reports history only through this flag, and updateBackButton has to be called
        // before the button reflects it.
        shadowOf(bookings.webView).setCanGoBack(true);
        bookings.updateBackButton();
        assertEquals(View.VISIBLE, bookings.backButton.getVisibility());
        bookings.backButton.performClick();
        assertEquals(1, shadowOf(bookings.webView).getGoBackInvocations());

        // While the popup flag is set, system back runs the close script instead of going back, so
        // the goBack count stays at one.
        bookings.paypalPopupOpen = true;
        activity.onBackPressed();
        assertTrue(shadowOf(bookings.webView).getLastEvaluatedJavascript().contains("paypal-checkout-close"));
        assertEquals(1, shadowOf(bookings.webView).getGoBackInvocations());

        bookings.paypalPopupOpen = false;
        shadowOf(bookings.webView).setCanGoBack(false);
        // With no history on a deeper path, back does not finish the activity; only back on the
        // base URL does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        bookings.loadUrlWithParams(bookings.getBaseUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeTabOffersNoBackOnTheThankYouPage() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebViewFragment home = fragment(activity, 0);
        // On home, a thank-you page keeps the back button hidden even when there is history.
        home.loadUrlWithParams("https://travel.example/checkout/thank-you/1");
        shadowOf(home.webView).setCanGoBack(true);
        home.updateBackButton();
        assertEquals(View.INVISIBLE, home.backButton.getVisibility());
    }

    @Test
    public void homeButtonLoadsTheBaseUrlUnlessAlreadyThere() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebViewFragment account = fragment(activity, 3);
        View homeButton = account.getView().findViewById(R.id.home_button);
        account.loadUrlWithParams("https://travel.example/account/profile");
        homeButton.performClick();
        assertEquals("https://travel.example/account?" + PARAMS, tab(activity, 3).getLastLoadedUrl());
        // This load skips loadUrlWithParams; the home button treats the base path with any query
        // as already there and loads nothing.
        account.webView.loadUrl("https://travel.example/account?x=1");
        homeButton.performClick();
        assertEquals("https://travel.example/account?x=1", tab(activity, 3).getLastLoadedUrl());
    }

    @Test
    public void recreatedActivityRestoresEachTabsUrlAndSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A deeper account page is loaded so the restored tab has something other than its start
        // URL to bring back.
        fragment(controller.get(), 3).loadUrlWithParams("https://travel.example/account/profile");
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();

        MainActivity recreated = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN))
                .setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the pager's fragments come back from the fragment manager under the
        // FragmentPagerAdapter tag built from the view id and the position.
        WebViewFragment account = (WebViewFragment) recreated.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":3");
        // The restored fragment must hold a settings object of its own, not the same instance as
        // the new activity's languageManager.
        assertTrue(account.settings != null && account.settings != recreated.languageManager);
        assertEquals("https://travel.example/account/profile?" + PARAMS, shadowOf(account.webView).getLastLoadedUrl());
    }
}

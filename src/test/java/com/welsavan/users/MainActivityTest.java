package com.welsavan.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import app.webview.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ShadowWebView tab(MainActivity activity, int page) {
        return shadowOf(((WebViewFragment) activity.tabAdapter.fragments.get(page)).webView);
    }

    @Test
    public void homeTabLoadsTheSiteWithCurrencyAndLanguage() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(R.id.navigation_home, activity.bottomNav.getSelectedItemId());
        assertEquals("https://travel.example/?currency=EUR&exp.ovr=MK_LeaveReview%3Atrue", tab(activity, 0).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("accept-language", "en"), tab(activity, 0).getLastAdditionalHttpHeaders());
    }
}

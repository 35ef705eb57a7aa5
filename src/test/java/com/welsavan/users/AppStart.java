/*
 * Drives MainActivity through setup, drains the main looper, then prints the selected tab and, for
 * each tab, the URL its WebView last loaded and the extra headers it sent.
 */
package com.welsavan.users;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.webview.WebViewFragment;

/**
 * The app's start under Robolectric, run by name (see README): the Application from the manifest,
 * then MainActivity, with the deep link of -Dlink=URL when given, then what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // An empty default means no link was given, so the app starts as a launcher would start
        // it, with ACTION_MAIN.
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the work the activity posted to the main thread during setup, such as the
        // tab loads, before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = activity.bottomNav.getMenu();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("selected tab: " + menu.findItem(activity.bottomNav.getSelectedItemId()).getTitle()
                + " (page " + activity.viewPager.getCurrentItem() + ")");
        for (int i = 0; i < menu.size(); i++) {
            // Menu item i is paired with fragment i of the tab adapter, so the loop expects one
            // fragment per item, in menu order.
            ShadowWebView webView = shadowOf(((WebViewFragment) activity.tabAdapter.fragments.get(i)).webView);
            System.out.println("tab " + i + " \"" + menu.getItem(i).getTitle() + "\": " + webView.getLastLoadedUrl()
                    + " headers " + webView.getLastAdditionalHttpHeaders());
        }
    }
}

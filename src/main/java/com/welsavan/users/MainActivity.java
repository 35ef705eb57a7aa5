/*
 * Hosts four WebView fragments (home, bookings, support, account) in a pager with swiping turned
 * off, so the bottom navigation and deep links are the only ways to change tab. onCreate builds
 * the fragments, gives each the same CurrencySettings instance and adds them in tab order.
 * handleDeepLink and onBackPressed rely on that order when they index the adapter's fragment list.
 * The language is applied once at start and afterwards through the callback set on the
 * CurrencySettings. Deep links arrive through handleIntent from both onCreate and onNewIntent.
 */
package com.welsavan.users;

import nav.TabSelectionListener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import callbacks.IndexedCallback;

import com.welsavan.users.ui.main.CustomViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import listeners.GlobalLayoutCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import app.services.CurrencySettings;

import app.webview.AccountFragment;
import app.webview.BookingsFragment;
import app.webview.SupportFragment;
import app.webview.HomeFragment;
import app.webview.WebViewFragment;
import app.webview.LanguagePagerAdapter;

public class MainActivity extends AppCompatActivity {
    public CustomViewPager viewPager;
    public CurrencySettings languageManager;
    public LanguagePagerAdapter tabAdapter;
    public BottomNavigationView bottomNav;
    public boolean languageChanged = false;

    /**
     * Added in onResume and removed in onPause, so it is registered at most once per resume and is
     * not called while the activity is paused.
     */
    public final GlobalLayoutCallback layoutListener = new GlobalLayoutCallback(4, this);

    @Override
    public void onBackPressed() {

        // Let the currently visible fragment handle the back press first
        if (!((WebViewFragment) this.tabAdapter.fragments
                .get(this.viewPager.getCurrentItem())
        ).handleBack()) {
            // Fall back to the default back press if the fragment did not consume it
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MainActivity", "Using production environment");

        this.setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_main);

        languageManager = new CurrencySettings(this);

        tabAdapter = new LanguagePagerAdapter(this, getSupportFragmentManager());

        HomeFragment homeFragment = new HomeFragment();
        Bundle homeArgs = new Bundle();
        if (languageManager == null) {
            throw new IllegalArgumentException("LanguageManager cannot be null");
        }
        homeFragment.settings = languageManager;
        homeFragment.setArguments(homeArgs);

        BookingsFragment bookingsFragment = new BookingsFragment();
        Bundle bookingsArgs = new Bundle();
        if (languageManager == null) {
            throw new IllegalArgumentException("LanguageManager cannot be null");
        }
        bookingsFragment.settings = languageManager;
        bookingsFragment.setArguments(bookingsArgs);

        SupportFragment supportFragment = new SupportFragment();
        Bundle supportArgs = new Bundle();
        if (languageManager == null) {
            throw new IllegalArgumentException("LanguageManager cannot be null");
        }
        supportFragment.settings = languageManager;
        supportFragment.setArguments(supportArgs);

        AccountFragment accountFragment = new AccountFragment();
        Bundle accountArgs = new Bundle();
        if (languageManager == null) {
            throw new IllegalArgumentException("LanguageManager cannot be null");
        }
        accountFragment.settings = languageManager;
        accountFragment.setArguments(accountArgs);


        // The order of these calls fixes tab indices 0 to 3, which the pager's current item and
        // handleDeepLink's child values refer to.
        tabAdapter.addFragment(homeFragment, R.string.home_tab);
        tabAdapter.addFragment(bookingsFragment, R.string.bookings_tab);
        tabAdapter.addFragment(supportFragment, R.string.support_tab);
        tabAdapter.addFragment(accountFragment, R.string.account_tab);

        viewPager = findViewById(R.id.view_pager);
        viewPager.setPagingEnabled(false); // Disable swiping between fragments
        viewPager.setAdapter(tabAdapter);
        // The limit equals the page count (4), so no page's view is destroyed when another tab is
        // shown.
        viewPager.setOffscreenPageLimit(tabAdapter.fragments.size());


        bottomNav = findViewById(R.id.bottom_navigation);

        // Must run after bottomNav is found, because setLanguage writes the menu item titles.
        setLanguage(languageManager.getLanguage());

        languageManager.languageListener = new IndexedCallback(19, this);

        bottomNav.setOnItemSelectedListener(new TabSelectionListener(this, homeFragment, bookingsFragment, supportFragment, accountFragment));
        // Handled last, once the fragments and bottomNav that handleDeepLink uses exist.
        this.handleIntent(this.getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remove the OnGlobalLayoutListener immediately
        getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Only the language changes; the current default's country and variant are kept, so with a
     * default of en_US and language "fr" the new locale is fr_US.
     */
    public void setLanguage(String language) {
        // Set the new locale for the app
        Locale current = Locale.getDefault();

        // Properly initialize the Locale object with language, country, and variant
        Locale locale = new Locale(language, current.getCountry(), current.getVariant());

        // Set the default locale to the newly created locale
        Locale.setDefault(locale);

        // Update the configuration with the new locale
        Configuration config = new Configuration();
        // A fresh Configuration carries only the new locale. The titles below are read after
        // updateConfiguration, so getString resolves them in the new language.
        config.locale = locale;

        // Apply the new configuration to the resources
        getResources().updateConfiguration(config, null); // Legacy way of updating locale

        // Update titles directly (no need for setText and placeholders)
        bottomNav.getMenu().findItem(R.id.navigation_home).setTitle(getResources().getString(R.string.home_tab));
        bottomNav.getMenu().findItem(R.id.navigation_inbox).setTitle(getResources().getString(R.string.bookings_tab));
        bottomNav.getMenu().findItem(R.id.navigation_support).setTitle(getResources().getString(R.string.support_tab));
        bottomNav.getMenu().findItem(R.id.navigation_account).setTitle(getResources().getString(R.string.account_tab));
    }

    /**
     * Picks a tab from the link's path and loads the full link into that tab's fragment. It
     * defaults to home (child 0), and child must match the position given by the addFragment calls
     * in onCreate.
     */
    public void handleDeepLink(String deepLinkUrl) {
        int selectedItemId = R.id.navigation_home;
        int child = 0;
        String pathToLoad = null;
        URL deepLinkUri;
        try {
            Context context = this.getApplicationContext();
            String url = "";
            // A null link leaves pathToLoad null, so the finally block only selects a tab and
            // loads nothing.
            if (deepLinkUrl != null) {
                deepLinkUri = new URL(deepLinkUrl);
                // Matching sees only the path, while pathToLoad keeps the whole link, query
                // included.
                url = deepLinkUri.getPath();
                pathToLoad = deepLinkUri.toString();
            }
            // Paths matching the home or offer resources keep the home defaults. Otherwise the
            // first matching prefix wins, checked as account/booking, then support, then sign-in.
            // A path matching none of them also stays on home.
            if (!url.equals(context.getResources().getString(R.string.bw_home)) && !url.startsWith(context.getResources().getString(R.string.bw_offer)) && !url.startsWith(context.getResources().getString(R.string.bw_offers_list)) && !url.startsWith(context.getResources().getString(R.string.bw_offers)) && !url.startsWith(context.getResources().getString(R.string.bw_offers_tabs)) && !url.startsWith(context.getResources().getString(R.string.bw_offers_reviews))){
                if (url.startsWith(context.getResources().getString(R.string.bw_account)) || url.startsWith(context.getResources().getString(R.string.bw_account_booking)) || url.startsWith(context.getResources().getString(R.string.bw_account_booking2))) {
                    // Account and booking paths both open the second tab, which is selected
                    // through navigation_inbox.
                    child = 1;
                    selectedItemId = R.id.navigation_inbox;
                } else if (url.startsWith(context.getResources().getString(R.string.bw_support))) {
                    child = 2;
                    selectedItemId = R.id.navigation_support;
                } else if (url.startsWith(context.getResources().getString(R.string.bw_authsignin))) {
                    child = 3;
                    selectedItemId = R.id.navigation_account;
                }
            }
        } catch (MalformedURLException e) {
            // A malformed link is only logged. pathToLoad is still null, so the finally block
            // selects home and loads nothing.
            e.printStackTrace();
        } finally {
            // Runs after parsing succeeds and after it fails, so a tab is always selected.
            this.bottomNav.setSelectedItemId(selectedItemId);
            WebViewFragment fragment = (WebViewFragment)this.tabAdapter.fragments.get(child);

            if (pathToLoad != null) {
                if(fragment.webView == null) {
                    // WebView isn't initialized yet, so save the deeplink for later
                    fragment.pendingDeepLink = pathToLoad;
                } else {
                    fragment.loadUrlWithParams(pathToLoad);
                }
            }
        }
    }

    /**
     * The intent's data URI takes precedence over the bwdl extra. With neither, the method returns
     * without changing the selected tab.
     */
    public void handleIntent(Intent intent) {
        String deepLinkUrl;
        if (intent.getData() != null) {
            deepLinkUrl = intent.getData().toString();
        } else if (intent.getExtras() != null && intent.getExtras().keySet().contains("bwdl")) {
            deepLinkUrl = intent.getExtras().getString("bwdl");
        } else {
            return;
        }
        this.handleDeepLink(deepLinkUrl);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets an already running activity act on a new deep link.
        this.handleIntent(intent);
    }

    public static final int DEFAULT_TAB_INDEX = 0;
}

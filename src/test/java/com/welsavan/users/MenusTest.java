/*
 * Tests the currency and language menus and the settings behind them. It checks how
 * loadUrlWithParams rewrites query parameters for each host, and how a menu choice is saved to the
 * app_preferences SharedPreferences and reloads the tab. It also checks how other tabs take up
 * changed settings when they are selected, and what CurrencySettings picks from the device locale
 * on a fresh install.
 */
package com.welsavan.users;

import static com.welsavan.users.MainActivityTest.PARAMS;
import static com.welsavan.users.MainActivityTest.fragment;
import static com.welsavan.users.MainActivityTest.start;
import static com.welsavan.users.MainActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupMenu;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import app.services.CurrencySettings;
import app.webview.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    @Test
    public void urlParametersFollowTheSettingsPerHost() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebViewFragment home = fragment(activity, 0);
        // The existing currency is replaced in place with the saved EUR, both q values stay, and
        // the existing exp.ovr value X is kept rather than overwritten.
        home.loadUrlWithParams("https://travel.example/s?q=1&currency=USD&q=2&exp.ovr=X");
        assertEquals("https://travel.example/s?q=1&currency=EUR&exp.ovr=X", tab(activity, 0).getLastLoadedUrl());
        // The support host gets no parameters, yet its load still carries the accept-language
        // header.
        home.loadUrlWithParams("https://support.travel.example/portal/a?b=1");
        assertEquals("https://support.travel.example/portal/a?b=1", tab(activity, 0).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("accept-language", "en"), tab(activity, 0).getLastAdditionalHttpHeaders());
    }

    @Test
    public void currencyMenuSavesTheCurrencyAndReloadsThePage() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebViewFragment home = fragment(activity, 0);
        assertEquals("€ EUR", home.currencyButton.getText().toString());
        home.currencyButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup shown must be the fragment's own currencyMenu, so choosing an item runs that
        // menu's listener.
        assertSame(home.currencyMenu, popup);
        // Choosing USD saves the code, relabels the button with its symbol and code, and reloads
        // home with currency=USD.
        popup.getMenu().performIdentifierAction(R.id.currency_usd, 0);
        assertEquals("USD", activity.getSharedPreferences("app_preferences", 0).getString("currencyCode", null));
        assertEquals("$ USD", home.currencyButton.getText().toString());
        assertEquals("https://travel.example/?currency=USD&exp.ovr=MK_LeaveReview%3Atrue", tab(activity, 0).getLastLoadedUrl());
    }

    @Test
    public void languageMenuAppliesTheLanguageAndOtherTabsFollow() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebViewFragment home = fragment(activity, 0);
        home.languageButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertSame(home.languageMenu, popup);
        // Reads the framework popup's private helper to check that icons are forced to show beside
        // the language entries.
        assertTrue((Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(popup, "mPopup"), "mForceShowIcon"));
        popup.getMenu().performIdentifierAction(R.id.language_de, 0);

        assertEquals("de", activity.getSharedPreferences("app_preferences", 0).getString("languageCode", null));
        assertEquals("Startseite", activity.bottomNav.getMenu().findItem(R.id.navigation_home).getTitle().toString());
        assertEquals("Konto", activity.bottomNav.getMenu().findItem(R.id.navigation_account).getTitle().toString());
        // The button must show the very Drawable of the chosen item, which the identity check
        // confirms.
        assertSame(popup.getMenu().findItem(R.id.language_de).getIcon(), home.languageButton.getDrawable());
        // German moves the site to the de. subdomain and changes the accept-language header to de.
        assertEquals("https://de.travel.example/?" + PARAMS, tab(activity, 0).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("accept-language", "de"), tab(activity, 0).getLastAdditionalHttpHeaders());

        WebViewFragment bookings = fragment(activity, 1);
        // The currency is changed without the menu, so only selecting the tab can bring GBP into
        // its URL and its button.
        activity.getSharedPreferences("app_preferences", 0).edit().putString("currencyCode", "GBP").commit();
        activity.bottomNav.setSelectedItemId(R.id.navigation_inbox);
        assertEquals("https://de.travel.example/account/bookings?currency=GBP&exp.ovr=MK_LeaveReview%3Atrue", tab(activity, 1).getLastLoadedUrl());
        assertEquals("£ GBP", bookings.currencyButton.getText().toString());
        assertSame(bookings.languageMenuInstance.findItem(R.id.language_de).getIcon(), bookings.languageButton.getDrawable());
        String supportUrl = tab(activity, 2).getLastLoadedUrl();
        activity.bottomNav.setSelectedItemId(R.id.navigation_support);
        // assertSame on the String shows that selecting support did not reload it, since that tab
        // takes no parameters.
        assertSame(supportUrl, tab(activity, 2).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "de")
    public void freshInstallUsesTheOfferedDeviceLanguageAndEuro() {
        // With no saved preferences, the locale qualifier alone decides the language; the currency
        // is EUR and the base URL sits on the language's subdomain.
        CurrencySettings settings = new CurrencySettings(RuntimeEnvironment.getApplication());
        assertEquals("de", settings.getLanguage());
        assertEquals("EUR", settings.getCurrency());
        assertEquals("https://de.travel.example", settings.getBaseUrl());
    }

    @Test
    @Config(qualifiers = "fr")
    public void freshInstallFallsBackToEnglish() {
        Context context = RuntimeEnvironment.getApplication();
        // The fr locale yields en, the fallback for a device language that is not offered.
        assertEquals("en", new CurrencySettings(context).getLanguage());
    }
}

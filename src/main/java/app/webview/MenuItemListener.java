/*
 * Handles item clicks on a WebViewFragment's two popup menus: kind 0 for currency, any other kind
 * for language. Each maps the item id to a code through the CurrencySettings tables, updates the
 * matching button and reloads the current page through loadUrlWithParams so the new choice reaches
 * the URL.
 */
package app.webview;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.net.MalformedURLException;
import java.net.URL;

import app.services.CurrencySettings;

public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final WebViewFragment fragment;

    public MenuItemListener(WebViewFragment webViewFragment, int i) {
        this.kind = i;
        this.fragment = webViewFragment;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        CurrencySettings currencySettings;
        switch (this.kind) {
            case 0:
                WebViewFragment webViewFragment = this.fragment;
                try {
                    // The currency code is saved under "currencyCode" in the "app_preferences"
                    // shared preferences; apply writes it asynchronously.
                    String str = (String) CurrencySettings.currencyByMenuId.get(menuItem.getItemId());
                    currencySettings = webViewFragment.settings;
                    currencySettings.context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putString("currencyCode", str).apply();
                    webViewFragment.currencyButton.setText(webViewFragment.settings.getCurrencyLabel());
                    // Reloading the current URL lets loadUrlWithParams replace its currency
                    // parameter with the new code.
                    webViewFragment.loadUrlWithParams(webViewFragment.webView.getUrl());
                    return true;
                } catch (Exception e) {
                    // Any failure is rethrown unchecked, so it is not hidden from the click.
                    throw new RuntimeException(e);
                }
            default:
                WebViewFragment webViewFragment2 = this.fragment;
                try {
                    webViewFragment2.settings.setLanguage((String) CurrencySettings.languageByMenuId.get(menuItem.getItemId()));
                    webViewFragment2.languageButton.setImageDrawable(menuItem.getIcon());
                    // localizeUrl rewrites the current URL for the chosen language before the
                    // reload; a malformed URL is rethrown unchecked.
                    webViewFragment2.loadUrlWithParams(webViewFragment2.settings.localizeUrl(new URL(webViewFragment2.webView.getUrl())).toString());
                    return true;
                } catch (MalformedURLException e2) {
                    throw new RuntimeException(e2);
                }
        }
    }
}

/*
 * Base fragment for the app's web screens: a WebView under an app bar with back, home, language
 * and currency controls, plus a JavaScript bridge for PayPal popups. Subclasses supply getBaseUrl
 * and may inject page script. onCreateView binds the views and listeners. onViewCreated configures
 * the WebView and menus and loads a pending deep link or the base URL. onViewStateRestored
 * restores history and reloads the saved URL. Every load goes through loadUrlWithParams, which
 * adds currency and exp.ovr parameters and an accept-language header from settings.
 */
package app.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;

import app.services.AnalyticsHelper;
import app.services.CurrencySettings;
import com.welsavan.users.R;
import pl.droidsonroids.gif.GifImageView;

public abstract class WebViewFragment extends Fragment {
    public WebView webView;
    public AnalyticsHelper analyticsHelper;
    public ImageButton backButton;
    public AppBarLayout appBar;
    public PopupMenu languageMenu;
    public ImageButton languageButton;
    public Button currencyButton;
    public GifImageView loadingView;
    /**
     * Created in onCreate only when there is saved state; the menus, labels and every URL load
     * read it.
     */
    public CurrencySettings settings;
    /**
     * Read in onViewCreated, loaded once and then cleared; onViewStateRestored fills it from the
     * "deepLink" bundle key.
     */
    public String pendingDeepLink;
    public Menu languageMenuInstance;
    /**
     * Set by PaypalJsBridge. While true, back counts as possible and closes the popup instead of
     * navigating.
     */
    public boolean paypalPopupOpen;
    public PopupMenu currencyMenu;

    public static String getUrlPath(String str) {
        String path;
        try {
            path = new URL(str).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    public abstract String getBaseUrl();

    /**
     * Back is possible when the WebView has history or a PayPal popup is open, and never when
     * there is no WebView.
     */
    public boolean canGoBack() {
        boolean result;
        WebView webView = this.webView;
        if (webView == null) {
            return false;
        }
        if (webView.canGoBack() || this.paypalPopupOpen) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public final void updateBackButton() {
        // INVISIBLE keeps the button's layout space so the bar does not shift.
        this.backButton.setVisibility(this.canGoBack() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns false only when there is nothing to go back to and the page is already at the base
     * path, so back was not consumed. With no WebView it returns true.
     */
    public final boolean handleBack() {
        boolean canGoBack = this.canGoBack();
        boolean handled = true;
        if (canGoBack) {
            if (this.paypalPopupOpen) {
                // Clicks the close button inside the PayPal iframe rather than moving back in
                // history.
                this.webView.evaluateJavascript("(document.getElementsByClassName('paypal-checkout-sandbox-iframe'))[0].contentDocument.getElementsByClassName('paypal-checkout-close')[0].click()", null);
            } else {
                this.webView.goBack();
            }
        } else if ((this.webView == null ? false : getUrlPath(getBaseUrl()).equals(getUrlPath(this.webView.getUrl()))) && !canGoBack()) {
            handled = false;
        }
        return handled;
    }

    public void injectCustomScript() {
    }

    public final void loadUrlWithParams(String str) {
        if (this.webView == null) {
            return;
        }
        Uri parse = Uri.parse(str);
        String currency = this.settings.getCurrency();
        if (!parse.getHost().equals("support.travel.example")) {
            if (parse.getQueryParameter("currency") != null) {
                Uri.Builder buildUpon = parse.buildUpon();
                // The query is rebuilt in the original order with only the first value of each
                // name, swapping in the new currency.
                buildUpon.clearQuery();
                for (String str2 : parse.getQueryParameterNames()) {
                    if (str2.equals("currency")) {
                        buildUpon.appendQueryParameter("currency", currency);
                    } else {
                        buildUpon.appendQueryParameter(str2, parse.getQueryParameter(str2));
                    }
                }
                str = buildUpon.toString();
            } else {
                str = parse.buildUpon().appendQueryParameter("currency", currency).toString();
            }
        }
        Uri parse2 = Uri.parse(str);
        // The URL is parsed again, because the currency step may have replaced it.
        if (!parse2.getHost().equals("support.travel.example") && parse2.getQueryParameter("exp.ovr") == null) {
            str = parse2.buildUpon().appendQueryParameter("exp.ovr", "MK_LeaveReview:true").toString();
        }
        WebView webView = this.webView;
        HashMap hashMap = new HashMap();
        hashMap.put("accept-language", this.settings.getLanguage());
        webView.loadUrl(str, Collections.unmodifiableMap(hashMap));
    }

    /**
     * Reloads the current page if localizeUrl gives a different URL, then syncs the language icon
     * and currency label. A malformed current URL returns early and skips both button updates.
     */
    public final void refreshMenus() {
        WebView webView = this.webView;
        if (webView != null) {
            try {
                URL url = new URL(webView.getUrl());
                URL localizeUrl = this.settings.localizeUrl(url);
                if (!url.sameFile(localizeUrl)) {
                    loadUrlWithParams(localizeUrl.toString());
                }
            } catch (MalformedURLException e) {
                return;
            }
        }
        if (this.languageMenuInstance != null) {
            // The language code is mapped to its menu item id so the button shows that item's
            // icon.
            this.languageButton.setImageDrawable(this.languageMenuInstance.findItem(((Integer) CurrencySettings.menuIdByLanguage.get(this.settings.getLanguage())).intValue()).getIcon());
        }
        TextView textView = this.currencyButton;
        if (textView != null) {
            textView.setText(this.settings.getCurrencyLabel());
        }
    }

    public final void setupCurrencyMenu(View view) {
        Button button = view.findViewById(R.id.currency_button);
        this.currencyButton = button;
        // The menu is anchored to the currency button and built with the application context.
        PopupMenu popupMenu = new PopupMenu(getActivity().getApplicationContext(), button);
        this.currencyMenu = popupMenu;
        popupMenu.getMenuInflater().inflate(R.menu.currency_menu, this.currencyMenu.getMenu());
        this.currencyMenu.getMenu();
        this.currencyButton.setText(this.settings.getCurrencyLabel());
        this.currencyMenu.setOnMenuItemClickListener(new MenuItemListener(this, 0));
        this.currencyButton.setOnClickListener(new ViewClickListener(this, 2));
    }

    public final void setupLanguageMenu(View view) {
        this.languageButton = view.findViewById(R.id.language_button);
        try {
            PopupMenu popupMenu = new PopupMenu(getActivity().getApplicationContext(), this.languageButton);
            this.languageMenu = popupMenu;
            popupMenu.getMenuInflater().inflate(R.menu.language_menu, this.languageMenu.getMenu());
            this.languageMenuInstance = this.languageMenu.getMenu();
            // If the language has no menu id, the lookup is null and unboxing throws. The catch
            // below logs it, and the menu listeners are then not installed.
            MenuItem findItem = this.languageMenuInstance.findItem(((Integer) CurrencySettings.menuIdByLanguage.get(this.settings.getLanguage())).intValue());
            if (findItem != null && findItem.getIcon() != null) {
                this.languageButton.setImageDrawable(findItem.getIcon());
            }
            this.languageMenu.setOnMenuItemClickListener(new MenuItemListener(this, 1));
            this.languageButton.setOnClickListener(new ViewClickListener(this, 3));
        } catch (Exception e) {
            Log.e("WebViewFragment", "Error in setupUpLanguageMenu: " + e.getMessage());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Settings are rebuilt only when restoring from saved state.
        if (bundle != null) {
            this.settings = new CurrencySettings(requireContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_webview, viewGroup, false);
        this.webView = view.findViewById(R.id.web_view);
        this.appBar = view.findViewById(R.id.app_bar);
        this.backButton = view.findViewById(R.id.back_button);
        this.loadingView = view.findViewById(R.id.loading_view);
        this.languageButton = view.findViewById(R.id.language_button);
        Context applicationContext = getActivity().getApplicationContext();
        // The helper gets the application context and the Firebase Analytics instance directly
        // after construction.
        AnalyticsHelper helper = new AnalyticsHelper(19, false);
        helper.context = applicationContext;
        helper.analytics = FirebaseAnalytics.getInstance(applicationContext);
        this.analyticsHelper = helper;
        this.paypalPopupOpen = false;
        // The back and home buttons both use ViewClickListener, with kinds 0 and 1.
        this.backButton.setOnClickListener(new ViewClickListener(this, 0));
        view.findViewById(R.id.home_button).setOnClickListener(new ViewClickListener(this, 1));
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        WebView webView = this.webView;
        if (webView != null) {
            // Saves the WebView history plus the current URL, which onViewStateRestored reloads.
            webView.saveState(bundle);
            bundle.putString("currentUrl", this.webView.getUrl());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        try {
            setupLanguageMenu(view);
            setupCurrencyMenu(view);
        } catch (Exception e) {
            Log.e("WebViewFragment", "Error setting up menus: " + e.getMessage());
        }
        // The WebView stays hidden behind the loading view until WebPageClient reports that the
        // page has finished.
        this.webView.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.VISIBLE);
        WebSettings settings = this.webView.getSettings();
        // Drops the " wv" WebView marker from the user agent and appends the app's own token.
        settings.setUserAgentString(settings.getUserAgentString().replace(" wv", " ") + " TravelUsersAppAgent");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        this.webView.setWebViewClient(new WebPageClient(this));
        // Registered as "MobileApp", the name the page script calls for PayPal popup events.
        this.webView.addJavascriptInterface(new PaypalJsBridge(this), "MobileApp");
        updateBackButton();
        // A pending deep link wins and is used once. With saved state, loading is left to onViewStateRestored.
        String str = this.pendingDeepLink;
        if (str != null) {
            loadUrlWithParams(str);
            this.pendingDeepLink = null;
        } else if (bundle == null) {
            loadUrlWithParams(getBaseUrl());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            // Restores the saved history, then reloads the saved URL (or the base URL if none was
            // saved) through loadUrlWithParams to reapply the current parameters. The deep link
            // read here waits in pendingDeepLink for onViewCreated.
            this.webView.restoreState(bundle);
            this.pendingDeepLink = bundle.getString("deepLink");
            String string = bundle.getString("currentUrl");
            if (string == null) {
                string = getBaseUrl();
            }
            loadUrlWithParams(string);
        }
    }
}

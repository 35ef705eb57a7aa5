/*
 * Reads and writes the chosen language and currency in a private preferences file, and maps menu
 * item ids to language and currency codes. The language is also turned into a site host through
 * settingsMap. Because getBaseUrl and localizeUrl both go through getLanguage, a setLanguage call
 * changes the host they produce from then on.
 */
package app.services;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Consumer;

import com.welsavan.users.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

/**
 * The language and currency the user picked, kept in "app_preferences", and the site host of each
 * language.
 */
public class CurrencySettings {
    /**
     * Raw maps filled once at class load; menuIdByLanguage also decides which device languages
     * getLanguage will accept.
     */
    public static final HashMap menuIdByLanguage = new HashMap();
    public static final HashMap languageByMenuId = new HashMap();
    public static final HashMap currencyByMenuId = new HashMap();
    /** Language code to the site host of that language. */
    public static final HashMap settingsMap = new HashMap();

    static {
        menuIdByLanguage.put("en", R.id.language_en);
        menuIdByLanguage.put("de", R.id.language_de);
        languageByMenuId.put(R.id.language_en, "en");
        languageByMenuId.put(R.id.language_de, "de");
        currencyByMenuId.put(R.id.currency_eur, "EUR");
        currencyByMenuId.put(R.id.currency_usd, "USD");
        currencyByMenuId.put(R.id.currency_gbp, "GBP");
        settingsMap.put("en", "travel.example");
        settingsMap.put("de", "de.travel.example");
    }

    public final Context context;
    /** Told each new language code that setLanguage saves. */
    public Consumer languageListener;

    public CurrencySettings(Context context) {
        this.context = context;
    }

    /**
     * Fetched on every call rather than stored; the platform hands back the same preferences
     * object for the same file name.
     */
    private SharedPreferences preferences() {
        return this.context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /** The saved language, else the device language when the site offers it, else "en". */
    public String getLanguage() {
        String language = preferences().getString("languageCode", null);
        if (language != null) {
            return language;
        }
        // For example, a German device with nothing saved gets "de", while a French one falls back
        // to "en".
        language = Locale.getDefault().getLanguage();
        return menuIdByLanguage.containsKey(language) ? language : "en";
    }

    public void setLanguage(String language) {
        // apply writes to disk in the background but updates the in-memory value at once, so the
        // listener and later getLanguage calls already see the new code.
        preferences().edit().putString("languageCode", language).apply();
        if (this.languageListener != null) {
            this.languageListener.accept(language);
        }
    }

    public String getCurrency() {
        return preferences().getString("currencyCode", "EUR");
    }

    /** The currency's symbol and code, for example "€ EUR". */
    public String getCurrencyLabel() {
        String currency = getCurrency();
        // Currency.getInstance throws IllegalArgumentException for a stored code that is not an
        // ISO 4217 code; with "USD" saved the label is "$ USD".
        return Currency.getInstance(currency).getSymbol(Locale.US) + " " + currency;
    }

    public String getBaseUrl() {
        return "https://" + settingsMap.get(getLanguage());
    }

    /** The same URL on the current language's site; URLs of other hosts come back unchanged. */
    public URL localizeUrl(URL url) throws MalformedURLException {
        if (!settingsMap.containsValue(url.getHost())) {
            return url;
        }
        // getFile keeps the path and query but drops the fragment, so the fragment is added back
        // here.
        String ref = url.getRef() == null ? "" : "#" + url.getRef();
        // getPort is -1 when the URL names no port, and the URL constructor treats -1 as no port,
        // so a missing port stays missing.
        return new URL(url.getProtocol(), (String) settingsMap.get(getLanguage()), url.getPort(), url.getFile() + ref);
    }
}

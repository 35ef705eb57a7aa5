/*
 * Loads a fixed support portal address instead of the configured base URL. loadUrlWithParams adds
 * neither currency nor exp.ovr for that host. After each page load the injected script hides the
 * portal's navigation bar, the bookings message and the home description block.
 */
package app.webview;

public class SupportFragment extends WebViewFragment {
    @Override // app.webview.WebViewFragment
    public final String getBaseUrl() {
        return "https://support.travel.example/portal/home";
    }

    @Override // app.webview.WebViewFragment
    public final void injectCustomScript() {
        // The script hides the elements at once and also reruns the same hiding on
        // visibilitychange and popstate, so they stay hidden after in-page navigation.
        this.webView.evaluateJavascript("document.addEventListener('visibilitychange', HideNonRelevantElements);window.addEventListener('popstate', HideNonRelevantElements);function HideNonRelevantElements() { if (document.getElementById(\"navBar\")) { document.getElementById(\"navBar\").setAttribute(\"style\", `display:none`); }if (document.getElementById(\"myBookingsMessage\")) { document.getElementById(\"myBookingsMessage\").setAttribute(\"style\", `display:none !important`); }document.querySelectorAll('[data-id=\"home_custom_description\"]')[0].setAttribute(\"style\", `display:none !important`); }if (document.getElementById(\"navBar\")) { document.getElementById(\"navBar\").setAttribute(\"style\", `display:none`); }if (document.getElementById(\"myBookingsMessage\")) { document.getElementById(\"myBookingsMessage\").setAttribute(\"style\", `display:none !important`); } document.querySelectorAll('[data-id=\"home_custom_description\"]')[0].setAttribute(\"style\", `display:none !important`);", null);
    }
}

/*
 * Exposed to page JavaScript under the name "MobileApp" by WebViewFragment. The page reports
 * PayPal popup opening and closing; each call sets paypalPopupOpen, which back handling reads, and
 * posts a task that hides or shows the app bar.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public final class PaypalJsBridge {
    public final WebViewFragment fragment;

    public PaypalJsBridge(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @JavascriptInterface
    public void onPaypalPopupClose() {
        this.fragment.paypalPopupOpen = false;
        new Handler(Looper.getMainLooper()).postDelayed(new PaypalVisibilityTask(this, 1), 10L);
    }

    @JavascriptInterface
    public void onPaypalPopupOpen() {
        this.fragment.paypalPopupOpen = true;
        new Handler(Looper.getMainLooper()).postDelayed(new PaypalVisibilityTask(this, 0), 10L);
    }
}

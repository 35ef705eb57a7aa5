/*
 * Shows the site root and turns off back navigation while the current page is under the thank-you
 * checkout path.
 */
package app.webview;

import android.webkit.WebView;

import com.welsavan.users.R;

public class HomeFragment extends WebViewFragment {
    @Override // app.webview.WebViewFragment
    public final boolean canGoBack() {
        WebView webView = this.webView;
        if (webView != null && webView.getUrl() != null) {
            String urlPath = WebViewFragment.getUrlPath(this.webView.getUrl());
            // The path is compared by prefix against a string resource. Returning false hides the
            // back button and sends handleBack to its non-navigating branch.
            if (urlPath != null && urlPath.startsWith(requireContext().getResources().getString(R.string.bw_checkout_thank_you))) {
                return false;
            }
            return super.canGoBack();
        }
        return false;
    }

    @Override // app.webview.WebViewFragment
    public final String getBaseUrl() {
        return this.settings.getBaseUrl() + "/";
    }
}

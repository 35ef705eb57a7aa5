/*
 * WebViewClient for a WebViewFragment. It refreshes the back button on every history update and on
 * page finish. When a page finishes, it runs the subclass script and swaps the loading animation
 * for the web view. On forward navigation to a new path, it posts a DispatchRunnable at once and,
 * 3.5 seconds later, the DeferredTask review check for that URL.
 */
package app.webview;

import android.os.Handler;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.task.DispatchRunnable;

public final class WebPageClient extends WebViewClient {
    public final WebViewFragment fragment;

    public WebPageClient(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override // android.webkit.WebViewClient
    public final void doUpdateVisitedHistory(WebView webView, String str, boolean isReload) {
        String url;
        WebViewFragment webViewFragment = this.fragment;
        webViewFragment.updateBackButton();
        // Reloads are skipped. So is going back, because then the current entry is not the last in
        // the history.
        if (!isReload && webViewFragment.webView != null) {
            int currentIndex = webViewFragment.webView.copyBackForwardList().getCurrentIndex();
            if (currentIndex == webViewFragment.webView.copyBackForwardList().getSize() - 1) {
                String url2 = webViewFragment.webView.copyBackForwardList().getItemAtIndex(currentIndex).getUrl();
                // The first entry has no predecessor. The empty string fails URL parsing,
                // getUrlPath returns null, and any non-null new path counts as a change.
                if (currentIndex == 0) {
                    url = "";
                } else {
                    url = webViewFragment.webView.copyBackForwardList().getItemAtIndex(currentIndex - 1).getUrl();
                }
                String urlPath = WebViewFragment.getUrlPath(url2);
                String urlPath2 = WebViewFragment.getUrlPath(url);
                // A change of query alone keeps the path, so "/a" to "/a?currency=EUR" schedules
                // nothing.
                if (urlPath != null && !urlPath.equals(urlPath2)) {
                    new Handler().post(new DispatchRunnable(29, webViewFragment));
                    new Handler().postDelayed(new DeferredTask(webViewFragment, url2), 3500L);
                }
            }
        }
        super.doUpdateVisitedHistory(webView, str, isReload);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        WebViewFragment webViewFragment = this.fragment;
        webViewFragment.updateBackButton();
        webViewFragment.injectCustomScript();
        webViewFragment.loadingView.setVisibility(View.INVISIBLE);
        webViewFragment.webView.setVisibility(View.VISIBLE);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String str, String str2) {
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, str, str2);
    }
}

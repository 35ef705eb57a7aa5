/*
 * Click handler for a WebViewFragment's toolbar buttons, chosen by kind. Kind 0 is back, 1 is
 * home, 2 opens the currency menu and any other kind opens the language menu.
 */
package app.webview;

import android.os.Build;
import android.view.View;

import app.compat.PopupMenuHelper;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final WebViewFragment fragment;

    public ViewClickListener(WebViewFragment webViewFragment, int i) {
        this.kind = i;
        this.fragment = webViewFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WebViewFragment webViewFragment = this.fragment;
                // Only acts when there is something to go back to, so a tap with no history does
                // nothing.
                if (webViewFragment.canGoBack()) {
                    webViewFragment.handleBack();
                    return;
                }
                return;
            case 1:
                WebViewFragment webViewFragment2 = this.fragment;
                if (webViewFragment2.webView == null || !WebViewFragment.getUrlPath(webViewFragment2.getBaseUrl()).equals(WebViewFragment.getUrlPath(webViewFragment2.webView.getUrl()))) {
                    webViewFragment2.loadUrlWithParams(webViewFragment2.getBaseUrl());
                    return;
                }
                return;
            case 2:
                this.fragment.currencyMenu.show();
                return;
            default:
                // On Android 10 and later the helper forces item icons to show before the menu
                // opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PopupMenuHelper.forceShowIcon(this.fragment.languageMenu);
                }
                this.fragment.languageMenu.show();
                return;
        }
    }
}

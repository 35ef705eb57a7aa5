/*
 * Loads the account section under the configured base URL.
 */
package app.webview;

public class AccountFragment extends WebViewFragment {
    @Override // app.webview.WebViewFragment
    public final String getBaseUrl() {
        return this.settings.getBaseUrl() + "/account";
    }
}

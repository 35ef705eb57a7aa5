/*
 * Runs on the main thread to hide the bridge fragment's app bar (kind 0) or show it (any other
 * kind) as the PayPal popup opens or closes.
 */
package app.webview;

import android.view.View;

public final class PaypalVisibilityTask implements Runnable {
    public final int kind;
    public final PaypalJsBridge bridge;

    public PaypalVisibilityTask(PaypalJsBridge paypalJsBridge, int kind) {
        this.kind = kind;
        this.bridge = paypalJsBridge;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // GONE removes the bar from layout, giving the popup the full height.
                this.bridge.fragment.appBar.setVisibility(View.GONE);
                return;
            default:
                this.bridge.fragment.appBar.setVisibility(View.VISIBLE);
                return;
        }
    }
}

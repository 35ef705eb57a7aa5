/*
 * On every layout pass, compares the window's visible frame with the root view's height to judge
 * whether the keyboard is covering the bottom of the window.
 */
package listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.welsavan.users.MainActivity;

/**
 * kind 4 hides MainActivity's bottom bar while the soft keyboard takes the bottom of the window
 * (more than 15% of its height) and shows it again after.
 */
public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public GlobalLayoutCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        // Other kinds ignore layout passes.
        if (this.kind != 4) {
            return;
        }
        MainActivity activity = (MainActivity) this.target;
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Worked example: a root height of 2000 with a visible bottom of 1200 gives 800, which is
        // above 300 (15%), so the bar hides; a visible bottom of 1900 gives 100, so the bar shows.
        int keyboardHeight = root.getHeight() - visible.bottom;
        activity.bottomNav.setVisibility(keyboardHeight > root.getHeight() * 0.15 ? View.GONE : View.VISIBLE);
    }
}

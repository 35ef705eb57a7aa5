/*
 * Maps each bottom-bar item id to a page index, moves the pager to that page and refreshes the
 * fragment shown there.
 */
package nav;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;
import com.welsavan.users.MainActivity;
import com.welsavan.users.R;

import app.webview.WebViewFragment;

/**
 * Shows the pager page of the selected bottom-bar item, then refreshes that tab's menus so a
 * language or currency picked in another tab shows there too.
 */
public final class TabSelectionListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;
    public final WebViewFragment[] tabs;

    public TabSelectionListener(MainActivity activity, WebViewFragment home, WebViewFragment bookings,
                                WebViewFragment support, WebViewFragment account) {
        this.activity = activity;
        // The order must match itemIds below, home at 0 through account at 3, because one page
        // index picks both the pager page and the fragment.
        this.tabs = new WebViewFragment[]{home, bookings, support, account};
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int[] itemIds = {R.id.navigation_home, R.id.navigation_inbox, R.id.navigation_support, R.id.navigation_account};
        for (int page = 0; page < itemIds.length; page++) {
            if (item.getItemId() == itemIds[page]) {
                this.activity.viewPager.setCurrentItem(page);
                this.tabs[page].refreshMenus();
            }
        }
        // Returns true for every item, even an id that matched no page, so the bar marks that item
        // as selected.
        return true;
    }
}

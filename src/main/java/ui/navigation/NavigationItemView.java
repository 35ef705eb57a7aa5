package ui.navigation;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

/**
 * Only fixes the layout and margin resources; all other behaviour comes from NavigationBarItemView.
 */
public final class NavigationItemView extends NavigationBarItemView {
    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.design_bottom_navigation_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.design_bottom_navigation_item;
    }

    public NavigationItemView(Context context) {
        super(context);
    }
}

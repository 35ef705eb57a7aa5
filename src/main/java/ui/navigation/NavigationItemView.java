package ui.navigation;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

/**
 * Only fixes the layout and margin resources; all other behaviour comes from NavigationBarItemView.
 */
public final class NavigationItemView extends NavigationBarItemView {
    @Override
    public int getItemDefaultMarginResId() {
        return 2131099757;
    }

    @Override
    public int getItemLayoutResId() {
        return 2131427359;
    }

    public NavigationItemView(Context context) {
        super(context);
    }
}

package ui.navigation;

import android.content.Context;

import navigationbar.ItemViewBase;

/**
 * Only fixes the layout and margin resources; all other behaviour comes from ItemViewBase.
 */
public final class NavigationItemView extends ItemViewBase {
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

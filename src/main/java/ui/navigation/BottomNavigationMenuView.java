/*
 * Lays out bottom navigation items in a single row and computes each item's width itself.
 * onMeasure fills childWidths with one width per child, giving GONE children 0, using either equal
 * shares or, in shifting mode, a wider selected item. It then measures each visible child to
 * exactly that width and the full height. onLayout places children by their measured widths, so it
 * depends on onMeasure having run first. Width limits come from four dimension resources read once
 * in the constructor.
 */
package ui.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

public final class BottomNavigationMenuView extends NavigationBarMenuView {
    public final int maxItemWidth;
    public final int minItemWidth;
    public final int maxActiveItemWidth;
    public final int minActiveItemWidth;
    public boolean horizontalTranslationEnabled;
    public final ArrayList childWidths = new ArrayList();

    public BottomNavigationMenuView(Context context) {
        super(context);
        // -2 is WRAP_CONTENT for both dimensions and gravity 17 is Gravity.CENTER, so the bar
        // wraps its items and sits centred in a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        setLayoutParams(layoutParams);
        Resources resources = getResources();
        maxItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_max_width);
        minItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_min_width);
        maxActiveItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_max_width);
        minActiveItemWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_min_width);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int childCount = getChildCount();
        int i5 = i3 - i;
        int i6 = i4 - i2;
        // p is the running offset from the start edge, grown by each visible child's measured
        // width.
        int p = 0;
        for (int i7 = 0; i7 < childCount; i7++) {
            View childAt = getChildAt(i7);
            // Gone children take no space and do not advance p.
            if (childAt.getVisibility() == View.GONE) {
                continue;
            }
            // Right-to-left layout places children from the right edge
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                // Example: with width 400 and a first child 100 wide, p is 0 and the child spans
                // 300 to 400; the next child ends at 300.
                int i8 = i5 - p;
                childAt.layout(i8 - childAt.getMeasuredWidth(), 0, i8, i6);
            } else {
                childAt.layout(p, 0, childAt.getMeasuredWidth() + p, i6);
            }
            p += childAt.getMeasuredWidth();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MenuBuilder menu = getMenu();
        int l = View.MeasureSpec.getSize(widthMeasureSpec);
        int size = menu.getVisibleItems().size();
        int childCount = getChildCount();
        ArrayList arrayList = childWidths;
        arrayList.clear();
        int j = View.MeasureSpec.getSize(heightMeasureSpec);
        // Every child gets exactly the parent height.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(j, View.MeasureSpec.EXACTLY);
        int labelVisibilityMode = getLabelVisibilityMode();
        boolean z = false;
        // Label mode -1 enables shifting only when more than three menu items are visible, mode 0
        // always enables it, and every other mode leaves it off.
        if (labelVisibilityMode == -1) {
            z = size > 3;
        } else if (labelVisibilityMode == 0) {
            z = true;
        }
        if (!z || !horizontalTranslationEnabled) {
            // Equal widths; the leftover pixels go one each to the first visible children
            int min3 = Math.min(l / (size == 0 ? 1 : size), maxActiveItemWidth);
            int i = l - (min3 * size);
            for (int i3 = 0; i3 < childCount; i3++) {
                int min4;
                if (getChildAt(i3).getVisibility() != View.GONE) {
                    if (i > 0) {
                        min4 = min3 + 1;
                        i--;
                    } else {
                        min4 = min3;
                    }
                } else {
                    // GONE children still get an entry, so childWidths stays indexed by child
                    // position for the measuring pass below.
                    min4 = 0;
                }
                arrayList.add(min4);
            }
        } else {
            // Shifting mode: the selected item is wider than the others
            View childAt = getChildAt(getSelectedItemPosition());
            // If the selected child is GONE, activeWidth stays at minActiveItemWidth and that
            // child is not taken off the item count i4.
            int activeWidth = minActiveItemWidth;
            if (childAt.getVisibility() != View.GONE) {
                // The selected item is measured within
                // maxActiveItemWidth and never gets less than minActiveItemWidth.
                childAt.measure(View.MeasureSpec.makeMeasureSpec(maxActiveItemWidth, View.MeasureSpec.AT_MOST), makeMeasureSpec);
                activeWidth = Math.max(activeWidth, childAt.getMeasuredWidth());
            }
            int i4 = size - (childAt.getVisibility() != View.GONE ? 1 : 0);
            // The selected width is capped so the other i4 items can each keep minItemWidth, and
            // the rest is split among them up to maxItemWidth. Example: minItemWidth 80,
            // maxItemWidth 96, maxActiveItemWidth 168, a selected item measuring 168, l 410 and
            // four items. min5 is min(170, 168) = 168, the others get min(242 / 3, 96) = 80, and
            // the 2 leftover pixels go to the first two visible children in child order, the
            // selected one included.
            int min5 = Math.min(l - (minItemWidth * i4), Math.min(activeWidth, maxActiveItemWidth));
            int i5 = l - min5;
            int min = Math.min(i5 / (i4 == 0 ? 1 : i4), maxItemWidth);
            int i6 = i5 - (i4 * min);
            for (int i7 = 0; i7 < childCount; i7++) {
                int visibility = getChildAt(i7).getVisibility();
                int i8;
                if (visibility == View.GONE) {
                    i8 = 0;
                } else {
                    if (i7 == getSelectedItemPosition()) {
                        i8 = min5;
                    } else {
                        i8 = min;
                    }
                    if (i6 > 0) {
                        i8++;
                        i6--;
                    }
                }
                arrayList.add(i8);
            }
        }
        int i8 = 0;
        for (int i9 = 0; i9 < childCount; i9++) {
            View childAt2 = getChildAt(i9);
            if (childAt2.getVisibility() != View.GONE) {
                childAt2.measure(View.MeasureSpec.makeMeasureSpec((Integer) arrayList.get(i9), View.MeasureSpec.EXACTLY), makeMeasureSpec);
                // Writing the measured width back into the layout params keeps them equal to the
                // width chosen here.
                childAt2.getLayoutParams().width = childAt2.getMeasuredWidth();
                i8 += childAt2.getMeasuredWidth();
            }
        }
        // The bar's width is the sum of the visible children's widths, not the width offered by
        // the parent, while its height is the offered height.
        setMeasuredDimension(i8, j);
    }

    @Override
    protected NavigationBarItemView createNavigationBarItemView(Context context) {
        return new NavigationItemView(context);
    }

    /**
     * Only stores the flag; it takes effect on the next onMeasure, which this setter does not
     * request.
     */
    public void setItemHorizontalTranslationEnabled(boolean z) {
        horizontalTranslationEnabled = z;
    }
}

/*
 * Adapts a ViewPager to fragment pages by turning the pager's container-based callbacks into
 * container-free abstract calls that subclasses implement.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are fragments: destroying a page detaches its fragment, and the
 * pager's update ends in finishUpdate().
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    public abstract void detachFragment(Fragment fragment);

    public abstract void finishUpdate();

    @Override
    public abstract void startUpdate(ViewGroup viewGroup);

    @Override
    public abstract int getCount();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes every page object is a Fragment; any other object fails with
        // ClassCastException.
        detachFragment((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        finishUpdate();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only the exact view its fragment currently shows, so a fragment without a
        // view never matches a non-null view.
        return ((Fragment) object).getView() == view;
    }
}

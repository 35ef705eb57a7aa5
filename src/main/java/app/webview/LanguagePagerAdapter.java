/*
 * A pager adapter over a list of fragments and their titles, filled through addFragment.
 * instantiateItem and detachFragment queue their work on one FragmentTransaction, opened lazily,
 * and finishUpdate commits it. Each fragment is tagged with its pager's view id and position, so a
 * fragment the manager restored is re-attached rather than added twice. startUpdate rejects a
 * pager that has no view id, because the tag depends on it.
 */
package app.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.pager.BasePagerAdapter;

import java.util.ArrayList;

public final class LanguagePagerAdapter extends BasePagerAdapter {
    /**
     * Kept parallel to titles: a fragment and its title share an index.
     */
    public final ArrayList fragments;
    public final int limit;
    public Fragment currentFragment;
    public FragmentTransaction currentTransaction;
    /**
     * Set while a commit runs, so a nested finishUpdate does not commit the same transaction
     * again.
     */
    public boolean executingFinishUpdate;
    public final FragmentManager fragmentManager;
    public final ArrayList titles;
    public final Context context;

    public LanguagePagerAdapter(Context context, FragmentManager fragmentManager) {
        this.currentTransaction = null;
        this.currentFragment = null;
        this.fragmentManager = fragmentManager;
        this.limit = 1;
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
        this.context = context;
    }

    @Override // app.pager.BasePagerAdapter
    public final void detachFragment(Fragment fragment) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        // queue a detach operation for the fragment; one attached to another FragmentManager is
        // rejected
        this.currentTransaction.detach(fragment);
        if (fragment.equals(this.currentFragment)) {
            this.currentFragment = null;
        }
    }

    @Override // app.pager.BasePagerAdapter
    public final void finishUpdate() {
        FragmentTransaction transaction = this.currentTransaction;
        if (transaction != null) {
            if (!this.executingFinishUpdate) {
                try {
                    this.executingFinishUpdate = true;
                    // commit the transaction right away; one already marked for the back stack
                    // is rejected
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    this.executingFinishUpdate = false;
                }
            }
            // Cleared even when no commit happened, so the next operation opens a new transaction.
            this.currentTransaction = null;
        }
    }

    /**
     * Re-attaches the fragment that the manager already holds for this position (after a
     * restore), else adds this position's fragment to the current transaction.
     */
    @Override // androidx.viewpager.widget.PagerAdapter
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        // For example, view id 42 and position 0 give "android:switcher:42:0".
        String tag = "android:switcher:" + viewGroup.getId() + ":" + position;
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            this.currentTransaction.attach(fragment);
        } else {
            // List access here throws for a position that is outside the added fragments.
            fragment = (Fragment) this.fragments.get(position);
            this.currentTransaction.add(viewGroup.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override // app.pager.BasePagerAdapter
    public final int getCount() {
        return this.fragments.size();
    }

    @Override // app.pager.BasePagerAdapter
    public final void startUpdate(ViewGroup viewGroup) {
        // The pager needs a view id; a pager without one is rejected.
        if (viewGroup.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    /**
     * The title string is resolved immediately from the resource through the stored context.
     */
    public final void addFragment(WebViewFragment webViewFragment, int titleRes) {
        this.fragments.add(webViewFragment);
        this.titles.add(this.context.getResources().getString(titleRes));
    }
}

package app.webview;

import android.content.Context;
import android.database.DataSetObservable;
import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStateManager;
import androidx.fragment.app.J_2;

import app.pager.BasePagerAdapter;
import app.task.FragmentStateStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Pager adapter whose fragments and titles are parallel lists, so the same index pairs a fragment
 * with its title.
 */
public final class LanguagePagerAdapter extends BasePagerAdapter {
    public final ArrayList fragments;
    public final int limit;
    public Fragment currentFragment;
    public BackStackRecord currentTransaction;
    public boolean notifyEnabled;
    public final FragmentManager fragmentManager;
    public final ArrayList titles;
    public final Context context;

    public LanguagePagerAdapter(Context context, FragmentManager fragmentManager) {
        new DataSetObservable();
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
            this.currentTransaction = new BackStackRecord(this.fragmentManager);
        }
        BackStackRecord transaction = this.currentTransaction;
        FragmentManager manager = fragment.s;
        if (manager != null && manager != transaction.p) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment "
                    + fragment.toString() + " is already attached to a FragmentManager.");
        }
        // queue a detach operation for the fragment
        transaction.b(new J_2(6, fragment));
        // A detached fragment can no longer be the current one.
        if (fragment.equals(this.currentFragment)) {
            this.currentFragment = null;
        }
    }

    @Override // app.pager.BasePagerAdapter
    public final void finishUpdate() {
        BackStackRecord transaction = this.currentTransaction;
        if (transaction != null) {
            if (!this.notifyEnabled) {
                try {
                    this.notifyEnabled = true;
                    // A transaction already marked for the back stack cannot be committed here.
                    if (transaction.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    // commit the transaction right away
                    FragmentManager manager = transaction.p;
                    if (manager.n_3 != null && !manager.A) {
                        manager.v(true);
                        transaction.a(manager.C, manager.D);
                        manager.b = true;
                        try {
                            manager.N(manager.C, manager.D);
                        } finally {
                            // Cleanup runs even if executing the operations throws.
                            manager.d();
                        }
                        manager.W();
                        boolean pendingStart = manager.B;
                        FragmentStateStore store = manager.c;
                        // Deferred fragments are started only when the manager is no longer
                        // flagged busy. Otherwise the pending flag is set again for a later pass.
                        if (pendingStart) {
                            manager.B = false;
                            for (FragmentStateManager stateManager : (ArrayList<FragmentStateManager>) store.getActiveStateManagers()) {
                                Fragment fragment = stateManager.c;
                                if (fragment.G) {
                                    if (manager.b) {
                                        manager.B = true;
                                        continue;
                                    }
                                    fragment.G = false;
                                    stateManager.k();
                                }
                            }
                        }
                        ((HashMap) store.activeStates).values().removeAll(Collections.singleton(null));
                    }
                } finally {
                    this.notifyEnabled = false;
                }
            }
            this.currentTransaction = null;
        }
    }

    @Override // app.pager.BasePagerAdapter
    public final int getCount() {
        return this.fragments.size();
    }

    @Override // app.pager.BasePagerAdapter
    public final void startUpdate(ViewGroup viewGroup) {
        // The pager needs a view id; -1 (no id) is rejected.
        if (viewGroup.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    /**
     * Adds the title at the same index as its fragment, resolving the string now.
     */
    public final void addFragment(WebViewFragment webViewFragment, int titleRes) {
        this.fragments.add(webViewFragment);
        this.titles.add(this.context.getResources().getString(titleRes));
    }
}

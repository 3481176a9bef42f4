/*
 * Pager adapter that keeps page fragments in the FragmentManager. Pages leaving the pager are
 * hidden instead of removed, and returning pages are found again by tag and shown. instantiateItem
 * and destroyItem share one lazily opened transaction. finishUpdate commits it, executes it at
 * once, and then calls onPrimaryChanged. setPrimaryItem moves the menu and user-visible flags to
 * the selected fragment, and keeps the current and previous primary fragments in weak references.
 */
package me.ele.application.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class FragmentTabAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction = null;
    private WeakReference<Fragment> currentPrimary = new WeakReference<>(null);
    private WeakReference<Fragment> previousPrimary = new WeakReference<>(null);

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.currentTransaction == null) {
            this.currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment;
        long itemId = this.getItemId(position);

        // Container 7 at position 2 gives the tag android:switcher:7:2. getItem is called only
        // when no fragment already has that tag.
        String name = makeFragmentTag(container.getId(), itemId);
        Fragment fragmentInFManager = fragmentManager.findFragmentByTag(name);
        if (fragmentInFManager != null) {
            this.currentTransaction.show(fragmentInFManager);
            fragment = fragmentInFManager;
        } else {
            fragment = this.getItem(position);
            this.currentTransaction.add(container.getId(), fragment, name);

        }

        // Every fragment other than the current primary starts with its menu and user-visible
        // hints turned off.
        if (fragment != currentPrimary.get()) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }

        // Hiding instead of removing keeps the fragment and its state in the FragmentManager,
        // ready for the next instantiateItem.
        this.currentTransaction.hide((Fragment) object);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimary.get()) {
            if (currentPrimary.get() != null) {
                currentPrimary.get().setMenuVisibility(false);
                currentPrimary.get().setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            // Updated only when the primary actually changes, so previousPrimary is the fragment
            // that was primary before the latest switch.
            previousPrimary = currentPrimary;
            currentPrimary = new WeakReference<>(fragment);

        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.currentTransaction != null) {
            // Allowing state loss lets a commit made after state saving go through without
            // throwing. Executing pending transactions at once applies the adds, shows and hides
            // before onPrimaryChanged runs.
            this.currentTransaction.commitAllowingStateLoss();
            this.currentTransaction = null;
            this.fragmentManager.executePendingTransactions();
            // Called only when this update opened a transaction, and then even if the primary
            // fragment did not change.
            onPrimaryChanged(currentPrimary.get(), previousPrimary.get());
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    public abstract Fragment getItem(int position);

    /**
     * The default ID is the position. Overriding it changes the tags, and with them which existing
     * fragment is reused.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    private static String makeFragmentTag(int containerViewId, long id) {
        return "android:switcher:" + containerViewId + ":" + id;
    }

    protected abstract void onPrimaryChanged(Fragment currentFragment, Fragment previousFragment);

}

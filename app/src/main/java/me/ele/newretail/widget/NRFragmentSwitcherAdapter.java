/*
 * Manages pager pages as fragments in one FragmentManager, showing and hiding them instead of
 * detaching them. Operations from instantiateItem and destroyItem are gathered into a single
 * lazily created transaction that finishUpdate commits and runs at once. Tags built from the
 * container id and item id let a returning page reuse its existing fragment. setPrimaryItem tracks
 * the current and previous primary fragments through weak references, and subclasses supply pages
 * through getItem, receive onFragmentSwitched, and may opt to remove pages through
 * shouldDestroyFragment.
 */
package me.ele.newretail.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;

/**
 * 切换page时通过show/hide管理fragment，提交事务后回调当前与上一个primary fragment
 */
public abstract class NRFragmentSwitcherAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Pending transaction for the current update pass; it is null between finishUpdate and the
     * next instantiateItem or destroyItem.
     */
    private FragmentTransaction fragmentTransaction = null;
    /**
     * Weak references do not keep fragments alive; get() returns null before any primary is set or
     * after collection.
     */
    private WeakReference<Fragment> currentPrimary = new WeakReference<>((Fragment) null);
    private WeakReference<Fragment> previousPrimary = new WeakReference<>((Fragment) null);

    public NRFragmentSwitcherAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int i);

    /**
     * With the default false, destroyed pages are only hidden and stay in the manager.
     */
    protected boolean shouldDestroyFragment(Object object) {
        return false;
    }

    protected abstract void onFragmentSwitched(Fragment current, Fragment previous);

    /**
     * Ids default to the position, so a tag stays bound to whatever fragment was first added at
     * that position; override if pages can move.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.fragmentTransaction == null) {
            this.fragmentTransaction = fragmentManager.beginTransaction();
        }

        long itemId = this.getItemId(position);
        // For container id 5 and position 2 the tag is "android:switcher:5:2".
        String tag = makeTag(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            this.fragmentTransaction.show(fragment);
        } else {
            fragment = this.getItem(position);
            this.fragmentTransaction.add(container.getId(), fragment, tag);
        }

        // Non-primary pages start with menu and user-visible hint off; setPrimaryItem turns them
        // on for the primary page.
        if (fragment != this.currentPrimary.get()) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.fragmentTransaction == null) {
            this.fragmentTransaction = this.fragmentManager.beginTransaction();
        }

        if (shouldDestroyFragment(object)) {
            this.fragmentTransaction.remove((Fragment) object);
        } else {
            this.fragmentTransaction.hide((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Repeated calls with the same fragment change nothing, so previousPrimary keeps the last
        // different fragment.
        if (fragment != this.currentPrimary.get()) {
            if (this.currentPrimary.get() != null) {
                this.currentPrimary.get().setMenuVisibility(false);
                this.currentPrimary.get().setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            this.previousPrimary = this.currentPrimary;
            this.currentPrimary = new WeakReference<>(fragment);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.fragmentTransaction != null) {
            // State loss is allowed so the commit does not throw after state is saved;
            // executePendingTransactions applies it before the callback sees the fragments.
            this.fragmentTransaction.commitAllowingStateLoss();
            this.fragmentTransaction = null;
            this.fragmentManager.executePendingTransactions();
            // The callback runs after each pass that had a transaction, even when the primary did
            // not change, and either argument may be null.
            onFragmentSwitched(this.currentPrimary.get(), this.previousPrimary.get());
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is its fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    public static String makeTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}

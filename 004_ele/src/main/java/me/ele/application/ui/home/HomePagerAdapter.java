/*
 * Serves the home tab fragments from the list returned by HomeTabItem.defaults(), which is loaded
 * lazily on first use, and switches the active fragment when the primary page changes.
 */
package me.ele.application.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import me.ele.BaseFragment;
import me.ele.application.widget.FragmentTabAdapter;

/**
 * Home pager adapter.
 */
public class HomePagerAdapter extends FragmentTabAdapter {
    private List<HomeTabItem> tabs;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        loadTabs();
        Fragment fragment = null;
        try {
            // Any failure is swallowed and getItem returns null. This covers a class that cannot
            // be instantiated and a position outside the list; for example, a position equal to
            // getCount() yields null.
            fragment = (Fragment) tabs.get(position).getTabClass().newInstance();
        } catch (Exception ex) {
            // Do nothing.
        }
        return fragment;
    }

    @Override
    protected void onPrimaryChanged(Fragment old, Fragment next) {
        if (old != null) {
            BaseFragment fragment = (BaseFragment) old;
            // The old fragment is activated first if needed, so deactivate() always runs on an
            // active fragment. Both arguments must be BaseFragment instances or the casts throw.
            if (!fragment.isActive()) {
                fragment.activate();
            }
            fragment.deactivate();
        }
        if (next != null) {
            ((BaseFragment) next).makePrimary();
        }
    }

    @Override
    public int getCount() {
        loadTabs();
        return tabs.size();
    }

    private void loadTabs() {
        if (tabs == null) {
            tabs = HomeTabItem.defaults();
        }
    }
}

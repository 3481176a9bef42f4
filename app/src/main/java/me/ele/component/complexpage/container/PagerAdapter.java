/*
 * Feeds a ViewPager with fragments built lazily from TabItem objects. setTabs keeps only the tabs
 * the FragmentFactory accepts. getItem creates a tab's fragment once, copies its URI query
 * parameters into the fragment's arguments, stores it on the tab and then notifies every listener.
 * Item ids and positions come from the TabItem objects, so a fragment survives for as long as the
 * same tab object stays in the list.
 */
package me.ele.component.complexpage.container;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PagerAdapter extends FragmentPagerAdapter {

    private List<TabItem> tabs = new ArrayList<>();

    @NonNull
    private FragmentManager fragmentManager;

    @NonNull
    private FragmentFactory factory;

    /**
     * Listeners run in registration order on each getItem call, not only when a fragment is first
     * created.
     */
    private ArrayList<FragmentCreatedListener> fragmentListeners = new ArrayList<>();

    public PagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull FragmentFactory factory) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.factory = factory;
    }

    public void addFragmentListener(FragmentCreatedListener listener) {
        fragmentListeners.add(listener);
    }

    public void removeFragmentListener(FragmentCreatedListener listener) {
        fragmentListeners.remove(listener);
    }

    public void clearFragmentListeners() {
        fragmentListeners.clear();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @NonNull
    public FragmentFactory getFactory() {
        return factory;
    }

    public void setTabs(List<TabItem> tabs) {
        // The old list is emptied first, so a null argument leaves the adapter with no tabs.
        this.tabs.clear();
        if (tabs != null) {
            for (TabItem tab : tabs) {
                if (factory.hasFragment(tab.getType())) {
                    this.tabs.add(tab);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        TabItem tab = getTab(position);
        // A fragment already stored on the tab is reused, so the factory and the URI arguments are
        // applied at most once per TabItem.
        if (tab.getFragment() == null) {
            Fragment fragment = factory.createFragment(tab);
            applyUriArguments(tab.getUri(), fragment);
            tab.setFragment(fragment);
        }
        if (fragmentListeners != null && !fragmentListeners.isEmpty()) {
            for (FragmentCreatedListener listener : fragmentListeners) {
                listener.onFragmentCreated(tab);
            }
        }
        return tab.getFragment();
    }

    @Override
    public long getItemId(int position) {
        if (tabs == null || position >= tabs.size() || position < 0) {
            return super.getItemId(position);
        }
        // TabItem does not override hashCode, so the id depends on the object's identity.
        // Replacing a tab with a new TabItem yields a new id, and FragmentPagerAdapter then looks
        // up a different fragment tag.
        return tabs.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);
            // Matching is by fragment identity. A fragment whose tab is no longer listed gets
            // POSITION_NONE, and the ViewPager then removes it.
            if (tab != null && tab.getFragment() == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    public void applyUriArguments(String uriString, Fragment fragment) {
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        Uri uri = Uri.parse(uriString);
        // Each query parameter becomes a string argument, and arguments already on the fragment
        // are kept. For example ?tab=2&from=home gives tab="2" and from="home". A repeated name
        // keeps only its first value.
        Set<String> argumentNames = uri.getQueryParameterNames();
        if (argumentNames != null) {
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            for (String name : argumentNames) {
                String value = uri.getQueryParameter(name);
                if (value != null) {
                    arguments.putString(name, value);
                }
            }
            fragment.setArguments(arguments);
        }
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return getTab(position).getTitle();
    }

    private TabItem getTab(int position) {
        return tabs.get(position);
    }

    public interface FragmentCreatedListener {
        void onFragmentCreated(TabItem tab);
    }

}

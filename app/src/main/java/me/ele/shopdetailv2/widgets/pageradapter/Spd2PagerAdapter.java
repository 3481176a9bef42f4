/*
 * Backs a ViewPager with a list of PageItem tabs. setPageItems keeps only items whose url the
 * FragmentFactory supports and reports the others to SlsUtils with the current restaurantId, so
 * that id needs to be set first. getItem then builds each tab's Fragment lazily through the
 * factory, copies query parameters from the item's scheme string into its arguments, and caches it
 * on the PageItem, which getItemPosition, getFragmentAt and getItemId rely on. destroyItem
 * detaches or removes fragments depending on a feature toggle and whether the page is the menu
 * tab.
 */
package me.ele.shopdetailv2.widgets.pageradapter;

import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.wm.utils.SlsUtils;

public class Spd2PagerAdapter extends FragmentPagerAdapter {

    /**
     * Never reassigned, only cleared and refilled by setPageItems, so it is never null.
     */
    private List<PageItem> pageItems = new ArrayList<>();

    @NonNull
    private FragmentManager fragmentManager;
    @NonNull
    private FragmentFactory fragmentFactory;

    private String restaurantId;

    private FragmentCreatedListener fragmentCreatedListener;

    public Spd2PagerAdapter(@NonNull FragmentManager fm, @NonNull FragmentFactory fragmentFactory) {
        super(fm);
        fragmentManager = fm;
        this.fragmentFactory = fragmentFactory;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setFragmentCreatedListener(FragmentCreatedListener fragmentCreatedListener) {
        this.fragmentCreatedListener = fragmentCreatedListener;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @NonNull
    public FragmentFactory getFragmentFactory() {
        return fragmentFactory;
    }

    public void setPageItems(List<PageItem> pageItems) {
        LogUtil2.setTag("");

        // The adapter doesn't call notifyDataSetChanged itself, so callers need to notify the
        // ViewPager after changing the list.
        this.pageItems.clear();
        if (pageItems != null) {
            for (PageItem item : pageItems) {
                // Support is judged by the item's url; each unsupported item is left out of the
                // pager and reported once with the restaurant id and its scheme string.
                if (fragmentFactory.isSupportedScheme(item.getUrl())) {
                    this.pageItems.add(item);
                } else {
                    HashMap<String, String> values = new HashMap<>();
                    values.put("value", "1");
                    values.put("point", "scheme");

                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("restaurantId", restaurantId);
                    extra.put("scheme", item.getScheme());
                    extra.put("errorMsg", "scheme not found");

                    SlsUtils.slsTrack("WMShopGuide", values, extra, true);
                }
            }
        }

        LogUtil2.init();
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // With the toggle off, every page uses the superclass behavior, which detaches the
        // fragment instead of removing it.
        if (!FeatureToggles.isFragmentDestroyEnabled()) {
            super.destroyItem(container, position, object);
            return;
        }

        // The size check covers positions left over after the list shrank; such a page counts as
        // not the menu and is removed.
        boolean isMenuPage = CollectionUtils2.isCollectionNotEmpty(pageItems)
                && position < pageItems.size()
                && TabFragmentFactory.MENU_SCHEME.equals(pageItems.get(position).getUrl());

        // Only the menu tab is detached so its fragment survives; other tabs are removed, and
        // commitNowAllowingStateLoss applies that at once, even after state is saved.
        if (isMenuPage) {
            super.destroyItem(container, position, object);
        } else {
            Fragment fragment = (Fragment) object;

            FragmentManager fragmentManager = fragment.getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitNowAllowingStateLoss();
            }
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        LogUtil2.setTag(String.valueOf(position));

        final PageItem pageItem = getPageItem(position);
        // The fragment is created once per PageItem and reused; the listener still fires on every
        // call, cached instance included.
        if (pageItem.getFragment() == null) {
            Fragment fragment = fragmentFactory.createFragment(pageItem.getUrl());
            attachQueryArguments(pageItem.getScheme(), fragment);
            pageItem.setFragment(fragment);
        }

        if (fragmentCreatedListener != null) {
            fragmentCreatedListener.onFragmentCreated(pageItem);
        }

        Fragment fragment = pageItem.getFragment();

        LogUtil2.init();
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // PageItem doesn't override hashCode, so the id is per instance; FragmentPagerAdapter tags
        // fragments by it, so a fresh PageItem gets a newly built fragment. Out-of-range positions
        // fall back to the superclass id.
        if (pageItems != null && position < pageItems.size() && position >= 0) {
            return pageItems.get(position).hashCode();
        }
        return super.getItemId(position);
    }

    /**
     * Returns null for a negative or out-of-range position, and for a tab whose fragment getItem
     * hasn't built yet.
     */
    public Fragment getFragmentAt(final int position) {
        if (position < 0) {
            return null;
        }

        if (pageItems != null) {
            if (pageItems.size() < position + 1) {
                return null;
            }
            return pageItems.get(position).getFragment();
        }

        return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Fragments are matched by identity; one from a dropped item gets POSITION_NONE, so the
        // ViewPager removes it on notifyDataSetChanged.
        for (int i = 0; i < pageItems.size(); i++) {
            PageItem item = pageItems.get(i);
            if (item != null && item.getFragment() == object) {
                return i;
            }
        }
        //提示FragmentPagerAdapter的数据发生变化
        return POSITION_NONE;
    }

    // bind url parameters to fragment arguments
    public void attachQueryArguments(String url, Fragment fragment) {
        LogUtil2.setTag("");

        Uri uri = Uri.parse(url);
        Set<String> persistentParams = uri.getQueryParameterNames();
        if (persistentParams != null) {
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }

            for (String key : persistentParams) {
                String value = uri.getQueryParameter(key);
                if (value != null) {
                    args.putString(key, value);
                }
            }

            fragment.setArguments(args);
        }

        LogUtil2.init();
    }

    /**
     * Empties the FragmentManager's internal added list and active map by reflection, so it
     * depends on those private field names.
     */
    public void clearFragmentState(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        FragmentManager manager = getFragmentManager();
        Class<?> klass = manager.getClass();

        // Any failure is printed and ignored; if the second lookup fails, the added list is
        // already cleared.
        try {
            Field f = klass.getDeclaredField("mAdded");
            f.setAccessible(true);
            ArrayList mAdded = (ArrayList) f.get(manager);
            mAdded.clear();

            f = klass.getDeclaredField("mActive");
            f.setAccessible(true);
            SparseArray mActive = (SparseArray) f.get(manager);
            if (mActive != null) {
                mActive.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position throws from the list lookup, as in getItem.
        return getPageItem(position).getTitle();
    }

    private PageItem getPageItem(int position) {
        return pageItems.get(position);
    }

    /**
     * Called from getItem on each page request, with the item whose fragment is now set.
     */
    public interface FragmentCreatedListener {
        void onFragmentCreated(PageItem pageItem);
    }

}

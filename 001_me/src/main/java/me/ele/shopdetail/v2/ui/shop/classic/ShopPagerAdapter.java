/*
 * Supplies the pages of a ViewPager from an ordered list of PageItem entries, each pairing a tab
 * title with a factory that builds its LoadingPagerFragment. Callers usually build it with create,
 * which sets the ShopCache, and then chain addItem, addItems, removeItem or clearItems to shape
 * the list. getCount, getPageTitle and getLoadingItem all read that list by position through
 * getPageItem, which yields null for positions outside it. The one shopCache is passed to every
 * factory call. resetPager calls the base adapter's clearFragments and then, through reflection,
 * empties the FragmentManager's added and active fragment collections.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.component.LoadingPagerAdapter;
import me.ele.component.LoadingPagerFragment;
import me.ele.shopping.utils.ShopCache;

public class ShopPagerAdapter<T extends ShopPagerAdapter.PageItem> extends LoadingPagerAdapter {

    /**
     * Set only by create; with the bare constructor it stays null and every factory receives null.
     */
    public ShopCache shopCache;
    /**
     * List order is page order; titles are not checked for duplicates when items are added.
     */
    public final List<PageItem> items = new ArrayList<>();
    /**
     * Kept for resetPager, which reaches into this manager's fields by reflection.
     */
    public FragmentManager fragmentManager;

    public ShopPagerAdapter(FragmentManager fm) {
        super(fm);
        InstantFixClassMap.get(1172, 6337);
        fragmentManager = fm;
    }

    public static <T extends PageItem> ShopPagerAdapter create(FragmentManager fm, ShopCache shopCache) {
        IncrementalChange change = InstantFixClassMap.get(1172, 6338);
        if (change != null) {
            return (ShopPagerAdapter) change._access$dispatch(6338, fm, shopCache);
        }

        ShopPagerAdapter adapter = new ShopPagerAdapter(fm);

        adapter.shopCache = shopCache;
        return adapter;
    }

    public ShopPagerAdapter addItem(T pageItem) {
        IncrementalChange change = InstantFixClassMap.get(1172, 6339);
        if (change != null) {
            return (ShopPagerAdapter) change._access$dispatch(6339, this, pageItem);
        }

        items.add(pageItem);
        return this;
    }

    public ShopPagerAdapter addItems(List<T> pageItems) {
        IncrementalChange change = InstantFixClassMap.get(1172, 6340);
        if (change != null) {
            return (ShopPagerAdapter) change._access$dispatch(6340, this, pageItems);
        }

        items.addAll(pageItems);
        return this;
    }

    /**
     * findItem returns the last item with this title, or null. ArrayList.remove(null) removes the
     * first null entry if one exists and otherwise changes nothing. Example: with two items titled
     * "A", only the later one is removed.
     */
    public ShopPagerAdapter removeItem(String title) {
        IncrementalChange change = InstantFixClassMap.get(1172, 6341);
        if (change != null) {
            return (ShopPagerAdapter) change._access$dispatch(6341, this, title);
        }

        items.remove(findItem(title));
        return this;
    }

    public ShopPagerAdapter clearItems() {
        IncrementalChange change = InstantFixClassMap.get(1172, 6342);
        if (change != null) {
            return (ShopPagerAdapter) change._access$dispatch(6342, this);
        }

        items.clear();
        return this;
    }

    /**
     * The loop never breaks, so the last matching item wins; null entries are skipped.
     */
    public T findItem(String title) {
        IncrementalChange change = InstantFixClassMap.get(1172, 6343);
        if (change != null) {
            return (T) change._access$dispatch(6343, this, title);
        }

        T item = null;
        for (PageItem i : items) {
            if (i != null && StringUtils2.isEqual(title, i.title)) {
                item = (T) i;
            }
        }
        return item;
    }

    /**
     * A new fragment is built on every call from the item's factory, with the shared shopCache and
     * this position. Null is returned for an out-of-range position or an item without a factory.
     */
    @Override
    public LoadingPagerFragment getLoadingItem(int pos) {
        IncrementalChange change = InstantFixClassMap.get(1172, 6344);
        if (change != null) {
            return (LoadingPagerFragment) change._access$dispatch(6344, this, pos);
        }

        T pageItem = getPageItem(pos);
        if (pageItem == null || pageItem.factory == null)
            return null;
        LoadingPagerFragment loadingPagerFragment = pageItem.factory.createFragment(pageItem, shopCache, pos);
        return loadingPagerFragment;
    }

    public T getPageItem(int pos) {
        IncrementalChange change = InstantFixClassMap.get(1172, 6345);
        if (change != null) {
            return (T) change._access$dispatch(6345, this, pos);
        }

        // Example: with 3 items, positions -1 and 3 both give null, and 0 to 2 give the stored
        // items.
        return pos < 0 || pos >= items.size() ? null : (T) items.get(pos);
    }

    @Override
    public int getCount() {
        IncrementalChange change = InstantFixClassMap.get(1172, 6346);
        if (change != null) {
            return ((Number) change._access$dispatch(6346, this)).intValue();
        }

        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        IncrementalChange change = InstantFixClassMap.get(1172, 6347);
        if (change != null) {
            return (CharSequence) change._access$dispatch(6347, this, pos);
        }

        // An item without a factory gets an empty title even when its title is set; otherwise the
        // stored title is returned as is, null included.
        T pageItem = getPageItem(pos);
        return pageItem == null || pageItem.factory == null ? "" :
            (CharSequence) pageItem.title;
    }

    public void resetPager(ViewPager pager){
        IncrementalChange change = InstantFixClassMap.get(1172, 6348);
        if (change != null) {
            change._access$dispatch(6348, this, pager);
            return;
        }

        // Runs before the null check, so fragments are cleared even when no pager or adapter is
        // given.
        clearFragments();
        if(pager == null || pager.getAdapter() == null)
            return;
        // Clears the FragmentManager's internal fragment lists through reflection
        Class<? extends FragmentManager> manager = fragmentManager.getClass();
        // getDeclaredField looks only at the manager's concrete class. If it does not declare
        // these fields, or they hold other types, the exception is caught and printed. If mAdded
        // was already cleared when mActive fails, it stays cleared.
        try {
            Field mAdded = manager.getDeclaredField("mAdded");
            mAdded.setAccessible(true);
            ArrayList<?> mAddField = (ArrayList<?>) mAdded.get(fragmentManager);
            mAddField.clear();

            Field mActive = manager.getDeclaredField("mActive");
            mActive.setAccessible(true);
            SparseArray<?> mActiveList = (SparseArray<?>) mActive.get(fragmentManager);
            mActiveList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title serves both as the tab text and as the key that findItem and removeItem match on.
     */
    public static class PageItem {
        public String title;
        public PageFactory2 factory;

        public PageItem(){
            InstantFixClassMap.get(1171, 6335);
        }

        public PageItem(String title,  PageFactory2 factory) {
            InstantFixClassMap.get(1171, 6336);
            this.title = title;
            this.factory = factory;
        }
    }


    /**
     * Called from getLoadingItem with the page's own item, the adapter's ShopCache and the page
     * position.
     */
    public interface PageFactory2<T extends PageItem> {
        LoadingPagerFragment createFragment(@NonNull T item, ShopCache shopCache, int pos);
    }
}

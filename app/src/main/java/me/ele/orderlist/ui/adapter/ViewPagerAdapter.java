/*
 * Supplies a ViewPager with an ordered list of pages, each wrapped in a PageItem that caches the
 * view it creates. The pager calls instantiateItem and destroyItem, which build or release views
 * through the page's createView and destroyView. As a page-change listener, the adapter keeps
 * currentIndex and calls onHide on the page being left and onShow on the one selected. Callers
 * chain create and addPage, then push updates, resume pages or read the current page's height by
 * position.
 */
package me.ele.orderlist.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class ViewPagerAdapter<T extends ViewPagerAdapter.Page2> extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final List<PageItem> pageItems;
    /**
     * Stays -1 until the first onPageSelected, so getCurrentPageHeight returns 0 and showCurrent
     * does nothing until then.
     */
    private int currentIndex = -1;

    public ViewPagerAdapter() {
        pageItems = new ArrayList<>();
    }

    public static <T extends Page2> ViewPagerAdapter create() {
        return new ViewPagerAdapter();
    }

    /**
     * Pages are appended in order and duplicates are allowed; none of the list-changing methods
     * call notifyDataSetChanged, so an attached ViewPager is not told of the change here.
     */
    public ViewPagerAdapter addPage(@NonNull T page) {
        pageItems.add(new PageItem(page));
        return this;
    }

    public ViewPagerAdapter removePage(String title) {
        // the list holds wrappers, so look up the wrapper of the matching page
        T page = findPage(title);
        // A null page ends the loop at once; wrappers are matched by identity, and only the first
        // one holding that page is removed.
        for (int i = 0; page != null && i < pageItems.size(); i++) {
            PageItem item = pageItems.get(i);
            if (item != null && item.getPage() == page) {
                pageItems.remove(i);
                break;
            }
        }
        return this;
    }

    public ViewPagerAdapter clear() {
        pageItems.clear();
        return this;
    }

    /**
     * Returns 0 when no page is selected or currentIndex is outside the list.
     */
    public int getCurrentPageHeight() {
        PageItem pageItem = getPageItem(currentIndex);
        if (pageItem != null) {
            return pageItem.page.getHeight();
        }
        return 0;
    }

    public void updatePage(int position, boolean visible, boolean hardRefresh) {
        PageItem pageItem = getPageItem(position);
        if (pageItem != null) {
            pageItem.updatePage(visible, hardRefresh);
        }
    }

    /**
     * The scan does not stop at a match, so when several pages share a title the last one is
     * returned; null when none matches.
     */
    public T findPage(String title) {
        Page2 result = null;
        Iterator iterator = this.pageItems.iterator();

        while (iterator.hasNext()) {
            PageItem item = (PageItem) iterator.next();
            if (item != null && StringUtils2.equalsIgnoreNull(title, item.getTitle())) {
                result = item.getPage();
            }
        }

        return (T) (result);
    }

    /**
     * Shared bounds check for the position-based methods: any index outside 0 to size-1 yields
     * null instead of throwing.
     */
    private PageItem getPageItem(int index) {
        return index >= 0 && index < pageItems.size() ? pageItems.get(index) : null;
    }

    @Override
    public int getCount() {
        return this.pageItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageItem pageItem = getPageItem(position);
        if (pageItem != null) {
            return pageItem.getOrCreateView(container);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageItem pageItem = getPageItem(position);
        if (pageItem != null) {
            View view = pageItem.detachView();
            if (view != null) {
                container.removeView(view);
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike the other position lookups, this indexes the list directly, so an out-of-range
        // position throws.
        return pageItems.get(position).getTitle();
    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    private void selectPage(int position) {
        // Selecting the page that is already current does nothing. Moving from -1 to 0 skips
        // onHide and calls onShow on page 0; moving from 0 to 2 calls onHide on page 0, then
        // onShow on page 2.
        if (this.currentIndex != position) {
            PageItem pageItem = getPageItem(currentIndex);
            if (pageItem != null) {
                pageItem.hide();
            }
            currentIndex = position;
            pageItem = getPageItem(currentIndex);
            if (pageItem != null) {
                pageItem.show();
            }
        }
    }

    public void showAll() {
        // Calls onResume on every page, whether or not it has a view.
        for (PageItem pageItem : pageItems) {
            if (pageItem != null && pageItem.getPage() != null) {
                pageItem.getPage().onResume();
            }
        }
    }

    public void showCurrent() {
        PageItem pageItem = getPageItem(currentIndex);
        if (pageItem != null) {
            pageItem.page.onPause();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page's view as the key.
        return view == object;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    public interface Page2 {


        void onUpdate(@NonNull Page2 page, boolean visible, boolean hardRefresh);

        void onShow(@NonNull Page2 page);

        void onHide(@NonNull Page2 page);

        void onResume();

        void onPause();

        String getTitle();

        View createView(ViewGroup parent, @NonNull Page2 page);

        void destroyView(@NonNull Page2 page);

        int getHeight();
    }

    /**
     * Pairs a page with the single view it creates, so that view can be reused and later released.
     */
    public static class PageItem {
        @NonNull
        private final Page2 page;
        private View view;

        public PageItem(@NonNull Page2 page) {
            this.page = page;
        }

        @NonNull
        public Page2 getPage() {
            return page;
        }

        public String getTitle() {
            if (page != null) {
                return page.getTitle();
            }
            return null;
        }

        public void updatePage(boolean visible, boolean hardRefresh) {
            if (page != null) {
                page.onUpdate(page, visible, hardRefresh);
            }
        }

        public void show() {
            if (page != null) {
                page.onShow(page);
            }
        }

        public void hide() {
            if (page != null) {
                page.onHide(page);
            }
        }

        public View getOrCreateView(ViewGroup container) {
            // createView runs only while no view is cached, so repeated instantiateItem calls
            // reuse the same view.
            if (view == null) {
                if (page != null) {
                    view = page.createView(container, page);
                }
            }
            return view;
        }

        public View detachView() {
            // The view is saved before the field is cleared, so destroyItem can still remove it
            // from the container; the next getOrCreateView then builds a fresh view.
            View result = view;
            if (view != null) {
                if (page != null) {
                    page.destroyView(page);
                }
                view = null;
            }
            return result;
        }
    }

}

/*
 * Lays out a tab FrameLayout above an RTL-aware ViewPager in a vertical LinearLayout, and swiping
 * between pages is disabled. Each page is an empty FrameLayout kept in mChildViews. The adapter
 * asks the presenter for a page's list view when instantiating it and reports the primary page
 * back, so the presenter's indexes and this list's indexes must match.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.eleshop.page.rtl.RtlUtil;
import com.taobao.android.searchbaseframe.eleshop.page.rtl.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

public class RcmdXslViewPagerView extends AbsView<View, RcmdXslViewPagerPresenter> {

    private RtlViewPager mViewPager;
    private FrameLayout mTabContainer;
    private PagerAdapter mPagerAdapter;

    /**
     * Index equals pager position; createChildPageWidget builds each list widget inside the
     * matching FrameLayout.
     */
    private final List<FrameLayout> mChildViews = new ArrayList<>();

    @Override
    public View createView(Context context, @Nullable ViewGroup parent) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);

        mTabContainer = new FrameLayout(context);
        root.addView(mTabContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mViewPager = new RtlViewPager(context);
        mPagerAdapter = new ChildPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With dragging off, pages change only through setCurrentItem on the pager.
        mViewPager.setDragEnabled(false);
        root.addView(mViewPager);

        return root;
    }

    /**
     * Returns the pager rather than the root layout built in createView.
     */
    @Override
    public View getView() {
        return mViewPager;
    }

    //---------------------PageView

    public void setPageCount(int pageCount, int initPageIndex) {
        // The page list is cleared and a new adapter is set, so the pager instantiates every page
        // afresh for the new count instead of keeping pages from the previous adapter.
        mChildViews.clear();
        mViewPager.removeAllViews();
        mPagerAdapter = new ChildPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        for (int i = 0; i < pageCount; ++i) {
            FrameLayout page = new FrameLayout(mActivity);
            mChildViews.add(page);
        }
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.requestLayout();
        // With pageCount 0 nothing is selected. In left-to-right layout the call is skipped for
        // index 0, since the pager already starts there; under RTL it is always made.
        if (pageCount > 0 && (RtlUtil.isRtl() || initPageIndex > 0)) {
            mViewPager.setCurrentItem(initPageIndex, false);
        }
    }

    public FrameLayout getTabContainer() {
        return mTabContainer;
    }

    public ViewGroup getChildPageContainer(int childIndex) {
        // An index at or beyond the current page count throws IndexOutOfBoundsException.
        return mChildViews.get(childIndex);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public class ChildPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout pageView = mChildViews.get(position);
            View rcmdListView = getPresenter().ensureChildPageView(position);
            // destroyItem removes this list view again, which lets a cached list view be re-added
            // when the page is instantiated later, because a view can have only one parent.
            pageView.addView(rcmdListView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FrameLayout page = (FrameLayout) object;
            page.removeAllViews();
            container.removeView(page);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The object is null when the pager has no current page, and then nothing is reported.
            if (object == null) {
                return;
            }
            getPresenter().onTabChangedTo(position);
        }

        @Override
        public int getCount() {
            return mChildViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each item object is the page FrameLayout itself, so identity comparison suffices.
            return object == view;
        }
    }
}

/*
 * Event types for the recommendation pager, posted and received through the search frame's event
 * bus. Each class has a private constructor, so instances come only from its static create method.
 * ViewPagerReady is posted by the presenter after the pager is set up, while ClearViewPager and
 * ResetViewPagerState are handled by the presenter to clear the adapter or scroll other tabs back
 * to the top.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public class ViewPagerEvent {
    public static class ViewPagerReady {
        /**
         * The pager that was just set up, with its adapter and tabs already in place.
         */
        public ViewPager viewPager;

        private ViewPagerReady(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public static ViewPagerReady create(ViewPager viewPager) {
            return new ViewPagerReady(viewPager);
        }
    }

    public static class ClearViewPager {
        private ClearViewPager() {
        }

        public static ClearViewPager create() {
            return new ClearViewPager();
        }
    }

    public static class ResetViewPagerState {
        /**
         * Carries no data; the presenter scrolls every added tab list except the current one to
         * the top.
         */
        private ResetViewPagerState() {
        }

        public static ResetViewPagerState create() {
            return new ResetViewPagerState();
        }
    }

    public static class TabSwitched {
        private TabSwitched() {
        }

        public static TabSwitched create() {
            return new TabSwitched();
        }
    }

    public static class RecyclerBind {
        /**
         * The list view this bind event refers to, fixed at creation.
         */
        public final PartnerRecyclerView mRv;

        private RecyclerBind(PartnerRecyclerView rv) {
            mRv = rv;
        }

        public static RecyclerBind create(PartnerRecyclerView rv) {
            return new RecyclerBind(rv);
        }
    }
}

/*
 * Builds and refreshes the recommendation tab pager from search results and bus events. init
 * attaches the widget and subscribes to the init datasource and to widget events. A new,
 * successful search sets up the pager with its tabs, posts ViewPagerReady and jumps to the default
 * tab. A silent search rebuilds only when the tab labels changed, and mBeforeTabs links the two
 * handlers by remembering the last tab list. ClearViewPager empties the adapter, and
 * ResetViewPagerState scrolls every tab except the current one back to the top.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdBaseFragment;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

public class BaseRcmdViewPagerPresenter
        extends AbsPresenter<IBaseRcmdViewPagerView, BaseRcmdViewPagerWidget>
        implements IBaseRcmdViewPagerPresenter {

    private static final String TAG = "BaseRcmdViewPagerPresenter";
    /**
     * Last tab list that was set up or received, compared by isTabsChanged on silent refreshes;
     * null until the first successful new search.
     */
    protected List<TabBean> mBeforeTabs;

    @Override
    public void init() {
        // Attach first, then subscribe to the datasource (which delivers the SearchEvent handlers
        // below), then to widget events such as the ViewPagerEvent ones.
        getWidget().attachToContainer();
        getWidget().getModel().getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    public void switchToDefaultTab() {
        // The adapter exists only after setupViewPager has run, so before the first result this
        // logs and does nothing.
        RcmdPagerAdapter adapter = getIView().getPagerAdapter();
        if (adapter == null) {
            c().log().e(TAG, "can not find adapter");
            return;
        }
        getIView().switchTo(adapter.getDefaultTabIndex());
    }

    public void onEventMainThread(ViewPagerEvent.ClearViewPager event) {
        // Before any setup there is no adapter and the clear request is ignored.
        RcmdPagerAdapter adapter = getIView().getPagerAdapter();
        if (adapter == null) {
            return;
        }
        adapter.clear();
    }

    public void onEventMainThread(SearchEvent.After event) {
        // Events whose isNew() is false leave the pager untouched.
        if (!event.isNew()) {
            return;
        }
        BaseSearchResult result = getWidget().getModel().getInitDatasource().getTotalSearchResult();
        if (result == null) {
            return;
        }
        if (result.isFailed()) {
            return;
        }

        List<TabBean> tabBeans = result.getTabs();
        // A null or empty tab list falls back to the default tabs, so the pager is never set up
        // with zero pages.
        if (tabBeans == null || tabBeans.size() == 0) {
            tabBeans = TabBean.createDefaultTabs();
        }
        mBeforeTabs = tabBeans;
        getIView().setupViewPager(tabBeans, getWidget().getCreatorParam());
        // Posted only after setupViewPager, so listeners receive a pager that already has its
        // adapter and tabs.
        getWidget().postEvent(ViewPagerEvent.ViewPagerReady.create(getIView().getView()));
        switchToDefaultTab();
    }

    public void onEventMainThread(ViewPagerEvent.ResetViewPagerState event) {
        try {
            RcmdPagerAdapter adapter = getIView().getPagerAdapter();
            if (adapter == null) {
                return;
            }
            // With no pages there is no current fragment to compare against, so nothing is reset.
            if (adapter.getCount() < 1) {
                return;
            }

            // The current page's list widget is kept aside so its scroll position is left as the
            // user sees it.
            BaseRcmdTabListWidget currentChildPageWidget = adapter.getCurrentFragment().getChildPageWidget();
            List<Fragment> fragments = getWidget().getFragmentHolder().getFragments();
            // Only fragments that are RcmdBaseFragment and currently added are touched; other
            // fragments in the holder are skipped.
            for (Fragment fragment : fragments) {
                //过滤掉当前的
                if (fragment instanceof RcmdBaseFragment && fragment.isAdded()) {
                    BaseRcmdTabListWidget tabWidget = ((RcmdBaseFragment) fragment).getChildPageWidget();
                    if (tabWidget != null && currentChildPageWidget != tabWidget) {
                        if (tabWidget instanceof BaseRcmdTabListWidget) {
                            tabWidget.scrollToTop();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the reset is logged and swallowed, so lists after the failing
            // one are not scrolled.
            c().log().e(TAG, "ResetViewPagerState exception ->" + e.getMessage());
        }
    }

    /**
     * 静默请求
     */
    public void onEventMainThread(SearchEvent.SilentAfter event) {
        // Unlike the After handler, this neither posts unconditionally nor switches tabs, so a
        // silent refresh keeps the user's current tab.
        if (!event.isNew()) {
            return;
        }
        BaseSearchResult result = getWidget().getModel().getInitDatasource().getTotalSearchResult();
        if (result == null) {
            return;
        }
        if (result.isFailed()) {
            return;
        }
        List<TabBean> tabBeans = result.getTabs();
        if (tabBeans == null || tabBeans.size() == 0) {
            tabBeans = TabBean.createDefaultTabs();
        }
        if (isTabsChanged(tabBeans)) {
            getIView().setupViewPager(tabBeans, getWidget().getCreatorParam());
            getWidget().postEvent(ViewPagerEvent.ViewPagerReady.create(getIView().getView()));
        }
        // Stored even when unchanged, so the next comparison is against the latest result.
        mBeforeTabs = tabBeans;
    }

    /**
     * Compares by size, then showText in order: previous [A, B] vs new [A, C] gives true. A null
     * or empty previous list gives false, so a silent result arriving before any normal setup
     * never builds the pager. TextUtils.equals treats two null texts as equal.
     */
    private boolean isTabsChanged(List<TabBean> beans) {
        if (mBeforeTabs == null || mBeforeTabs.size() < 1) {
            return false;
        }
        if (mBeforeTabs.size() != beans.size()) {
            return true;
        }
        for (int i = 0; i < mBeforeTabs.size(); i++) {
            if (!TextUtils.equals(mBeforeTabs.get(i).showText, beans.get(i).showText)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageSelected(int i) {
    }

    /**
     * Default presenter factory, referenced by the widget's P_CREATOR.
     */
    public static final Creator<Void, BaseRcmdViewPagerPresenter> CREATOR = new Creator<Void, BaseRcmdViewPagerPresenter>() {
        @NonNull
        @Override
        public BaseRcmdViewPagerPresenter create(Void param) {
            return new BaseRcmdViewPagerPresenter();
        }
    };
}

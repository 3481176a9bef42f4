/*
 * Drives the recommendation tab bar from the ViewPager it belongs to. init attaches the widget and
 * hides the bar, then subscribes to both widget events and the initial datasource. When a
 * ViewPagerReady event arrives, bindWithViewPager reads the tab list from the pager's
 * RcmdPagerAdapter. With two or more tabs, it links and shows the bar, scrollable when there are
 * more than MAX_FIX_NUM tabs. The stored list lets getTabBean map a clicked tab back to its bean
 * by position.
 */
package com.taobao.android.searchbaseframe.business.recommend.tab;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

/**
 * 猜你喜欢-Tab栏Presenter实现
 *
 */
public class BaseRcmdTabPresenter extends AbsPresenter<
    IBaseRcmdTabView, BaseRcmdTabWidget>
    implements IBaseRcmdTabPresenter {

    /**
     * Public so other code can build this presenter through the creator pattern used by the
     * widgets.
     */
    public static final Creator<Void, BaseRcmdTabPresenter> CREATOR = new Creator<Void, BaseRcmdTabPresenter>() {
        @NonNull
        @Override
        public BaseRcmdTabPresenter create(Void param) {
            return new BaseRcmdTabPresenter();
        }
    };

    private static final String LOG_TAG = "BaseRcmdTabPresenter";

    /**
     * 最多允许多少个固定Tab
     */
    protected static final int MAX_FIX_NUM = 5;
    /**
     * ViewPager对应的Tabs
     */
    @Nullable
    protected List<TabBean> mTabs;

    @Override
    public void init() {
        getWidget().attachToContainer();
        // The bar starts hidden and only becomes visible once a pager with at least two tabs
        // binds.
        getIView().hide();
        // Subscribing to widget events is what delivers ViewPagerReady to the handler below.
        getWidget().subscribeEvent(this);
        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
    }

    public void onEventMainThread(ViewPagerEvent.ViewPagerReady event) {
        bindWithViewPager(event.viewPager);
    }

    /**
     * 和ViewPager绑定
     */
    public void bindWithViewPager(ViewPager viewPager) {

        PagerAdapter pagerAdapter = viewPager.getAdapter();
        // Pagers with any other adapter are ignored, leaving mTabs and the bar's visibility
        // unchanged.
        if (!(pagerAdapter instanceof RcmdPagerAdapter)) {
            return;
        }
        RcmdPagerAdapter rcmdPagerAdapter = (RcmdPagerAdapter) pagerAdapter;
        mTabs = rcmdPagerAdapter.getTabs();

        IBaseRcmdTabView view = getIView();
        // A single tab needs no bar, so zero or one tab hides it; mTabs still keeps the list, so
        // getTabBean keeps working.
        if (mTabs == null || mTabs.size() == 0 || mTabs.size() == 1) {
            view.hide();
        } else {
            // Custom tabs replace the defaults only after setupWithViewPager has linked the bar to
            // the pager.
            view.setupWithViewPager(viewPager, isTabViewScrollable(mTabs));
            view.show();
            view.replaceAllWithCustomTabs();
        }

    }

    /**
     * 根据Tab描述信息，判断是否应实现Tab滚动效果
     */
    protected boolean isTabViewScrollable(List<TabBean> tabBeans) {
        // Example: with MAX_FIX_NUM at 5, a list of 6 tabs gives true and a list of 5 gives false.
        return tabBeans.size() > MAX_FIX_NUM;
    }

    /**
     * 根据tab获取对应Bean
     */
    @Override
    public TabBean getTabBean(TabLayout.Tab tab) {
        // A null tab gives a null bean rather than a position lookup.
        if (tab == null) {
            return null;
        }
        return getTabBean(tab.getPosition());
    }

    /**
     * 根据位置获取对应Bean
     */
    private TabBean getTabBean(int position) {
        List<TabBean> tabs = mTabs;
        // Reads mTabs into a local once; returns null when no tabs are bound or the position is at
        // or past the list size, e.g. position 3 with 3 tabs.
        if (tabs != null && position < tabs.size()) {
            return tabs.get(position);
        } else {
            return null;
        }
    }

}

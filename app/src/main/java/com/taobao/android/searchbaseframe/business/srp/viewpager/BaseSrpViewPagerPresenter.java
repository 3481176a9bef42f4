/*
 * Drives a search-results pager. On init the widget attaches its view, and the presenter
 * subscribes both to the initial datasource and to widget events. When the first new search
 * finishes without failure, it stops listening to the datasource and builds the pages from the
 * result's tabs, or from default tabs when none came back. It then posts a ready event and selects
 * the default tab. A clear event empties the adapter if one exists.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.event.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

public class BaseSrpViewPagerPresenter
        extends AbsPresenter<IBaseSrpViewPagerView, BaseSrpViewPagerWidget>
        implements IBaseSrpViewPagerPresenter {
    private static final String TAG = "BaseSrpViewPagerPresenter";

    public static final Creator<Void, BaseSrpViewPagerPresenter> CREATOR = new Creator<Void, BaseSrpViewPagerPresenter>() {
        @NonNull
        @Override
        public BaseSrpViewPagerPresenter create(Void unused) {
            return new BaseSrpViewPagerPresenter();
        }
    };

    @Override
    public void init() {
        getWidget().attachToContainer();
        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        // register event
        getWidget().subscribeEvent(this);
    }

    /**
     * With BaseSrpViewPagerView the adapter exists only after setupViewPager, so a call before the
     * first search logs an error and changes nothing.
     */
    public void switchToDefaultTab() {
        SearchPagerAdapter pagerAdapter = getIView().getPagerAdapter();
        if (pagerAdapter == null) {
            c().log().e(TAG, "can not find adapter");
            return;
        }
        // 默认展示哪个tab
        getIView().switchTo(pagerAdapter.getDefaultTabIndex());
    }

    public void onEventMainThread(ViewPagerEvent.ClearViewPager event) {
        SearchPagerAdapter pagerAdapter = getIView().getPagerAdapter();
        // Before the first setup there is no adapter, so clearing is then a no-op.
        if (pagerAdapter == null) {
            return;
        }
        pagerAdapter.clear();
    }

    public void onEventMainThread(SearchEvent.After event) {
        if (!event.isNew()) {
            return;
        }
        BaseSearchResult searchResult = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                .getInitDatasource().getTotalSearchResult();
        // A missing or failed result returns before unsubscribing, so the presenter keeps
        // listening and tries again on the next new search.
        if (searchResult == null) {
            return;
        }
        if (searchResult.isFailed()) {
            return;
        }
        List<TabBean> datas = searchResult.getTabs();
        // Falling back to default tabs lets the pager still be built when the result carries no
        // tabs.
        if(datas == null || datas.size() == 0){
            datas = TabBean.createDefaultTabs();
        }

        // 首次搜索后，取消订阅
        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
        // 首次搜索后，设置TAB
        getIView().setupViewPager(datas, getWidget().getCreatorParam());
        // The ready event is posted only after setupViewPager has attached the adapter, and the
        // default tab is chosen last, once pages exist to switch to.
        getWidget().postEvent(ViewPagerEvent.ViewPagerReady.create(getIView().getView()));
        // 默认展示哪个tab
        switchToDefaultTab();
    }

}

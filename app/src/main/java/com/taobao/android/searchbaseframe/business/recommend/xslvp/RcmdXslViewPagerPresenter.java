/*
 * Drives the pager from search results and page changes. When the initial datasource delivers a
 * new successful result, it rebuilds the tab from the result's "tab" module, destroys every cached
 * page widget and resets the view's page count. List widgets are then created lazily as the pager
 * asks for page views. When the primary page changes, the page model's current datasource switches
 * to that page's scope datasource. mChildPages and mCurrentTabIndex share the pager's position
 * numbering.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.util.SparseArray;
import android.view.View;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;

public class RcmdXslViewPagerPresenter extends AbsPresenter<RcmdXslViewPagerView, RcmdXSLViewPagerWidget> {

    /**
     * Filled by ensureChildPageView and emptied on each new result.
     */
    private SparseArray<BaseRcmdTabListWidget> mChildPages = new SparseArray<>();
    private boolean mTabSetted = false;
    /**
     * Starts at -1 so that the first onTabChangedTo call, for any real index, passes the equality
     * check.
     */
    private int mCurrentTabIndex = -1;

    public RcmdXslViewPagerPresenter() {
    }

    @Override
    public void init() {
        // Subscribing to the init datasource and to the widget's events is what delivers
        // SearchEvent.After and SilentAfter to the handlers below.
        getWidget().attachToContainer();
        ((WidgetModelAdapter)getWidget().getModel()).getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    public void onEventMainThread(SearchEvent.After event) {
        // Events whose isNew() is false leave the tab and the pages unchanged.
        if (!event.isNew()) {
            return;
        }

        loadChildPage();
    }

    public void onEventMainThread(SearchEvent.SilentAfter event) {
        if (!event.isNew()) {
            return;
        }

        loadChildPage();
    }

    private void loadChildPage() {
        BaseSearchDatasource datasource = ((WidgetModelAdapter)getWidget().getModel()).getInitDatasource();
        BaseSearchResult result = (BaseSearchResult) datasource.getLastSearchResult();
        // A missing or failed result keeps the current tab and pages.
        if (result == null || result.isFailed()) {
            return;
        }

        IRcmdXslTabWidget tabWidget = getWidget().getTabWidget();
        if (tabWidget != null) {
            tabWidget.destroyAndRemoveFromParent();
        }

        BaseTypedBean tabExtra = result.getMod("tab");
        // Stays at one page when the result has no "tab" module or the created module is not a tab
        // widget.
        int tabCount = 1;
        if (tabExtra != null) {
            tabWidget = getWidget().createTabWidget(tabExtra);
            if (tabWidget != null) {
                tabWidget.attachToContainer();
                tabWidget.bindWithData(tabExtra);
                tabWidget.bindWithViewPager(getIView().getViewPager());
                tabCount = tabWidget.getCount();
            }
        }

        // The cache is cleared before setPageCount, so every page the pager instantiates
        // afterwards gets a newly built widget with the new tab's params.
        for (int i = 0; i < mChildPages.size(); ++i) {
            mChildPages.valueAt(i).destroyAndRemoveFromParent();
        }
        mChildPages.clear();

        getIView().setPageCount(tabCount, 0);
    }


    //-----------------

    public View ensureChildPageView(int index) {
        if (mChildPages.get(index) != null) {
            return mChildPages.get(index).getView();
        }
        // Index 0 uses the widget's own model; every other index gets its own model carrying the
        // tab's params for that index.
        BaseRcmdTabListWidget listWidget =  getWidget().createChildPageWidget(index != 0, index);
        listWidget.ensureView();
        mChildPages.put(index, listWidget);

        // Needed because mCurrentTabIndex survives a rebuild. For example, if it is 0 and page 0
        // is recreated, setPrimaryItem(0) returns early in onTabChangedTo, so the tab-changed call
        // and the first bind happen here.
        if (mCurrentTabIndex == index) {
            listWidget.onTabChanged();
            if (!listWidget.isHasBind()) {
                listWidget.bindDataWithChild();
            }
        }
        return listWidget.getView();
    }

    public void onTabChangedTo(int newIndex) {
        // ViewPager calls setPrimaryItem on every layout pass, so repeated calls for the same page
        // stop here.
        if (mCurrentTabIndex == newIndex) {
            return;
        }

        // The event carries the previous index, which is -1 on the first selection, and the new
        // one.
        getWidget().postEvent(XslChildPageEvent.TabChanged.create("old", mCurrentTabIndex, "new", newIndex));

        mCurrentTabIndex = newIndex;

        // Relies on the page already being cached; ViewPager instantiates a page before making it
        // primary.
        BaseRcmdTabListWidget child = mChildPages.get(mCurrentTabIndex);

        ((WidgetModelAdapter) getWidget().getModel()).getPageModel()
                .setCurrentDatasource(((WidgetModelAdapter<?>)child.getModel()).getScopeDatasource());

        child.onTabChanged();
        // Binding happens only once per widget, on its first selection.
        if (!child.isHasBind()) {
            child.bindDataWithChild();
        }
    }

    public IBaseListWidget getCurrentXslList() {
        if (mCurrentTabIndex < 0) {
            return null;
        }
        return mChildPages.get(mCurrentTabIndex);
    }
}

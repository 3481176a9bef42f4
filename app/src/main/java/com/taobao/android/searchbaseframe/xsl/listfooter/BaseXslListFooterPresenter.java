/*
 * Keeps the list footers in step with searches. init attaches the widget and subscribes this
 * presenter to the scope datasource and to the childPageWidget scope. A new search clears the
 * footers before it runs; after a search, or when a child page binds data, they are cleared and
 * rebuilt from the listFooters names in the last result's layout info. Each name is resolved to a
 * mod and added in list order, and names that are empty or have no mod are logged and skipped.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;

import java.util.List;

public class BaseXslListFooterPresenter extends AbsPresenter<IBaseXslListFooterView, BaseXslListFooterWidget> implements
        IBaseXslListFooterPresenter {
    private static transient IpChange $ipChange;
    private static final String TAG = "BaseXslListFooterPresenter";

    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119710")) {
            ipChange.ipc$dispatch("119710", new Object[]{this});
            return;
        }
        // The widget is attached before the subscriptions below, so any event handled here reaches
        // an attached widget.
        getWidget().attachToContainer();
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        // Besides datasource events, this presenter also listens on the childPageWidget scope.
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    private void handleSearchResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119700")) {
            ipChange.ipc$dispatch("119700", new Object[]{this});
            return;
        }

        // Clearing first means a null or failed result leaves no footers, and a repeated call does
        // not duplicate them.
        getWidget().removeAllFooters();

        // The cast expects the scope datasource to hold an EleShopSearchResult; any other result
        // type throws ClassCastException here.
        EleShopSearchResult result = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                .getScopeDatasource().getLastSearchResult();
        if (result == null) {
            c().log().e(TAG, "result is null when search finished");
            return;
        }
        if (result.isFailed()) {
            return;
        }
        // Footers are added in the order of this list; each footer's view index is the number of
        // footer widgets already created.
        List<String> listFooters = result.getLayoutInfo().listFooters;
        for (String footer : listFooters) {
            if (TextUtils.isEmpty(footer)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }

            BaseTypedBean mod = result.getMod(footer);
            if (mod == null) {
                c().log().e(TAG, "no mod for : " + footer, false);
                continue;
            }

            getWidget().addListFooter(mod);
        }
    }

    public void onEventMainThread(SearchEvent.Before searchBefore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119718")) {
            ipChange.ipc$dispatch("119718", new Object[]{this, searchBefore});
            return;
        }
        // Searches that are not new, such as a next page, keep the current footers; only a new
        // search clears them before it runs.
        if (!searchBefore.isNew()) {
            return;
        }
        getWidget().removeAllFooters();
    }

    public void onEventMainThread(SearchEvent.After searchAfter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119724")) {
            ipChange.ipc$dispatch("119724", new Object[]{this, searchAfter});
            return;
        }
        handleSearchResult();
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119729")) {
            ipChange.ipc$dispatch("119729", new Object[]{this, event});
            return;
        }
        handleSearchResult();
    }

}

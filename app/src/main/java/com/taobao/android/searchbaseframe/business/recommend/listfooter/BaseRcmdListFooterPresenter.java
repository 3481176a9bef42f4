/*
 * Rebuilds the footers below a list from the latest search result whenever a search or a
 * child-page bind finishes. init attaches the widget. It then subscribes this presenter to the
 * scope datasource and to the "childPageWidget" scope events, whose handlers are the
 * onEventMainThread methods. Each rebuild first removes every footer and then adds one footer per
 * module name listed in the result's theme, so repeated events never stack duplicates.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseRcmdListFooterPresenter extends AbsPresenter<IBaseRcmdListFooterView, BaseRcmdListFooterWidget> implements IBaseRcmdListFooterPresenter {
    private static final String TAG = "BaseRcmdListFooterPresenter";
    @Override
    public void init() {
        getWidget().attachToContainer();
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    private void handleSearchResult() {
        // Clearing first makes every call a full rebuild, and a null or failed result then leaves
        // the footer area empty.
        getWidget().removeAllFooters();
        BaseSearchResult result = getWidget().getModel().getScopeDatasource().getLastSearchResult();
        if (result == null) {
            c().log().e(TAG, "result is null when search finished");
            return;
        }
        if (result.isFailed()) {
            return;
        }
        // Footers are added in theme order; names that are empty or have no matching mod are
        // logged and skipped without stopping the rest.
        for (String module : result.getThemeBean().listFooters) {
            if (TextUtils.isEmpty(module)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean mod = result.getMod(module);
            if (mod == null) {
                c().log().e(TAG, "no mod for : " + module, false);
                continue;
            }
            getWidget().addListFooter(mod);
        }
    }

    public void onEventMainThread(SearchEvent.Before event) {
        // Only a new search clears the footers up front; other searches keep them until the After
        // event rebuilds them.
        if (!event.isNew()) {
            return;
        }
        getWidget().removeAllFooters();
    }

    public void onEventMainThread(SearchEvent.After event) {
        handleSearchResult();
    }

    public void onEventMainThread(SearchEvent.SilentAfter event) {
        // A silent search rebuilds only when it is new; otherwise the current footers stay.
        if (event.isNew()) {
            handleSearchResult();
        }
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        handleSearchResult();
    }
}

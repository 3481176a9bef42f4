/*
 * Turns the list footers named by the latest search result into footer widgets, removing the old
 * ones first. init attaches the widget and subscribes the presenter to the scope datasource and to
 * the "childPageWidget" scope events, whose onEventMainThread handlers drive every rebuild. A
 * completed search or a child-page data bind calls handleSearchResult, which clears the footers
 * and then asks the widget to add one per usable mod key, in layout order.
 */
package com.taobao.android.searchbaseframe.eleshop.listfooter;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseEleShopListFooterPresenter extends AbsPresenter<IBaseEleShopListFooterView, BaseEleShopListFooterWidget> implements IBaseEleShopListFooterPresenter {

    private static final String TAG = "BaseXslListFooterPresenter";

    @Override
    public void init() {
        getWidget().attachToContainer();
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    private void handleSearchResult() {
        // Clearing comes first, so a missing or failed result leaves the list with no footers
        // rather than stale ones.
        getWidget().removeAllFooters();
        EleShopSearchResult result = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getLastSearchResult();
        if (result == null) {
            c().log().e(TAG, "result is null when search finished");
            return;
        }
        if (result.isFailed()) {
            return;
        }
        // Each key in listFooters is looked up as a mod in the same result. Blank keys and keys
        // with no mod are logged and skipped, so later footers still show.
        for (String footerMod : result.getLayoutInfo().listFooters) {
            if (TextUtils.isEmpty(footerMod)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean typedBean = result.getMod(footerMod);
            if (typedBean == null) {
                c().log().e(TAG, "no mod for : " + footerMod, false);
                continue;
            }
            getWidget().addListFooter(typedBean);
        }
    }

    public void onEventMainThread(SearchEvent.Before event) {
        // Only a new search clears footers early; for other searches the old footers stay until
        // After rebuilds them.
        if (!event.isNew()) {
            return;
        }
        getWidget().removeAllFooters();
    }

    public void onEventMainThread(SearchEvent.After event) {
        handleSearchResult();
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        handleSearchResult();
    }

}

/*
 * Assembles the recommend list: its presenter, view and header, footer, loading and error widgets
 * are each made by the matching entry of the recommend factory in the shared config. Changing
 * those factory entries changes a part of the list without subclassing this widget. The model is a
 * WidgetModelAdapter wrapping a search datasource, passed unchanged to the base list widget.
 * Through PreciseCellExposeableList it reports that it uses precise appear-state events, which the
 * presenter delivers to view holders.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseRcmdListWidget extends BaseListWidget<PartnerRecyclerView, IBaseRcmdListView, IBaseRcmdListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> implements PreciseCellExposeableList {
    private static final String LOG_TAG = "BaseRcmdListWidget";

    public BaseRcmdListWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                              @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                              @Nullable ViewGroup rootView, @Nullable ViewSetter setter) {
        super(activity, parent, model, rootView, setter);
    }

    @Override
    protected IBaseRcmdListPresenter createIPresenter() {
        // The presenter and view creators are called with null, while the header, footer, loading
        // and error creators receive the param pack.
        return ((RcmdFactory) c().factory().rcmd()).listPresenter.create(null);
    }

    @Override
    protected IBaseRcmdListView createIView() {
        return ((RcmdFactory) c().factory().rcmd()).listView.create(null);
    }

    @Override
    protected IWidget onCreateHeaderWidget(BaseSrpParamPack pack) {
        // The header creator is the only creator here without @NonNull on its method, so it is the
        // one part that may be absent.
        return ((RcmdFactory) c().factory().rcmd()).listHeaderWidget.create(pack);
    }

    @NonNull
    @Override
    protected IWidget onCreateFooterWidget(BaseSrpParamPack pack) {
        // The footer is declared @NonNull, so the factory entry must always return a widget.
        return ((RcmdFactory) c().factory().rcmd()).listFooterWidget.create(pack);
    }

    @NonNull
    @Override
    protected IWidget onCreateLoadingWidget(BaseSrpParamPack pack) {
        // The loading widget is also @NonNull; it comes from the factory's loadingWidget entry.
        return ((RcmdFactory) c().factory().rcmd()).loadingWidget.create(pack);
    }

    @NonNull
    @Override
    protected IWidget onCreateErrorWidget(BaseSrpParamPack pack) {
        // The error widget is likewise @NonNull and made from the factory's errorWidget entry.
        return ((RcmdFactory) c().factory().rcmd()).errorWidget.create(pack);
    }

    @Override
    protected String getLogTag() {
        // Uses the fixed tag declared above for this widget's log lines.
        return LOG_TAG;
    }

    @Override
    public boolean usingPreciseAppearStateEvent() {
        // Always true, so this list always declares that it uses precise appear and disappear
        // events for its cells.
        return true;
    }
}

/*
 * A search-result list widget that gets its presenter, view, and header, footer, loading and error
 * widgets from the creators of the ListFactory returned by c().factory().list(). It passes context
 * resume and pause on to the presenter. It hands blank-height reads and writes to the view when
 * one exists. Cell appear and disappear events received by the widget are sent on to each
 * registered CellExposeListener, in the order the listeners were added.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseSrpListWidget extends
        BaseListWidget<RelativeLayout, IBaseSrpListView, IBaseSrpListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        implements IBaseSrpListWidget {

    private static final String LOG_TAG = "BaseSrpListWidget";

    private final List<PartnerRecyclerView.ListEventListener> mEventListeners = new ArrayList<>();
    /**
     * Plain ArrayList: adding the same listener twice means it is called twice per event, and
     * remove drops only one copy. A listener must not add or remove listeners while an event is
     * being dispatched, because the for-each loop would then throw
     * ConcurrentModificationException.
     */
    private List<CellExposeListener> mCellExposeListeners = new ArrayList<>();

    private IWidget mHeaderWidget;
    private IWidget mFooterWidget;
    private IWidget mLoadingWidget;
    private IWidget mErrorWidget;

    public BaseSrpListWidget(@NonNull Activity activity,
                                @NonNull IWidgetHolder parent,
                             @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                @Nullable ViewGroup root,
                                @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, root, viewSetter);
    }

    @Override
    public void updateData() {
        // Only asks the view to redraw its current data; no data is fetched here.
        getIView().notifyDataSetChanged();
    }

    @Override
    protected IBaseSrpListPresenter createIPresenter() {
        // The presenter creator receives null because presenters need no parameter pack, unlike
        // the child widgets below, which get the BaseSrpParamPack.
        return ((ListFactory)c().factory().list()).listPresenter.create(null);
    }

    @Override
    protected IBaseSrpListView createIView() {
        return ((ListFactory)c().factory().list()).listView.create(null);
    }

    @Override
    protected IWidget onCreateHeaderWidget(BaseSrpParamPack params) {
        // Unlike footer, loading and error, this has no @NonNull, so the header creator may return
        // null.
        return ((ListFactory)c().factory().list()).listHeaderWidget.create(params);
    }

    @NonNull
    @Override
    protected IWidget onCreateFooterWidget(BaseSrpParamPack params) {
        return ((ListFactory)c().factory().list()).listFooterWidget.create(params);
    }

    @NonNull
    @Override
    protected IWidget onCreateLoadingWidget(BaseSrpParamPack params) {
        return ((ListFactory)c().factory().list()).loadingWidget.create(params);
    }

    @NonNull
    @Override
    protected IWidget onCreateErrorWidget(BaseSrpParamPack params) {
        return ((ListFactory)c().factory().list()).errorWidget.create(params);
    }

    @Override
    public int getBlankHeight() {
        // Returns 0 when called before the view is created (getIView() null), so callers always
        // get a usable height.
        IBaseSrpListView iView = getIView();
        return iView != null ? iView.getBlankHeight() : 0;
    }

    @Override
    public void setBlankHeight(int height) {
        IBaseSrpListView iView = getIView();
        // A height set before the view exists is dropped, not stored for later, so callers must
        // set it after the view is created.
        if (iView != null) {
            iView.setBlankHeight(height);
        }
    }

    @Override
    protected void onCtxResume() {
        // The superclass handles the context event first, and only then is the presenter notified.
        super.onCtxResume();
        getPresenter().onResume();
    }

    @Override
    protected void onCtxPause() {
        super.onCtxPause();
        getPresenter().onPause();
    }

    @Override
    public void addExposeListener(CellExposeListener listener) {
        mCellExposeListeners.add(listener);
    }

    @Override
    public void removeExposeListener(CellExposeListener listener) {
        mCellExposeListeners.remove(listener);
    }

    @Override
    public void onDisappear(int index, BaseTypedBean data, long disApplyTime, BaseSearchResult searchResult, BaseSearchDatasource datasource) {
        for (CellExposeListener listener : mCellExposeListeners) {
            // disApplyTime is passed through unchanged, so each listener sees the same value.
            listener.onDisappear(index, data, disApplyTime, searchResult, datasource);
        }
    }

    @Override
    public void onAppear(int index, BaseTypedBean data, BaseSearchResult searchResult, BaseSearchDatasource datasource) {
        for (CellExposeListener listener : mCellExposeListeners) {
            listener.onAppear(index, data, searchResult, datasource);
        }
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }
}

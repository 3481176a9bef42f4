/*
 * Builds the list for one recommendation tab: its presenter and view, plus header, footer, loading
 * and error child widgets, all come from the recommendation factory reached through
 * c().factory().rcmd() and cast to RcmdFactory. Callers can pass tab arguments, bind data (a flag
 * records that this happened), re-announce the recycler view on a tab change, scroll to the top,
 * and trigger teardown for the child page.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.list.ui.RcmdRecyclerView;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseRcmdTabListWidget extends BaseListWidget<RecyclerView, IBaseRcmdTabListView, IBaseRcmdTabListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> implements PreciseCellExposeableList {
    private static final String LOG_TAG = "BaseRcmdTabListWidget";
    private Bundle mArguments;
    private boolean hasBind;
    public BaseRcmdTabListWidget(@NonNull Activity context, @NonNull IWidgetHolder pageWidget, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(context, pageWidget, model, container, setter);
    }

    @Override
    protected IBaseRcmdTabListPresenter createIPresenter() {
        // The cast needs the registered rcmd factory to be a RcmdFactory, or it throws
        // ClassCastException. Presenter and view are created with a null argument, while the child
        // widgets below receive the param pack.
        return ((RcmdFactory) c().factory().rcmd()).tabListPresenter.create(null);
    }

    @Override
    protected IBaseRcmdTabListView createIView() {
        return ((RcmdFactory) c().factory().rcmd()).tabListView.create(null);
    }

    @Override
    protected IWidget onCreateHeaderWidget(BaseSrpParamPack pack) {
        return ((RcmdFactory) c().factory().rcmd()).listHeaderWidget.create(pack);
    }

    @NonNull
    @Override
    protected IWidget onCreateFooterWidget(BaseSrpParamPack pack) {
        return ((RcmdFactory) c().factory().rcmd()).listFooterWidget.create(pack);
    }

    @NonNull
    @Override
    protected IWidget onCreateLoadingWidget(BaseSrpParamPack pack) {
        return ((RcmdFactory) c().factory().rcmd()).loadingWidget.create(pack);
    }

    @NonNull
    @Override
    protected IWidget onCreateErrorWidget(BaseSrpParamPack pack) {
        return ((RcmdFactory) c().factory().rcmd()).errorWidget.create(pack);
    }

    public void setTabArguments(Bundle arguments) {
        // A later call replaces any earlier bundle.
        mArguments = arguments;
    }

    public void onDestroyChildPage() {
        // Runs the parent's context-destroy teardown directly when the child page is destroyed.
        super.onCtxDestroyInternal();
    }

    public void onTabChanged() {
        // Posts a RecyclerBind event carrying this tab's recycler view, then calls onScrolled for
        // the newly shown tab; the cast throws if the recycler is not a PartnerRecyclerView.
        postEvent(ViewPagerEvent.RecyclerBind.create(((PartnerRecyclerView)getRecyclerView())));
        onScrolled();
    }

    public void bindDataWithChild() {
        getPresenter().bindData();
        // The flag is set only after bindData returns, so it stays false if binding throws, and
        // nothing shown resets it.
        hasBind = true;
    }

    public boolean isHasBind(){
        return hasBind;
    }

    public void scrollToTop() {
        // Only an RcmdRecyclerView view supports backToTop; any other view makes this a no-op.
        if (getView() instanceof RcmdRecyclerView) {
            ((RcmdRecyclerView) getView()).backToTop();
        }
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        return "childPageWidget";
    }

    @Override
    public boolean usingPreciseAppearStateEvent() {
        // Returning true opts this list into precise appear-state events for its cells.
        return true;
    }
}

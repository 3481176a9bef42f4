/*
 * Renders the result list's footer as a FrameLayout holding two rows, a loading row and a "no
 * more" row, each inflated on first need and then only shown or hidden. createView must run first,
 * because it sets the inflater and container that every state method uses. toLoading only prepares
 * both rows hidden, and does nothing once the current result has cells. toWaiting shows the
 * loading row and asks the presenter to preload. toNoMore swaps to the "no more" row after a 500
 * ms delay. setVisibility touches only the loading row.
 */
package me.ele.search.xsearch.widgets.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.http.MainHandler;
import me.ele.design.loading.AlscLoadingView;
import me.ele.search.SearchGlobal;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;

/**
 * 列表尾VIEW。
 */
public class SrpListFooterView extends AbsView<FrameLayout, IBaseSrpLoadingPresenter> implements IBaseSrpLoadingView {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1498800432);
        ReportUtil.addClassCallTime(1704683252);
    }

    /**
     * Factory that builds a footer view with no argument.
     */
    public static final Creator<Void, SrpListFooterView> CREATOR = new Creator<Void, SrpListFooterView>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1533172157);
            ReportUtil.addClassCallTime(-833023877);
        }

        @Override
        @NonNull
        public SrpListFooterView create(Void arg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29528")) {
                return (SrpListFooterView) change.ipc$dispatch("29528", new Object[]{this, arg});
            }
            return new SrpListFooterView();
        }
    };
    /**
     * Null until a state method first needs the row; once created it is added to container and
     * afterwards only its visibility changes.
     */
    private View loadingView;
    private View noMoreView;
    private FrameLayout container;
    /**
     * Taken from the first context passed to createContainer and kept for every later inflate.
     */
    private LayoutInflater inflater;

    @Override
    public Object createView(Context context, @Nullable ViewGroup parent) {
        // Delegates so that creating the view also sets up inflater and container.
        return createContainer(context, parent);
    }

    @Override
    public Object getView() {
        return getContainer();
    }

    /**
     * Prepares both rows and leaves them hidden; the cell count decides whether anything happens
     * at all.
     */
    @Override
    public void toLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29461")) {
            change.ipc$dispatch("29461", new Object[]{this});
            return;
        }
        // Once the current result has cells, the footer keeps its present state instead of being
        // blanked.
        if (getResultCellCount() > 0) {
            return;
        }
        if (loadingView == null) {
            // Inflated without a parent and then added to the FrameLayout, so both rows stack
            // inside the same container.
            loadingView = inflater.inflate(R.layout.sc_layout_foot_loading, null);
            AlscLoadingView loadingIcon = (AlscLoadingView) loadingView.findViewById(R.id.progress);
            int debugColor = loadingView.getContext().getResources().getColor(R.color.sc_search_loading_color);
            loadingIcon.setLoadingColor(debugColor);
            container.addView(loadingView);
        }
        // Both rows end GONE, whether they were just created or reused.
        loadingView.setVisibility(View.GONE);
        if (noMoreView == null) {
            noMoreView = inflater.inflate(R.layout.sc_search_no_more, null);
            container.addView(noMoreView);
        }
        noMoreView.setVisibility(View.GONE);
    }

    /**
     * Cell count of the current datasource's last result, or 0 when there is no result or it has
     * no cells. The widget model must be a SearchBarModelAdapter and the result an XSearchResult,
     * or the casts throw.
     */
    private int getResultCellCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29355")) {
            return (Integer) change.ipc$dispatch("29355", new Object[]{this});
        }
        // Reads getCurrentDatasource from the model, while the presenter reads getScopeDatasource.
        SearchBarModelAdapter widgetModel = (SearchBarModelAdapter) ((BaseSrpLoadingPresenter) getPresenter()).getWidget().getModel();

        XSearchResult result = (XSearchResult) widgetModel.getCurrentDatasource().getLastSearchResult();
        if (result != null && result.getCellsCount() > 0) {
            return result.getCellsCount();
        } else {
            return 0;
        }
    }

    /**
     * Shows the loading row, hides the no-more row, then passes the loading row and the current
     * cell count to the presenter's preloadNextPage. There the count serves as the position, so a
     * zero screen top triggers a fetch only with at most 4 cells. The presenter cast throws if the
     * presenter is not a SrpListFooterPresenter.
     */
    @Override
    public void toWaiting() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29487")) {
            change.ipc$dispatch("29487", new Object[]{this});
            return;
        }
        if (loadingView == null) {
            loadingView = inflater.inflate(R.layout.sc_layout_foot_loading, null);
            AlscLoadingView loadingIcon = (AlscLoadingView) loadingView.findViewById(R.id.progress);
            int debugColor = loadingView.getContext().getResources().getColor(R.color.sc_search_loading_color);
            loadingIcon.setLoadingColor(debugColor);
            container.addView(loadingView);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (noMoreView != null) {
            noMoreView.setVisibility(View.GONE);
        }

        ((SrpListFooterPresenter) getPresenter()).preloadNextPage(loadingView, getResultCellCount());
    }

    /**
     * The swap runs 500 ms later on MainHandler.MAIN_HANDLER. A toWaiting that arrives inside that
     * window is overridden, because the runnable shows no-more and hides loading unconditionally.
     */
    @Override
    public void toNoMore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29471")) {
            change.ipc$dispatch("29471", new Object[]{this});
            return;
        }
        MainHandler.MAIN_HANDLER.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1533172158);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29515")) {
                    change.ipc$dispatch("29515", new Object[]{this});
                    return;
                }
                // Created here if no earlier state call made it, so the row exists when the
                // delayed runnable fires.
                if (noMoreView == null) {
                    noMoreView = inflater.inflate(R.layout.sc_search_no_more, null);
                    container.addView(noMoreView);
                }
                if (noMoreView != null) {
                    noMoreView.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }, 500);

    }

    /**
     * Has no effect of its own; resColorId is not used.
     */
    @Override
    public void setBackgroundColor(int resColorId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29376")) {
            change.ipc$dispatch("29376", new Object[]{this, resColorId});
        }
    }

    /**
     * Changes only the loading row, and only if all of these hold: the search bar is shown, the
     * presenter is a SrpListFooterPresenter with a widget and model, the scope datasource is an
     * XSearchDatasource still loading, and the row exists. Otherwise the call does nothing, so
     * setVisibility(false) after a load has finished leaves the row as it is.
     */
    @Override
    public void setVisibility(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29392")) {
            change.ipc$dispatch("29392", new Object[]{this, visible});
            return;
        }
        if (SearchGlobal.getInstance(mActivity).isShowSearchBar()) {
            if (getPresenter() instanceof SrpListFooterPresenter) {
                SrpListFooterPresenter snpListFooterPresenter = (SrpListFooterPresenter) getPresenter();
                if (snpListFooterPresenter.getWidget() != null) {
                    if (((BaseSrpLoadingWidget) snpListFooterPresenter.getWidget()).getModel() != null) {
                        BaseSearchDatasource scopeDatasource = ((WidgetModelAdapter) snpListFooterPresenter.getWidget().getModel()).getScopeDatasource();
                        if (scopeDatasource instanceof XSearchDatasource) {
                            XSearchDatasource xSearchDatasource = (XSearchDatasource) ((WidgetModelAdapter) snpListFooterPresenter.getWidget().getModel()).getScopeDatasource();
                            if (loadingView != null) {
                                if (xSearchDatasource.isResultLoading()) {
                                    loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The error state has no UI of its own in this footer.
     */
    @Override
    public void toError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29454")) {
            change.ipc$dispatch("29454", new Object[]{this});
        }
    }

    /**
     * Builds a fresh full-width, wrap-height container on each call and stores it as the view's
     * root.
     */
    public FrameLayout createContainer(Context context, @Nullable ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29346")) {
            return (FrameLayout) change.ipc$dispatch("29346", new Object[]{this, context, parent});
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With both rows GONE, the minimum height still gives the footer a 1 px height.
        container.setMinimumHeight(1);
        return container;
    }

    public FrameLayout getContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29367")) {
            return (FrameLayout) change.ipc$dispatch("29367", new Object[]{this});
        }
        return container;
    }
}

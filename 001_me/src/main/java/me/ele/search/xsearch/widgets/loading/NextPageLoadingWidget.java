/*
 * Shows the footer under a search result list, switching between a loading spinner, a
 * no-more-results footer and a tappable error footer. Each footer is inflated on demand into one
 * FrameLayout that createRootView builds, so createRootView must run before any state method. The
 * presenter drives it through toWaiting, toLoading, toError and toNoMore. toNoMore only posts
 * adjustLayoutRunnable after 500 ms, and toWaiting and toLoading cancel that post so a stale
 * no-more layout cannot override a newer state. errorRetryCount is shared by toError and
 * retryLoadNext, and toWaiting resets it.
 */
package me.ele.search.xsearch.widgets.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anet.channel.status.NetworkStatusHelper;

import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.AbsView;

import me.ele.R;
import me.ele.base.http.MainHandler2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.loading.AlscLoadingView;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.SrpScrollHelper;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchDatasource;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;

public class NextPageLoadingWidget extends AbsView<FrameLayout, IBaseSrpLoadingPresenter> implements IBaseSrpLoadingView {

    private LayoutInflater inflater;

    private FrameLayout container;

    /**
     * Each footer is created at most once, since every inflation is guarded by a null check; all
     * of them stay in the container and only their visibility picks which one shows.
     */
    private View loadingFoot;
    private View noMoreFoot;
    private View errorFoot;

    /**
     * Found inside loadingFoot by ensureLoadingFoot; syncLoadingVisibility copies loadingFoot's
     * visibility onto it.
     */
    private AlscLoadingView loadingView;

    /**
     * Counts retry taps made while the network is connected; toError and retryLoadNext compare it
     * with pageSize from SearchGlobal.
     */
    private int errorRetryCount = 0;

    /**
     * Ignores its Void input and builds a new widget on every call.
     */
    public static final Creator<Void, NextPageLoadingWidget> CREATOR = new Creator<Void, NextPageLoadingWidget>() {

        @NonNull
        @Override
        public NextPageLoadingWidget create(Void data) {
            return new NextPageLoadingWidget();
        }
    };

    @Override
    public Object createView(Context context, @Nullable ViewGroup parent) {
        return createRootView(context, parent);
    }

    @Override
    public Object getView() {
        return getContainerView();
    }

    /**
     * Intentionally ignored; the background is set in createRootView and cleared in setVisibility.
     */
    @Override
    public void setBackgroundColor(int color) {
    }

    @Override
    public void toWaiting() {
        // Starting a fresh wait gives the error footer its full retry budget again.
        errorRetryCount = 0;

        // Cancels a no-more layout that toNoMore posted less than 500 ms ago, so it cannot hide
        // the loading footer shown here.
        MainHandler2.MAIN_HANDLER.removeCallbacks(adjustLayoutRunnable);
        ensureLoadingFoot();

        if (loadingFoot != null) {
            loadingFoot.setVisibility(View.VISIBLE);
        }

        syncLoadingVisibility();

        if (noMoreFoot != null) {
            noMoreFoot.setVisibility(View.GONE);
        }
        SearchViewUtils2.setViewVisibility(errorFoot, View.GONE);

        ((AutoLoadPresenter) getPresenter()).scheduleAutoLoad(loadingFoot, lastResultCellCount());
    }

    @Override
    public void toNoMore() {
        MainHandler2.MAIN_HANDLER.removeCallbacks(adjustLayoutRunnable);
        // Removing before posting means repeated calls leave a single pending run, 500 ms after
        // the latest call.
        MainHandler2.MAIN_HANDLER.postDelayed(adjustLayoutRunnable, 500);
    }

    @Override
    public void toError() {
        if (errorFoot == null) {
            // The error footer and its click listener are created only once; later errors just
            // change visibility.
            errorFoot = inflater.inflate(R.layout.sc_search_load_next_error, null);
            container.addView(errorFoot);

            final NextPageLoadingWidget self = this;
            errorFoot.setOnClickListener(v -> self.retryLoadNext(v));
        }
        // With pageSize 20, once 20 connected retries have been counted, the next error shows the
        // no-more footer instead, so the user gets no further retry button.
        if (errorRetryCount >= SearchGlobal.getInstance(mActivity).pageSize) {
            ensureNoMoreFoot();
            SearchViewUtils2.setViewVisibility(errorFoot, View.GONE);
            SearchViewUtils2.setViewVisibility(noMoreFoot, View.VISIBLE);
            SearchViewUtils2.setViewVisibility(loadingFoot, View.GONE);
        } else {
            SearchViewUtils2.setViewVisibility(errorFoot, View.VISIBLE);
            SearchViewUtils2.setViewVisibility(noMoreFoot, View.GONE);
            SearchViewUtils2.setViewVisibility(loadingFoot, View.GONE);
        }

        syncLoadingVisibility();
    }

    @Override
    public void toLoading() {
        MainHandler2.MAIN_HANDLER.removeCallbacks(adjustLayoutRunnable);

        // Only the latest page is read here; an empty page whose meta asks for an automatic next
        // load keeps the spinner visible.
        MutableSearchResult lastResult = (MutableSearchResult) ((SearchBarModelAdapter) ((BaseSrpLoadingPresenter) getPresenter()).getWidget().getModel()).getCurrentDatasource().getLastSearchResult();
        // 本页为空但会自动加载下一页时，继续显示加载中
        if (lastResult != null && CollectionUtils2.isCollectionEmpty(lastResult.getCells())
            && lastResult.getMeta().autoLoadNextIfEmpty == 1) {

            SearchViewUtils2.setViewVisibility(loadingFoot, View.VISIBLE);
        } else if (totalCellCount() <= 0) {
            ensureLoadingFoot();

            SearchViewUtils2.setViewVisibility(loadingFoot, View.GONE);
            if (noMoreFoot == null) {
                noMoreFoot = inflater.inflate(R.layout.sc_search_no_more, null);
                container.addView(noMoreFoot);
            }
        } else {
            SearchViewUtils2.setViewVisibility(loadingFoot, View.VISIBLE);
        }

        syncLoadingVisibility();

        // These run after every branch, so toLoading always ends with the no-more and error
        // footers hidden.
        SearchViewUtils2.setViewVisibility(noMoreFoot, View.GONE);
        SearchViewUtils2.setViewVisibility(errorFoot, View.GONE);

    }

    /**
     * Does nothing unless the FPS cache option is on and ensureLoadingFoot has already created
     * both views.
     */
    private void syncLoadingVisibility() {
        // 加载动画与加载底栏保持相同的可见性
        if (SearchGlobal.getInstance(mActivity).isOptimizeFpsECache() && loadingFoot != null && loadingView != null) {
            loadingView.setVisibility(loadingFoot.getVisibility());
        }
    }

    /**
     * Returns 0 when there is no last result or it has no cells, e.g. a page of 15 cells gives 15
     * and a missing page gives 0.
     */
    private int lastResultCellCount() {
        MutableSearchResult lastResult = (MutableSearchResult) ((SearchBarModelAdapter) ((BaseSrpLoadingPresenter) getPresenter()).getWidget().getModel()).getCurrentDatasource().getLastSearchResult();
        if (lastResult != null && lastResult.getCellsCount() > 0) {
            return lastResult.getCellsCount();
        }

        return 0;
    }

    /**
     * Same rule as lastResultCellCount but over the accumulated total result.
     */
    private int totalCellCount() {
        MutableSearchResult totalResult = (MutableSearchResult) ((SearchBarModelAdapter) ((BaseSrpLoadingPresenter) getPresenter()).getWidget().getModel()).getCurrentDatasource().getTotalSearchResult();
        if (totalResult != null && totalResult.getCellsCount() > 0) {
            return totalResult.getCellsCount();
        }

        return 0;
    }

    /**
     * Runs on the main handler after toNoMore; it sizes the no-more footer, then shows it and
     * hides the loading and error footers.
     */
    private final SafeRunnable adjustLayoutRunnable = new SafeRunnable() {
        @Override
        public void runSafe() {
            ensureNoMoreFoot();

            final SearchBarModelAdapter model = (SearchBarModelAdapter) ((BaseSrpLoadingPresenter) getPresenter()).getWidget().getModel();
            if (model != null && model.getCurrentDatasource().getSrpLayout() != null) {
                SrpScrollHelper helper = model.getCurrentDatasource().getSrpLayout().getMBoxHelper();
                final int boxHeight = helper.getSceneMaskHeight();

                final int[] containerLocation = new int[]{0, 0};
                container.getLocationInWindow(containerLocation);

                int paddingBottom = 0;
                // The defaults restore wrap-content height and zero padding when the condition
                // below fails, because the same footer view is reused.
                int customHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 头部未完全收起时，按头部高度补齐底部留白
                final boolean recommendCollapsed = SearchGlobal.getInstance(mActivity).isShowEmpty()
                    && boxHeight > 0 && helper.getAppBarLayout() != null
                    && -helper.getAppBarLayout().getCurrentOffset() < boxHeight && containerLocation[1] > 0;
                if (recommendCollapsed) {
                    paddingBottom = ((XSearchActivity) mActivity).getHeaderHeight();
                    customHeight = paddingBottom + ScreenUtil2.dpToPx(60);
                }

                if (noMoreFoot != null) {
                    // noMoreFoot was added to a FrameLayout without explicit params, so it holds
                    // FrameLayout parameters, which extend MarginLayoutParams.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) noMoreFoot.getLayoutParams();
                    lp.height = customHeight;
                    noMoreFoot.setPadding(0, 0, 0, paddingBottom);
                    noMoreFoot.setLayoutParams(lp);
                }
            }

            // This runs even when the model or layout is missing, so the footer still appears,
            // just without the height adjustment.
            if (noMoreFoot != null) {
                noMoreFoot.setVisibility(View.VISIBLE);
            }
            if (loadingFoot != null) {
                loadingFoot.setVisibility(View.GONE);
            }

            syncLoadingVisibility();

            SearchViewUtils2.setViewVisibility(errorFoot, View.GONE);
        }
    };

    private void retryLoadNext(View v) {
        // Once the count is past pageSize, taps are ignored entirely.
        if (errorRetryCount > SearchGlobal.getInstance(mActivity).pageSize) {
            return;
        }

        if (!(getPresenter() instanceof AutoLoadPresenter)) {
            return;
        }

        // Taps made while offline are not counted, so they do not use up the retry budget.
        if (NetworkStatusHelper.isConnected()) {
            ++errorRetryCount;
        }

        BaseSearchDatasource datasource = ((WidgetModelAdapter) ((AutoLoadPresenter) getPresenter()).getWidget().getModel()).getCurrentDatasource();
        BaseSearchResult result = (BaseSearchResult) datasource.getTotalSearchResult();
        // A next-page request is made only if the total result exists, has not failed, holds a
        // list and the datasource reports another page; otherwise the tap only counts.
        if (result == null || result.isFailed() || !result.hasListResult() || !datasource.hasNextPage()) {
            return;
        }

        datasource.doNextPageSearch();
    }

    private void ensureNoMoreFoot() {
        if (noMoreFoot == null) {
            noMoreFoot = inflater.inflate(R.layout.sc_search_no_more, null);
            container.addView(noMoreFoot);
        }
    }

    private void ensureLoadingFoot() {
        if (loadingFoot == null) {
            loadingFoot = inflater.inflate(R.layout.sc_layout_foot_loading, null);
            loadingView = (AlscLoadingView) loadingFoot.findViewById(R.id.progress);
            // Tints the spinner with the search loading colour taken from the footer's own context
            // resources.
            loadingView.setLoadingColor(loadingFoot.getContext().getResources().getColor(R.color.sc_search_loading_color));
            container.addView(loadingFoot);
        }
    }

    @Override
    public void setVisibility(boolean visibility) {
        // Once the scope datasource reports its first screen loaded, the container's background
        // colour is removed.
        if (getPresenter() instanceof AutoLoadPresenter
            && ((XSearchDatasource) ((WidgetModelAdapter) ((AutoLoadPresenter) getPresenter()).getWidget().getModel()).getScopeDatasource()).getResultDelegate().isFirstScreenLoaded()) {
            container.setBackground(null);
        }
        // The flag toggles the loading footer only when the render option is on, the model's scope
        // datasource is an XSearchDatasource and its first screen is loaded; otherwise the call
        // leaves the footers alone.
        if (SearchGlobal.getInstance(mActivity).isRenderLegal() && getPresenter() instanceof AutoLoadPresenter) {
            AutoLoadPresenter autoLoadPresenter = (AutoLoadPresenter) getPresenter();
            if (autoLoadPresenter.getWidget() != null
                && ((BaseSrpLoadingWidget) autoLoadPresenter.getWidget()).getModel() != null
                && ((WidgetModelAdapter) autoLoadPresenter.getWidget().getModel()).getScopeDatasource() instanceof XSearchDatasource) {
                XSearchDatasource scopeDatasource = (XSearchDatasource) ((WidgetModelAdapter) autoLoadPresenter.getWidget().getModel()).getScopeDatasource();
                if (loadingFoot != null && scopeDatasource.isFirstScreenLoaded()) {
                    loadingFoot.setVisibility(visibility ? View.VISIBLE : View.GONE);
                    syncLoadingVisibility();
                }
            }
        }
    }

    public FrameLayout createRootView(Context context, @Nullable ViewGroup parent) {
        // The inflater is created once and reused, but every call builds a new container and
        // replaces the previous reference.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Keeps the container at least 1 px tall even when every footer is hidden.
        container.setMinimumHeight(1);
        container.setBackgroundColor(ResourceHelper.getColor(R.color.sc_search_common_background));

        return container;
    }

    /**
     * Returns null until createRootView has run.
     */
    public FrameLayout getContainerView() {
        return container;
    }

}

/*
 * Renders the search list footer as a FrameLayout that inflates three child views only when first
 * needed: a loading spinner, a no-more-results footer, and an error view that retries when tapped.
 * The presenter drives it through toLoading, toWaiting, toNoMore and toError. Each of these reads
 * the last-page or total search result from the datasource, reached through the presenter's widget
 * model, to pick which child is visible. toNoMore delays its work by 500 ms through
 * updateLayoutRunnable, and toLoading and toWaiting cancel that pending runnable first. retryCount
 * is shared state: toWaiting resets it, retryNextPage raises it and toError compares it.
 * inflateView must run before any state method, because it sets inflater and container.
 */
package me.ele.search.xsearch.widgets.autoload;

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
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.loading.AlscLoadingView;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.SrpScrollHelper;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchResult;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;

/**
 * 自动加载
 *
 */
public class SrpFootLoadingWidget extends AbsView<FrameLayout, IBaseSrpLoadingPresenter> implements IBaseSrpLoadingView {

    /**
     * Factory used by the framework; it ignores its Void argument and returns a new widget on
     * every call.
     */
    public static final Creator<Void, SrpFootLoadingWidget> CREATOR = new Creator<Void, SrpFootLoadingWidget>() {
        @NonNull
        @Override
        public SrpFootLoadingWidget create(Void data) {
            return new SrpFootLoadingWidget();
        }
    };

    /**
     * Delegates to inflateView, which sets the inflater and container that every later state
     * method depends on.
     */
    @Override
    public Object createView(Context context, @Nullable ViewGroup parent) {
        return inflateView(context, parent);
    }

    @Override
    public Object getView() {
        return getRootLayout();
    }

    /**
     * The Inflater.
     */
    private LayoutInflater inflater;

    /**
     * The Container.
     */
    private FrameLayout container;

    /**
     * 加载中view
     */
    private View loadingView;

    /**
     * 加载完view
     */
    private View noMoreView;

    /**
     * Counts error-view taps made while the network is connected. toWaiting resets it to 0, and
     * toError and retryNextPage compare it with SearchGlobal's pageSize.
     */
    private int retryCount = 0;

    @Override
    public void toLoading() {
        // Drops any no-more update still pending from toNoMore, so it cannot hide the spinner 500
        // ms after this call.
        MainHandlerHolder.MainThreadHandler.removeCallbacks(updateLayoutRunnable);
        // The cast chain assumes the presenter is a BaseSrpLoadingPresenter and its widget model
        // is a SearchBarModelAdapter; any other type throws ClassCastException.
        XSearchResult lastSearchResult = (XSearchResult) ((SearchBarModelAdapter) ((BaseSrpLoadingPresenter) getPresenter()).getWidget().getModel()).getCurrentDatasource().getLastSearchResult();
        // The last page returned no cells, but its meta asks to auto-load the next page, so the
        // spinner stays up while that request runs.
        if (lastSearchResult != null && CollectionUtils2.isEmpty(lastSearchResult.getCells()) && lastSearchResult.getMeta().autoLoadNextIfEmpty == 1) {
            SearchViewUtils.setViewVisibility(loadingView, View.VISIBLE);
        } else {
            // With no accumulated cells, the spinner is hidden and the no-more view is only
            // created, not shown, because the lines below hide it. The footer therefore displays
            // nothing.
            if (getTotalCellCount() <= 0) {
                ensureLoadingView();
                SearchViewUtils.setViewVisibility(loadingView, View.GONE);
                ensureNoMoreView();
            } else {
                SearchViewUtils.setViewVisibility(loadingView, View.VISIBLE);
            }
        }
        SearchViewUtils.setViewVisibility(noMoreView, View.GONE);
        SearchViewUtils.setViewVisibility(errorView, View.GONE);
    }

    /**
     * Returns the number of cells in the last page, or 0 when there is no result or the count is
     * not positive.
     */
    private int getCellCount() {
        XSearchResult lastSearchResult = (XSearchResult) ((SearchBarModelAdapter) ((BaseSrpLoadingPresenter) getPresenter()).getWidget().getModel()).getCurrentDatasource().getLastSearchResult();

        if (lastSearchResult != null && lastSearchResult.getCellsCount() > 0) {
            return lastSearchResult.getCellsCount();
        }

        return 0;
    }

    /**
     * Same as getCellCount, but reads the accumulated total result across all loaded pages.
     */
    private int getTotalCellCount() {
        XSearchResult totalSearchResult = (XSearchResult) ((SearchBarModelAdapter) ((BaseSrpLoadingPresenter) getPresenter()).getWidget().getModel()).getCurrentDatasource().getTotalSearchResult();

        if (totalSearchResult != null && totalSearchResult.getCellsCount() > 0) {
            return totalSearchResult.getCellsCount();
        }

        return 0;
    }

    @Override
    public void toWaiting() {
        // Returning to waiting means a load succeeded, so the error-retry budget starts over.
        retryCount = 0;
        MainHandlerHolder.MainThreadHandler.removeCallbacks(updateLayoutRunnable);

        ensureLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (noMoreView != null) {
            noMoreView.setVisibility(View.GONE);
        }

        // After the error view is hidden, the presenter receives the spinner and the last page's
        // cell count so it can schedule its auto-load check.
        SearchViewUtils.setViewVisibility(errorView, View.GONE);
        ((AutoLoadPresenter) getPresenter()).scheduleAutoLoadCheck(loadingView, getCellCount());
    }

    @Override
    public void toNoMore() {
        MainHandlerHolder.MainThreadHandler.removeCallbacks(updateLayoutRunnable);
        // Only one delayed update is ever queued, because the removal above runs first. The
        // no-more footer appears 500 ms later unless a later state call cancels it.
        MainHandlerHolder.MainThreadHandler.postDelayed(updateLayoutRunnable, 500);
    }

    /**
     * Error view
     */
    private View errorView;

    @Override
    public void toError() {
        // The error view is inflated and attached once; later calls only change its visibility.
        // Tapping it calls retryNextPage.
        if (errorView == null) {
            errorView = inflater.inflate(R.layout.sc_search_load_next_error, null);
            container.addView(errorView);
            errorView.setOnClickListener(this::retryNextPage);
        }

        // Once connected retries reach pageSize, errors show the no-more footer instead. For
        // example, with pageSize 20, the twentieth connected tap makes the next error show no-more
        // rather than the error view.
        if (retryCount >= SearchGlobal.getInstance(mActivity).pageSize) {
            ensureNoMoreView();
            SearchViewUtils.setViewVisibility(errorView, View.GONE);
            SearchViewUtils.setViewVisibility(noMoreView, View.VISIBLE);
            SearchViewUtils.setViewVisibility(loadingView, View.GONE);
        } else {
            SearchViewUtils.setViewVisibility(errorView, View.VISIBLE);
            SearchViewUtils.setViewVisibility(noMoreView, View.GONE);
            SearchViewUtils.setViewVisibility(loadingView, View.GONE);
        }
    }

    private void retryNextPage(View view) {
        // Stops retrying once the count passes pageSize, and skips presenters that cannot supply
        // the datasource.
        if (retryCount > SearchGlobal.getInstance(mActivity).pageSize) return;
        if (!(getPresenter() instanceof AutoLoadPresenter)) return;

        // Taps made offline still attempt the request below but do not use up the retry budget.
        if (NetworkStatusHelper.isConnected()) {
            retryCount++;
        }
        BaseSearchDatasource datasource = ((WidgetModelAdapter) ((AutoLoadPresenter) getPresenter()).getWidget().getModel()).getCurrentDatasource();
        BaseSearchResult totalSearchResult = (BaseSearchResult) datasource.getTotalSearchResult();

        // The next page is requested only when the total result exists, did not fail, holds a
        // list, and the datasource reports another page; otherwise the tap does nothing.
        if (totalSearchResult == null || totalSearchResult.isFailed()) return;
        if (!totalSearchResult.hasListResult()) return;
        if (!datasource.hasNextPage()) return;
        datasource.doNextPageSearch();
    }

    private void ensureNoMoreView() {
        if (noMoreView == null) {
            // Inflated without a parent and then added to the container, so it receives
            // FrameLayout layout params from addView.
            noMoreView = inflater.inflate(R.layout.sc_search_no_more, null);
            container.addView(noMoreView);
        }
    }

    private void ensureLoadingView() {
        if (loadingView == null) {
            loadingView = inflater.inflate(R.layout.sc_layout_foot_loading, null);
            AlscLoadingView progress = loadingView.findViewById(R.id.progress);
            // Tints the spinner inside the footer layout with the search loading color.
            progress.setLoadingColor(loadingView.getContext().getResources().getColor(R.color.sc_search_loading_color));
            container.addView(loadingView);
        }
    }

    @Override
    public void setVisibility(boolean visibility) {
        if ((getPresenter() instanceof AutoLoadPresenter)) {
            // Clears the container background whenever the scope datasource's result state asks
            // for a transparent background.
            XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) ((AutoLoadPresenter) getPresenter()).getWidget().getModel()).getScopeDatasource();
            if (((XSearchDatasource) datasource).getResultStateHelper().isTransparentBackground()) {
                container.setBackground(null);
            }
        }

        if (SearchGlobal.getInstance(mActivity).isRenderLegal() && getPresenter() instanceof AutoLoadPresenter) {
            AutoLoadPresenter autoLoadPresenter = (AutoLoadPresenter) getPresenter();
            if (autoLoadPresenter.getWidget() != null) {
                if (((BaseSrpLoadingWidget) (autoLoadPresenter.getWidget())).getModel() != null) {
                    if (((WidgetModelAdapter) autoLoadPresenter.getWidget().getModel()).getScopeDatasource() instanceof XSearchDatasource) {
                        XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) autoLoadPresenter.getWidget().getModel()).getScopeDatasource();
                        // Visibility is applied only to a spinner that already exists, and only
                        // while the datasource is flagged as restored; otherwise this call leaves
                        // the footer unchanged.
                        if (loadingView != null && datasource.isRestoredFlag()) {
                            loadingView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the no-more footer, lifting it above the fake toolbar while the app bar is not fully collapsed.
     */
    private final SafeRunnable updateLayoutRunnable = new SafeRunnable() {
        @Override
        public void runSafe() {
            ensureNoMoreView();
            final SearchBarModelAdapter model = (SearchBarModelAdapter) ((BaseSrpLoadingPresenter) getPresenter()).getWidget().getModel();
            if (model !=null && model.getCurrentDatasource().getSrpLayout() !=null) {
                SrpScrollHelper srpScrollHelper = model.getCurrentDatasource().getSrpLayout().getMBoxHelper();
                // By default the footer wraps its content and has no bottom padding.
                int noMoreHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                int appbarLayoutHeight = srpScrollHelper.getSceneMaskHeight();
                int mLocationInWindow[] ={0, 0};
                container.getLocationInWindow(mLocationInWindow);
                int paddingBottom =0;

                // Padding is added only in show-empty mode, when the scene mask has a height, the
                // app bar has scrolled up less than that height, and the container sits below the
                // top of the window. For example, with a mask of 300 and an offset of -120, 120 <
                // 300 passes.
                if(SearchGlobal.getInstance(mActivity).isShowEmpty() &&appbarLayoutHeight> 0 && srpScrollHelper.getAppBarLayout()!=null&& (-srpScrollHelper.getAppBarLayout().getCurrentOffset()<appbarLayoutHeight)&& mLocationInWindow[1] >0){
                    paddingBottom = ((XSearchActivity) mActivity).getFakeToolBarHeight();
                    // For example, with a fake toolbar of 150 px and 60 dp equal to 180 px at
                    // density 3, the footer is 330 px tall with 150 px of bottom padding.
                    noMoreHeight = paddingBottom+ ScreenUtil2.dpToPx(60.0F);
                }
                if(noMoreView!=null) {
                    // The cast holds because addView in a FrameLayout gives children
                    // FrameLayout.LayoutParams, which extend MarginLayoutParams.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) noMoreView.getLayoutParams();
                    params.height = noMoreHeight;
                    noMoreView.setPadding(0, 0,0,paddingBottom);
                    noMoreView.setLayoutParams(params);
                }

            }

            // This final visibility step runs whether or not the layout branch above applied.
            if (noMoreView != null) {
                noMoreView.setVisibility(View.VISIBLE);
            }

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            SearchViewUtils.setViewVisibility(errorView, View.GONE);
        }
    };


    /**
     * Inflate view frame layout.
     *
     * @param context   the context
     * @param container the container
     * @return the frame layout
     */
    public FrameLayout inflateView(Context context, @Nullable ViewGroup container) {
        // The inflater comes from the first context and is reused on later calls.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Each call builds a fresh container. Its width matches the parent and its height wraps
        // the visible child.
        this.container = new FrameLayout(context);
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A minimum height of 1 keeps the footer from measuring to zero even when every child is
        // GONE.
        this.container.setMinimumHeight(1);
        if(SearchGlobal.getInstance(this.container.getContext()).isLegacyMode()){
            this.container.setBackgroundColor(ResourceUtil.getColor(R.color.sc_search_common_background));
        }
        return this.container;
    }

    /**
     * Gets root layout.
     *
     * @return the root layout
     */
    public FrameLayout getRootLayout() {
        return this.container;
    }


    /**
     * Ignores the requested color; the background is set only in inflateView and may be cleared in
     * setVisibility.
     */
    @Override
    public void setBackgroundColor(int color) {

    }
}

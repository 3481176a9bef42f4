/*
 * Drives the search list footer's loading state and sends extra next-page requests on its own.
 * After each search or list refresh, it reads the scope datasource's last result. When that page
 * came back empty, meta flags decide whether to fetch the next page at once or to show the no-more
 * footer. Automatic fetches are capped by a counter that is mirrored into the datasource. A
 * separate debounced check fetches page two early when an item near the top of page one is shown.
 */
package me.ele.search.xsearch.widgets.autoload;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchResult;

public class AutoLoadPresenter extends BaseSrpLoadingPresenter {
    /**
     * Pending delayed check on the main handler, kept so that a newer call can cancel it before it
     * runs.
     */
    private SafeRunnable autoLoadTask = null;
    private static final int DEFAULT_MAX_AUTO_LOAD = 3;

    /**
     * Automatic loads in the current run of consecutive empty pages; every path that does not
     * start another automatic load resets it to 0.
     */
    private int autoLoadCount = 0;


    /**
     * Factory that builds a new presenter on each call and ignores its argument.
     */
    public static Creator<Void, AutoLoadPresenter> FACTORY = new Creator<Void, AutoLoadPresenter>() {
        @NonNull
        @Override
        public AutoLoadPresenter create(Void arg) {
            return new AutoLoadPresenter();
        }
    };


    @Override
    public void onEventMainThread(SearchEvent.After after) {
        XSearchDatasource ds = ((SearchBarModelAdapter) getWidget().getModel()).getScopeDatasource();
        XSearchResult xSearchResult = (XSearchResult) ds.getLastSearchResult();
        XSearchResult totalResult = (XSearchResult) ds.getTotalSearchResult();
        // Only an empty page with a nonzero auto-load mode takes the special paths below; any
        // other result falls through to the reset and the base handling.
        if (xSearchResult != null && CollectionUtils2.isEmpty(xSearchResult.getCells()) && xSearchResult.getMeta().autoLoadNextIfEmpty != 0) {
            // 返回结果为空时的自动加载模式: 1:有下一页时直接加载下一页, 2:没有下一页或总结果为空时展示没有更多
            int autoLoadLimit = xSearchResult.getMeta().autoLoadNextIfEmpty;
            // 最大加载数量
            int maxAutoLoad = xSearchResult.getMeta().autoLoadNextMaxTimes;
            // Mode 1 returns before the base handler without resetting the counter, so consecutive
            // empty pages keep counting toward the cap.
            if (autoLoadLimit == 1 && ds.hasNextPage()) {
                // 若有下一页 直接发请求
                tryAutoLoadNext(xSearchResult, ds);
                return;
            } else if (autoLoadLimit == 2) {
                // Mode 2 with a next page and a non-empty total does not return, so it is handled
                // like a normal result.
                if (!ds.hasNextPage() || (totalResult != null && CollectionUtils2.isEmpty(totalResult.getCells()))) {
                    // 没有下一页 或者 总结果为空
                    ds.setPagerFinished(true);
                    getIView().toNoMore();
                    setPageIndex(0, ds);
                    return;
                }
            }
        }

        setPageIndex(0, ds);
        super.onEventMainThread(after);
    }

    /**
     * Despite the parameter name, the value is the auto-load counter, kept equal in the presenter
     * and the datasource; a null datasource leaves it unchanged.
     */
    private void setPageIndex(int pageIndex, XSearchDatasource ds) {
        if (ds == null) return;
        this.autoLoadCount = pageIndex;
        ds.setAutoLoadNextTimes(pageIndex);
    }

    /**
     * Example with autoLoadNextMaxTimes 0: the cap becomes 3, so counts 0, 1 and 2 each trigger a
     * load, and a fourth empty page in a row (count 3) stops with no more.
     */
    private void tryAutoLoadNext(XSearchResult lastResult, XSearchDatasource ds) {
        int maxAutoLoad = lastResult.getMeta().autoLoadNextMaxTimes;
        if (maxAutoLoad <= 0) {
            maxAutoLoad = DEFAULT_MAX_AUTO_LOAD;
        }
        if (autoLoadCount >= maxAutoLoad) {
            // 超过最大加载次数，不再自动加载
            ds.setPagerFinished(true);
            getIView().toNoMore();
            setPageIndex(0, ds);
            return;
        }
        // 自动加载
        setPageIndex(autoLoadCount + 1, ds);
        ds.doNextPageSearch();
        getIView().toLoading();
    }

    public void onEventMainThread(SearchEvent.RefreshList e) {
        XSearchDatasource ds = ((SearchBarModelAdapter) getWidget().getModel()).getScopeDatasource();
        XSearchResult xSearchResult = (XSearchResult) ds.getLastSearchResult();
        getIView().setVisibility(true);
        // A refresh always starts the automatic-load count from zero, so the cap applies per
        // refresh.
        setPageIndex(0, ds);
        if (xSearchResult != null && CollectionUtils2.isEmpty(xSearchResult.getCells())) {
            // 返回结果为空，模式 1 时若有下一页则直接加载下一页
            int autoLoadLimit = xSearchResult.getMeta().autoLoadNextIfEmpty;
            if (autoLoadLimit == 1 && ds.hasNextPage()) {
                // 若有下一页 直接发请求
                tryAutoLoadNext(xSearchResult, ds);
                return;
            }
        }

        // Footer state is chosen in order: hidden for a missing, failed or list-less result or
        // zero cells, no-more without a next page or cells, otherwise waiting.
        if (xSearchResult == null || xSearchResult.isFailed() || !xSearchResult.hasListResult()) {
            getIView().setVisibility(false);
        } else if (xSearchResult.getCellsCount() == 0) {
            getIView().setVisibility(false);
        } else if (!ds.hasNextPage() || xSearchResult.getCells() == null || xSearchResult.getCells().isEmpty()) {
            getIView().toNoMore();
        } else {
            getIView().toWaiting();
        }

        if (xSearchResult == null) return;

        ResultLayoutInfoBean layoutBean = xSearchResult.getThemeBean();
        if (layoutBean == null) return;
        // Declared list footers hide this footer, whatever state was chosen above.
        if (layoutBean.listFooters == null || layoutBean.listFooters.size() == 0) return;
        getIView().setVisibility(false);
    }

    /**
     * Each call cancels the pending check, so only the last call within 500 ms runs, and only
     * while on page one with a next page.
     */
    public void scheduleAutoLoadCheck(View view, int position) {
        XSearchDatasource ds = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (autoLoadTask != null) {
            MainHandler2.HANDLER.removeCallbacks(autoLoadTask);
            autoLoadTask = null;
        }
        if (ds.getCurrentPage() == 1 && ds.hasNextPage()) {
            autoLoadTask = new SafeRunnable() {
                @Override
                public void runSafe() {
                    // Checked again at run time because the datasource may have been destroyed,
                    // started a request or changed page during the delay.
                    if (ds.isDestroyed() || ds.isTaskRunning()) {
                        return;
                    }
                    if (ds.getCurrentPage() == 1 && ds.hasNextPage()) {
                        int[] loc = new int[2];
                        view.getLocationOnScreen(loc);
                        int screenHeight = ScreenUtil2.screenHeightFrom(view.getContext());

                        XSearchResult xSearchResult = (XSearchResult) ds.getLastSearchResult();
                        boolean isWaterfall = xSearchResult != null && xSearchResult.getPageConfig().getUIListStyle().equals(ListStyle.WATERFALL);

                        // && binds tighter than ||, so the request fires for a waterfall item at
                        // position 5 or lower, a view whose top is strictly inside the screen, or
                        // a top of exactly 0 at position 4 or lower; e.g. a non-waterfall item at
                        // position 3 with top 0 passes.
                        if (isWaterfall && position <= 5 || loc[1] > 0 && loc[1] < screenHeight || loc[1] == 0 && position <= 4) {
                            ds.doNextPageSearch();
                        }
                    }
                }
            };
            MainHandler2.HANDLER.postDelayed(autoLoadTask, 500L);
        }
    }
}

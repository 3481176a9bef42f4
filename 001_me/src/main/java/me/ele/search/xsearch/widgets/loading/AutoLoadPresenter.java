/*
 * Drives the loading footer of a search result list and can request further pages by itself when a
 * page comes back with no cells. After each search, the result meta's autoLoadNextIfEmpty selects
 * the behaviour: 0 leaves the base class in charge, 1 requests the next page up to a maximum
 * count, and 2 marks the list finished. loadCount tracks consecutive automatic loads and is copied
 * into the datasource by setPage, which every path other than a new auto-load resets to 0.
 * scheduleAutoLoad separately posts a 500ms delayed check that fetches page 2 when the observed
 * view is on screen or the list is short.
 */
package me.ele.search.xsearch.widgets.loading;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchDatasource;

public class AutoLoadPresenter extends BaseSrpLoadingPresenter {

    private static transient IpChange $ipChange;

    /**
     * Factory used by the search framework; each create call returns a new presenter.
     */
    public static Creator<Void, AutoLoadPresenter> CREATOR = new Creator<Void, AutoLoadPresenter>() {

        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public AutoLoadPresenter create(Void _this) {
            if (AndroidInstantRuntime.support($ipChange, "4058")) {
                return (AutoLoadPresenter) $ipChange.ipc$dispatch("4058", new Object[]{this, _this});
            }
            return new AutoLoadPresenter();
        }
    };
    /**
     * The last delayed check posted by scheduleAutoLoad; it is removed before a new one is posted,
     * so at most one is pending.
     */
    private SafeRunnable pendingLoad = null;

    /**
     * Used when the meta's autoLoadNextMaxTimes is 0 or negative.
     */
    private static final int DEFAULT_MAX_TIMES = 3;

    private int loadCount = 0;

    @Override
    public void onEventMainThread(SearchEvent.After e) {
        if (AndroidInstantRuntime.support($ipChange, "4209")) {
            $ipChange.ipc$dispatch("4209", new Object[]{this, e});
            return;
        }
        XSearchDatasource realDatasource = ((SearchBarModelAdapter)getWidget().getModel()).getScopeDatasource();
        MutableSearchResult lastSearchResult = (MutableSearchResult) realDatasource.getLastSearchResult();
        MutableSearchResult totalSearchResult = (MutableSearchResult) realDatasource.getTotalSearchResult();
        if (lastSearchResult != null && CollectionUtils2.isCollectionEmpty(lastSearchResult.getCells())) {
            // Mode 0 turns auto-loading off: the counter is reset and the base class handles the
            // event.
            if (lastSearchResult.getMeta().autoLoadNextIfEmpty == 0) {
                setPage(0, realDatasource);
                super.onEventMainThread(e);
                return;
            }
            int autoLoadNextIfEmpty = lastSearchResult.getMeta().autoLoadNextIfEmpty;
            int maxTimes = lastSearchResult.getMeta().autoLoadNextMaxTimes;
            // In mode 1 with no next page, control falls to the default handling at the end.
            if (autoLoadNextIfEmpty == 1 && realDatasource.hasNextPage()) {
                tryAutoLoad(lastSearchResult, realDatasource);
                return;
            } else if (autoLoadNextIfEmpty == 2 && (!realDatasource.hasNextPage()
                    || totalSearchResult != null && CollectionUtils2.isCollectionEmpty(totalSearchResult.getCells()))) {
                realDatasource.setLoadFinished(true);
                getIView().toNoMore();
                setPage(0, realDatasource);
                return;
            }
        }
        setPage(0, realDatasource);
        super.onEventMainThread(e);
    }

    /**
     * Keeps loadCount and the datasource's auto-load counter equal; a null datasource leaves both
     * unchanged.
     */
    private void setPage(int i, XSearchDatasource realDatasource) {
        if (AndroidInstantRuntime.support($ipChange, "4231")) {
            $ipChange.ipc$dispatch("4231", new Object[]{this, Integer.valueOf(i), realDatasource});
            return;
        }
        if (realDatasource == null) {
            return;
        }
        this.loadCount = i;
        realDatasource.setAutoLoadNextTimes(i);
    }

    /**
     * Example with max 2: counts 0 and 1 each load again and become 1 and 2; at the next empty
     * page 2 >= 2, so the list ends and the count goes back to 0.
     */
    private void tryAutoLoad(MutableSearchResult lastSearchResult, XSearchDatasource realDatasource) {
        if (AndroidInstantRuntime.support($ipChange, "4205")) {
            $ipChange.ipc$dispatch("4205", new Object[]{this, lastSearchResult, realDatasource});
            return;
        }
        int maxTimes = lastSearchResult.getMeta().autoLoadNextMaxTimes;
        if (maxTimes <= 0) {
            maxTimes = DEFAULT_MAX_TIMES;
        }
        if (loadCount >= maxTimes) {
            realDatasource.setLoadFinished(true);
            getIView().toNoMore();
            setPage(0, realDatasource);
        } else {
            // The count is raised before the request, so the next After event sees the attempt
            // that was just made.
            setPage(loadCount + 1, realDatasource);
            realDatasource.doNextPageSearch();
            getIView().toLoading();
        }
    }

    /**
     * A list refresh starts with a zero counter, so auto-loading gets a fresh budget, and then the
     * footer state is chosen from the last result.
     */
    public void onEventMainThread(SearchEvent.RefreshList e) {
        if (AndroidInstantRuntime.support($ipChange, "4225")) {
            $ipChange.ipc$dispatch("4225", new Object[]{this, e});
            return;
        }
        XSearchDatasource realDatasource = ((SearchBarModelAdapter)getWidget().getModel()).getScopeDatasource();
        MutableSearchResult lastSearchResult = (MutableSearchResult) realDatasource.getLastSearchResult();
        getIView().setVisibility(true);

        setPage(0, realDatasource);

        if (lastSearchResult != null && CollectionUtils2.isCollectionEmpty(lastSearchResult.getCells())
                && lastSearchResult.getMeta().autoLoadNextIfEmpty == 1 && realDatasource.hasNextPage()) {
            tryAutoLoad(lastSearchResult, realDatasource);
            return;
        }

        // A failed result, a missing list or zero cells hides the footer; no next page shows "no
        // more"; otherwise it waits for the next page.
        if (lastSearchResult == null || lastSearchResult.isFailed() || !lastSearchResult.hasListResult()) {
            getIView().setVisibility(false);
        } else if (lastSearchResult.getCellsCount() == 0) {
            getIView().setVisibility(false);
        } else if (!realDatasource.hasNextPage() || lastSearchResult.getCells() == null
                || lastSearchResult.getCells().isEmpty()) {
            getIView().toNoMore();
        } else {
            getIView().toWaiting();
        }

        if (lastSearchResult == null) {
            return;
        }
        ResultLayoutInfoBean themeBean = lastSearchResult.getThemeBean();
        if (themeBean == null) {
            return;
        }
        // Footers from the result's theme take priority and hide the loading view whatever state
        // was set above.
        if (themeBean.listFooters != null && themeBean.listFooters.size() != 0) {
            getIView().setVisibility(false);
        }
    }


    /**
     * Debounced: each call cancels the previous check. It only schedules one while the datasource
     * is on page 1 and has a next page, and then re-checks both after 500ms, because a load may
     * have started or finished by then.
     */
    public void scheduleAutoLoad(View view, int recyclerViewHeight) {
        if (AndroidInstantRuntime.support($ipChange, "4194")) {
            $ipChange.ipc$dispatch("4194", new Object[]{this, view, Integer.valueOf(recyclerViewHeight)});
            return;
        }
        XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (pendingLoad != null) {
            MainHandler2.UiHandler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
        if (datasource.getCurrentPage() != 1 || !datasource.hasNextPage()) {
            return;
        }
        pendingLoad = new SafeRunnable() {

            private static transient IpChange $ipChange;

            @Override
            public void runSafe() {
                if (AndroidInstantRuntime.support($ipChange, "4044")) {
                    $ipChange.ipc$dispatch("4044", new Object[]{this});
                    return;
                }
                // Skips when loading has finished or a request is already running.
                if (datasource.isLoadFinished() || datasource.isTaskRunning()) {
                    return;
                }
                if (datasource.getCurrentPage() == 1 && datasource.hasNextPage()) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int screenHeight = ScreenUtil2.getScreenHeight(view.getContext());
                    boolean isWaterfall = false;
                    MutableSearchResult realResult = (MutableSearchResult) datasource.getLastSearchResult();
                    if (realResult != null) {
                        isWaterfall = realResult.getSearchParams().getUIListStyle().equals(ListStyle.WATERFALL);
                    }

                    // Loads when a waterfall list is at most 5px tall, or when the view's top y
                    // lies strictly between 0 and the screen height (for example 1200 on a 2340px
                    // screen). At y exactly 0 it loads only for a list at most 4px tall.
                    if (isWaterfall && recyclerViewHeight <= 5) {
                        datasource.doNextPageSearch();
                    } else if (location[1] > 0 && location[1] < screenHeight) {
                        datasource.doNextPageSearch();
                    } else {
                        if (location[1] == 0 && recyclerViewHeight <= 4) {
                            datasource.doNextPageSearch();
                        }
                    }
                }
            }
        };

        MainHandler2.UiHandler.postDelayed(pendingLoad, 500);
    }

}

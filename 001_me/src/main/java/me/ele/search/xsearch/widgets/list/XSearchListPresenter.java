/*
 * Adds three behaviors to the base search result list presenter. onLoadNextPage stops paging when
 * an XSearchActivity was not opened from a search result, or when the last page failed or was
 * empty. With FPS mode on, each SearchEvent.After resets a counter so the next three
 * SyncHeaderHeight events raise the header height to at least the visible sticky container plus
 * app bar. When the app bar disables its scroll reset, bindWithData posts a pass that scrolls the
 * list and header back to the top together. A check 100 ms later then resets the app bar if the
 * two still disagree.
 */
package me.ele.search.xsearch.widgets.list;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import me.ele.base.http.MainHandler2;
import me.ele.base.utils.DebugLog;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.SrpScrollHelper;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.mbox.MainSearchAppBarLayout;

/**
 * listcell 的presenter 逻辑
 */

public class XSearchListPresenter extends BaseSrpListPresenter {

    private static final String TAG = "XSearchListPresenter";

    @Override
    public void onLoadNextPage() {
        // 判断上次请求是否失败，失败时不再请求下一页
        if (getWidget() != null && getWidget().getActivity() instanceof XSearchActivity) {
            // Only runs under XSearchActivity; other activities skip both checks and go straight
            // to the base paging.
            if (!((XSearchActivity) (getWidget().getActivity())).isFromSearchResult()) {
                DebugLog.logDebug(TAG, "skip load next page");
                return;
            }
            BaseSearchResult lastSearchResult = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getCurrentDatasource().getLastSearchResult();
            // A null last result still lets paging proceed; a failed result or one with 0 cells
            // stops it.
            if (lastSearchResult != null
                    && (lastSearchResult.isFailed() || lastSearchResult.getCellsCount() <= 0)) {
                DebugLog.logDebug(TAG, "skip load next page, last request failed");
                return;
            }
        }
        super.onLoadNextPage();
    }

    /**
     * Starts at 3 so no height adjustment happens until the first SearchEvent.After resets it.
     */
    private int headerSyncCount = 3;

    @Override
    public void onEventMainThread(SearchEvent.After after) {
        super.onEventMainThread(after);
        if (SearchGlobal.getInstance(getWidget().getActivity()).isFpsEnabled()) {
            // The reset happens only when FPS mode is on, so adjustments are tied to that mode.
            headerSyncCount = 0;
        }
    }

    @Override
    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        if (SearchGlobal.getInstance(getWidget().getActivity()).isFpsEnabled()) {
            // The counter caps adjustments at three events per search; later events pass through
            // unchanged.
            if (headerSyncCount < 3) {
                headerSyncCount++;
                XSearchDatasource ds = (XSearchDatasource) getDatasource();
                // A destroyed datasource or missing layout passes the event through untouched,
                // though this event still counts toward the three.
                if (ds.isDestroyed() || ds.getSrpLayout() == null) {
                    super.onEventMainThread(event);
                    return;
                }

                SrpScrollHelper helper = ds.getSrpLayout().getMBoxHelper();

                View container2 = helper.getStickyContainer2();
                View appBarLayout = helper.getAppBarLayout();
                int offset = 0;
                int c2 = SrpScrollHelper.sumVisibleHeight(container2);
                offset += c2;
                int ab = SrpScrollHelper.sumVisibleHeight(appBarLayout);
                offset += ab;

                // The height is only raised, never lowered: a 40 px container and a 120 px app bar
                // turn a reported 150 into 160, while a reported 200 stays.
                if (offset > event.height) {
                    event.height = offset;
                }
            }
        }
        // The base handler receives the possibly raised height.
        super.onEventMainThread(event);
    }

    @Override
    protected int getRecyclerViewVisibleTop() {
        // The visible top is the app bar's height plus its current offset; without an app bar
        // partner, the base calculation is used.
        if (getIView().getAppBarPartner().getPartner() != null) {
            SearchAppBarLayout appBarLayout = getIView().getAppBarPartner().getPartner();
            if (appBarLayout != null) {
                return appBarLayout.getHeight() + appBarLayout.getCurrentOffset();
            }
        }
        return super.getRecyclerViewVisibleTop();
    }

    @Override
    protected void bindWithData() {
        super.bindWithData();
        // Only an XSearchDatasource has the layout and flags needed for the scroll reset below.
        if (!(getDatasource() instanceof XSearchDatasource)) {
            return;
        }

        XSearchDatasource ds = (XSearchDatasource) getDatasource();
        if (ds.isDestroyed()) {
            return;
        }
        final XSearchLayout layout = ds.getSrpLayout();
        if (layout != null && layout.getMBoxHelper().getAppBarLayout() != null) {
            final MainSearchAppBarLayout appBarLayout = layout.getMBoxHelper().getAppBarLayout();
            if (appBarLayout.isDisableResetScroll()) {
                // Posted to the main handler so the reset runs after the current binding has
                // finished.
                MainHandler2.MAIN_HANDLER.post(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        if (getIView() != null && getIView().getRecyclerView() instanceof PartnerRecyclerView) {
                            PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
                            // 临时跳过联动滚动，将列表与头部偏移一起滚回顶部
                            layout.getMBoxHelper().setSkipScroll(true);
                            // In refresh list mode, the list first scrolls back to zero total
                            // offset.
                            if (ds.refreshListMode && recyclerView.getTotalScrollOffset() != 0) {
                                recyclerView.scrollBy(0, -recyclerView.getTotalScrollOffset());
                            }
                            // It then scrolls by the negative of the app bar's current offset,
                            // taking the header offset back with it.
                            recyclerView.scrollBy(0, -appBarLayout.getCurrentOffset());
                            layout.getMBoxHelper().setSkipScroll(false);
                            recyclerView.requestLayout();

                            // 100 ms later, the app bar offset should equal the negative of the
                            // list's total offset. If not, the app bar's disable flag and offset
                            // are cleared and the datasource leaves its loading state.
                            MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (appBarLayout.getCurrentOffset() != -recyclerView.getTotalScrollOffset()) {
                                        appBarLayout.setDisableResetScroll(false);
                                        ds.setLoadingState(false);
                                        appBarLayout.setOffset(0);
                                    }

                                    // Outside chat mode, a one pixel scroll down and back up
                                    // leaves the offset unchanged while passing the list through
                                    // its scroll handling.
                                    if (!ds.chatMode) {
                                        recyclerView.scrollBy(0, 1);
                                        recyclerView.scrollBy(0, -1);
                                    }
                                }
                            }, 100);
                        }
                    }
                });
            }
        }
    }

    /**
     * Factory the framework uses to create this presenter; it takes no input.
     */
    public static final Creator<Void, XSearchListPresenter> CREATOR = new Creator<Void, XSearchListPresenter>() {
        @NonNull
        @Override
        public XSearchListPresenter create(Void unused) {
            return new XSearchListPresenter();
        }
    };
}

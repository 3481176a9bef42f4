/*
 * Shows a shop item list inside a paged shop layout and reports which cells are on screen. It sets
 * up the sticky header, list padding and item spacing from page config, turns partial data changes
 * into adapter notifications, and asks for the next page near the end of the list. Scrolls, offset
 * callbacks, resume, tab changes and recheck events all lead to updateOnOffsetChanged, which fills
 * two scratch arrays with the displayed cell indexes. updatePosition then compares them with two
 * timestamped maps. mVisibleItems drives the registered CellExposeListeners, and
 * mPreciseVisibleItems drives view holders that implement PreciseAppearStateListener. When the
 * total result object is replaced or the adapter is refreshed, every tracked cell is first
 * reported as gone; event handlers also scroll to a cell or list header, degrade a Weex cell in
 * place and animate inserts briefly.
 */
package com.taobao.android.searchbaseframe.eleshop.list;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.PreciseAppearStateListener;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.eleshop.SFEleShopConfig;
import com.taobao.android.searchbaseframe.eleshop.childpage.event.EleShopChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.list.cell.BaseEleShopListAdapter;
import com.taobao.android.searchbaseframe.eleshop.list.event.EleShopListRecheckAppearEvent;
import com.taobao.android.searchbaseframe.eleshop.listheader.IBaseEleShopListHeaderWidget;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.page.BaseEleShopPageWidget;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopPagePaddingEvent;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.EleShopPageLayout;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * init registers this presenter as an offset callback on the root page widget, so page and header
 * movement updates exposure even when the list itself does not scroll.
 */
public class BaseEleShopListPresenter extends BaseListPresenter<IBaseEleShopListView, BaseEleShopListWidget> implements IBaseEleShopListPresenter, EleShopPageLayout.OnOffsetChangedCallback {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime reports support for the
     * method's id, the call is forwarded through $ipChange and the local body does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Listeners are notified in the order they were added; addExpListener does not reject
     * duplicates, and removeExpListener removes one occurrence per call.
     */
    private final List<CellExposeListener> mExpListeners = new ArrayList<>();

    /**
     * Key is the cell's data index, which has no header offset; value is
     * System.currentTimeMillis() when the cell started showing, so the lift passed on disappear is
     * now minus this value.
     */
    private final SparseArrayCompat<Long> mVisibleItems = new SparseArrayCompat<>();
    /**
     * Holds only cells whose view holder accepted onPreciseAppear, so a cell without such a holder
     * is offered again on the next update.
     */
    private final SparseArrayCompat<Long> mPreciseVisibleItems = new SparseArrayCompat<>();

    /**
     * Scratch copies of the displayed cells; updatePosition consumes them by deleting keys that
     * are already tracked, leaving only new appearances, so each track needs its own copy.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
    private final SparseArrayCompat<Boolean> mTmp2Array = new SparseArrayCompat<>();
    /**
     * Shared by the regular and precise passes and cleared before each, holding keys that were
     * tracked but are no longer displayed.
     */
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();

    /**
     * True between onScrollStart and onScrollStop.
     */
    private boolean mIsScrolling = false;
    /**
     * Last total result seen by checkTotalChanged, compared by reference so a new result object
     * resets all exposure state.
     */
    private BaseSearchResult mCurrentTotal;

    @Override
    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "59926")) {
            $ipChange.ipc$dispatch("59926", new Object[]{this});
            return;
        }
        // The base init runs first, so the view and widget are set up before the sticky mask and
        // padding are applied.
        super.init();
        setVideoPlay(true);
        // The header's sticky mask view is handed to the view here; gotoCell and gotoListHeader
        // later use its height to keep targets below it.
        View maskView = getWidget().getHeaderWidget().getStickyMaskView();
        getIView().setUpSticky(maskView);

        ((BaseEleShopPageWidget) getWidget().getRoot()).addCallback(this);
        // Applies padding once at start; EleShopPagePaddingEvent re-reads the same keys later.
        updateListItemsPadding();
    }

    @Override
    protected void onNotifyListInAfterEvent(BaseSearchResult totalSearchResult) {
        if (AndroidInstantRuntime.support($ipChange, "60144")) {
            $ipChange.ipc$dispatch("60144", new Object[]{this, totalSearchResult});
            return;
        }
        // A partial update applies only when the config is an EleSearchConfig with updateFrom >=
        // 0; otherwise the base class handles the whole notification.
        if (totalSearchResult.getSearchConfig() instanceof EleShopDatasource.EleSearchConfig && ((EleShopDatasource.EleSearchConfig) totalSearchResult.getSearchConfig()).getUpdateFrom() >= 0) {
            int updateFrom = ((EleShopDatasource.EleSearchConfig) totalSearchResult.getSearchConfig()).getUpdateFrom();
            int oldCount = ((EleShopDatasource.EleSearchConfig) totalSearchResult.getSearchConfig()).getOldCount();
            // The new count comes from the scope datasource's current total, while the old count
            // and start come from the event's config.
            int newCount = ((BaseSearchResult) getWidget().getModel().getScopeDatasource().getTotalSearchResult()).getCellsCount();
            // Example: updateFrom 4, oldCount 10, newCount 7 gives changeCount 7 and insertCOunt
            // 10, so cells 4..6 are changed and 3 cells are removed from index 7. With newCount 12
            // instead, cells 4..9 are changed and 2 are inserted at 10.
            int changeCount = Math.min(oldCount, newCount);
            int insertCOunt = Math.max(oldCount, newCount);
            BaseListAdapter adapter = (BaseListAdapter) getAdapter();
            getIView().changeCellWithNotify(updateFrom, changeCount - updateFrom, adapter);
            if (oldCount > newCount) {
                getIView().removeCellWithNotify(changeCount, insertCOunt - changeCount, adapter);
            } else if (newCount > oldCount) {
                getIView().insertCellWithNotify(changeCount, insertCOunt - changeCount, adapter);
            }
        } else {
            // Full list notification from the base presenter.
            super.onNotifyListInAfterEvent(totalSearchResult);
        }
    }

    @Override
    public void onEventMainThread(SearchEvent.After event) {
        if (AndroidInstantRuntime.support($ipChange, "59975")) {
            $ipChange.ipc$dispatch("59975", new Object[]{this, event});
            return;
        }
        super.onEventMainThread(event);

        // Only a new search jumps to the top; appended pages keep the scroll position.
        if (event.isNew()) {
            getIView().scrollToTop();
        }
    }

    /**
     * Reads list padding, margin and spacing from the page config and pushes them to the view.
     */
    private void updateListItemsPadding() {
        if (AndroidInstantRuntime.support($ipChange, "60224")) {
            $ipChange.ipc$dispatch("60224", new Object[]{this});
            return;
        }
        PageModel pageModel = getWidget().getModel().getPageModel();
        Object listItemsPadding = pageModel.getPageConfig("EleShopPageConfig_ListItemsPaddingBottom");
        // Any value that is missing or not an Integer counts as 0 for the three paddings.
        int itemsPaddingBottom = listItemsPadding instanceof Integer ? (int) listItemsPadding : 0;
        Object footerPadding = pageModel.getPageConfig("EleShopPageConfig_ListFooterPaddingTop");
        int footerPaddingTop = footerPadding instanceof Integer ? (int) footerPadding : 0;
        Object footerPadding2 = pageModel.getPageConfig("EleShopPageConfig_ListFooterPaddingBottom");
        int footerPaddingBottom = footerPadding2 instanceof Integer ? (int) footerPadding2 : 0;
        Object margin = pageModel.getPageConfig("EleShopPageConfig_ItemMargin");
        Object space = pageModel.getPageConfig("EleShopPageConfig_ItemSpacing");

        getIView().setListPadding(itemsPaddingBottom, footerPaddingTop, footerPaddingBottom);
        // Margin and spacing receive -1 when their key is absent or not an Integer, unlike the
        // paddings, which use 0.
        getIView().setItemSpacingAndMargin(margin instanceof Integer ? (int) margin : -1, space instanceof Integer ? (int) space : -1);
    }

    @Override
    public void onLoadNextPage() {
        if (AndroidInstantRuntime.support($ipChange, "60139")) {
            $ipChange.ipc$dispatch("60139", new Object[]{this});
            return;
        }
        // With EleShopPageConfig_PreventRequest set, the base paging request is bypassed; the
        // widget is told about the load and a data request event is posted instead.
        boolean preventRequest = getWidget().getModel().getPageModel().getPageConfigBool("EleShopPageConfig_PreventRequest", false);

        if (preventRequest) {
            getWidget().onLoadNextPage();
            EleShopDatasource dataSource = (EleShopDatasource) getWidget().getModel().getScopeDatasource();
            BaseSearchResult searchRes = dataSource.getTotalSearchResult();
            // No request is posted without a successful list result, when there is no next page,
            // or while a JS request or a datasource task is already pending, which keeps repeated
            // scroll triggers from stacking requests.
            if (searchRes == null || searchRes.isFailed() || !searchRes.hasListResult() || !dataSource.hasNextPage() || dataSource.isJsRequestEventFired() || dataSource.isTaskRunning()) {
                return;
            }
            // The event carries the current tab index and the next page number for whoever serves
            // the datasource.
            getWidget().postEvent(EleShopChildPageEvent.RequestDatasourceData.create(dataSource.getCurrentTabIndex(), dataSource.getNextPage()));
        } else {
            super.onLoadNextPage();
        }
    }

    @Override
    public void onScrollStart() {
        if (AndroidInstantRuntime.support($ipChange, "60190")) {
            $ipChange.ipc$dispatch("60190", new Object[]{this});
            return;
        }
        super.onScrollStart();
        // Set after the base call, so the base handler still sees the previous scrolling state.
        mIsScrolling = true;
    }

    @Override
    public void onScrollStop() {
        if (AndroidInstantRuntime.support($ipChange, "60195")) {
            $ipChange.ipc$dispatch("60195", new Object[]{this});
            return;
        }
        super.onScrollStop();
        mIsScrolling = false;
    }


    @Override
    public void onLastVisibleItemPositionChanged(int position) {
        if (AndroidInstantRuntime.support($ipChange, "60135")) {
            $ipChange.ipc$dispatch("60135", new Object[]{this, position});
            return;
        }
        super.onLastVisibleItemPositionChanged(position);

        // Prefetch rule: with 40 items and position 34 the gap is 6, so the next page is
        // requested; at position 33 it is not.
        if (((TRecyclerView) getIView().getRecyclerView()).getItemCount() - position <= 6) {
            onLoadNextPage();
        }
    }

    public void onEventMainThread(EleShopPagePaddingEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "59988")) {
            $ipChange.ipc$dispatch("59988", new Object[]{this, event});
            return;
        }
        // Re-reads the page config, so padding changes made after init reach the list.
        updateListItemsPadding();
    }

    @Override
    public void updateOnOffsetChanged() {
        if (AndroidInstantRuntime.support($ipChange, "60231")) {
            $ipChange.ipc$dispatch("60231", new Object[]{this});
            return;
        }
        // The visible bottom comes from the root page's view pager, so cells hidden below the
        // pager do not count as displayed.
        int bottom = getRecyclerViewVisibleBottom();
        getIView().getDisplayedCell(bottom, mTmpArray);
        // Filled twice with the same bottom because the regular and precise passes in
        // updatePosition each consume their own copy.
        getIView().getDisplayedCell(bottom, mTmp2Array);
        updatePosition();
    }

    private void onPreciseDisappear(int index, BaseCellBean data, long lift, BaseSearchResult baseSearchResult) {
        if (AndroidInstantRuntime.support($ipChange, "60176")) {
            $ipChange.ipc$dispatch("60176", new Object[]{this, index, data, lift, baseSearchResult});
            return;
        }
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        // The index is a data index, so the header count is added to get the adapter position; a
        // cell without a bound view holder is skipped.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index + recyclerView.getHeaderViewsCount());
        if (viewHolder instanceof PreciseAppearStateListener) {
            ((PreciseAppearStateListener) viewHolder).onWidgetViewDisappear(this);
        }
    }

    /**
     * Returns true only when a bound view holder implements PreciseAppearStateListener; on false,
     * updatePosition does not record the cell, so it is tried again on the next update.
     */
    private boolean onPreciseAppear(int index, BaseCellBean data, BaseSearchResult baseSearchResult) {
        if (AndroidInstantRuntime.support($ipChange, "60167")) {
            return (boolean) $ipChange.ipc$dispatch("60167", new Object[]{this, index, data, baseSearchResult});

        }
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index + recyclerView.getHeaderViewsCount());
        if (viewHolder instanceof PreciseAppearStateListener) {
            ((PreciseAppearStateListener) viewHolder).onWidgetViewAppear(this);
            return true;
        }
        return false;
    }

    private void onCellDisappear(int index, BaseCellBean data, long lift, BaseSearchResult baseSearchResult) {
        if (AndroidInstantRuntime.support($ipChange, "59945")) {
            $ipChange.ipc$dispatch("59945", new Object[]{this, index, data, lift, baseSearchResult});
            return;
        }
        // Each listener receives the data index, the cell, its time on screen in milliseconds, the
        // total result and this presenter's datasource.
        for (CellExposeListener listener : mExpListeners) {
            listener.onDisappear(index, data, lift, baseSearchResult, getDatasource());
        }
    }

    private void onCellAppear(int index, BaseCellBean data, BaseSearchResult baseSearchResult) {
        if (AndroidInstantRuntime.support($ipChange, "59934")) {
            $ipChange.ipc$dispatch("59934", new Object[]{this, index, data, baseSearchResult});
            return;
        }
        for (CellExposeListener listener : mExpListeners) {
            listener.onAppear(index, data, baseSearchResult, getDatasource());
        }
    }

    private void checkTotalChanged(BaseSearchResult totalSearchResult) {
        if (AndroidInstantRuntime.support($ipChange, "59883")) {
            $ipChange.ipc$dispatch("59883", new Object[]{this, totalSearchResult});
            return;
        }
        // When the result object is replaced, tracked indexes refer to the old result, so they are
        // reported against last before being cleared. On the first call last is null and the maps
        // are only cleared.
        if (totalSearchResult != mCurrentTotal) {
            BaseSearchResult last = mCurrentTotal;
            mCurrentTotal = totalSearchResult;
            disappearAll(last);
        }
    }

    /**
     * Reports every tracked cell of both tracks as gone with its lift, then empties both maps.
     */
    private void disappearAll(BaseSearchResult total) {
        if (AndroidInstantRuntime.support($ipChange, "59886")) {
            $ipChange.ipc$dispatch("59886", new Object[]{this, total});
            return;
        }
        long current = System.currentTimeMillis();
        for (int i = 0; i < mVisibleItems.size(); i++) {
            int key = mVisibleItems.keyAt(i);
            long lift = current - mVisibleItems.get(key);
            // Keys at or beyond the result's cell count are dropped without a callback but are
            // still cleared below.
            if (total != null && key < total.getCellsCount()) {
                onCellDisappear(key, total.getCell(key), lift, total);
            }
        }
        mVisibleItems.clear();

        // 通知 Precise
        for (int i = 0; i < mPreciseVisibleItems.size(); i++) {
            // Uses the same current time as the regular pass, so both tracks report lifts measured
            // to one moment.
            int key = mPreciseVisibleItems.keyAt(i);
            long lift = current - mPreciseVisibleItems.get(key);
            if (total != null && key < total.getCellsCount()) {
                onPreciseDisappear(key, total.getCell(key), lift, total);
            }
        }
        mPreciseVisibleItems.clear();
    }

    /**
     * Ends the regular exposure of every tracked cell; the precise map is left as is.
     */
    private void pageBecomeInvisible() {
        if (AndroidInstantRuntime.support($ipChange, "60213")) {
            $ipChange.ipc$dispatch("60213", new Object[]{this});
            return;
        }
        BaseSearchResult total = (BaseSearchResult) getDatasource().getTotalSearchResult();

        // If the result was replaced, checkTotalChanged already reported and cleared all entries,
        // so the loop below finds nothing.
        checkTotalChanged(total);

        long current = System.currentTimeMillis();
        for (int i = 0; i < mVisibleItems.size(); i++) {
            int key = mVisibleItems.keyAt(i);
            long lift = current - mVisibleItems.get(key);
            if (total != null && key < total.getCellsCount()) {
                onCellDisappear(key, total.getCell(key), lift, total);
            }
        }
        mVisibleItems.clear();
    }

    /**
     * Diffs displayed cells against tracked ones. Example: mVisibleItems holds 3,4,5 and mTmpArray
     * holds 4,5,6. Key 3 goes to the remove list, 4 and 5 are deleted from mTmpArray, 6 is
     * recorded with the current time and appears, and then 3 disappears with its lift and is
     * removed.
     */
    private void updatePosition() {
        if (AndroidInstantRuntime.support($ipChange, "60235")) {
            $ipChange.ipc$dispatch("60235", new Object[]{this});
            return;
        }
        // Nothing is tracked while the list page is hidden; visibility changes are handled through
        // pageBecomeInvisible and onTabChangedInternal.
        if (!isListPageVisible()) {
            return;
        }
        BaseSearchResult total = (BaseSearchResult) getDatasource().getTotalSearchResult();

        // Must run before the diff so stale indexes from a replaced result are not compared with
        // the new display.
        checkTotalChanged(total);

        mToRemoveTmpArray.clear();
        // 清理不再在列表中的项
        int oldSize = mVisibleItems.size();
        for (int i = 0; i < oldSize; i++) {
            int key = mVisibleItems.keyAt(i);
            if (mTmpArray.get(key) == null) {
                mToRemoveTmpArray.append(key, true);
            } else {
                mTmpArray.remove(key);
            }
        }
        long current = System.currentTimeMillis();

        // 记录开始展现的
        for (int i = 0; i < mTmpArray.size(); i++) {
            int key = mTmpArray.keyAt(i);
            // Recorded even when the index is out of range for the result; the callback alone is
            // skipped, and the matching disappear is bounded the same way.
            mVisibleItems.append(key, current);
            if (total != null && key < total.getCellsCount()) {
                onCellAppear(key, total.getCell(key), total);
            }
        }
        // 通知结束展现的
        for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
            int key = mToRemoveTmpArray.keyAt(i);
            // The start time is read before the entry is removed, because lift needs it.
            long lift = current - mVisibleItems.get(key);
            if (total != null && key < total.getCellsCount()) {
                onCellDisappear(key, total.getCell(key), lift, total);
            }
            mVisibleItems.remove(key);
        }

        // Emptied so the precise pass starts from a clean remove list.
        mToRemoveTmpArray.clear();

        // 清理不再在列表中的项(Precise)
        int oldPreciseSize = mPreciseVisibleItems.size();
        for (int i = 0; i < oldPreciseSize; i++) {
            int key = mPreciseVisibleItems.keyAt(i);
            if (mTmp2Array.get(key) == null) {
                mToRemoveTmpArray.append(key, true);
            } else {
                mTmp2Array.remove(key);
            }
        }
        // Fresh timestamp for the precise pass, since view holder callbacks in the regular pass
        // may take time.
        current = System.currentTimeMillis();
        // 记录开始展现的(Precise)
        for (int i = 0; i < mTmp2Array.size(); i++) {
            int key = mTmp2Array.keyAt(i);
            if (total != null && key < total.getCellsCount()) {
                boolean handled = onPreciseAppear(key, total.getCell(key), total);
                if (handled) {
                    // Only cells whose holder took the callback are tracked; the rest stay out of
                    // the map and are offered again next time.
                    mPreciseVisibleItems.append(key, current);
                }
            }
        }
        // 通知结束展现的(Precise)
        for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
            int key = mToRemoveTmpArray.keyAt(i);
            // Every key here came from mPreciseVisibleItems, so the lookup finds a start time.
            long lift = current - mPreciseVisibleItems.get(key);
            if (total != null && key < total.getCellsCount()) {
                onPreciseDisappear(key, total.getCell(key), lift, total);
            }
            mPreciseVisibleItems.remove(key);
        }
    }

    @Override
    public void onEventMainThread(SearchEvent.CellInserted event) {
        if (AndroidInstantRuntime.support($ipChange, "59996")) {
            $ipChange.ipc$dispatch("59996", new Object[]{this, event});
            return;
        }
        // 强制出现动画
        try {
            final PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
            final DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.setDefaultAnimator();
            animator.setSupportsChangeAnimations(false);
            animator.setAddDuration(300);
            recyclerView.postDelayed(new RunnableEx() {
                private static transient IpChange $ipChange;

                @Override
                public void safeRun() throws Exception {
                    if (AndroidInstantRuntime.support($ipChange, "59697")) {
                        $ipChange.ipc$dispatch("59697", new Object[]{this});
                        return;
                    }
                    recyclerView.setItemAnimator(null);
                }
            }, 300);

        } catch (Exception exception) {
            // If the cast to PartnerRecyclerView or DefaultItemAnimator fails, the trace is
            // printed and the insert is still handled without animation.
            exception.printStackTrace();
        }
        // Called after the animator is set so the base insert notifications pick it up.
        super.onEventMainThread(event);
    }

    @NonNull
    @Override
    protected BaseEleShopListAdapter onCreateAdapter(BaseEleShopListWidget widget, int itemsRegionIndex, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> scopeDatasource, ListStyle listStyle, Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "59962")) {
            return (BaseEleShopListAdapter) $ipChange.ipc$dispatch("59962", new Object[]{this, widget, itemsRegionIndex, scopeDatasource, listStyle, activity});

        }
        // Builds the shop adapter with the style, activity, widget, datasource and items region
        // given by the base presenter.
        return new BaseEleShopListAdapter(listStyle, activity, widget, scopeDatasource, itemsRegionIndex);
    }

    @Override
    protected int getRecyclerViewVisibleBottom() {
        if (AndroidInstantRuntime.support($ipChange, "59889")) {
            return (int) $ipChange.ipc$dispatch("59889", new Object[]{this});

        }
        // Used by updateOnOffsetChanged as the cutoff for displayed cells.
        return ((BaseEleShopPageWidget) getWidget().getRoot()).getIView().getViewPagerBottom();
    }

    @Override
    protected float getWaterfallGap() {
        if (AndroidInstantRuntime.support($ipChange, "59893")) {
            return (float) $ipChange.ipc$dispatch("59893", new Object[]{this});

        }
        // Gap between waterfall columns comes from the shared SFEleShopConfig list settings.
        return SFEleShopConfig.getInstance().list().WATERFALL_GAP;
    }

    @Override
    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "60163")) {
            $ipChange.ipc$dispatch("60163", new Object[]{this});
            return;
        }
        super.onPause();
        // Pausing ends regular exposure for all tracked cells; resume rebuilds it from the current
        // display.
        pageBecomeInvisible();
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "60185")) {
            $ipChange.ipc$dispatch("60185", new Object[]{this});
            return;
        }
        super.onResume();
        // Recomputes the displayed cells, so cells still on screen report appear again after a
        // pause.
        updateOnOffsetChanged();
    }

    @Override
    public void removeExpListener(CellExposeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "60220")) {
            $ipChange.ipc$dispatch("60220", new Object[]{this, listener});
            return;
        }
        mExpListeners.remove(listener);
    }

    public void onEventMainThread(EleShopChildPageEvent.ScrollToCell event) {
        if (AndroidInstantRuntime.support($ipChange, "60103")) {
            $ipChange.ipc$dispatch("60103", new Object[]{this, event});
            return;
        }
        // Presenters of inactive tabs ignore the request.
        if (!getWidget().getModel().isCurrentTabActive()) {
            return;
        }
        gotoCell(event.index, event.animated, event.offset);
    }

    public void onEventMainThread(EleShopChildPageEvent.ScrollToListHeader event) {
        if (AndroidInstantRuntime.support($ipChange, "60110")) {
            $ipChange.ipc$dispatch("60110", new Object[]{this, event});
            return;
        }
        if (!getWidget().getModel().isCurrentTabActive()) {
            return;
        }
        // The sticky top computed by gotoListHeader is written back into the event for the poster
        // to read.
        event.notConsumed = gotoListHeader(event.index, event.animated, event.offset);
    }

    /**
     * Scrolls so a cell's top sits just under the sticky mask, moved up by offset.
     */
    public void gotoCell(int index, boolean animated, int offset) {
        if (AndroidInstantRuntime.support($ipChange, "59895")) {
            $ipChange.ipc$dispatch("59895", new Object[]{this, index, animated, offset});
            return;
        }
        View maskView = getWidget().getHeaderWidget().getStickyMaskView();
        int maskHeight = 0;
        if (maskView != null) {
            maskHeight = maskView.getHeight();
        }
        final TRecyclerView recyclerView = (TRecyclerView) getIView().getRecyclerView();
        int headerViewsCount = recyclerView.getHeaderViewsCount();
        // Clamps index to 0..itemCount-1; an empty list gives -1 and then 0.
        if (index >= recyclerView.getItemCount()) {
            index = recyclerView.getItemCount() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (animated) {
            // Example: mask height 120 and offset 20 make the target settle with its top 99 px
            // below the list top. The smooth scroller adds 119 to the start-snap distance and
            // subtracts 20, which matches the 99 passed to scrollToPositionWithOffset.
            final int topOffset = maskHeight - 1;
            final int finalOffset = offset;
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                private static transient IpChange $ipChange;

                @Override
                protected int getVerticalSnapPreference() {
                    if (AndroidInstantRuntime.support($ipChange, "59678")) {
                        return (int) $ipChange.ipc$dispatch("59678", new Object[]{this});

                    }
                    return SNAP_TO_START;
                }

                @Override
                public int calculateDyToMakeVisible(View view, int snapPreference) {
                    if (AndroidInstantRuntime.support($ipChange, "59662")) {
                        return (int) $ipChange.ipc$dispatch("59662", new Object[]{this, view, snapPreference});

                    }
                    return super.calculateDyToMakeVisible(view, snapPreference) + topOffset - finalOffset;
                }
            };
            // The header count is added because the layout manager works in adapter positions.
            scroller.setTargetPosition(index + headerViewsCount);
            layoutManager.startSmoothScroll(scroller);

        } else {
            // Layout managers other than staggered grid or linear are not scrolled without
            // animation.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(index + headerViewsCount, maskHeight - 1 - offset);
            } else if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index + headerViewsCount, maskHeight - 1 - offset);
            }
        }
    }

    /**
     * Scrolls item 0 so the header section at index lines up under the sticky mask. Returns the
     * sticky top: 0 when the mask is shorter than the target, otherwise the zero or negative
     * overlap.
     */
    public int gotoListHeader(int index, boolean animated, int offset) {
        if (AndroidInstantRuntime.support($ipChange, "59913")) {
            return (int) $ipChange.ipc$dispatch("59913", new Object[]{this, index, animated, offset});

        }
        IBaseEleShopListHeaderWidget headerWidget = getWidget().getHeaderWidget();
        View maskView = headerWidget.getStickyMaskView();
        int maskHeight = 0;
        if (maskView != null) {
            maskHeight = maskView.getHeight();
        }
        final TRecyclerView recyclerView = (TRecyclerView) getIView().getRecyclerView();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        List<Integer> headerHeights = headerWidget.getHeaderHeights();
        int y = 0;
        if (index < 0) {
            index = 0;
        }
        // Index is clamped to the header heights list; for an empty list it becomes -1, so y stays
        // 0.
        if (index >= headerHeights.size()) {
            index = headerHeights.size() - 1;
        }
        if (index >= 0) {
            y = headerHeights.get(index);
        }
        // Example: header heights 0, 200, 450, index 1, offset 0 and mask 120 give finalTop 203
        // and stickyTop 0. Item 0 is then placed with offset -83, that is 83 px above the list
        // top.
        int finalTop = y + 3 + offset;
        int stickyTop;

        if (maskHeight < finalTop) {
            stickyTop = 0;
        } else {
            stickyTop = finalTop - maskHeight;
        }
        if (!animated) {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, -finalTop + maskHeight);
            } else if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, -finalTop + maskHeight);
            }
        } else {
            final int topOffset = -finalTop + maskHeight;
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                private static transient IpChange $ipChange;

                @Override
                public int calculateDyToMakeVisible(View view, int snapPreference) {
                    if (AndroidInstantRuntime.support($ipChange, "59736")) {
                        return (int) $ipChange.ipc$dispatch("59736", new Object[]{this, view, snapPreference});

                    }
                    // Uses the default snap preference plus the same offset that the non-animated
                    // path passes.
                    return super.calculateDyToMakeVisible(view, snapPreference) + topOffset;
                }
            };
            scroller.setTargetPosition(0);
            layoutManager.startSmoothScroll(scroller);
        }

        return stickyTop;
    }

    @Override
    public void addExpListener(CellExposeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "59880")) {
            $ipChange.ipc$dispatch("59880", new Object[]{this, listener});
            return;
        }
        // No duplicate check; a listener added twice is called twice.
        mExpListeners.add(listener);
    }

    @Override
    public void onScrolled() {
        if (AndroidInstantRuntime.support($ipChange, "60200")) {
            $ipChange.ipc$dispatch("60200", new Object[]{this});
            return;
        }
        super.onScrolled();
        // Each scroll step rechecks which cells are displayed.
        updateOnOffsetChanged();
    }

    /**
     * The method is final, so subclasses change tab handling through onTabChangedInternal instead.
     */
    @CallSuper
    public final void onEventMainThread(EleShopChildPageEvent.TabChanged event) {
        if (AndroidInstantRuntime.support($ipChange, "60113")) {
            $ipChange.ipc$dispatch("60113", new Object[]{this, event});
            return;
        }
        onTabChangedInternal(event);
    }

    public void onEventMainThread(CommonPageEvent.DegradeEvent event) {
        // The condition is inverted here: the body runs when no patch is available, and the
        // dispatch at the end runs otherwise.
        if (!AndroidInstantRuntime.support($ipChange, "60117")) {
            // Reads the current datasource's total, unlike the scope datasource used elsewhere in
            // this presenter.
            BaseSearchResult mainSearchRes = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getCurrentDatasource().getTotalSearchResult();
            if (mainSearchRes == null) {
                return;
            }
            if (!(getAdapter() instanceof BaseListAdapter)) {
                return;
            }
            BaseListAdapter adapter = (BaseListAdapter) getAdapter();
            // Positions beyond the adapter, and items that are not Weex cells, are ignored.
            if (adapter.getItemCount() <= event.position) {
                return;
            }
            Object data = adapter.getItemData(event.position);
            if (!(data instanceof WeexCellBean)) {
                return;
            }
            WeexCellBean cellBean = (WeexCellBean) data;
            JSONObject model = cellBean.mWeexBean.model;
            // The existing model is changed in place before it is parsed again into a new cell of
            // the degraded type.
            model.put("tItemType", event.degradeType);
            BaseCellBean cell = getWidget().getCore().cellParserRegistration().parse(model, mainSearchRes, null);
            // The old bean is removed by identity, and the parsed cell is inserted at
            // event.position in the result's cell list.
            mainSearchRes.getCells().remove(cellBean);
            mainSearchRes.getCells().add(event.position, cell);
            RecyclerView.Adapter adapter1 = getIView().getRecyclerView().getAdapter();
            int notifyPosition = event.position;
            // The header count is added so the notified position matches the recycler adapter that
            // wraps the header views.
            if (adapter1 instanceof TRecyclerView.HeaderViewAdapter) {
                notifyPosition += ((TRecyclerView.HeaderViewAdapter) adapter1).getHeadersCount();
            }
            adapter1.notifyItemChanged(notifyPosition);
            return;
        }
        $ipChange.ipc$dispatch("60117", new Object[]{this, event});
    }

    protected void onTabChangedInternal(EleShopChildPageEvent.TabChanged event) {
        if (AndroidInstantRuntime.support($ipChange, "60205")) {
            $ipChange.ipc$dispatch("60205", new Object[]{this, event});
            return;
        }
        // Playable state is refreshed before exposure, for both the visible and the hidden case.
        tryToUpdateCellPlayableState();
        // A visible page recomputes displayed cells; a hidden one ends regular exposure for all
        // tracked cells.
        if (isListPageVisible()) {
            updateOnOffsetChanged();
        } else {
            pageBecomeInvisible();
        }
    }

    @Override
    protected void refreshAdapterItems() {
        if (AndroidInstantRuntime.support($ipChange, "60216")) {
            $ipChange.ipc$dispatch("60216", new Object[]{this});
            return;
        }
        // 移除所有item的出现状态
        if (mCurrentTotal != null) {
            // Runs before the base refresh, so disappear callbacks use the indexes of the result
            // whose cells are being replaced.
            disappearAll(mCurrentTotal);
        }
        super.refreshAdapterItems();
    }

    /**
     * None of the offset values are read; the callback only triggers playable state and exposure
     * updates.
     */
    @Override
    public void onOffsetChanged(int top, int bottom, int tabIndex, int pageTop, int horizontalTop, int topAtRest, int myBottomAtRest, int topThreshold, int headerDisplayHeight, int offset) {
        if (AndroidInstantRuntime.support($ipChange, "60150")) {
            $ipChange.ipc$dispatch("60150", new Object[]{this, top, bottom, tabIndex, pageTop, horizontalTop, topAtRest, myBottomAtRest, topThreshold, headerDisplayHeight, offset});
            return;
        }
        tryToUpdateCellPlayableState();
        updateOnOffsetChanged();
    }

    public void onEventMainThread(EleShopListRecheckAppearEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "60124")) {
            $ipChange.ipc$dispatch("60124", new Object[]{this, event});
            return;
        }
        // Clearing the regular track first makes every cell still on screen report appear again;
        // the precise track is only diffed.
        pageBecomeInvisible();
        updateOnOffsetChanged();
    }

    public void onEventMainThread(SearchEvent.PartialAfter event) {
        if (AndroidInstantRuntime.support($ipChange, "60129")) {
            $ipChange.ipc$dispatch("60129", new Object[]{this, event});
            return;
        }

        // The new style is applied to the view and the adapter in every case, and the refresh
        // below is optional.
        ListStyle newStyle = event.getDs().getUIListStyle();
        IBaseEleShopListView iView = getIView();
        getIView().setLayoutStyle(newStyle);
        BaseListAdapter adapter = (BaseListAdapter) getAdapter();
        ListStyle oldStyle = adapter.getListStyle();
        adapter.setListStyle(newStyle);

        // A full refresh and a scroll to top happen when the style object changes or when the
        // partial update includes "listItems".
        boolean doRefresh = oldStyle != newStyle;

        doRefresh = doRefresh || event.getPartialConfig().contains("listItems");

        if (doRefresh) {
            refreshAdapterItems();
            iView.scrollToTop();
        }

    }

    @Override
    public boolean usingPreciseAppearStateEvent() {
        if (AndroidInstantRuntime.support($ipChange, "60243")) {
            return (boolean) $ipChange.ipc$dispatch("60243", new Object[]{this});

        }
        // Returns true unconditionally.
        return true;
    }
}

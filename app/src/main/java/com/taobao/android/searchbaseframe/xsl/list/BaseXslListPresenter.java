/*
 * Drives a search result list hosted inside a page layout: it wires the sticky mask and paddings
 * from page config, prefetches the next page near the end of the list, and reports which cells
 * appear and disappear. Scroll, offset, resume, tab and recheck signals all feed
 * updateOnOffsetChanged. That method snapshots the displayed positions into two scratch maps, and
 * updatePosition diffs them against the stored appear timestamps. The diff tells the registered
 * CellExposeListener objects, and view holders implementing PreciseAppearStateListener, about each
 * change, together with how long each cell stayed visible. Whenever the total search result object
 * changes, every tracked cell is first reported as gone against the old result. It also serves
 * scroll-to-cell and scroll-to-header events, replaces degraded Weex cells in place and reloads
 * after partial updates.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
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
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.cell.BaseXslListAdapter;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListRecheckAppearEvent;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderWidget;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.event.XslPagePaddingEvent;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Presenter
 */
@SuppressWarnings("rawtypes")
public class BaseXslListPresenter extends BaseListPresenter<IBaseXslListView, BaseXslListWidget> implements IBaseXslListPresenter, XslPageLayout.OnOffsetChangedCallback {

    /**
     * Listeners notified of plain exposure changes; duplicates are allowed, so a listener added
     * twice is called twice.
     */
    private final List<CellExposeListener> mExpListeners = new ArrayList<>();
    /**
     * Data position to the wall-clock millis when that cell was first seen on screen; used to
     * compute visible duration on disappear.
     */
    private final SparseArrayCompat<Long> mVisibleItems = new SparseArrayCompat<>();
    /**
     * Same mapping, but only for positions whose view holder accepted a precise appear callback.
     */
    private final SparseArrayCompat<Long> mPreciseVisibleItems = new SparseArrayCompat<>();
    /**
     * Scratch set of currently displayed positions for the plain exposure pass; updatePosition
     * consumes it by removing positions that were already tracked.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
    /**
     * Second copy of the displayed positions, needed because the precise pass also consumes its
     * set and cannot reuse the first one.
     */
    private final SparseArrayCompat<Boolean> mTmp2Array = new SparseArrayCompat<>();
    /**
     * Scratch list of positions that left the screen; reused by both passes and cleared between
     * them.
     */
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();
    /**
     * Result object that the tracked positions refer to; compared by identity to detect a new
     * search result.
     */
    private BaseSearchResult mCurrentTotal;

    /**
     * Registers this presenter as an offset callback on the root page widget, so page header
     * movement also triggers exposure recalculation, then applies list paddings from config.
     */
    @Override
    public void init() {
        super.init();
        this.setVideoPlay(true);

        //setup sticky mask view
        View stickyMaskView = getWidget().getHeaderWidget().getStickyMaskView();
        // The same sticky mask view's height is later used by gotoCell and gotoListHeader to keep
        // targets from being hidden under it.
        getIView().setUpSticky(stickyMaskView);

        //add instance call back to listen.
        ((BaseXslPageWidget) getWidget().getRoot()).addCallback(this);

        updateListItemsPadding();
    }

    @Override
    public void onEventMainThread(SearchEvent.After after) {
        super.onEventMainThread(after);

        // Only a new search resets the scroll position; other completed searches keep it.
        if (after.isNew()) {
            getIView().scrollToTop();
        }
    }

    /**
     * Reads five page config values; each applies only if it is an Integer, so a missing value or
     * one of another boxed type (such as a Long) falls back to 0 for paddings and -1 for margin
     * and spacing.
     */
    private void updateListItemsPadding() {
        PageModel pageModel = ((WidgetModelAdapter) getWidget().getModel()).getPageModel();
        int ITEMS_PADDING_BOTTOM = 0;
        Object conf = pageModel.getPageConfig("XslPageConfig_ListItemsPaddingBottom");
        if (conf instanceof Integer) {
            ITEMS_PADDING_BOTTOM = (int) conf;
        }
        conf = pageModel.getPageConfig("XslPageConfig_ListFooterPaddingTop");
        int FOOTER_PADDING_TOP = 0;
        if (conf instanceof Integer) {
            FOOTER_PADDING_TOP = (int) conf;
        }
        conf = pageModel.getPageConfig("XslPageConfig_ListFooterPaddingBottom");
        int FOOTER_PADDING_BOTTOM = 0;
        if (conf instanceof Integer) {
            FOOTER_PADDING_BOTTOM = (int) conf;
        }
        Object ITEM_MARGIN_OBJ = pageModel.getPageConfig("XslPageConfig_ItemMargin");
        Object ITEM_SPACING_OBJ = pageModel.getPageConfig("XslPageConfig_ItemSpacing");
        // Argument order is items bottom padding, footer top padding, footer bottom padding.
        getIView().setListPadding(ITEMS_PADDING_BOTTOM, FOOTER_PADDING_TOP, FOOTER_PADDING_BOTTOM);
        int ITEM_MARGIN = ITEM_MARGIN_OBJ instanceof Integer ? (int) ITEM_MARGIN_OBJ : -1;
        int ITEM_SPACING = ITEM_SPACING_OBJ instanceof Integer ? (int) ITEM_SPACING_OBJ : -1;
        // Margin is passed before spacing, unlike the order in which they are read.
        getIView().setItemSpacingAndMargin(ITEM_MARGIN, ITEM_SPACING);
    }

    /**
     * With XslPageConfig_PreventRequest set, the list does not load by itself; it notifies the
     * widget and asks the page, via an event, to load the current tab's next page.
     */
    @Override
    public void onLoadNextPage() {
        boolean childPageMode = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfigBool("XslPageConfig_PreventRequest", false);
        if (childPageMode) {
            getWidget().onLoadNextPage();

            // In this mode the scope datasource must be an EleShopDatasource, or the cast throws
            // ClassCastException.
            EleShopDatasource ds = (EleShopDatasource) getWidget().getModel().getScopeDatasource();
            BaseSearchResult result = (BaseSearchResult) ds.getTotalSearchResult();

            // The request is posted only for a usable, non-failed result with list data and more
            // pages, and only when no JS request has fired and no task is running; repeated calls
            // while a load is pending therefore post nothing.
            if (result != null && !result.isFailed() && result.hasListResult() && ds.hasNextPage() && !ds.isJsRequestEventFired() && !ds.isTaskRunning()) {
                getWidget().postEvent(XslChildPageEvent.RequestDatasourceData.create(ds.getCurrentTabIndex(), ds.getNextPage()));
            }
            return;
        }

        super.onLoadNextPage();
    }

    /**
     * True between onScrollStart and onScrollStop; gates the prefetch in
     * onLastVisibleItemPositionChanged.
     */
    private boolean mIsScrolling = false;
    @Override
    public void onScrollStart() {
        super.onScrollStart();
        mIsScrolling = true;
    }

    @Override
    public void onScrollStop() {
        super.onScrollStop();
        mIsScrolling = false;
    }

    /**
     * Prefetch trigger; it runs only during an active scroll, so layout changes while idle never
     * load more.
     */
    @Override
    public void onLastVisibleItemPositionChanged(int positions) {
        super.onLastVisibleItemPositionChanged(positions);
        if (!mIsScrolling) {
            return;
        }
        int cnt = ((TRecyclerView) getIView().getRecyclerView()).getItemCount();
        int diff = cnt - positions;
        // With 40 items, a last visible position of 34 gives diff 6 and loads; 33 gives 7 and does
        // not. It fires again on every change while inside that window.
        if (diff <= 6) {
            onLoadNextPage();
        }
    }

    /**
     * Page padding changes re-read all five config values.
     */
    public void onEventMainThread(XslPagePaddingEvent e) {
        updateListItemsPadding();
    }

    /**
     * Both scratch maps get the same snapshot of cells displayed above the page's visible bottom
     * before the diff runs.
     */
    @Override
    public void updateOnOffsetChanged() {
        int bottom = getRecyclerViewVisibleBottom();
        getIView().getDisplayedCell(bottom, mTmpArray);
        getIView().getDisplayedCell(bottom, mTmp2Array);
        updatePosition();
    }

    /**
     * Data positions are shifted by the header count to find the adapter's view holder; holders
     * that are off screen or do not implement the listener are skipped.
     */
    private void onPreciseDisappear(int position, BaseCellBean bean, long duration, BaseSearchResult result) {
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position + recyclerView.getHeaderViewsCount());

        if (holder instanceof PreciseAppearStateListener) {
            //查找到item视图
            ((PreciseAppearStateListener) holder).onWidgetViewDisappear(this);
        }
    }
    /**
     * Returns true only when the holder was found and notified. A false result leaves the position
     * untracked, so it is retried on the next update.
     */
    private boolean onPreciseAppear(int position, BaseCellBean bean, BaseSearchResult result) {
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position + recyclerView.getHeaderViewsCount());

        if (holder instanceof PreciseAppearStateListener) {
            //查找到item视图
            ((PreciseAppearStateListener) holder).onWidgetViewAppear(this);

            return true;
        }

        return false;
    }

    /**
     * Notifies every exposure listener in registration order, passing the current datasource along
     * with the cell.
     */
    private void onCellDisappear(int position, BaseCellBean bean, long duration, BaseSearchResult result) {
        for (CellExposeListener listener : mExpListeners) {
            listener.onDisappear(position, bean, duration, result, getDatasource());
        }
    }

    private void onCellAppear(int position, BaseCellBean bean, BaseSearchResult result) {
        for (CellExposeListener listener : mExpListeners) {
            listener.onAppear(position, bean, result, getDatasource());
        }
    }

    /**
     * Identity check: any new result object, even with the same content, flushes all tracked cells
     * against the previous one.
     */
    private void checkTotalChanged(BaseSearchResult result) {
        if (result != mCurrentTotal) {
            BaseSearchResult oldTotal = mCurrentTotal;
            mCurrentTotal = result;
            disappearAll(oldTotal);
        }
    }

    /**
     * Reports every tracked cell as disappeared against oldTotal; for example, a cell seen at 1000
     * ms and flushed at 4500 ms reports 3500. Positions beyond oldTotal's cell count, or a null
     * oldTotal, are skipped but still cleared.
     */
    private void disappearAll(BaseSearchResult oldTotal) {
        long disAppearTime = System.currentTimeMillis();
        int pos;
        for (int i = 0; i < mVisibleItems.size(); i++) {
            pos = mVisibleItems.keyAt(i);
            long duration = disAppearTime - mVisibleItems.get(pos);
            if (oldTotal != null && pos < oldTotal.getCellsCount()) {
                onCellDisappear(pos, ((BaseCellBean) oldTotal.getCell(pos)), duration, oldTotal);
            }
        }
        mVisibleItems.clear();

        for (int i = 0; i < mPreciseVisibleItems.size(); i++) {
            pos = mPreciseVisibleItems.keyAt(i);
            long duration = disAppearTime - mPreciseVisibleItems.get(pos);
            if (oldTotal != null && pos < oldTotal.getCellsCount()) {
                onPreciseDisappear(pos, ((BaseCellBean) oldTotal.getCell(pos)), duration, oldTotal);
            }
        }
        mPreciseVisibleItems.clear();
    }

    /**
     * Used when the page is paused or hidden; only the plain exposure map is flushed here, and
     * mPreciseVisibleItems keeps its entries.
     */
    private void pageBecomeInvisible() {
        BaseSearchResult result = (BaseSearchResult) getDatasource().getTotalSearchResult();
        checkTotalChanged(result);

        long disAppearTime = System.currentTimeMillis();
        int pos;
        for (int i = 0; i < mVisibleItems.size(); i++) {
            pos = mVisibleItems.keyAt(i);
            long duration = disAppearTime - mVisibleItems.get(pos);
            if (result != null && pos < result.getCellsCount()) {
                onCellDisappear(pos, result.getCell(pos), duration, result);
            }
        }
        mVisibleItems.clear();
    }

    /**
     * Nothing is tracked while the list page is not visible, so hidden tabs produce no appear
     * events.
     */
    private void updatePosition() {
        if (!isListPageVisible()) {
            return;
        }

        BaseSearchResult result = (BaseSearchResult) getDatasource().getTotalSearchResult();
        // Must run before the diff so stored positions are not matched against cells of a
        // different result.
        checkTotalChanged(result);

        mToRemoveTmpArray.clear();
        int size = mVisibleItems.size();
        for (int i = 0; i < size; i++) {
            int position = mVisibleItems.keyAt(i);
            // Example: tracked {3,4,5} and displayed {4,5,6}. Position 3 goes to the removal list,
            // 4 and 5 are dropped from the scratch map, and only 6 remains as newly appeared.
            if (mTmpArray.get(position) == null) {
                mToRemoveTmpArray.append(position, true);
            } else {
                // still on the screen
                mTmpArray.remove(position);
            }
        }
        long curtime = System.currentTimeMillis();
        // mTmpArray生下来的就是新添加上的onScreen的
        for (int i = 0; i < mTmpArray.size(); i++) {
            int position = mTmpArray.keyAt(i);
            // The position is recorded even when it exceeds the cell count, so it is later removed
            // without a callback.
            mVisibleItems.append(position, curtime);
            if (result != null && position < result.getCellsCount()) {
                onCellAppear(position, ((BaseCellBean) result.getCell(position)), result);
            }
        }

        // mToRemoveTmpArray是移除了的
        int disAppearSize = mToRemoveTmpArray.size();
        int pos;
        for (int i = 0; i < disAppearSize; i++) {
            pos = mToRemoveTmpArray.keyAt(i);
            // Duration is read before the entry is removed; the same timestamp used for appears
            // keeps the durations consistent within one update.
            long duration = curtime - mVisibleItems.get(pos);
            if (result != null && pos < result.getCellsCount()) {
                onCellDisappear(pos, ((BaseCellBean) result.getCell(pos)), duration, result);
            }
            mVisibleItems.remove(pos);
        }
        // Cleared so the precise pass starts with an empty removal list.
        mToRemoveTmpArray.clear();

        //从WidgetViewAppear事件中回收进行统一处理
        size = mPreciseVisibleItems.size();
        for (int i = 0; i < size; i++) {
            int position = mPreciseVisibleItems.keyAt(i);
            // Same diff as above, but against the precise map and the second snapshot.
            if (mTmp2Array.get(position) == null) {
                mToRemoveTmpArray.append(position, true);
            } else {
                // still on the screen
                mTmp2Array.remove(position);
            }
        }

        curtime = System.currentTimeMillis();
        // mTmp2Array生下来的就是新添加上的onScreen的
        for (int i = 0; i < mTmp2Array.size(); i++) {
            int position = mTmp2Array.keyAt(i);
            if (result != null && position < result.getCellsCount()) {
                // Only positions whose holder accepted the appear callback are stored, which keeps
                // disappear callbacks paired with appear callbacks.
                if (onPreciseAppear(position, ((BaseCellBean) result.getCell(position)), result)) {
                    mPreciseVisibleItems.append(position, curtime);
                }
            }
        }

        // mToRemoveTmpArray是移除了的
        disAppearSize = mToRemoveTmpArray.size();
        for (int i = 0; i < disAppearSize; i++) {
            pos = mToRemoveTmpArray.keyAt(i);
            // Uses a fresh timestamp taken for the precise pass.
            long duration = curtime - mPreciseVisibleItems.get(pos);
            if (result != null && pos < result.getCellsCount()) {
                onPreciseDisappear(pos, ((BaseCellBean) result.getCell(pos)), duration, result);
            }
            mPreciseVisibleItems.remove(pos);
        }
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    protected BaseXslListAdapter onCreateAdapter(BaseXslListWidget widget, int layout, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, ListStyle listStyle, Activity activity) {
        // Supplies the list-specific adapter that the base presenter uses for rendering.
        return new BaseXslListAdapter(listStyle, activity, widget, model, layout);
    }

    @Override
    protected int getRecyclerViewVisibleBottom() {
        // The visible bottom is taken from the page's view pager rather than the recycler view,
        // because the list scrolls inside the page layout.
        return ((BaseXslPageWidget) getWidget().getRoot()).getIView().getViewPagerBottom();
    }

    @Override
    protected float getWaterfallGap() {
        // Waterfall gap comes from the global XSL list config, not from the page config.
        return ((SFXslConfig) c().config().xsl()).list().WATERFALL_GAP;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes plain exposure so durations stop counting while paused.
        pageBecomeInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes on resume, so visible cells get new appear events.
        updateOnOffsetChanged();
    }

    @Override
    public void removeExpListener(CellExposeListener listener) {
        // Removes one occurrence; a listener added twice still receives callbacks once.
        mExpListeners.remove(listener);
    }

    public void onEventMainThread(XslChildPageEvent.ScrollToCell event) {
        WidgetModelAdapter parentModelAdapter = (WidgetModelAdapter)getWidget().getModel();
        boolean isCurrentPage = parentModelAdapter.isCurrentTabActive();
        // The event may reach presenters of inactive tabs; only the active tab scrolls.
        if (!isCurrentPage) {
            return;
        }
        gotoCell(event.index, event.animated);
    }

    public void onEventMainThread(XslChildPageEvent.ScrollToListHeader event) {
        WidgetModelAdapter parentModelAdapter = (WidgetModelAdapter)getWidget().getModel();
        boolean isCurrentPage = parentModelAdapter.isCurrentTabActive();
        if(!isCurrentPage) {
            return;
        }
        gotoListHeader(event.index, event.animated);
    }

    /**
     * Clamps the index to [0, itemCount-1]; with zero items, -1 becomes 0. For example, index 5
     * with two headers and a 120 px mask targets adapter position 7, placed 119 px below the top
     * so it sits just under the mask.
     */
    public void gotoCell(int index, boolean animated) {
        View stickyMaskView = getWidget().getHeaderWidget().getStickyMaskView();
        int stickyMaskViewHeight = stickyMaskView != null ? stickyMaskView.getHeight() : 0;

        TRecyclerView recyclerView = (TRecyclerView) getIView().getRecyclerView();
        int headerCount = recyclerView.getHeaderViewsCount();
        if (index >= recyclerView.getItemCount()) {
            index = recyclerView.getItemCount() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (animated) {
            // Snaps the target to the top, then adds the mask height minus one to the scroll
            // distance, mirroring the offset used in the non-animated branch.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }

                @Override
                public int calculateDyToMakeVisible(View view, int snapPreference) {
                    return super.calculateDyToMakeVisible(view, snapPreference) + stickyMaskViewHeight - 1;
                }
            };
            smoothScroller.setTargetPosition(index + headerCount);
            layoutManager.startSmoothScroll(smoothScroller);
        } else {
            // Only staggered and linear layout managers are handled; with any other manager, a
            // non-animated request does nothing.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
                layoutManager1.scrollToPositionWithOffset(index + headerCount, stickyMaskViewHeight - 1);
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                layoutManager1.scrollToPositionWithOffset(index + headerCount, stickyMaskViewHeight - 1);
            }
        }
    }

    /**
     * Scrolls so that a pixel offset inside the list header area lines up under the sticky mask.
     * An empty height list clamps the index to -1, which leaves a base offset of 0.
     */
    public void gotoListHeader(int index, boolean animated) {
        IBaseXslListHeaderWidget headerWidget = getWidget().getHeaderWidget();

        View stickyMaskView = headerWidget.getStickyMaskView();
        int stickyMaskViewHeight = stickyMaskView != null ? stickyMaskView.getHeight() : 0;

        TRecyclerView recyclerView = (TRecyclerView) getIView().getRecyclerView();
        List<Integer> headerHeights = headerWidget.getHeaderHeights();

        if (index < 0) {
            index = 0;
        }
        if (index >= headerHeights.size()) {
            index = headerHeights.size() - 1;
        }

        int positionPixels = 0;
        if (index >= 0) {
            positionPixels = headerHeights.get(index);
        }
        // The extra 3 px moves the target slightly past the header boundary. Example: height 300
        // with a 100 px mask gives an offset of 100-303 = -203.
        positionPixels += 3;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (animated) {
            // Captured as final so the anonymous scroller can add it to the computed scroll
            // distance.
            final int scrollOffset = stickyMaskViewHeight - positionPixels;
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }

                @Override
                public int calculateDyToMakeVisible(View view, int snapPreference) {
                    return super.calculateDyToMakeVisible(view, snapPreference) + scrollOffset;
                }
            };
            // The animated branch targets adapter position 1, while the immediate branch below
            // positions adapter position 0 at the same offset.
            smoothScroller.setTargetPosition(1);
            layoutManager.startSmoothScroll(smoothScroller);
        } else {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
                layoutManager1.scrollToPositionWithOffset(0, stickyMaskViewHeight - positionPixels);
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                layoutManager1.scrollToPositionWithOffset(0, stickyMaskViewHeight - positionPixels);
            }
        }
    }

    @Override
    public void addExpListener(CellExposeListener listener) {
        // No duplicate check; see mExpListeners.
        mExpListeners.add(listener);
    }

    @Override
    public void onScrolled() {
        super.onScrolled();
        // Each scroll frame recomputes exposure, so fast scrolls can report short-lived
        // appearances.
        updateOnOffsetChanged();
    }

    /**
     * Final so the event subscription cannot be altered; subclasses change behaviour through
     * onTabChangedInternal instead.
     */
    @CallSuper
    final public void onEventMainThread(XslChildPageEvent.TabChanged event) {
        onTabChangedInternal(event);
    }

    /**
     * Replaces a Weex cell with one re-parsed under the degrade item type. It returns silently
     * when there is no result, the adapter is of a different type, the position is out of range or
     * the item is not a Weex cell.
     */
    public void onEventMainThread(CommonPageEvent.DegradeEvent event) {
        BaseSearchResult result = (BaseSearchResult)((WidgetModelAdapter)getWidget().getModel()).getCurrentDatasource().getTotalSearchResult();
        if (result == null) {
            return;
        }
        if (!(getAdapter() instanceof  BaseListAdapter)) {
            return;
        }
        BaseListAdapter adapter = (BaseListAdapter) getAdapter();
        if (adapter.getItemCount() <= event.position) {
            return;
        }
        Object itemData = adapter.getItemData(event.position);
        if (!(itemData instanceof WeexCellBean)) {
            return;
        }
        WeexCellBean bean = (WeexCellBean) itemData;
        JSONObject modelJSON = bean.mWeexBean.model;
        // Mutates the bean's own model JSON before parsing, so the old bean also carries the new
        // item type.
        modelJSON.put("tItemType", event.degradeType);
        BaseCellBean cellBean = (BaseCellBean) getWidget().getCore().cellParserRegistration().parse(modelJSON, result, null);
        // Removes the old bean and inserts the parsed cell at the same data position, keeping the
        // list length unchanged.
        result.getCells().remove(bean);
        result.getCells().add(event.position, cellBean);

        RecyclerView.Adapter recyclerAdapter = getIView().getRecyclerView().getAdapter();
        int adapterPos = event.position;
        if (recyclerAdapter instanceof TRecyclerView.HeaderViewAdapter) {
            // Converts the data position to an adapter position; for example, position 3 with two
            // headers notifies item 5.
            adapterPos += ((TRecyclerView.HeaderViewAdapter) recyclerAdapter).getHeadersCount();
        }

        recyclerAdapter.notifyItemChanged(adapterPos);
    }

    protected void onTabChangedInternal(XslChildPageEvent.TabChanged event) {
        // Playable state is refreshed first; then a visible page recomputes exposure, while a
        // hidden one flushes it.
        tryToUpdateCellPlayableState();
        if (isListPageVisible()) {
            updateOnOffsetChanged();
        } else {
            pageBecomeInvisible();
        }
    }

    @Override
    protected void refreshAdapterItems() {
        // Flushes exposure against the current total before the adapter's items are replaced, so
        // stored positions are not later reported against different cells.
        BaseSearchResult result = mCurrentTotal;
        if (result != null) {
            disappearAll(result);
        }
        super.refreshAdapterItems();
    }

    @Override
    public void onOffsetChanged(int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9) {
        // The offset values themselves are ignored; any page offset change refreshes playable
        // cells and exposure.
        tryToUpdateCellPlayableState();
        updateOnOffsetChanged();
    }

    public void onEventMainThread(XslListRecheckAppearEvent event) {
        // Flush-then-recompute makes every currently visible cell report a fresh appear.
        pageBecomeInvisible();
        updateOnOffsetChanged();
    }

    public void onEventMainThread(SearchEvent.PartialAfter event) {
        ListStyle listStyle = ((BaseSearchDatasource) event.getDs()).getUIListStyle();

        IBaseXslListView listView = getIView();
        boolean reloadData = false;
        // The new style is applied to the view and the adapter before deciding whether a reload is
        // needed.
        getIView().setLayoutStyle(listStyle);

        BaseListAdapter adapter = (BaseListAdapter) getAdapter();
        ListStyle currentStyle = adapter.getListStyle();
        adapter.setListStyle(listStyle);

        // A reload happens when the style changes or the partial update includes "listItems"; in
        // every case the list then scrolls to the top.
        if (currentStyle != listStyle) {
            reloadData = true;
        }

        if (event.getPartialConfig().contains("listItems")) {
            reloadData = true;
        }

        if (reloadData) {
            refreshAdapterItems();
        }

        listView.scrollToTop();
    }

    @Override
    public boolean usingPreciseAppearStateEvent() {
        // Always true for this presenter; subclasses may override it.
        return true;
    }
}

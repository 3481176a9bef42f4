/*
 * Presents a recommendation tab list and tracks which cells are shown inside a configurable
 * visible band, telling view holders that implement PreciseAppearStateListener when they appear or
 * disappear. Scroll, resume, tab change and recheck events lead to onLocationChanged, which has
 * the view put the displayed positions into mTmpArray; updatePosition then compares them with
 * mPreciseVisibleItems, which maps each tracked cell position to the time it appeared. A refresh
 * or an inserted or removed cell reports every tracked cell as gone, because positions shift. On
 * pause or a hidden tab, tracked cells are flushed only if the result object was replaced.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.PreciseAppearStateListener;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.BaseRecommendModule;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListRecheckAppearEvent;

public class BaseRcmdTabListPresenter
        extends BaseListPresenter<IBaseRcmdTabListView, BaseRcmdTabListWidget>
        implements IBaseRcmdTabListPresenter {
    /**
     * Keys are cell positions in the result, without the header offset, and values are appear
     * times in milliseconds. A cell is stored only if its holder accepted the appear call.
     */
    private final SparseArrayCompat<Long> mPreciseVisibleItems = new SparseArrayCompat<>();
    /**
     * Scratch set that getDisplayedCell fills with the positions now in the band. updatePosition
     * removes the positions it already tracks, leaving only the new ones.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
    /**
     * Scratch set of tracked positions that are no longer displayed. It is cleared and rebuilt on
     * each updatePosition.
     */
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();
    /**
     * Result that the tracked positions index into. checkTotalChanged compares it by identity.
     */
    private BaseSearchResult mCurrentTotal;

    @Override
    @NonNull
    protected BaseRcmdListAdapter onCreateAdapter(BaseRcmdTabListWidget widget, int pageId, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, ListStyle currentListStyle, Activity activity) {
        return new BaseRcmdListAdapter(currentListStyle, activity, widget, model, pageId);
    }

    @Override
    public void init() {
        super.init();
        setVideoPlay(true);
    }

    @Override
    protected float getWaterfallGap() {
        return ((RcmdConfig) c()
                .config()
                .rcmd()).WATERFALL_GAP;
    }

    @Override
    public void bindData() {
        BaseSearchDatasource datasource = getWidget()
                .getModel()
                .getScopeDatasource();
        // With no result yet, a cached search is loaded first. Otherwise the child page widget is
        // told to bind the result that already exists.
        if (datasource.getTotalSearchResult() == null) {
            datasource.doLoadCacheSearch();
        } else {
            getWidget().postScopeEvent(CommonChildPageEvent.BindData.create(), "childPageWidget");
        }
    }

    @Override
    public void onEventMainThread(SearchEvent.After event) {
        super.onEventMainThread(event);
        // A new search answered from cache is followed by a silent new search for fresh data. The
        // isCache check stops that fresh result from starting yet another search.
        if (event.isNew() && event.getDs().getTotalSearchResult() != null && event
                .getDs()
                .getTotalSearchResult()
                .isCache()) {
            event.getDs()
                    .doSilentNewSearch();
        }
    }

    @Override
    public boolean isMultiTabInsideRecycler() {
        // The config flag "RCMD_NESTED_SCROLL_LIST" defaults to false, which makes this return
        // true, so the list is treated as sitting inside a multi-tab recycler unless the flag is
        // set.
        return !getWidget()
                .getModel()
                .getPageModel()
                .getPageConfigBool("RCMD_NESTED_SCROLL_LIST", false);
    }

    @Override
    public void onTabChanged() {
        tryToUpdateCellPlayableState();
        // A visible tab recomputes appearances. A hidden tab only adopts a replaced result.
        if (isListPageVisible()) {
            onLocationChanged();
        } else {
            pageBecomeInvisible();
        }
    }

    @CallSuper
    public final void onEventMainThread(XslChildPageEvent.TabChanged event) {
        onTabChanged();
    }

    @Override
    protected int getRecyclerViewVisibleTop() {
        // If page config "RcmdModule" is a BaseRecommendModule, its top offset bounds the band;
        // otherwise the base value is used. The bottom bound follows the same rule.
        Object feedConfig = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfig("RcmdModule");
        if (feedConfig instanceof BaseRecommendModule) {
            return ((BaseRecommendModule) feedConfig).getFromTop();
        } else {
            return super.getRecyclerViewVisibleTop();
        }
    }

    @Override
    protected int getRecyclerViewVisibleBottom() {
        Object feedConfig = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfig("RcmdModule");
        if (feedConfig instanceof BaseRecommendModule) {
            return ((BaseRecommendModule) feedConfig).getToBottom();
        } else {
            return super.getRecyclerViewVisibleBottom();
        }
    }

    @Override
    protected boolean isListPageVisible() {
        Object feedConfig = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfig("RcmdModule");
        if (feedConfig instanceof BaseRecommendModule) {
            // Both the module's own shown state and the base visibility must be true.
            return ((BaseRecommendModule) feedConfig).isShown() && super.isListPageVisible();
        } else {
            return super.isListPageVisible();
        }
    }

    @Override
    public void onLocationChanged() {
        super.onLocationChanged();
        final int toBottom = getRecyclerViewVisibleBottom();
        final int fromTop = getRecyclerViewVisibleTop();
        // The view must fill mTmpArray before updatePosition runs, because updatePosition reads
        // it.
        getIView().getDisplayedCell(fromTop, toBottom, mTmpArray);
        updatePosition();
    }

    @Override
    protected void refreshAdapterItems() {
        // Tracked cells are flushed before the adapter refresh, since positions may point to other
        // cells afterwards.
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.refreshAdapterItems();
    }

    /**
     * When the result object is replaced, the new one is adopted and the old tracked cells are
     * reported against the old result, so each disappear gets the cell its position referred to.
     * If the result is the same object, nothing happens.
     */
    private void checkTotalChanged(BaseSearchResult total) {
        BaseSearchResult lastTotal = mCurrentTotal;
        if (total != lastTotal) {
            mCurrentTotal = total;
            disappearAll(lastTotal);
        }
    }

    @Override
    public void onEventMainThread(SearchEvent.CellInserted event) {
        // An insert shifts later positions, so every tracked cell is flushed before the base class
        // handles it. CellRemoved does the same.
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(SearchEvent.CellRemoved event) {
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.onEventMainThread(event);
    }

    private void disappearAll(BaseSearchResult total) {
        final long now = System.currentTimeMillis();

        for (int i = 0; i < mPreciseVisibleItems.size(); i++) {
            int cellPos = mPreciseVisibleItems.keyAt(i);
            long visibleDuration = now - mPreciseVisibleItems.get(cellPos);
            // A disappear is reported only for positions still inside the given result. With a
            // null result nothing is reported, but the map is still cleared.
            if (total != null && cellPos < total.getCellsCount()) {
                onPreciseDisappear(cellPos, total.getCell(cellPos), visibleDuration, total);
            }
        }
        mPreciseVisibleItems.clear();
    }

    private void pageBecomeInvisible() {
        BaseSearchResult total = getDatasource().getTotalSearchResult();
        checkTotalChanged(total);
    }

    private void updatePosition() {
        // While hidden, tracking is left as it is and no appear or disappear is reported.
        if (!isListPageVisible()) {
            return;
        }
        BaseSearchResult total = getDatasource().getTotalSearchResult();
        checkTotalChanged(total);
        mToRemoveTmpArray.clear();
        // Tracked positions not shown now are queued for removal, and still-shown ones are dropped
        // from mTmpArray. Example: tracked {3,4,5} and displayed {4,5,6} gives a removal set {3}
        // and mTmpArray {6}, so cell 6 appears and cell 3 disappears.
        for (int i = 0, size = mPreciseVisibleItems.size(); i < size; i++) {
            int originPos = mPreciseVisibleItems.keyAt(i);
            if (mTmpArray.get(originPos) == null) {
                mToRemoveTmpArray.append(originPos, true);
            } else {
                mTmpArray.remove(originPos);
            }
        }

        final long now = System.currentTimeMillis();
        for (int i = 0; i < mTmpArray.size(); i++) {
            int cellPos = mTmpArray.keyAt(i);
            if (total != null && cellPos < total.getCellsCount()) {
                BaseCellBean cellBean = total.getCell(cellPos);
                // A position whose holder does not listen is not stored, so it is offered again on
                // the next update.
                if (onPreciseAppear(cellPos, cellBean, total)) {
                    mPreciseVisibleItems.append(cellPos, now);
                }
            }
        }

        for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
            int cellPos = mToRemoveTmpArray.keyAt(i);
            // The duration is measured from the stored appear time to the same "now" used for the
            // appears.
            long visibleDuration = now - mPreciseVisibleItems.get(cellPos);
            if (total != null && cellPos < total.getCellsCount()) {
                onPreciseDisappear(cellPos, total.getCell(cellPos), visibleDuration, total);
            }
            // The entry is dropped even when its position is past the result's end, so stale
            // positions do not linger.
            mPreciseVisibleItems.remove(cellPos);
        }
    }

    private void onPreciseDisappear(int pos, BaseCellBean cell, long visibleDuration, BaseSearchResult total) {
        PartnerRecyclerView partnerRecyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        // Adapter positions count header views, so the header count is added to the cell position.
        // A holder that is not laid out is null and fails the instanceof check.
        RecyclerView.ViewHolder viewHolder = partnerRecyclerView.findViewHolderForAdapterPosition(pos + partnerRecyclerView.getHeaderViewsCount());
        if (viewHolder instanceof PreciseAppearStateListener) {
            ((PreciseAppearStateListener) viewHolder).onWidgetViewDisappear(getWidget());
        }
    }

    /**
     * The return value tells updatePosition whether to start tracking the cell.
     */
    private boolean onPreciseAppear(int pos, BaseCellBean cell, BaseSearchResult total) {
        PartnerRecyclerView partnerRecyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder viewHolder = partnerRecyclerView.findViewHolderForAdapterPosition(pos + partnerRecyclerView.getHeaderViewsCount());
        if (viewHolder instanceof PreciseAppearStateListener) {
            ((PreciseAppearStateListener) viewHolder).onWidgetViewAppear(getWidget());
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing only adopts a replaced result. Resuming recomputes from the current on-screen
        // positions.
        pageBecomeInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        onLocationChanged();
    }

    @Override
    public void onScrolled() {
        super.onScrolled();
        onLocationChanged();
    }

    /**
     * A recheck first adopts a replaced result, flushing the old cells if needed, and then
     * recomputes visibility against the current one.
     */
    public void onEventMainThread(XslListRecheckAppearEvent event) {
        pageBecomeInvisible();
        onLocationChanged();
    }
}

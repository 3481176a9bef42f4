/*
 * Tracks which cells of a recommend list are precisely on screen and tells their view holders when
 * they appear and disappear. Scrolling, resume and recheck events run onLocationChanged, which
 * asks the view for the cells shown between the top and bottom bounds taken from the "RcmdModule"
 * page config. updatePosition then compares that set with mPreciseVisibleItems, which maps each
 * cell index to the time it appeared. When the datasource's total result changes by reference, or
 * before cells are inserted, removed or refreshed, every tracked cell is reported as gone and the
 * map is cleared, so tracked indices never refer to a changed list.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.PreciseAppearStateListener;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.BaseRecommendModule;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.recommend.page.BaseRcmdPageWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListRecheckAppearEvent;

import me.ele.R;

public class BaseRcmdListPresenter extends BaseListPresenter<IBaseRcmdListView, BaseRcmdListWidget> implements IBaseRcmdListPresenter {
    /**
     * Cell index to the wall-clock millisecond it was reported visible; only cells whose holder
     * took the appear callback are stored.
     */
    private final SparseArrayCompat<Long> mPreciseVisibleItems = new SparseArrayCompat<>();
    /**
     * Scratch set refilled by the view with the indices now displayed; updatePosition strips from
     * it the indices already tracked.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
    /**
     * Scratch set of tracked indices that are no longer displayed, collected first so the tracked
     * map is not changed while it is being walked.
     */
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();
    /**
     * The result object whose cells the tracked indices refer to; it is compared by reference, not
     * by content.
     */
    private BaseSearchResult mCurrentTotal;

    @NonNull
    @Override
    protected BaseRcmdListAdapter onCreateAdapter(BaseRcmdListWidget widget,
                                                  int tag,
                                                  WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> dataModel,
                                                  ListStyle listStyle,
                                                  Activity activity) {
        return new BaseRcmdListAdapter<>(listStyle, activity, widget, dataModel, tag);
    }

    @Override
    public void init() {
        super.init();
        // Turns on video play for this list as part of init, after the base setup.
        setVideoPlay(true);
    }

    @Override
    protected float getWaterfallGap() {
        // The gap comes from the recommend config, so the presenter and the view read the same
        // WATERFALL_GAP value.
        return ((RcmdConfig) c().config().rcmd()).WATERFALL_GAP;
    }

    @Override
    public PartnerRecyclerView getRecyclerViewFromRoot() {
        // The recycler view comes from the page root rather than being built here; the result is
        // null when the root is not a BaseRcmdPageWidget.
        IWidget widget = getWidget().getRoot();
        if (widget instanceof BaseRcmdPageWidget) {
            BaseRcmdPageWidget rcmdWidget = (BaseRcmdPageWidget) widget;
            PartnerRecyclerView preCreatedView = rcmdWidget.getPreCreatedRecyclerView();
            if (preCreatedView != null) {
                return preCreatedView;
            }
            // 没有预创建
            return (PartnerRecyclerView) rcmdWidget.getRootContainer().findViewById(R.id.libsf_rcmd_recycler_view);
        }
        return null;
    }

    @Override
    protected int getRecyclerViewVisibleTop(){
        // Uses the module's top offset when the page has a BaseRecommendModule under "RcmdModule",
        // otherwise the inherited bound.
        Object pageConfig = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfig("RcmdModule");
        if (pageConfig instanceof BaseRecommendModule) {
            BaseRecommendModule module = (BaseRecommendModule) pageConfig;
            return module.getFromTop();
        }
        return super.getRecyclerViewVisibleTop();

    }

    @Override
    protected int getRecyclerViewVisibleBottom() {
        Object pageConfig = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfig("RcmdModule");
        if (pageConfig instanceof BaseRecommendModule) {
            BaseRecommendModule module = (BaseRecommendModule) pageConfig;
            return module.getToBottom();
        }
        return super.getRecyclerViewVisibleBottom();
    }

    @Override
    public void onLocationChanged() {
        super.onLocationChanged();
        // The bounds limit which cells the view counts as displayed, so cells hidden behind fixed
        // bars are not treated as visible.
        int bottom = getRecyclerViewVisibleBottom();
        int top = getRecyclerViewVisibleTop();
        ((IBaseRcmdListView) getIView()).getDisplayedCell(top, bottom, mTmpArray);
        updatePosition();
    }

    @Override
    protected void refreshAdapterItems() {
        // A refresh rebinds every position, so all tracked cells are reported as gone first while
        // mCurrentTotal still describes them.
        if (mCurrentTotal != null) disappearAll(mCurrentTotal);
        super.refreshAdapterItems();
    }

    private void checkTotalChanged(BaseSearchResult gd) {
        // On a new result object (or null), the old one is stored aside so the disappear calls are
        // made against the cells it held.
        if (gd != mCurrentTotal) {
            BaseSearchResult old = mCurrentTotal;
            mCurrentTotal = gd;
            disappearAll(old);
        }
    }

    private void disappearAll(BaseSearchResult old) {
        long time = System.currentTimeMillis();
        // The visible time is worked out per cell here, but the cell is reported only if its index
        // still exists in the old result; every entry is cleared either way.
        for (int i = 0; i < mPreciseVisibleItems.size(); i++) {
            int index = mPreciseVisibleItems.keyAt(i);
            long f = time - mPreciseVisibleItems.get(index);
            if (old != null && index < old.getCellsCount()) {
                onPreciseDisappear(index, old.getCell(index), f, old);
            }
        }
        mPreciseVisibleItems.clear();
    }

    private void pageBecomeInvisible() {
        // Syncs with the datasource's current total; tracked cells are reported and cleared only
        // if that object differs from mCurrentTotal.
        BaseSearchResult old = (BaseSearchResult) getDatasource().getTotalSearchResult();
        checkTotalChanged(old);
    }

    @Override
    public void onEventMainThread(SearchEvent.CellInserted event) {
        // Tracked entries are keyed by cell index, which an insertion shifts, so they are reported
        // and cleared before the base class applies the change.
        if (mCurrentTotal != null) disappearAll(mCurrentTotal);
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(SearchEvent.CellRemoved event) {
        // Same as for insertions: a removal shifts the indices, so tracking is reset first.
        if (mCurrentTotal != null) disappearAll(mCurrentTotal);
        super.onEventMainThread(event);
    }

    @Override
    protected boolean isListPageVisible() {
        Object pageConfig = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfig("RcmdModule");
        if (pageConfig instanceof BaseRecommendModule) {
            BaseRecommendModule module = (BaseRecommendModule) pageConfig;
            return module.isShown();
        }
        return super.isListPageVisible();
    }

    private void updatePosition() {
        // While the module reports the page hidden, nothing is diffed and the tracked map stays as
        // it was.
        if (!isListPageVisible()) return;
        BaseSearchResult gd = (BaseSearchResult) getDatasource().getTotalSearchResult();
        checkTotalChanged(gd);

        // 现在mTmpArray里面已经保存了现在屏幕里头可以看到的item
        mToRemoveTmpArray.clear();
        // Example: tracked {3,4,5} and displayed {4,5,6} leaves 3 in the remove set and 6 in
        // mTmpArray.
        for (int i = 0, size = mPreciseVisibleItems.size(); i < size; i++) {
            int index = mPreciseVisibleItems.keyAt(i);
            // 原来是可见的，现在不可见了
            if (mTmpArray.get(index) == null) {
                mToRemoveTmpArray.append(index, true);
            } else {
                mTmpArray.remove(index);
            }
        }

        long time = System.currentTimeMillis();

        // 原来看不见的，现在能看见了
        for (int i = 0; i < mTmpArray.size(); i++) {
            int index = mTmpArray.keyAt(i);
            if (gd != null && index < gd.getCellsCount()) {
                boolean result = onPreciseAppear(index, gd.getCell(index), gd);
                if (result) {
                    mPreciseVisibleItems.append(index, time);
                }
            }
        }
        for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
            int index = mToRemoveTmpArray.keyAt(i);
            // 曝光时间
            long f = time - mPreciseVisibleItems.get(index);
            if (gd != null && index < gd.getCellsCount()) {
                onPreciseDisappear(index, gd.getCell(index), f, gd);
            }
            // The entry is removed even when the index is past the current result's end, so stale
            // indices do not stay tracked.
            mPreciseVisibleItems.remove(index);
        }
    }

    private void onPreciseDisappear(int index, BaseCellBean cell, long duration, BaseSearchResult gd) {
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        // Adapter positions count the header views, so index 0 with one header is looked up at
        // position 1; a holder that is not attached or laid out is not found.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index + recyclerView.getHeaderViewsCount());
        if (viewHolder instanceof PreciseAppearStateListener) {
            ((PreciseAppearStateListener) viewHolder).onWidgetViewDisappear(getWidget());
        }
    }

    private boolean onPreciseAppear(int index, BaseCellBean cell, BaseSearchResult gd) {
        boolean result = false;
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index + recyclerView.getHeaderViewsCount());
        if (viewHolder instanceof PreciseAppearStateListener) {
            ((PreciseAppearStateListener) viewHolder).onWidgetViewAppear(getWidget());
            // True only when the holder handles precise appear events; that decides whether the
            // cell enters the tracked map.
            result = true;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Base pause handling runs first, then tracking is synced with the datasource's current
        // total.
        pageBecomeInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reruns the full visibility pass, since cells may have changed while paused.
        onLocationChanged();
    }

    @Override
    public void onScrolled() {
        super.onScrolled();
        onLocationChanged();
    }

    public void onEventMainThread(XslListRecheckAppearEvent event){
        // Syncs the tracked result first so that the next pass diffs against the current cells.
        pageBecomeInvisible();
        onLocationChanged();
    }
}

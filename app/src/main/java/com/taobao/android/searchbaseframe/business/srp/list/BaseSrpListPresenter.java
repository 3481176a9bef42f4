/*
 * Reports list cells to an exposure listener as they come on screen and leave it, with how long
 * each stayed, and relays page events to the list view. Recounting runs on resume, scroll, adapter
 * refresh and tab change: updateOnOffsetChanged asks the view for the shown positions in
 * mTmpArray, then updatePosition compares them with mVisibleItems. When the total search result
 * object is replaced, or the page is paused or hidden, every tracked cell is reported as gone and
 * tracking starts over. A degrade event swaps a Weex cell for a cell parsed again with a new item
 * type.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.srp.CellExposeListenerFactory;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListAdapter;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.uikit.feature.view.TRecyclerView;

public class BaseSrpListPresenter extends BaseListPresenter<IBaseSrpListView, BaseSrpListWidget> implements IBaseSrpListPresenter {
    private static final String TAG = "BaseSrpListPresenter";
    private CellExposeListener mExpListener;
    private BaseSearchResult mCurrentTotal;
    /**
     * Maps a list position to the System.currentTimeMillis() time it came on screen; the time a
     * cell stayed is now minus this value.
     */
    private final SparseArrayCompat<Long> mVisibleItems = new SparseArrayCompat<>();
    /**
     * Holds the positions the view reports as shown; updatePosition removes those already tracked,
     * so what is left are the new appearances.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
    /**
     * Holds the positions that were tracked but are no longer shown, gathered first so
     * mVisibleItems is not changed while it is being scanned.
     */
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();

    @Override
    public void init() {
        super.init();
        setVideoPlay(true);
        // The factory comes from the page config under "cellListenerFactory"; if it is missing or
        // of another type, mExpListener stays null and all exposure reporting is skipped.
        Object factory = getWidget().getModel().getPageModel().getPageConfig("cellListenerFactory");
        if (factory instanceof CellExposeListenerFactory) {
            mExpListener = ((CellExposeListenerFactory<BaseSearchDatasource<BaseSearchResult, ?>>) factory).onCreateListener(getDatasource(), getWidget().getModel());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause clears every tracked cell, so on resume the cells still shown are reported as
        // appearing again.
        updateOnOffsetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        pageBecomeInvisible();
    }

    @Override
    public void onScrolled() {
        super.onScrolled();
        if (mExpListener != null) {
            updateOnOffsetChanged();
        }
    }

    @Override
    protected void refreshAdapterItems() {
        super.refreshAdapterItems();
        if (mExpListener != null) {
            updateOnOffsetChanged();
        }
    }

    private void updateOnOffsetChanged() {
        if (mExpListener == null) {
            return;
        }
        //let mTmpArray contains all LayoutView we are going to judge if disappear
        getIView().getDisplayedCell(getIView().getRecyclerView().getHeight(), mTmpArray);
        updatePosition();
    }

    private void onCellDisappear(int p, BaseCellBean bean, long dwell, BaseSearchResult result) {
        mExpListener.onDisappear(p, bean, dwell, result, getDatasource());
    }

    private void onCellAppear(int p, BaseCellBean bean, BaseSearchResult result) {
        mExpListener.onAppear(p, bean, result, getDatasource());
    }

    private void checkTotalChanged(BaseSearchResult total) {
        // This compares references, so only a different result object flushes the tracked cells,
        // not changes inside the same one.
        if (total == mCurrentTotal) return;
        final BaseSearchResult oldTotal = mCurrentTotal;
        mCurrentTotal = total;
        long current = System.currentTimeMillis();
        for (int i = 0; i < mVisibleItems.size(); i++) {
            int key = mVisibleItems.keyAt(i);
            //when total changed disappear them all with old total
            long dwell = current - mVisibleItems.get(key);
            // Positions past the end of the old result are dropped without a report, so getCell is
            // never called out of range.
            if (oldTotal != null && key < oldTotal.getCellsCount()) {
                onCellDisappear(key, oldTotal.getCell(key), dwell, oldTotal);
            }
        }
        // With the map empty, the next updatePosition treats every shown cell as a new appearance
        // against the new result.
        mVisibleItems.clear();
    }

    private void pageBecomeInvisible() {
        //check if total should be updated
        BaseSearchResult result = getDatasource().getTotalSearchResult();
        // If the result changed, checkTotalChanged already reported and cleared everything, and
        // the loop below then does nothing.
        checkTotalChanged(result);
        long time = System.currentTimeMillis();
        for (int i = 0; i < mVisibleItems.size(); i++) {
            int key = mVisibleItems.keyAt(i);
            long dwell = time - mVisibleItems.get(key);
            if (result != null && key < result.getCellsCount()) {
                onCellDisappear(key, result.getCell(key), dwell, result);
            }
        }
        mVisibleItems.clear();
    }

    private void updatePosition() {
        // While the list page is hidden nothing is tracked; pageBecomeInvisible ends the exposures
        // instead.
        if (!isListPageVisible()) return;
        //check if total(datasource) should be updated
        BaseSearchResult result = getDatasource().getTotalSearchResult();
        checkTotalChanged(result);

        //get to disappear cellIndex
        mToRemoveTmpArray.clear();
        // Example: tracked {3,4,5} and shown {4,5,6}. Position 3 goes to the remove set, 4 and 5
        // are taken out of mTmpArray, and 6 is left to appear.
        for (int i = 0, len = mVisibleItems.size(); i < len; i++) {
            int key = mVisibleItems.keyAt(i);
            if (mTmpArray.get(key) == null) {//visible before but not displayed now
                //this item disappear
                mToRemoveTmpArray.append(key, true);
            } else { //intersection
                mTmpArray.remove(key);
            }
        }
        long current = System.currentTimeMillis();
        for (int i = 0; i < mTmpArray.size(); i++) {
            //appear
            int key = mTmpArray.keyAt(i);
            // A new cell starts its time at the same current value that the disappear step below
            // uses.
            mVisibleItems.append(key, current);
            if (result != null && key < result.getCellsCount()) {
                onCellAppear(key, result.getCell(key), result);
            }
        }
        for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
            //disappear
            int key = mToRemoveTmpArray.keyAt(i);
            // The start time is read before the entry is removed; the entry is removed even when
            // the cell is out of range and not reported.
            long dwell = current - mVisibleItems.get(key);
            if (result != null && key < result.getCellsCount()) {
                onCellDisappear(key, result.getCell(key), dwell, result);
            }
            mVisibleItems.remove(key);
        }
    }

    @NonNull
    @Override
    protected BaseSrpListAdapter onCreateAdapter(BaseSrpListWidget widget, int position, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, ListStyle style, Activity activity) {
        return new BaseSrpListAdapter(style, activity, widget, model, position);
    }

    private void bindHeaderPartner() {
        // Posts the view's app bar partner so the page header can link its scrolling to this list.
        getWidget().postEvent(PageEvent.BindPartner.create(getIView().getAppBarPartner()));
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight syncHeaderHeight) {
        getIView().setBlankHeaderHeight(syncHeaderHeight.height);
    }


    public void onEventMainThread(PageEvent.ChangeBlankHeaderVisibility visibility) {
        getIView().setBlankHeaderHeightVisibility(visibility.visibility);
    }

    public void onEventMainThread(ChildPageEvent.BindHeader header) {
        bindHeaderPartner();
    }

    public void onEventMainThread(PageEvent.ScrollListBy scrollListBy) {
        getIView().smoothScrollBy(scrollListBy.dy);
    }

    @Override
    protected float getWaterfallGap() {
        return ((SFSrpConfig.ListConfig) c().config().list()).WATERFALL_GAP;
    }

    @Override
    protected int getRecyclerViewVisibleTop() {//bottom of header
        // Gives the bottom pixel of the header's partner view, or 0 when the partner or its view
        // is missing.
        return getIView().getAppBarPartner() != null && getIView().getAppBarPartner().getPartner() != null ? getIView().getAppBarPartner().getPartner().getBottom() : 0;
    }

    @CallSuper
    public final void onEventMainThread(ChildPageEvent.TabChanged tabChanged) {
        onTabChangedInternal(tabChanged);
    }

    public void onEventMainThread(CommonPageEvent.DegradeEvent degradeEvent) {
        BaseSearchResult result = getWidget().getModel().getCurrentDatasource().getTotalSearchResult();
        if (result == null) {
            return;
        }

        if (!(getAdapter() instanceof BaseListAdapter)) {
            return;
        }
        BaseListAdapter adapter = (BaseListAdapter) getAdapter();
        // A position at or past the adapter's item count is ignored.
        if (adapter.getItemCount() <= degradeEvent.position) {
            return;
        }
        Object data = adapter.getItemData(degradeEvent.position);
        if (!(data instanceof WeexCellBean)) {
            return;
        }
        final WeexCellBean weexCellBean = (WeexCellBean) data;
        JSONObject model = weexCellBean.mWeexBean.model;
        // The existing Weex model is changed in place to the degrade type before it is parsed into
        // a new cell bean.
        model.put("tItemType", degradeEvent.degradeType);
        BaseCellBean newBean = getWidget().getCore().cellParserRegistration().parse(model, result, null);
        // The old bean is removed by identity, and the new one is put at the adapter position
        // index of the result's cell list.
        result.getCells().remove(weexCellBean);
        result.getCells().add(degradeEvent.position, newBean);
        RecyclerView.Adapter adapter1 = getIView().getRecyclerView().getAdapter();
        int position = degradeEvent.position;
        if (adapter1 instanceof TRecyclerView.HeaderViewAdapter) {
            // The RecyclerView's adapter may wrap header views, so they are counted in: position 5
            // with 2 headers notifies item 7.
            position += ((TRecyclerView.HeaderViewAdapter) adapter1).getHeadersCount();
        }
        adapter1.notifyItemChanged(position);
    }

    protected void onTabChangedInternal(ChildPageEvent.TabChanged tabChanged) {
        // The playable state is updated before exposure, and then the exposures are either
        // recounted or ended.
        tryToUpdateCellPlayableState();
        if (isListPageVisible()) {
            updateOnOffsetChanged();//handle tab switch
        } else {
            pageBecomeInvisible();
        }
    }

}

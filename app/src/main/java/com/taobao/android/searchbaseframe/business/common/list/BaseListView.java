/*
 * Owns and configures the PartnerRecyclerView for a search list. prepareRecycler must run first,
 * because every other method dereferences mRecycler, and it calls the subclass hooks in order:
 * gap, layout manager, decoration, then extra setup. Cell add, insert, remove, change and move
 * requests are forwarded to BaseListAdapter together with the recycler. Width and style setters
 * store their value and re-run the subclass syncBounds. A hide-all overlay hides the list and
 * swallows its touches until it is removed. In debug builds, a tapped widget can be captured once
 * and posted as an XSDebugEvent.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.xsearchplugin.debugger.protocal.XSDebugEvent;

public abstract class BaseListView<VIEW, PRESENTER extends IBaseListPresenter> extends AbsView<VIEW, PRESENTER> implements IBaseListView<VIEW, PRESENTER> {
    public BaseListView() {
    }

    public void prepareRecycler(PartnerRecyclerView recycler, Context context, ViewGroup parentContainer) {
        // The gap comes from the subclass before the recycler is touched, so that hook must not
        // rely on mRecycler.
        final int GAP = getWaterfallGap();
        this.mRecycler = recycler;
        // With no item animator, inserts, removes and changes apply at once without animation.
        mRecycler.setItemAnimator(null);
        // The RecyclerView may then assume adapter content changes never change its own size,
        // which skips relayout of the recycler itself.
        mRecycler.setHasFixedSize(true);

        mLayoutManager = this.onCreateLayoutManager(mRecycler);
        
        mRecycler.setLayoutManager(mLayoutManager);
        mItemDecoration = this.getDecoration(GAP);
        mRecycler.addItemDecoration(mItemDecoration);
        mRecycler.setClipToPadding(false);
        // Negative padding of GAP on both sides lets content extend GAP pixels past each edge; for
        // example, GAP 6 gives padding -6, 0, -6, 0. clipToPadding is false so that region is
        // still drawn. A later syncBounds may overwrite this padding.
        mRecycler.setPadding(-GAP, 0, -GAP, 0);
        // The presenter must also implement PartnerRecyclerView.ListEventListener, or this cast
        // throws ClassCastException.
        mRecycler.setListEventListener((PartnerRecyclerView.ListEventListener) getPresenter());
        Float exposeFactor = getPresenter().getExposeFactor();
        // A null factor leaves the recycler's own expose factor in place.
        if(null != exposeFactor){
            mRecycler.setExposeFactor(exposeFactor.floatValue());
        }
        // The recycler does not save or restore its instance state, such as the scroll position.
        mRecycler.setSaveEnabled(false);
        setupRecyclerView(mRecycler);
        if (getCore().constant().isDebug()) {
            mRecycler.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // The static flag must be armed elsewhere; when it is off, touches pass
                    // through untouched.
                    if (!XSDebugEvent.interceptWidgetTouch) {
                        return false;
                    }
                    int action = e.getActionMasked();
                    switch (action) {
                        // Only the initial down event is inspected. The hit test uses strict
                        // comparisons, so a touch exactly on a child's edge misses that child.
                        case MotionEvent.ACTION_DOWN: {
                            int childCount = rv.getChildCount();
                            float touchX = e.getX();
                            float touchY = e.getY();

                            for (int i = 0; i < childCount; i++) {
                                View child = rv.getChildAt(i);
                                if (touchX > child.getLeft() && touchX < child.getRight()
                                        && touchY > child.getTop() && touchY < child.getBottom()) {

                                    RecyclerView.ViewHolder viewHolder = rv.findContainingViewHolder(child);
                                    // The first child under the finger decides the outcome: if its
                                    // holder is not an IWidget, the method returns false without
                                    // checking any overlapping children.
                                    if (viewHolder instanceof IWidget) {
                                        IWidget widgetHolder = (IWidget) viewHolder;
                                        getPresenter().postEvent(new XSDebugEvent(widgetHolder));
                                        // Clearing the flag makes the capture one-shot; later taps
                                        // behave normally until the flag is armed again.
                                        XSDebugEvent.interceptWidgetTouch = false;
                                        // Returning true intercepts the gesture, so the tapped
                                        // cell does not receive it.
                                        return true;
                                    }

                                    return false;
                                }
                            }
                            return false;
                        }

                        default:
                            break;
                    }

                    return false;
                }

            });
        }
    }

    /**
     * Builds a vertical staggered grid with the presenter's span count; updateSpanCount later
     * pushes new counts into the same manager.
     */
    protected StaggeredGridLayoutManager onCreateLayoutManager(PartnerRecyclerView recycler) {
        return new StaggeredGridLayoutManager(getPresenter().getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Empty hook, called at the end of prepareRecycler after the listener, expose factor and save
     * settings are applied.
     */
    protected void setupRecyclerView(PartnerRecyclerView recycler) {

    }

    /**
     * 设置快速构建列表的适配器adapter
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
    }

    /**
     * 设置快速构建列表的最大宽度
     */
    @Override
    public void setBoundWidth(int width) {
        this.mBoundWidth = width;
        // Only the style is passed, so subclasses read the new width from mBoundWidth.
        syncBounds(this.mStyle);
    }

    /**
     * 设置快速构建列表的布局样式
     * @param style 布局样式
     */
    @Override
    public void setLayoutStyle(@NonNull ListStyle style) {
        this.mStyle = style;
        // The stored width is reused, so calling the setters in either order ends with both values
        // applied.
        syncBounds(this.mStyle);
    }

    @Override
    public void addDataListWithNotify(int start, BaseListAdapter adapter) {
        adapter.addDataListWithNotify(start, mRecycler);
    }
    /**
     * 移除HideAllOverlay
     * @param widget - {@link BaseListWidget}
     */
    @Override
    public void removeHideAllOverlay(BaseListWidget widget){
        // Alpha is restored and the widget told to stop in every case, whichever path
        // showAllOverlay used to hide the list.
        mHideAllOverlay = false;
        mRecycler.setAlpha(1.0f);
        mRecycler.invalidate();
        widget.stopHideAllViewHolder();
        if(mHideAllOverlayListener != null){
            mRecycler.removeOnItemTouchListener(mHideAllOverlayListener);
            mHideAllOverlayListener = null;
        }
    }
    /**
     * 显示HideAllOverlay
     * @param widget - {@link BaseListWidget}
     */
    @Override
    public void showHideAllOverlay(BaseListWidget widget, boolean immediatly){
        mHideAllOverlay = true;
        // In the immediate path the widget hides its holders itself and the recycler's alpha is
        // left unchanged; otherwise the whole recycler becomes fully transparent.
        if(immediatly) {
            widget.hideAllViewHolder();
        } else {
            mRecycler.setAlpha(0.0f);
            mRecycler.invalidate();
        }
        // The blocking listener is created at most once, so repeated show calls do not stack
        // listeners.
        if(mHideAllOverlayListener == null){
            mHideAllOverlayListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Intercepting every event and handling none in onTouchEvent means the list
                    // neither scrolls nor passes taps to cells while the overlay is shown.
                    return true;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            };
            mRecycler.addOnItemTouchListener(mHideAllOverlayListener);
        }
    }
    /**
     * 是否展示HideAllOverlay
     */
    @Override
    public boolean isHideAllOverlayShown(){
        return mHideAllOverlay;
    }

    @Override
    public void insertCellWithNotify(int start, int count, BaseListAdapter adapter) {
        adapter.insertCellWithNotify(start, count, mRecycler);
    }

    @Override
    public void removeCellWithNotify(int start, int count, BaseListAdapter adapter) {
        adapter.removeCellWithNotify(start, count, mRecycler);
    }

    @Override
    public void changeCellWithNotify(int start, int count, BaseListAdapter adapter) {
        adapter.changeCellWithNotify(start, count, mRecycler);
    }

    @Override
    public void moveCellWithNotify(int fromPos, int toPos, BaseListAdapter adapter) {
        adapter.moveCellWithNotify(fromPos, toPos, mRecycler);
    }

    @Override
    public void addHeaderView(View headerView) {
        mRecycler.addHeaderView(headerView);
    }

    @Override
    public void addFooterView(View footerView) {
        mRecycler.addFooterView(footerView);
    }

    @Override
    public ViewGroup getHeaderContainer() {
        return mRecycler.getHeaderFrame();
    }

    @Override
    public ViewGroup getFooterContainer() {
        return mRecycler.getFooterFrame();
    }

    @Override
    public void notifyDataSetChanged() {
        // The adapter must be set first; otherwise getAdapter returns null here.
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void updateSpanCount() {
        // This relies on mLayoutManager from prepareRecycler, so a layout manager created by the
        // subclass is the one updated.
        mLayoutManager.setSpanCount(getPresenter().getSpanCount());
    }

    /**
     * 获取快速构建列表RecyclerView
     * @return RecyclerView
     */
    @Override
    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    /**
     * 获取当前正在显示的列表信息
     * @param centerPos - 中心位置
     * @param output - 输出
     */
    @Override
    public void getDisplayedCell(int centerPos, SparseArrayCompat<Boolean> output) {
        mRecycler.getCurrentDisplayedPositions(centerPos, output);
    }

    @Override
    public void getDisplayedCell(int startPos, int endPos, SparseArrayCompat<Boolean> output) {
        mRecycler.getCurrentDisplayedPositions(startPos, endPos, output);
    }

    /**
     * 获取列表滚动的偏移量
     * @return 列表滚动的偏移量
     */
    @Override
    public int getTotalScrollOffset() {
        return mRecycler.getTotalScrollOffset();
    }

    @Override
    public void backToTop() {
        mRecycler.backToTop();
    }


    /**
     * 配置给定的快速构建列表
     */
    protected abstract void syncBounds(@NonNull ListStyle syncWidth);

    /**
     * 获取瀑布流item之间的间距
     */
    protected abstract int getWaterfallGap();

    /**
     * Called once from prepareRecycler with the waterfall gap; the result is kept in
     * mItemDecoration for later bounds syncing.
     */
    protected abstract RecyclerView.ItemDecoration getDecoration(int waterfallGap);

    /**
     * A style strategy that also receives the total datasource, letting decoration and bounds
     * depend on search data.
     */
    public interface ListStyleProvider {
        RecyclerView.ItemDecoration getDecoration(int GAP, BaseSearchDatasource totalDataSource);
        void syncBounds(ListStyle listStyle, int boundWidth, BaseSearchDatasource totalDataSource, RecyclerView rv, RecyclerView.ItemDecoration mItemDecoration);
    }

    public static class DefaultStyleProvider implements ListStyleProvider {
        @Override
        public WaterFallItemDecoration getDecoration(int GAP, BaseSearchDatasource totalDataSource) {
            return new WaterFallItemDecoration(GAP);
        }

        @Override
        public void syncBounds(ListStyle listStyle, int boundWidth, BaseSearchDatasource totalDataSource, RecyclerView rv, RecyclerView.ItemDecoration mItemDecoration) {
            // Any other decoration type makes this a no-op, leaving padding and decoration
            // untouched.
            if (!(mItemDecoration instanceof WaterFallItemDecoration)) return;
            WaterFallItemDecoration rtnDecoration = (WaterFallItemDecoration) mItemDecoration;
            // Waterfall style hands the bound width to the decoration and pads by minus that width
            // on each side; for example, 12 gives padding -12, 0, -12, 0. Every other style resets
            // both the decoration width and the padding to zero.
            if (listStyle == ListStyle.WATERFALL) {
                rtnDecoration.setBoundWidth(boundWidth);
                rv.setPadding(-boundWidth, 0, -boundWidth, 0);
            } else {
                rtnDecoration.setBoundWidth(0);
                rv.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Null until prepareRecycler assigns it.
     */
    protected PartnerRecyclerView mRecycler;
    private StaggeredGridLayoutManager mLayoutManager;
    protected int mBoundWidth;
    /**
     * Starts as LIST until setLayoutStyle changes it; syncBounds always receives this field.
     */
    private ListStyle mStyle = ListStyle.LIST;
    protected RecyclerView.ItemDecoration mItemDecoration;
    /**
     * True from showHideAllOverlay until removeHideAllOverlay; isHideAllOverlayShown returns it.
     */
    private boolean mHideAllOverlay = false;
    /**
     * Non-null only while the overlay is blocking touches, which lets the remove path detach
     * exactly the listener it added.
     */
    private RecyclerView.OnItemTouchListener mHideAllOverlayListener;
}

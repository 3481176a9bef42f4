/*
 * Drives a search result list. At init it gets the adapter from a subclass hook, wires it into the
 * list view, builds the header, footer, loading and error widgets, and subscribes to datasource,
 * widget and child-page scope events. Search events either rebind the whole list (gap, bound
 * width, list style) or pass on cell inserts, removals, changes, moves and appended pages. Scroll
 * callbacks go to the widget and to the "childPageWidget" scope, and are sampled to steer video
 * playback through an optional video manager. After a bind, a hide-all overlay may cover the list
 * until pending dynamic renders reach zero or a timeout passes.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.business.video.IVideoList;
import com.taobao.android.searchbaseframe.business.video.IVideoManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.ScrollEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.util.ViewAccessibilityUtil;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public abstract class BaseListPresenter<VIEW extends IBaseListView, WIDGET extends BaseListWidget<? extends View, ? extends IBaseListView, ? extends IBaseListPresenter, ? extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>>
        extends AbsPresenter<VIEW, WIDGET>
        implements IBaseListPresenter<VIEW, WIDGET>, IVideoList {

    private static final String TAG = "BaseListPresenter";
    /**
     * Created in init; every handler that touches it assumes init has already run.
     */
    private BaseListAdapter mAdapter;
    /**
     * Stays null until setVideoPlay(true) creates it; while null, every video call below does
     * nothing.
     */
    private IVideoManager mVideoManager;
    private boolean mVideoPlay;
    /**
     * Shared by onScrolled and onLocationChanged to sample playback updates; reset at scroll start
     * and stop.
     */
    private int mScrollCount;
    /**
     * Cleared by onPause and set by onResume; together with the model's active flag it decides
     * list visibility.
     */
    private boolean mActivityVisible;
    /**
     * Raised by onDynamicRenderStarted and lowered by onDynamicRenderFinished; zero means no
     * render is pending, which lets the overlay come off.
     */
    private int mDynRenderingCount;
    /**
     * Read once from config in init; when false, checkAndShowOverlay and the render-finished check
     * never touch the overlay.
     */
    private boolean mIsUsingDynRenderCover;
    /**
     * Passed to showHideAllOverlay, whose log labels it onlyViewHolder; false until the first full
     * bind has finished.
     */
    private boolean mFirstBindToData;

    public BaseListPresenter() {
        mVideoPlay = false;
        mScrollCount = 0;
        mActivityVisible = true;
        mDynRenderingCount = 0;
        mIsUsingDynRenderCover = false;
        mFirstBindToData = false;
    }

    @Override
    public void init() {
        // Read first, so the overlay logic sees the config value before any event can arrive.
        mIsUsingDynRenderCover = c().config().misc().ENABLE_DYN_RENDER_COVER;

        BaseListWidget widget = getWidget();
        widget.attachToContainer();

        // Uses the subclass gap because no result exists yet; bindWithData may later replace it
        // with the server gap.
        int boundWidth = castWfGapToBoundWidth(getWaterfallGap());

        WidgetModelAdapter model = (WidgetModelAdapter) widget.getModel();
        mAdapter = onCreateAdapter(
                (WIDGET) widget, boundWidth, model,
                model.getScopeDatasource().getUIListStyle(),
                widget.getActivity());

        getIView().setBoundWidth(boundWidth);
        getIView().setAdapter(mAdapter);

        widget.createHeaderWidget();
        widget.createFooterWidget();
        widget.createLoadingWidget();
        widget.createErrorWidget();

        // Subscriptions come last, so the adapter and view already exist when the handlers below
        // run.
        getWidget().getModel().getScopeDatasource().subscribe(this);
        widget.subscribeEvent(this);

        // Uses the same scope name that the scroll events are posted to.
        widget.subscribeScopeEvent(this, "childPageWidget");
    }

    public void setVideoPlay(boolean videoPlay) {
        mVideoPlay = videoPlay;
        // Only creates the manager once; a failing newInstance is printed and leaves the manager
        // null, so mVideoPlay may be true while video stays off.
        if (videoPlay && mVideoManager == null) {
            try {
                mVideoManager = c().config().misc().VIDEO_MANAGER.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isVideoPlay() {
        return mVideoPlay;
    }

    protected abstract float getWaterfallGap();

    @NonNull
    protected abstract BaseListAdapter onCreateAdapter(
            WIDGET widget,
            int boundWidth,
            WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
            ListStyle listStyle, Activity activity);

    @Override
    public BaseSearchDatasource getDatasource() {
        return getWidget().getModel().getScopeDatasource();
    }

    protected void bindWithData() {
        BaseSearchDatasource datasource = getWidget().getModel().getScopeDatasource();
        BaseSearchResult result = (BaseSearchResult) datasource.getTotalSearchResult();

        ListStyle style = datasource.getUIListStyle();

        float gap;
        // A non-negative server wfgap wins, e.g. 6 gives bound width 3; a negative wfgap, or no
        // result at all, falls back to the subclass gap.
        if (result != null && result.getMainInfo().wfgap >= 0) {
            gap = result.getMainInfo().wfgap;
        } else {
            gap = getWaterfallGap();
        }

        int boundWidth = castWfGapToBoundWidth(gap);

        // Adapter and view get the same bound width and style before the full refresh, so cells
        // are laid out with matching values.
        mAdapter.setBoundWidth(boundWidth);

        IBaseListView iView = getIView();
        iView.setLayoutStyle(style);
        iView.setBoundWidth(boundWidth);

        mAdapter.setListStyle(style);

        refreshAdapterItems();
    }

    protected void refreshAdapterItems() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStart() {
        // Resetting to zero makes the first onScrolled of a gesture sample at once, since 0 % rate
        // is 0.
        mScrollCount = 0;
        int totalScrollOffset = getIView().getTotalScrollOffset();
        getWidget().postScopeEvent(
                ScrollEvent.ScrollStart.create(totalScrollOffset),
                "childPageWidget");
        getWidget().onScrollStart();
        MaskLayerManager.clearFocus();
    }

    @Override
    public void onScrollBeforeTriggerOffset() {
        getWidget().postScopeEvent(
                ScrollEvent.ScrollBeforeTriggerOffset.create(),
                "childPageWidget");
        getWidget().onScrollBeforeTriggerOffset();
    }

    @Override
    public void onScrolled() {
        // Post-increment tests the old count, so with rate 3 the counts 0, 3, 6 update playback
        // and the others skip it.
        if ((mScrollCount++ % getCellPlayableScrollSampleRate()) == 0) {
            tryToUpdateCellPlayableState();
        }
        // Unlike start and before-trigger, the scrolled event reaches the child scope only when
        // the model asks for it.
        if (getWidget().getModel().isPostScrollEventByList()) {
            getWidget().postScopeEvent(
                    ScrollEvent.Scrolled.create(),
                    "childPageWidget");
        }
        getWidget().onScrolled();
    }

    @Override
    public void onScrollAfterTriggerOffset(int state) {
        // Posted through postEvent instead of the child-page scope, unlike the other scroll
        // events.
        getWidget().postEvent(
                ScrollEvent.ScrollAfterTriggerOffset.create(state));

        getWidget().onScrollAfterTriggerOffset(state);
    }

    @Override
    public void onScrollStop() {
        mScrollCount = 0;
        getWidget().onScrollStop();
        // Stop always updates playback, whatever the sample counter says, and then syncs the
        // manager's cell state.
        tryToUpdateCellPlayableState();
        tryToSyncWeexPlayState();
    }

    private void tryToSyncWeexPlayState() {
        if (mVideoPlay && mVideoManager != null) {
            mVideoManager.syncCellPlayableState();
        }
    }

    public IVideoManager getVideoManager() {
        return mVideoManager;
    }

    @Override
    public void onLastVisibleItemPositionChanged(int position) {
        getWidget().onLastVisibleItemPositionChanged(position);
    }

    @Override
    public void onLoadNextPage() {
        getWidget().onLoadNextPage();
        WidgetModelAdapter model = getWidget().getModel();
        BaseSearchDatasource datasource = model.getScopeDatasource();
        BaseSearchResult lastResult = (BaseSearchResult) datasource.getTotalSearchResult();
        // No request when there is no result yet, the last result failed, it has no list, or there
        // is no next page.
        if (lastResult != null
                && !lastResult.isFailed()
                && lastResult.hasListResult()
                && datasource.hasNextPage()) {
            datasource.doNextPageSearch();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getSpanCount() {
        return getWidget().getModel().getScopeDatasource().getPageColumn();
    }

    public void onEventMainThread(CommonPageEvent.ScreenChangedEvent event) {
        getIView().updateSpanCount();
    }

    public void onEventMainThread(SearchEvent.Before event) {
        // Only a fresh search refreshes the adapter beforehand; page loads keep the current rows.
        if (!event.isNew()) {
            return;
        }

        refreshAdapterItems();
    }

    public void onEventMainThread(SearchEvent.SilentAfter event) {
        // Only a new silent search rebinds; a silent page load is logged as unsupported and
        // ignored.
        if (event.isNew()) {
            bindWithData();
        } else {
            c().log().e(TAG, "SearchEvent.SilentAfter is not new. not support now!!");
        }
    }

    public void onEventMainThread(SearchEvent.After event) {
        if (event.isNew()) {
            // The overlay is shown before the flag is set, so the first bind passes false to
            // showHideAllOverlay.
            bindWithData();
            checkAndShowOverlay();

            mFirstBindToData = true;
        } else {
            // A page load appends only the last page's cells; a missing or failed page changes
            // nothing.
            BaseSearchResult lastResult = (BaseSearchResult) getWidget()
                    .getModel()
                    .getScopeDatasource()
                    .getLastSearchResult();
            if (lastResult == null) {
                return;
            }
            if (lastResult.isFailed()) {
                return;
            }

            onNotifyListInAfterEvent(lastResult);
        }
    }

    protected void checkAndShowOverlay() {
        if (!mIsUsingDynRenderCover) {
            return;
        }

        try {
            int cellCount = 0;
            SearchResult totalSearchResult = getDatasource().getTotalSearchResult();
            // Only a successful total result counts; zero cells means no overlay and no timers.
            if (totalSearchResult != null && totalSearchResult.isSuccess()) {
                cellCount = totalSearchResult.calcMuiseCellCount();
            }
            if (cellCount > 0) {
                makeInvisible();

                // After 80 ms, if no dynamic render has started, the overlay comes off early.
                getIView().getRecyclerView().postDelayed(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        if (mDynRenderingCount == 0 && getIView().isHideAllOverlayShown()) {
                            c().log().d(TAG, "dyn overlay hide, no dyn started");
                            getIView().removeHideAllOverlay(
                                    (BaseListWidget) getWidget());
                        }
                    }
                }, 80);

                // After 300 ms the overlay comes off whatever the render count, so the list cannot
                // stay hidden.
                getIView().getRecyclerView().postDelayed(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        if (getIView().isHideAllOverlayShown()) {
                            c().log().w(TAG, "dyn overlay hide, timeout");
                            getIView().removeHideAllOverlay((BaseListWidget) getWidget());
                        }
                    }
                }, 300);
            }
        } catch (Exception e) {
            // Any error while checking or scheduling is logged, and the list is shown without the
            // overlay step.
            c().log().e(TAG, "dyn cover err", e);
        }
    }

    private void makeInvisible() {
        getIView().showHideAllOverlay((BaseListWidget) getWidget(), mFirstBindToData);
        c().log().df(TAG, "dyn overlay shown, onlyViewHolder: %b", mFirstBindToData);
    }

    protected void onNotifyListInAfterEvent(BaseSearchResult lastResult) {
        // Notifies only for the cell count of the newest page.
        getIView().addDataListWithNotify(lastResult.getCellsCount(), mAdapter);
    }

    public void onEventMainThread(SearchEvent.CellRemoved event) {
        // The cell range events pass the datasource's from and count, or from and to, straight to
        // the view with the adapter.
        getIView().removeCellWithNotify(event.getFrom(), event.getCount(), mAdapter);
    }

    public void onEventMainThread(SearchEvent.CellInserted event) {
        getIView().insertCellWithNotify(event.getFrom(), event.getCount(), mAdapter);
    }

    public void onEventMainThread(SearchEvent.CellChanged event) {
        getIView().changeCellWithNotify(event.getFrom(), event.getCount(), mAdapter);
    }

    public void onEventMainThread(SearchEvent.CellMoved event) {
        getIView().moveCellWithNotify(event.getFrom(), event.getTo(), mAdapter);
    }

    public void onEventMainThread(SearchEvent.RefreshList event) {
        bindWithData();

        // Here the flag is set before the overlay check, so a refresh passes true; BindData below
        // sets it afterwards.
        mFirstBindToData = true;

        checkAndShowOverlay();
    }

    public void onEventMainThread(CommonPageEvent.ChangeListStyle event) {
        handleListStyleChangeEvent(event);
    }

    protected void handleListStyleChangeEvent(CommonPageEvent.ChangeListStyle event) {
        // The style is saved on the datasource first, then adapter and layout switch, and a full
        // notify redraws every cell in the new style.
        getWidget().getModel()
                .getScopeDatasource()
                .setUserListStyle(event.toStyle);

        mAdapter.setListStyle(event.toStyle);
        getIView().setLayoutStyle(event.toStyle);

        mAdapter.notifyDataSetChanged();
    }

    //real back to top
    public void onEventMainThread(ScrollEvent.BackToTop event) {
        getIView().backToTop();
    }

    public void onEventMainThread(CommonChildPageEvent.FocusAccessibility event) {
        // The list view is cast to View so its accessibility focus can be switched on or off as
        // the event asks.
        ViewAccessibilityUtil.changeViewAccessibility(
                (View) getIView().getView(),
                event.isFocusAccessible);
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        bindWithData();

        checkAndShowOverlay();

        mFirstBindToData = true;
    }

    @Override
    public void tryToSyncCellPlayableState(CellPlayable cellPlayable) {
        // Like the other video entry points, this does nothing unless playback is enabled and a
        // manager exists.
        if (mVideoPlay && mVideoManager != null) {
            mVideoManager.syncCellPlayableState(cellPlayable);
        }
    }

    @Override
    public void tryToUpdateCellPlayableState() {
        if (mVideoPlay && mVideoManager != null) {
            // The manager can still veto playback even when this presenter enabled video.
            if (!mVideoManager.isVideoPlayEnabled()) {
                return;
            }
            // Not visible stops the playing video; visible lets the manager choose the best cell
            // from the focus band below.
            if (!isCurrentRecyclerViewVisibleToUser()) {
                mVideoManager.stopCurrentVideo();
            } else {
                mVideoManager.playBestVideo(this);
            }
        }
    }

    protected boolean isCurrentRecyclerViewVisibleToUser() {
        return isListPageVisible();
    }

    /**
     * By default the whole RecyclerView height counts as visible; subclasses can narrow it through
     * these two hooks.
     */
    protected int getRecyclerViewVisibleBottom() {
        return getIView().getRecyclerView().getHeight();
    }

    protected int getRecyclerViewVisibleTop() {
        return 0;
    }

    protected boolean isListPageVisible() {
        // Visible only while the model is active and the activity has not been paused.
        return getWidget().getModel().isActive() && mActivityVisible;
    }

    @CallSuper
    @Override
    public void onPause() {
        // The flag is cleared before the update, so the update stops the current video.
        mActivityVisible = false;
        tryToUpdateCellPlayableState();
        MaskLayerManager.clearFocus();
    }

    @CallSuper
    @Override
    public void onResume() {
        mActivityVisible = true;
        // The flag is set first, so the update can resume the best video.
        tryToUpdateCellPlayableState();
    }

    @Override
    public void postEvent(Object o) {
        getWidget().postEvent(o);
    }

    @Override
    public void onViewHolderAttached(WidgetViewHolder<?, ?> viewHolder, int dataIndex) {
        // Unlike the other video methods, this checks only that the manager exists, not
        // mVideoPlay.
        if (viewHolder instanceof CellPlayable) {
            if (mVideoManager != null) {
                mVideoManager.onCellPlayableAttached((CellPlayable) viewHolder, dataIndex);
                mVideoManager.playBestVideo(this);
            }
        }
    }

    @Override
    public void onViewHolderDetached(WidgetViewHolder<?, ?> viewHolder, int dataIndex) {
        if (viewHolder instanceof CellPlayable) {
            if (mVideoManager != null) {
                mVideoManager.onCellPlayableDetached((CellPlayable) viewHolder, dataIndex);
            }
        }
    }

    @Override
    public int getVisibleTop() {
        return getRecyclerViewVisibleTop();
    }

    @Override
    public int getVisibleBottom() {
        return getRecyclerViewVisibleBottom();
    }

    @Override
    public int getFocusAreaTop() {
        // With top 0 and bottom 1000 the focus band runs from 400 to 600; the factors scale the
        // sum of top and bottom.
        return (int) ((getVisibleTop() + getVisibleBottom()) * 0.4);
    }

    @Override
    public int getFocusAreaBottom() {
        return (int) ((getVisibleTop() + getVisibleBottom()) * 0.6);
    }

    @Override
    public void playNextVideo(CellPlayable cellPlayable, int dataIndex) {
        if (mVideoPlay && mVideoManager != null) {
            if (!mVideoManager.isVideoPlayEnabled()) {
                return;
            }
            mVideoManager.playNextVideo(this, cellPlayable, dataIndex);
        }
    }

    @Override
    public void onVideoStart(CellPlayable cellPlayable, int dataIndex) {
        if (mVideoPlay && mVideoManager != null) {
            if (!mVideoManager.isVideoPlayEnabled()) {
                return;
            }
            mVideoManager.onVideoStart(cellPlayable, dataIndex);
        }
    }

    @Override
    public void playBestVideo() {
        if (mVideoPlay && mVideoManager != null) {
            if (!mVideoManager.isVideoPlayEnabled()) {
                return;
            }
            mVideoManager.playBestVideo(this);
        }
    }

    @Override
    public Float getExposeFactor() {
        // Returning null leaves any exposure factor to the video manager.
        return null;
    }

    @Override
    public void onLocationChanged() {
        // Shares the scroll counter, so location changes and scrolls count toward the same
        // sampling rate.
        if ((mScrollCount++ % getCellPlayableScrollSampleRate()) == 0) {
            tryToUpdateCellPlayableState();
        }
    }

    @Override
    public void onDynamicRenderStarted() {
        mDynRenderingCount++;
    }

    @Override
    public void onDynamicRenderFinished() {
        // When the last pending render finishes, the overlay is removed; errors are printed and do
        // not stop the caller.
        mDynRenderingCount--;

        try {
            if (mIsUsingDynRenderCover
                    && mDynRenderingCount == 0
                    && getIView().isHideAllOverlayShown()) {
                c().log().d(TAG, "dyn overlay hide, count to zero");
                getIView().removeHideAllOverlay((BaseListWidget) getWidget());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int castWfGapToBoundWidth(float gap) {
        // half the gap, but at least 1 once the gap reaches 0.5
        int bound = (int) (gap / 2);

        // For example gap 1.5 gives (int) 0.75 = 0 and is raised to 1, gap 0.3 stays 0, and gap 7
        // gives 3.
        if (bound <= 0 && gap >= 0.5) {
            bound = 1;
        }

        return bound;
    }

    /**
     * Used as a modulus divisor, so an override must not return 0 or the sampling throws
     * ArithmeticException.
     */
    protected int getCellPlayableScrollSampleRate() {
        return 3;
    }
}

/*
 * Declares the contract for a list presenter that exposes a RecyclerView adapter and a search
 * datasource, handles view holder attach and detach and list events, receives resume and pause
 * calls, and coordinates video playback across playable cells.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * VIEW and WIDGET pass unchanged to IPresenter, and the list event callbacks come from
 * PartnerRecyclerView.ListEventListener.
 */
public interface IBaseListPresenter<VIEW, WIDGET> extends PartnerRecyclerView.ListEventListener, IPresenter<VIEW, WIDGET> {
    RecyclerView.Adapter getAdapter();

    void onViewHolderAttached(WidgetViewHolder<?, ?> viewHolder, int position);

    void onViewHolderDetached(WidgetViewHolder<?, ?> viewHolder, int position);

    void playNextVideo(CellPlayable cellPlayable, int startPosition);

    void onVideoStart(CellPlayable cellPlayable, int position);

    void playBestVideo();

    void postEvent(Object event);

    BaseSearchDatasource getDatasource();

    int getSpanCount();

    /**
     * The factor is a boxed Float, so an implementation may return null instead of a number.
     */
    Float getExposeFactor();
    /**
     * presenter resume
     */
    void onResume();

    /**
     * presenter pause
     */
    void onPause();

    void onLocationChanged();

    void onDynamicRenderStarted();

    void onDynamicRenderFinished();

    void tryToSyncCellPlayableState(CellPlayable cellPlayable);

    /**
     * This variant takes no cell, so it can only act on state the implementation already holds.
     */
    void tryToUpdateCellPlayableState();

}

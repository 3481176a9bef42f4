/*
 * Declares the widget that owns a list view: it creates the loading, error, header and footer
 * widgets, keeps a set of ListEvent listeners, hears view holders attach and detach, and drives
 * video playback in cells. It is itself a PartnerRecyclerView.ListEventListener, so it can receive
 * list events as well as hold the listeners added through addEventListener. Its IViewWidget parent
 * takes Void as the first type parameter.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.view.View;

import androidx.collection.SparseArrayCompat;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseListWidget<VIEW extends View>
    extends PartnerRecyclerView.ListEventListener, IViewWidget<Void, VIEW> {

    /**
     * 创建LoadingWidget的方法
     */
    void createLoadingWidget();

    /**
     * 创建ErrorWidget的方法
     */
    void createErrorWidget();

    /**
     * 创建列表整体的头部
     */
    void createHeaderWidget();

    /**
     * 创建列表整体的底部
     */
    void createFooterWidget();

    /**
     * 添加ListEvent事件的监听
     */
    void addEventListener(PartnerRecyclerView.ListEventListener listener);

    /**
     * 移除ListEvent事件的监听
     */
    void removeEventListener(PartnerRecyclerView.ListEventListener listener);

    /**
     * 清空所有ListEvent的监听
     */
    void clearEventListener();

    void onViewHolderAttached(WidgetViewHolder<?, ?> viewHolder, int position);

    void onViewHolderDetached(WidgetViewHolder<?, ?> viewHolder, int position);

    /**
     * 获取当前Cell是否显示
     * @param start cell起始下标(inclusive)
     * @param end cell末尾下标(exclusive)
     */
    void getDisplayedCell(int start, int end, SparseArrayCompat<Boolean> resultList);

    /**
     * 获取连续Cell是否显示
     * @param i 获取显示的起始下标
     * @param callback 实时接受数据的回调
     */
    void getDisplayedCell(int i, SparseArrayCompat<Boolean> callback);

    void playBestVideo();

    /**
     * onVideoStart and playNextVideo both take the CellPlayable together with its position, so the
     * cell is named both by object and by adapter index.
     */
    void onVideoStart(CellPlayable playable, int position);

    void playNextVideo(CellPlayable playable, int position);

    void onLocationChanged();

    void onDynamicRenderStarted();

    void onDynamicRenderFinished();

    void tryToUpdateCellPlayableState();

    void tryToSyncCellPlayableState(CellPlayable playable);
}

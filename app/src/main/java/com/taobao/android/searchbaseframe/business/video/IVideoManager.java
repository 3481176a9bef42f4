/*
 * Declares the operations of a video manager that picks and plays videos among CellPlayable cells
 * of an IVideoList. It also stops the current video, tracks cells as they attach or detach with
 * their index, and syncs play state.
 */
package com.taobao.android.searchbaseframe.business.video;

import androidx.annotation.NonNull;

/**
 * 视频管理器接口
 */
public interface IVideoManager {

    /**
     * 当知道下一个视频时
     */
    void playNextVideo(@NonNull IVideoList list, @NonNull CellPlayable tryPlayable, int tryPlayableIndex);

    /**
     * 停止当前视频
     */
    void stopCurrentVideo();

    /**
     * 视频卡片attach时被调用
     */
    void onCellPlayableAttached(CellPlayable cellPlayable, int index);

    /**
     * 视频卡片detach时被调用
     */
    void onCellPlayableDetached(CellPlayable cellPlayable, int index);

    /**
     * 同步播放状态
     */
    void syncCellPlayableState(CellPlayable cellPlayable);

    /**
     * 同步播放状态
     */
    void syncCellPlayableState();

    /**
     * Unlike playNextVideo, this gets only the list, so the implementation picks the cell itself.
     */
    void playBestVideo(@NonNull IVideoList list);

    float getCanPlayPercentage();

    /**
     * 是否允许播放视频
     */
    boolean isVideoPlayEnabled();

    void onVideoStart(CellPlayable cellPlayable, int position);
}

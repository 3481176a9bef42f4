/*
 * Holds the shared playback state for a video list: a single current playable with its position,
 * and a sorted map of attached playable cells keyed by position. The attach and detach callbacks
 * maintain the map. playCellPlayable is the one place that starts a cell and records it, after
 * stopping the previous one. stopCurrentVideo and detaching the current cell reset the position to
 * -1. playNextVideo moves forward from the recorded position, and the sync methods re-apply play
 * or stop to Weex video cells.
 */
package com.taobao.android.searchbaseframe.business.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public abstract class AbsVideoManager implements IVideoManager{

    /**
     * 当前播放的位置index
     */
    protected int mCurrentIndex = -1;

    /**
     * 当前播放的CellPlayable
     */
    @Nullable
    protected CellPlayable mCurrentPlayable;

    /**
     * 保存当前在屏幕的ViewHolder，根据index大小有序，可以用来实现就近播放
     */
    protected NavigableMap<Integer, CellPlayable> mInScreenPlayable = new TreeMap<>();

    /**
     * 播放就近的视频
     */
    @Override
    public void playNextVideo(@NonNull IVideoList iVideoList, @NonNull CellPlayable currentPlayable, int currentIndex) {
        // This needs a recorded current video, so it never starts playback from an idle state. It
        // advances from mCurrentIndex.
        if(!mInScreenPlayable.isEmpty() && mCurrentIndex >= 0 && mCurrentPlayable != null && isVideoPlayEnabled()){
            // higherEntry returns the smallest attached position strictly above the current one.
            // For example, current 3 with keys {1, 3, 6, 9} gives 6, and current 9 gives null.
            Map.Entry<Integer, CellPlayable> nextPlayableEntry = mInScreenPlayable.higherEntry(mCurrentIndex);
            if(nextPlayableEntry == null){
                return;
            }
            int nextIndex = nextPlayableEntry.getKey();
            CellPlayable nextPlayable = nextPlayableEntry.getValue();

            int visibleTop = iVideoList.getVisibleTop();
            int visibleBottom = iVideoList.getVisibleBottom();
            int playableTop = nextPlayable.getCellPlayableTop();
            int playableButton = nextPlayable.getCellPlayableBottom();
            // For example, a cell from 100 to 500 gives a canPlayHeight of 300. With a visible
            // range of 0 to 350, 500 - 0 passes but 350 - 100 = 250 fails, so the cell is not
            // played. These tests are inclusive, unlike the strict check in DefaultVideoManager.
            int canPlayHeight = (int) (getCanPlayPercentage() * (playableButton - playableTop));
            if((playableButton - visibleTop) >= canPlayHeight && (visibleBottom - playableTop) >= canPlayHeight){
                playCellPlayable(nextPlayable, nextIndex);
            }
        }
    }

    /**
     * 停止当前播放视频
     */
    @Override
    public void stopCurrentVideo() {
        if(mCurrentPlayable != null){
            mCurrentPlayable.cellStop();
        }
        mCurrentPlayable = null;
        mCurrentIndex = -1;
    }
    /**
     * 开始播放视频
     */
    protected final void playCellPlayable(CellPlayable playable, int position) {
        // Passing the playable that is already current does nothing, so it is not restarted.
        if(playable == mCurrentPlayable){
            return;
        }
        if(mCurrentPlayable != null){
            mCurrentPlayable.cellStop();
        }
        playable.cellPlay();
        mCurrentPlayable = playable;
        mCurrentIndex = position;
    }

    /**
     * 当前播放视频的ViewHolder绑定在列表上时，先放入当前视频列表
     */
    @Override
    public void onCellPlayableAttached(CellPlayable playable, int position) {
        // A cell that cannot play when attached never enters the map, so next-video and best-video
        // selection skip it until it is attached again.
        if(playable.cellCanPlay()) {
            mInScreenPlayable.put(position, playable);
        }
    }

    /**
     * 当前播放视频的ViewHolder脱离列表时，移除当前视频列表，视频需要停止播放
     */
    @Override
    public void onCellPlayableDetached(CellPlayable playable, int position) {
        // Stopping and clearing here keeps the manager from holding a current playable that has
        // left the screen.
        if(playable == mCurrentPlayable){
            playable.cellStop();
            mCurrentPlayable = null;
            mCurrentIndex = -1;
        }
        mInScreenPlayable.remove(position);
    }

    /**
     * 同步视频播放状态
     */
    @Override
    public void syncCellPlayableState(CellPlayable playable) {
        // Only Weex video cells that can play are synced; all other cells are left untouched.
        if(playable.cellCanPlay() && playable.isWeexVideoCell()) {
            if (playable == mCurrentPlayable) {
                playable.cellPlay();
            } else {
                playable.cellStop();
            }
        }
    }

    /**
     * 遍历同步视频播放状态
     */
    @Override
    public void syncCellPlayableState(){
        for (Map.Entry<Integer, CellPlayable> entry : mInScreenPlayable.entrySet()) {
            syncCellPlayableState(entry.getValue());
        }
    }

    /**
     * 视频开始播放时，对比当前播放视频，如相同，则不操作，如不同，停止当前视频，播放传入视频
     */
    @Override
    public void onVideoStart(CellPlayable playable, int index) {
        // stopCurrentVideo clears mCurrentPlayable first, so playCellPlayable skips its own stop
        // and the old cell gets cellStop only once.
        if (playable != null && playable != mCurrentPlayable) {
            stopCurrentVideo();
            playCellPlayable(playable, index);
        }
    }

    @Override
    public float getCanPlayPercentage() {
        // At least 75% of a cell's height must fall inside the visible range.
        return 0.75f;
    }
}

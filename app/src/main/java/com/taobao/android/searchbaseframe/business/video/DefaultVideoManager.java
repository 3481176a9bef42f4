/*
 * Picks at most one video to play among the on-screen cells of a list. playBestVideo keeps the
 * current playable if it is still attached, laid out and visible enough. Otherwise it stops that
 * video and plays the first entry of mInScreenPlayable that passes the same visibility check. A
 * cell counts as visible enough when its height times getCanPlayPercentage fits inside the visible
 * window.
 */
package com.taobao.android.searchbaseframe.business.video;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.list.WidgetViewHolder;

import java.util.Map;

public class DefaultVideoManager extends AbsVideoManager {

    /**
     * 播放最适合的视频
     */
    @Override
    public void playBestVideo(@NonNull IVideoList iVideoList) {
        int visibleTop = iVideoList.getVisibleTop();
        int visibleBottom = iVideoList.getVisibleBottom();
        // An empty or inverted visible window means no cell can be visible, so any playing video
        // is stopped.
        if(visibleTop >= visibleBottom){
            stopCurrentVideo();
            return;
        }
        if(mCurrentPlayable != null){
            // Keeping a still-valid current video avoids restarting it on every scroll; the attach
            // and height checks reject recycled or unlaid-out views first.
            if(ViewCompat.isAttachedToWindow(((WidgetViewHolder) mCurrentPlayable).itemView) && ((WidgetViewHolder) mCurrentPlayable).itemView.getHeight() > 0 &&
                    checkCellPlayableLocationValid(mCurrentPlayable, (RecyclerView.ViewHolder) mCurrentPlayable, visibleTop, visibleBottom)){
                return;
            }else{
                stopCurrentVideo();
            }
        }
        // The first valid entry in the map's iteration order wins, and the loop stops there.
        for (Map.Entry<Integer, CellPlayable> entry : mInScreenPlayable.entrySet()) {
            int index = entry.getKey();
            CellPlayable loopPlayable = entry.getValue();
            //找到后就停止
            if(checkCellPlayableLocationValid(loopPlayable, (RecyclerView.ViewHolder) loopPlayable, visibleTop, visibleBottom)){
                playCellPlayable(loopPlayable, index);
                break;
            }
        }
    }

    /**
     * 判断当前视频可不可播
     * 如果可以，计算当前视频高度，计算当前视频可见的最大高度
     * 当前高度 * 配置百分比 < 可见最大高度，则可播放
     */
    protected boolean checkCellPlayableLocationValid(CellPlayable playable, RecyclerView.ViewHolder viewHolder, int visibleTop, int visibleBottom){
        if(!playable.cellCanPlay()){
            return false;
        }
        int height = viewHolder.itemView.getHeight();
        if (height <= 0) {
            return false;
        }
        int itemViewBottom = viewHolder.itemView.getBottom();
        int itemViewTop = viewHolder.itemView.getTop();
        float canPlayHeight = height * getCanPlayPercentage();
        //CanPlayHeight should be less than visible height
        return (itemViewTop < (visibleBottom - canPlayHeight) && itemViewBottom > (visibleTop + canPlayHeight));
    }

    /**
     * Always reports playback as enabled.
     */
    @Override
    public boolean isVideoPlayEnabled() {
        return true;
    }
}

/*
 * Keeps at most one inline video playing in a RecyclerView. triggerPlayOneVideo measures each
 * visible item's video container with getVisibleRatio, starts or resumes the most visible one, and
 * pauses or stops the rest. triggerPauseVideoPlay pauses or stops every visible video. Both walk
 * adapter positions from the first to the last visible item and act only on containers that
 * implement IDeliciousVideoController. Separate static timestamps debounce the two triggers, so
 * that state is shared by all lists in the process.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.RecyclerViewPositionUtil;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.IDeliciousVideoController;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class PlayOneVideoPlayer {
    /**
     * Same dispatch hook as in the other classes: a supported method id sends the call to the hook
     * and skips the body.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "PlayOneVideoHelper";

    /**
     * Times of the last play and pause triggers that passed the debounce, on the elapsedRealtime
     * clock; 0 means none yet.
     */
    private static long sLastTriggerPlayTimeStamp = 0;
    private static long sLastTriggerPauseTimeStamp = 0;
    /**
     * Debounce window in milliseconds: a trigger that arrives less than this long after the
     * previous accepted one of the same kind is dropped.
     */
    private static long MINIUM_DURATION = 16;


    private static boolean sIsTipShowed = false;

    static {
        ReportUtil.addClassCallTime(-1874678380);
    }

    /**
     * 触发可见占比最高的视频播放，其余可见视频暂停或停止。
     *
     * @param rvList 需要被触发动作的List
     */
    public static void triggerPlayOneVideo(@NonNull RecyclerView rvList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141056")) {
            change.ipc$dispatch("141056", new Object[]{rvList});
            return;
        }
        int childCount = rvList.getChildCount();
        //如果列表不绘制Item，直接返回
        if (!rvList.isAttachedToWindow() || childCount <= 0) {
            return;
        }

        //防抖动
        long curTimeStamp = SystemClock.elapsedRealtime();
        final int firstVisiblePos = RecyclerViewPositionUtil.findFirstVisibleItemPosition(rvList);
        final int lastVisiblePos = RecyclerViewPositionUtil.findLastVisibleItemPosition(rvList);
        // A negative position from either helper means no visible item was found, so nothing is
        // done and the debounce timestamp is left untouched.
        if(firstVisiblePos < 0 || lastVisiblePos < 0){
            return;
        }

        //很短时间内触发了2次，只处理1次
        if (Math.abs(SystemClock.elapsedRealtime() - sLastTriggerPlayTimeStamp) < MINIUM_DURATION) {
            return;
        }
        // The timestamp is stored only after the check passes. With triggers at 1000, 1010 and
        // 1020 ms, the second is dropped (10 < 16) and the third runs (20 ms after the first).
        sLastTriggerPlayTimeStamp = SystemClock.elapsedRealtime();


        // Starts at -1 and 0, and the comparison below is strict, so a container with zero visible
        // area is never chosen and the earliest position wins a tie. Example: ratios of 0.3 at
        // position 4 and 0.9 at position 5 choose 5.
        int choosePosition = -1;
        double maxPercent = 0;
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            // Converts adapter position i to a layout-manager child index by its offset from
            // firstVisiblePos, which assumes that child 0 is the first visible item.
            View itemView = rvList.getLayoutManager().getChildAt(i - firstVisiblePos);
            if (itemView != null) {
                View controllerView = itemView.findViewById(R.id.life_delicious_shortvideo_container);
                if (controllerView != null) {
                    //只选取可见占比最高的一个
                    double visibleRatio = getVisibleRatio(controllerView);
                    if (visibleRatio > maxPercent) {
                        maxPercent = visibleRatio;
                        choosePosition = i;
                    }
                }
            }
        }

        // One-based index used for tracking: 6 in the example above, and 0 when nothing was
        // chosen.
        final int currentIndex = choosePosition + 1;

        Map args = new HashMap<>();
        args.put("restaurant_id", ShootUtil.getInstance().storeId());
        args.put("avid", currentIndex);
        args.put("naposvideo_type", "2201");

        // The exposure event is sent only when the platform is PLATFORM_B. It goes out before any
        // playback change, even when no video was chosen.
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW,
                    "19999",
                    "Exposure-Samplevideo",
                    "a2f12",
                    "b24864",
                    "c62504",
                    "d128659_" + currentIndex, args);
        }

        // With no chosen item, playback of every visible video is left as it is.
        if(choosePosition != -1){
            for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                View itemView = rvList.getLayoutManager().getChildAt(i - firstVisiblePos);
                if (itemView != null) {
                    View controllerView = itemView.findViewById(R.id.life_delicious_shortvideo_container);
                    if(i == choosePosition){
                        if (controllerView != null && controllerView instanceof IDeliciousVideoController) {
                            Log.d(LOG_TAG, "triggerPlayOneVideo\u64ad\u653e" + i +"\u6761\u8bb0\u5f55");
                            // Holds isPlaying, so a video that is already playing is left alone.
                            // Otherwise a video never started is started, and a started one is
                            // resumed, with stopPlayVideo as the fallback when resumePlayVideo
                            // returns false.
                            boolean isConfigReady = ((IDeliciousVideoController) controllerView).isPlaying();
                            if (!isConfigReady) {
                                //初次播放
                                if (!((IDeliciousVideoController) controllerView).isStarted()) {
                                    ((IDeliciousVideoController) controllerView).startPlayVideo();
                                }
                                //暂停后再播放
                                else {
                                    boolean ret1 = ((IDeliciousVideoController) controllerView).resumePlayVideo();
                                    if(!ret1){
                                        ((IDeliciousVideoController) controllerView).stopPlayVideo();
                                    }
                                }
                            }
                        }
                    }else{
                        // Every other visible video is paused if playing, left as it is if already
                        // paused, and stopped otherwise, so none of them keeps playing.
                        if (controllerView != null && controllerView instanceof IDeliciousVideoController) {
                            IDeliciousVideoController videoController = ((IDeliciousVideoController) controllerView);
                            boolean isPlaying = videoController.isPlaying();
                            if(isPlaying){
                                videoController.pausePlayVideo();
                            }
                            //pause
                            else{
                                boolean isPaused = videoController.isPaused();
                                if(isPaused){
                                    //不用处理
                                    Log.d(LOG_TAG, "triggerPlayOneVideo " + i + "\u6761\u8bb0\u5f55\u5df2\u7ecf\u6682\u505c\u64ad\u653e\u4e86\uff0c\u4e0d\u7528\u5904\u7406");
                                }else{
                                    Log.d(LOG_TAG, "triggerPlayOneVideo\u505c\u6b62\u7b2c" + i + "\u6761\u8bb0\u5f55");
                                    videoController.stopPlayVideo();
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 触发一次停止列表视频的播放动作。
     *
     * @param rvList itemList
     */
    public static void triggerPauseVideoPlay(RecyclerView rvList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141051")) {
            change.ipc$dispatch("141051", new Object[]{rvList});
            return;
        }
        int childCount = rvList.getChildCount();
        // With the body shown below, isJarvisEnabled returns true, so this guard comes down to
        // attachment and child count.
        if (!isJarvisEnabled() || !rvList.isAttachedToWindow() || childCount <= 0) {
            Log.d(LOG_TAG, "triggerPauseVideoPlay param invalid, return");
            return;
        }

        //防抖动
        long curTimeStamp = SystemClock.elapsedRealtime();
        final int firstVisiblePos = RecyclerViewPositionUtil.findFirstVisibleItemPosition(rvList);
        final int lastVisiblePos = RecyclerViewPositionUtil.findLastVisibleItemPosition(rvList);
        if (firstVisiblePos < 0 || lastVisiblePos < 0) {
            Log.d(LOG_TAG, "triggerPauseVideoPlay visiblePos invalid, return");
            return;
        }

        //很短时间内触发了2次，只处理1次
        if (Math.abs(SystemClock.elapsedRealtime() - sLastTriggerPauseTimeStamp) < MINIUM_DURATION) {
            return;
        }
        // Uses its own timestamp, so a pause trigger is not dropped because of a recent play
        // trigger, and a play trigger is not dropped because of a recent pause.
        sLastTriggerPauseTimeStamp = SystemClock.elapsedRealtime();


        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            View itemView = rvList.getLayoutManager().getChildAt(i - firstVisiblePos);
            if (itemView != null) {
                View controllerView = itemView.findViewById(R.id.life_delicious_shortvideo_container);
                if (controllerView != null && controllerView instanceof IDeliciousVideoController) {
                    IDeliciousVideoController videoController = ((IDeliciousVideoController) controllerView);

                    // Playing videos are paused; every other state, paused included, goes to
                    // stopPlayVideo.
                    boolean needToHandle = videoController.isPlaying();
                    if (needToHandle) {
                        videoController.pausePlayVideo();
                    } else {
                        Log.d(LOG_TAG, "triggerPauseVideoPlay \u7b2c" + i + "\u6761\u8bb0\u5f55\u505c\u6b62\u64ad\u653e\uff0c\u91cd\u7f6e\u72b6\u6001");
                        videoController.stopPlayVideo();
                    }
                }
            }
        }
    }

    //根据当前状态切换播放、暂停、恢复或停止
    public static void switchPlayState(View deliciousVideoView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141046")) {
            change.ipc$dispatch("141046", new Object[]{deliciousVideoView});
            return;
        }
        // Looks up the container inside the given item view. Views without one, or whose container
        // is not an IDeliciousVideoController, are ignored.
        View controllerView = deliciousVideoView.findViewById(R.id.life_delicious_shortvideo_container);
        if (controllerView != null && controllerView instanceof IDeliciousVideoController) {
            // Checks run in this order: playing pauses, paused resumes, never started starts, and
            // any other state stops. The result of resumePlayVideo is ignored here, unlike in
            // triggerPlayOneVideo.
            boolean isPlaying = ((IDeliciousVideoController) controllerView).isPlaying();
            if (isPlaying) {
                ((IDeliciousVideoController) controllerView).pausePlayVideo();
            } else {
                boolean isPaused = ((IDeliciousVideoController) controllerView).isPaused();
                if (isPaused) {
                    ((IDeliciousVideoController) controllerView).resumePlayVideo();
                } else if (!((IDeliciousVideoController) controllerView).isStarted()) {
                    ((IDeliciousVideoController) controllerView).startPlayVideo();
                } else {
                    ((IDeliciousVideoController) controllerView).stopPlayVideo();
                }
            }
        }
    }
    /**
     * 获取View的可见百分比
     *
     * @param view     需要判断的view
     * @return 本方法没做防错处理，需要在其他地方过滤view是null的情况
     */
    public static double getVisibleRatio(final View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141031")) {
            return (Double) change.ipc$dispatch("141031", new Object[]{view});
        }
        // Ratio of the on-screen part of the view to its full size. Example: a 100 by 200 view
        // with a visible rect of 100 by 50 gives 5000 / 20000 = 0.25.
        Rect visibleRect = new Rect();
        int width = view.getWidth();
        int height = view.getHeight();

        // getGlobalVisibleRect fills visibleRect with the clipped on-screen bounds and returns
        // false when no part is visible; that case, like a zero width or height, gives 0.
        boolean isPartlyVisible = view.getGlobalVisibleRect(visibleRect);
        final int WH = width * height;
        if (isPartlyVisible && WH > 0) {
            // Multiplying by 1.0 before dividing makes the division floating point; integer
            // division would truncate every partial ratio to 0.
            return visibleRect.width() * visibleRect.height() * 1.0 / (WH);
        } else {
            return 0;
        }
    }

    /**
     * Returns true unless the hook handles the call; triggerPauseVideoPlay checks it first.
     */
    public static boolean isJarvisEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141035")) {
            return (Boolean) change.ipc$dispatch("141035", new Object[0]);
        }
        return true;
    }




    /**
     * Returns false unless the hook handles the call.
     */
    public static boolean isVideoMuteByJavis(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141042")) {
            return (Boolean) change.ipc$dispatch("141042", new Object[0]);
        }
        return false;
    }
}

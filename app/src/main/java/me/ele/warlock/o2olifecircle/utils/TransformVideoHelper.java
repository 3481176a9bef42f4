/*
 * Decides which short video in a RecyclerView plays as the list scrolls. triggerPlayOneVideo maps
 * the first and last visible adapter positions to child indexes and scores each card's video
 * container with getVisibleRatio. It marks the best-scoring card as the max card and starts or
 * resumes it, then pauses or stops every other visible card. triggerPauseVideoPlay pauses or stops
 * all visible videos. Both methods keep their own static timestamp and drop calls arriving within
 * 64 ms of the last accepted one, and AliHardware device level 2 turns playback off.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.alihadeviceevaluator.AliHardware;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.NetworkUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController;
import me.ele.warlock.o2olifecircle.util.MyLog;

/**
 * 列表内短视频的播放、暂停控制
 */

public class TransformVideoHelper {
    /**
     * Tag passed to every LifeTrackerUtils.trackLog call in this class.
     */
    private static final String LOG_TAG = "TransformVideoHelper";


    /**
     * elapsedRealtime of the last accepted play trigger and pause trigger; they are kept apart so
     * a pause never throttles a following play.
     */
    private static long sLastTriggerPlayTimeStamp = 0L;
    private static long sLastTriggerPauseTimeStamp = 0L;
    /**
     * Minimum gap in milliseconds between two accepted calls of the same trigger method.
     */
    private static long MINIUM_DURATION = 64L;
    /**
     * Set after the first non-WiFi toast and never cleared here, so the toast shows at most once
     * while the class stays loaded.
     */
    private static boolean sIsTipShowed = false;
    //jarvis相关
    private static long sLastJarvisLogTimeStamp = 0L;
    /**
     * Limits the device-level log line in isShortVideoPlayEnabled to at most one per second.
     */
    private static long sLastPlayLogTimeStamp = 0L;


    /**
     * Returns false only when AliHardware reports device level 2; every other level allows
     * playback.
     */
    public static boolean isShortVideoPlayEnabled() {
        if (Math.abs(SystemClock.elapsedRealtime() - sLastPlayLogTimeStamp) > 1000L) {
            sLastPlayLogTimeStamp = SystemClock.elapsedRealtime();
            LifeTrackerUtils.trackLog(LOG_TAG, 3, "isShortVideoPlayEnabled机器评级：" + AliHardware.getDeviceLevel()
                    + ", score:" + AliHardware.getDeviceScore());
        }
        if (AliHardware.getDeviceLevel() == 2) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 计算列表里面各个视频的播放、停止状态
     */
    public static boolean triggerPlayOneVideo(@NonNull RecyclerView recyclerView) {
        // All four conditions must hold; otherwise the else branch logs and returns false, calling
        // isShortVideoPlayEnabled again for the message.
        if (isShortVideoPlayEnabled()
                && recyclerView.isAttachedToWindow()
                && recyclerView.getChildCount() > 0
                && isJarvisEnabled()) {
            long startTimeStamp = SystemClock.elapsedRealtime();
            // A negative adapter position on either end means no usable visible range, handled by
            // the else at the bottom.
            int visibleStart = RecyclerViewPositionUtil.findFirstVisibleItemPosition(recyclerView);
            int visibleEnd = RecyclerViewPositionUtil.findLastVisibleItemPosition(recyclerView);
            if (visibleStart >= 0 && visibleEnd >= 0) {
                int startIndex = -1;
                int endIndex = 1;
                // Converts adapter positions into child indexes by scanning attached children;
                // e.g. children at positions 10 to 14 with visible range 11 to 13 give startIndex
                // 1 and endIndex 3.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    int pos = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
                    if (pos == visibleStart) {
                        startIndex = i;
                    }
                    if (pos == visibleEnd) {
                        endIndex = i;
                    }
                }

                // Continues only when both positions were matched to a child and the range is in
                // order.
                if (startIndex <= endIndex && startIndex >= 0 && endIndex >= 0) {
                    //调用太频繁，直接return
                    if (Math.abs(SystemClock.elapsedRealtime() - sLastTriggerPlayTimeStamp) < MINIUM_DURATION) {
                        LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo 调用太频繁，返回");
                        return false;
                    }

                    // The timestamp is updated only after the range checks pass, so rejected calls
                    // do not push the throttle window forward.
                    sLastTriggerPlayTimeStamp = SystemClock.elapsedRealtime();

                    //寻找可见度最高的一条
                    int topIndex = -1;
                    double topRatio = 0.0;
                    // Uses >= so on equal ratios the later, lower card wins; a card with ratio 0
                    // can still be picked when nothing scores higher, which the topRatio > 0.0
                    // test below filters out.
                    for (int i = startIndex; i <= endIndex; i++) {
                        View v = recyclerView.getLayoutManager().getChildAt(i);
                        if (v != null) {
                            View view = v.findViewById(R.id.life_delicious_shortvideo_container);
                            if (view != null && view.getVisibility() == View.VISIBLE) {
                                double ratio = getVisibleRatio(view);
                                if (ratio >= topRatio) {
                                    topIndex = i;
                                    topRatio = ratio;
                                }
                            }
                        }
                    }

                    // Becomes the return value: true only when the top card is already playing or
                    // was started or resumed here.
                    boolean hasVideoPlaying = false;
                    if (topIndex != -1) {
                        for (int i = startIndex; i <= endIndex; i++) {
                            View v = recyclerView.getLayoutManager().getChildAt(i);
                            if (v != null) {
                                View view = v.findViewById(R.id.life_delicious_shortvideo_container);
                                if (i == topIndex && (view.getVisibility() == View.VISIBLE) && topRatio > 0.0) {
                                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "播放or继续第" + i + "条记录");
                                    if (view != null && view instanceof IDeliciousVideoController) {
                                        IDeliciousVideoController controller = ((IDeliciousVideoController) view);
                                        //通知短视频组件自己处于最大可见状态
                                        controller.setIsMaxVideoCard(true);
                                        // A card that is already playing is left alone but still
                                        // counts as playing.
                                        if (!controller.isPlaying()) {
                                            // Cards not set to autoplay are skipped and leave
                                            // hasVideoPlaying false.
                                            if (!controller.isAutoPlay()) {
                                                continue;
                                            }
                                            MyLog.LogS("contaoller " + controller.isStarted() + " , ");
                                            // A never-started player gets startPlayVideo; a
                                            // started but idle one is resumed instead.
                                            if (!controller.isStarted()) {                                    //没启动了，才真正的play
                                                MyLog.LogS("contaoller " + "isAutoPlay " + controller.isAutoPlay() + " , ");
                                                if (!controller.isAutoPlay()) {
                                                    continue;
                                                }
                                                controller.startPlayVideo();
                                                LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo开始第" + i + "条记录");
                                            } else {
                                                LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo继续第" + i + "条记录");
                                                MyLog.LogS("contaoller "+" try to resume"+controller.isAutoPlay()+" , ");
                                                // If resume fails the player is stopped, so the next
                                                // trigger sees it as not started and calls
                                                // startPlayVideo.
                                                if (!controller.resumePlayVideo(false)) {
                                                    MyLog.LogS("contaoller "+" resume on fail");
                                                    controller.stopPlayVideo();
                                                    continue;
                                                }
                                            }
                                        }
                                        hasVideoPlaying = true;
                                    }
                                } else {
                                    // Every other visible card is marked as not the max card: a
                                    // playing one is paused, a paused one is left as is, and
                                    // anything else is stopped to reset it.
                                    if (view != null && view instanceof IDeliciousVideoController) {
                                        //通知短视频组件自己不是最大可见的一条
                                        IDeliciousVideoController controller = ((IDeliciousVideoController) view);
                                        controller.setIsMaxVideoCard(false);
                                        if (controller.isPlaying()) {
                                            controller.pausePlayVideo();
                                            LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo暂停第" + i + "条记录");
                                        } else if (controller.isPaused()) {
                                            LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo " + i + "条记录已经暂停播放了，不用处理");
                                        } else {
                                            LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo停止第" + i + "条记录");
                                            controller.stopPlayVideo();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Checked on every accepted call, even when no video ends up playing; the
                    // toast stays for 1500 ms.
                    if (!NetworkUtils2.isWifiConnected(BaseApplication.get()) && !sIsTipShowed) {
                        sIsTipShowed = true;
                        NaiveToast.makeText("当前处于非WiFi环境，请注意流量消耗",
                                1500).show();
                    }

                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo耗时：" + (SystemClock.elapsedRealtime() - startTimeStamp));
                    return hasVideoPlaying;
                } else {
                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo参数错误 startIndex：" + startIndex + ", endIndex:" + endIndex);
                    return false;
                }
            } else {
                LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo visiblePos invalid, return");
                return false;
            }
        } else {
            LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo条件错误，playenable：" + isShortVideoPlayEnabled() + ", jarvisEnable:" + isJarvisEnabled());
            return false;
        }
    }

    /**
     * 暂停或停止可见范围内的视频
     */
    public static void triggerPauseVideoPlay(RecyclerView recyclerView) {
        // Unlike the play path, this does not check isShortVideoPlayEnabled, so pausing also runs
        // on level-2 devices.
        if (isJarvisEnabled()
                && recyclerView.isAttachedToWindow()
                && recyclerView.getChildCount() > 0) {
            long startTimeStamp = SystemClock.elapsedRealtime();
            int visibleStart = RecyclerViewPositionUtil.findFirstVisibleItemPosition(recyclerView);
            int visibleEnd = RecyclerViewPositionUtil.findLastVisibleItemPosition(recyclerView);
            if (visibleStart >= 0 && visibleEnd >= 0) {
                int startIndex = -1;
                // Same position-to-child-index mapping as in triggerPlayOneVideo.
                int endIndex = 1;
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    int pos = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
                    if (pos == visibleStart) {
                        startIndex = i;
                    }
                    if (pos == visibleEnd) {
                        endIndex = i;
                    }
                }

                if (startIndex <= endIndex && startIndex >= 0 && endIndex >= 0) {
                    // Uses its own timestamp, so a recent play trigger does not block a pause.
                    if (Math.abs(SystemClock.elapsedRealtime() - sLastTriggerPauseTimeStamp) < MINIUM_DURATION) {
                        LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay 调用太频繁，返回");
                        return;
                    }

                    sLastTriggerPauseTimeStamp = SystemClock.elapsedRealtime();
                    for (int i = startIndex; i <= endIndex; i++) {
                        View v = recyclerView.getLayoutManager().getChildAt(i);
                        if (v != null) {
                            View view = v.findViewById(R.id.life_delicious_shortvideo_container);
                            if (view != null && view instanceof IDeliciousVideoController) {
                                IDeliciousVideoController controller = ((IDeliciousVideoController) view);
                                // Controllers reporting isInReuse are left untouched.
                                if(controller.isInReuse()){
                                    continue;
                                }
                                // Any video that is not playing, including an already paused one,
                                // is stopped here, whereas the play path leaves paused videos
                                // alone.
                                if (controller.isPlaying()) {
                                    controller.pausePlayVideo();
                                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay 暂停第" + i + "条记录");
                                } else {
                                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay 第" + i + "条记录停止播放，重置状态");
                                    controller.stopPlayVideo();
                                }
                            }
                        }
                    }

                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay函数耗时：" + (SystemClock.elapsedRealtime() - startTimeStamp));
                } else {
                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo参数错误 startIndex：" + startIndex + ", endIndex:" + endIndex);
                }
            } else {
                LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay visiblePos invalid, return");
            }
        } else {
            LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay param invalid, return");
        }
    }

    /**
     * Returns the fraction of the view's area that is on screen, from 0.0 to 1.0, based on
     * getGlobalVisibleRect; e.g. a 400x300 view with a 400x150 visible part gives 60000 / 120000 =
     * 0.5. It returns 0.0 when nothing is visible or the view has zero size, which avoids dividing
     * by zero.
     */
    public static double getVisibleRatio(View view) {
        Rect r = new Rect();
        int width = view.getWidth();
        int height = view.getHeight();
        boolean visible = view.getGlobalVisibleRect(r);
        int area = width * height;
        if (visible && area > 0) {
            // Multiplying by 1.0 before dividing makes it a floating-point division; integer
            // division would give 0 for any partly visible view.
            return (r.width() * r.height()) * 1.0 / area;
        } else {
            return 0.0;
        }
    }


    /**
     * Constant true, so the isJarvisEnabled checks in both trigger methods always pass.
     */
    public static boolean isJarvisEnabled() {
        return true;
    }

    /**
     * Constant true regardless of any stored preference.
     */
    public static boolean isShowVideoMuteTipsByJavis() {
        return true;
    }

    /**
     * Constant false regardless of any stored preference.
     */
    public static boolean isVideoMuteByJavis() {
        return false;
    }
}

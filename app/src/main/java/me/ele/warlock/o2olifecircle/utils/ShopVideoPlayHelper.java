/*
 * Picks and drives the inline short videos shown in a RecyclerView's item rows.
 * triggerPlayOneVideo scores each visible row's video container by how much of its area is on
 * screen, plays the highest scorer and pauses or stops the rest, while triggerPauseVideoPlay
 * pauses or stops all visible ones. Both walk visible adapter positions and map them to layout
 * children by offset from the first visible position. Each call is throttled by its own
 * per-instance timestamp, and the non-WiFi toast flag is static, so it is shared by every
 * instance.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ali.alihadeviceevaluator.AliHardware;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.NetworkUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController;

public class ShopVideoPlayHelper {

    /**
     * Static, so the data-usage toast appears at most once while this class stays loaded,
     * regardless of how many helpers exist.
     */
    private static boolean sIsTipShowed = false;
    /**
     * Per-instance timestamps: play and pause calls are throttled independently, and two helper
     * instances never throttle each other.
     */
    private long sLastTriggerPlayTimeStamp = 0;
    private long sLastTriggerPauseTimeStamp = 0;
    private static final String LOG_TAG = "ShopVideoPlayHelper";
    /**
     * Minimum gap in milliseconds between two accepted calls of the same trigger method.
     */
    private long MINIUM_DURATION = 16;

    /**
     * Returns false only when the reported device level equals 2; every other level allows
     * autoplay.
     */
    public static boolean isShortVideoPlayEnabled() {
        return AliHardware.getDeviceLevel() != 2;
    }

    /**
     * Returns the video container's top offset within the RecyclerView for the row at adapter
     * position 0, or 0 when that row is not first visible, the list is scrolling or no container
     * is found.
     */
    public int getFirstItemVideoViewTop(RecyclerView mRv) {
        int canPlayVideoHeight = 0;
        if (isShortVideoPlayEnabled() && mRv.isAttachedToWindow() && mRv.getChildCount() > 0 && isJarvisEnabled() && mRv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            int firstVisiblePos = RecyclerViewPositionUtil.findFirstVisibleItemPosition(mRv);
            if (firstVisiblePos != 0) {
                return canPlayVideoHeight;
            }

            // Position is 0 here, so this is simply the first laid-out child.
            View firstItemView = mRv.getLayoutManager().getChildAt(firstVisiblePos);

            if (firstItemView != null) {
                View videoView = firstItemView.findViewById(R.id.life_delicious_shortvideo_container);
                if (videoView != null) {
                    canPlayVideoHeight = videoView.getTop();
                    ViewGroup parent = (ViewGroup) videoView.getParent();
                    // Adds each ancestor's top up to the RecyclerView; e.g. container top 30
                    // inside a wrapper at top 10 inside a row at top -5 gives 35.
                    while (parent != null && !(parent instanceof RecyclerView)) {
                        canPlayVideoHeight += parent.getTop();
                        parent = (ViewGroup) parent.getParent();
                    }
                }
            }
        }

        return canPlayVideoHeight;
    }

    public void triggerPlayOneVideo(RecyclerView mRv) {
        if (isShortVideoPlayEnabled() && mRv.isAttachedToWindow() && mRv.getChildCount() > 0 && isJarvisEnabled()) {

            long start = SystemClock.elapsedRealtime();

            int firstVisiblePos = RecyclerViewPositionUtil.findFirstVisibleItemPosition(mRv);
            int lastVisiblePos = RecyclerViewPositionUtil.findLastVisibleItemPosition(mRv);

            if (firstVisiblePos < 0 || lastVisiblePos < 0) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPlayOneVideo visiblePos invalid, return");
                return;
            }

            // Calls arriving within 16 ms of the last accepted one are dropped; the timestamp is
            // refreshed only when a call gets past this check.
            if (Math.abs(SystemClock.elapsedRealtime() - sLastTriggerPlayTimeStamp) < MINIUM_DURATION) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPlayOneVideo 调用太频繁，返回");
                return;
            }
            sLastTriggerPlayTimeStamp = SystemClock.elapsedRealtime();

            int playIndex = -1;
            double maxVisibleRatio = 0;
            // Child index is the position minus firstVisiblePos, relying on the layout manager's
            // children being ordered from the first visible row.
            for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                View recyclerItemView = mRv.getLayoutManager().getChildAt(i - firstVisiblePos);

                if (recyclerItemView != null) {
                    View videoView = recyclerItemView.findViewById(R.id.life_delicious_shortvideo_container);
                    if (videoView != null) {
                        double visibleRatio = getVisibleRatio(videoView);
                        // Because the running maximum starts at 0, a container with ratio 0 still
                        // gets picked, so playIndex stays -1 only when no visible row has a
                        // container.
                        if (visibleRatio >= maxVisibleRatio) {  // 相等时，选择后面的来播放
                            maxVisibleRatio = visibleRatio;
                            playIndex = i;
                        }
                    }
                }
            }

            // Second pass applies the choice: the chosen row starts or resumes unless it is
            // already playing, and every other row is paused or stopped.
            if (playIndex != -1) {
                for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                    View recyclerItemView = mRv.getLayoutManager().getChildAt(i - firstVisiblePos);
                    if (recyclerItemView == null) {
                        continue;
                    }
                    View videoView = recyclerItemView.findViewById(R.id.life_delicious_shortvideo_container);

                    if (i == playIndex) {
                        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "播放or继续第" + i + "条记录");
                        if (videoView != null && videoView instanceof IDeliciousVideoController) {
                            IDeliciousVideoController videoController = ((IDeliciousVideoController) videoView);
                            if (!videoController.isPlaying()) {   // 未播放
                                if (!videoController.isStarted()) {   // 未开启播放
                                    videoController.startPlayVideo();
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPlayOneVideo开始第" + i + "条记录");
                                } else {
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPlayOneVideo继续第" + i + "条记录");
                                    // If resuming fails, the controller is stopped, resetting it
                                    // for a later fresh start.
                                    if (!videoController.resumePlayVideo(false)) {
                                        videoController.stopPlayVideo();
                                    }
                                }
                            }
                        }
                    } else {
                        if (videoView != null && videoView instanceof IDeliciousVideoController) {
                            IDeliciousVideoController videoController = ((IDeliciousVideoController) videoView);
                            // Other rows: playing ones are paused so they can resume later,
                            // already paused ones are left alone, and any other state is stopped.
                            if (videoController.isPlaying()) {
                                videoController.pausePlayVideo();
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPlayOneVideo暂停第" + i + "条记录");
                            } else if (videoController.isPaused()) {  // 已经播放了的，且被暂停
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPlayOneVideo " + i + "条记录已经暂停播放了，不用处理");
                            } else {
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPlayOneVideo停止第" + i + "条记录");
                                videoController.stopPlayVideo();
                            }
                        }
                    }
                }
            }

            // Runs after the throttle check even when no row was chosen, so the first accepted
            // call off WiFi shows the toast.
            if (!NetworkUtils2.isWifiConnected(BaseApplication.get()) && !sIsTipShowed) {
                sIsTipShowed = true;
                NaiveToast.makeText("当前处于非WiFi环境，请注意流量消耗", 1500).show();
            }

            long end = SystemClock.elapsedRealtime();
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPlayOneVideo耗时：" + (end - start));
        }
    }

    /**
     * Unlike the play trigger, this ignores the device-level check and scroll state, and it stops
     * paused rows instead of leaving them paused.
     */
    public void triggerPauseVideoPlay(RecyclerView mRv) {
        if (isJarvisEnabled() && mRv.isAttachedToWindow() && mRv.getChildCount() > 0) {

            long start = SystemClock.elapsedRealtime();

            int firstVisiblePos = RecyclerViewPositionUtil.findFirstVisibleItemPosition(mRv);
            int lastVisiblePos = RecyclerViewPositionUtil.findLastVisibleItemPosition(mRv);

            if (firstVisiblePos < 0 || lastVisiblePos < 0) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPauseVideoPlay visiblePos invalid, return");
                return;
            }

            // Uses its own timestamp, so a pause right after a play is not throttled by it.
            if (Math.abs(SystemClock.elapsedRealtime() - sLastTriggerPauseTimeStamp) < MINIUM_DURATION) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPauseVideoPlay 调用太频繁，返回");
                return;
            }
            sLastTriggerPauseTimeStamp = SystemClock.elapsedRealtime();


            for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                View recyclerItemView = mRv.getLayoutManager().getChildAt(i - firstVisiblePos);

                if (recyclerItemView != null) {
                    View videoView = recyclerItemView.findViewById(R.id.life_delicious_shortvideo_container);

                    if (videoView != null && videoView instanceof IDeliciousVideoController) {
                        IDeliciousVideoController videoController = ((IDeliciousVideoController) videoView);
                        // Anything not currently playing, paused ones included, is stopped.
                        if (videoController.isPlaying()) { // 如果正在播放，暂停
                            videoController.pausePlayVideo();
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPauseVideoPlay 暂停第" + i + "条记录");
                        } else { // 如果不处于播放态，停止播放
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPauseVideoPlay 第" + i + "条记录停止播放，重置状态");
                            videoController.stopPlayVideo();
                        }
                    }
                }
            }

            long end = SystemClock.elapsedRealtime();
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPauseVideoPlay函数耗时：" + (end - start));
        } else {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "triggerPauseVideoPlay param invalid, return");
        }
    }

    /**
     * Returns the on-screen fraction of the view's area, from 0 to 1, or 0 when the view has zero
     * size or no part is visible.
     */
    public double getVisibleRatio(View view) {
        Rect viewRectLocal = new Rect();
        int viewHeight = view.getHeight();
        int viewWidth = view.getWidth();
        boolean isVisible = view.getGlobalVisibleRect(viewRectLocal);
        // Despite its name this holds the view's full area, used as the denominator.
        double viewVisibleArea = viewWidth * viewHeight;

        if (isVisible && viewVisibleArea > 0) {
            double viewArea = viewRectLocal.width() * viewRectLocal.height();
            // E.g. a 100x200 view with a visible rect of 100x50 gives 5000 / 20000 = 0.25.
            return 1.0 * viewArea / viewVisibleArea;
        }
        return 0;
    }

    /**
     * Hard-wired to true, so the checks that use it in this class always pass.
     */
    public static boolean isJarvisEnabled() {
        return true;
    }

    /**
     * Hard-wired to false.
     */
    public static boolean isVideoMuteByJavis(){
        return false;
    }
}

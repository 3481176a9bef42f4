/*
 * A video progress strip that swaps a plain ProgressBar shown during playback for a draggable
 * SeekBar while the user touches it. The frame claims every touch-down, so it handles the whole
 * gesture itself. A horizontal move of more than 2 pixels starts a drag: it posts events that lock
 * list scrolling and pause the player, and it logs a drag click. While dragging, the touch x
 * divided by the screen width gives a percent that drives both bars and the listener's onShow. On
 * release it calls seekTo and posts an event re-enabling scrolling one second later. initProgress
 * must run before any touch or show/hide call, because it looks up both bars in the passed view.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.video.magex.VideoDetailsActivity;

public class VideoProgressFrame extends RelativeLayout {


    private ProgressBar mProgressBar;
    private SeekBar mSeekBar;
    /**
     * Used as the denominator for the drag percent; it is the full screen width, not this view's
     * width.
     */
    private int mScreenWidth;

    private onProgressSeek mSeek;
    //我的模块名称
    private String mSceneCode = "VideoPostActivity";

    /**
     * Starts empty and is replaced only by a non-null map from setUTBaseMap; it is sent with the
     * drag click.
     */
    private Map utMap = new HashMap<>();

    /**
     * X position at touch-down, compared with later moves to detect a drag.
     */
    private int mDown_X;
    /**
     * True only from the first move past the threshold until release; while true, setProgress from
     * playback is ignored so the bar follows the finger.
     */
    private boolean isDealTouch = false;


    static final String TAG = "ProgressFrame";

    public VideoProgressFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = CommonUtils.getScreenWidth(context);
    }


    public void setSceneCode(String sceneCode) {
        this.mSceneCode = sceneCode;
    }


    public String getSceneCode() {
        return mSceneCode;
    }

    /**
     * Must be called before the touch, show/hide and setProgress paths, since they dereference
     * these bars.
     */
    public void initProgress(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.video_progress_bar);
        mProgressBar.setProgress(0);
        mSeekBar = (SeekBar) view.findViewById(R.id.video_seek_bar);
        setDotPosition(0);
    }

    /**
     * Only a visible SeekBar is updated; a hidden one keeps its old value, which is why
     * showSeekDot resyncs it.
     */
    private void setDotPosition(int progress) {
        if (mSeekBar.getVisibility() != VISIBLE) {
            return;
        }
        mSeekBar.setProgress(progress);

    }


    /**
     * The SeekBar is made visible before setDotPosition, otherwise the visibility check would skip
     * the sync.
     */
    public void showSeekDot() {
        //将B变成可见
        mSeekBar.setVisibility(VISIBLE);
        //B显示的起始位置
        setDotPosition(mProgressBar.getProgress());
        //A不可见
        mProgressBar.setVisibility(GONE);


    }

    public void hideSeekDot() {
        mSeekBar.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }


    public void setSeekListener(onProgressSeek seek) {
        mSeek = seek;
    }

    public interface onProgressSeek {
        void seekTo(int progress);

        void onShow(int progress);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on down takes the gesture from child views, so onTouchEvent receives the
        // rest of the sequence.
        return (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN;
    }

    //ut 相关
    public void setUTBaseMap(Map<String, String> map) {
        if (map != null) {
            utMap = map;
        }

    }

    /**
     * For example, "a13.b19837.Play.Drag" splits into four parts, mapped in order to spm a to d.
     * An empty seed or fewer than four parts gives null, and parts after the fourth are ignored.
     */
    private static UTTrackerUtil.SpmProvider getSpmProviderBySeed(String seed) {
        if (TextUtils.isEmpty(seed)) {
            return null;
        }
        final String[] splits = seed.split("\\.");
        if (splits.length >= 4) {
            return new UTTrackerUtil.FullSpmProvider() {
                @Override
                public String getSpma() {
                    return splits[0];
                }

                @Override
                public String getSpmb() {
                    return splits[1];
                }

                @Override
                public String getSpmc() {
                    return splits[2];
                }

                @Override
                public String getSpmd() {
                    return splits[3];
                }
            };
        }
        return null;
    }


    public void ClickDrag() {
        UTTrackerUtil.trackClick("Click-Drag", utMap, getSpmProviderBySeed("a13.b19837.Play.Drag"));
    }


    public boolean isDealTouchStatus() {
        return isDealTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read once per event, so on up or cancel it is the final finger position.
        int move_X = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDown_X = (int) event.getX();
                isDealTouch = false;
                showSeekDot();
                break;
            case MotionEvent.ACTION_MOVE:
                // The 2-pixel threshold keeps a tap from counting as a drag; a tap only shows and
                // hides the dot, with no seek.
                if (!isDealTouch && Math.abs(move_X - mDown_X) > 2) {
                    isDealTouch = true;
                    sendSrcollEvent(false);
                    sendPlayerPauseEvent();
                    ClickDrag();
                }
                setTouchProgress(move_X);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Applies the final position only if a drag started, because setTouchProgress
                // checks isDealTouch itself.
                setTouchProgress(move_X);
                if (isDealTouch) {

                    // For example, releasing at x=540 on a 1080-wide screen seeks to
                    // (540/1080)*100 = 50.
                    if (mSeek != null) {
                        //通过移动距离/屏幕宽度* 100f = 百分比进度
                        mSeek.seekTo((int) ((move_X / (float) mScreenWidth) * 100f));
                        // Scrolling is restored one second after the release rather than at once.
                        UiThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendSrcollEvent(true);
                            }
                        }, 1000);

                    }

                }
                hideSeekDot();
                // Reset so playback updates through setProgress resume.
                isDealTouch = false;
                break;
        }
        return true;
    }

    /**
     * 触摸的时候暂停
     */
    private void sendPlayerPauseEvent() {
        // Both branches post the same PAUSE_VIDEO event, so the scene code does not change the
        // result.
        if ("VideoDetails".equals(getSceneCode())) {
            VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.PAUSE_VIDEO);
            //暂停播放
            EventBus2.getInstance().post(event);
        } else {
            VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.PAUSE_VIDEO);
            //暂停播放
            EventBus2.getInstance().post(event);
        }


    }

    /**
     * 触摸时切换列表是否可滚动
     */
    private void sendSrcollEvent(boolean canScroll) {

        // Both branches post the same RECYCLER_SCROLL event, with param set to the string "true"
        // or "false".
        if ("VideoDetails".equals(getSceneCode())) {
            VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.RECYCLER_SCROLL);
            if (canScroll) {
                event.param = "true";
            } else {
                event.param = "false";
            }

            //通知列表是否可滚动
            EventBus2.getInstance().post(event);
        } else {
            VideoDetailsActivity.VideoInfoEvent event = new VideoDetailsActivity.VideoInfoEvent(VideoDetailsActivity.VideoInfoEvent.RECYCLER_SCROLL);
            if (canScroll) {
                event.param = "true";
            } else {
                event.param = "false";
            }
            //通知列表是否可滚动
            EventBus2.getInstance().post(event);
        }


    }

    /**
     * Does nothing unless dragging. The cast truncates, so x=100 on a 1080-wide screen gives 9.26,
     * which becomes 9.
     */
    private void setTouchProgress(int move_X) {
        if (isDealTouch) {
            //通过移动距离/屏幕宽度* 100f = 百分比进度
            int scrollProgress = (int) ((move_X / (float) mScreenWidth) * 100f);
            Log.e(TAG, "setTouchProgress: " + scrollProgress);
            //设置ProgressBar的进度
            mProgressBar.setProgress(scrollProgress);
            if (mSeek != null) {
                mSeek.onShow(scrollProgress);

            }
            setDotPosition(scrollProgress);
        }
    }


    /**
     * Ignored while the user drags or before initProgress has set the bars.
     */
    public void setProgress(int progress) {

        if (mProgressBar != null && !isDealTouch) {
            mProgressBar.setProgress(progress);
            setDotPosition(progress);
        }

    }

}

/*
 * Shows a horizontal strip of video thumbnails or waveform placeholders for a media source, with a
 * RangeSeekBar on top for choosing a time range and a marker image that slides across during
 * playback. initData must run first: it builds the frame list, adapter, thumbnail job and item
 * decoration, creates a fresh seek bar, and sets the pixel-per-millisecond ratios that the other
 * methods use. Scrolling the strip or dragging the thumbs turns pixel positions into source
 * milliseconds, stored as leftProgress and rightProgress, which are thumb values plus the scroll
 * offset. While the user is touching, these are reported through SeekTimelineCallback and
 * SeekProgressCallback. positionAnim animates the marker only while the view is attached, and
 * onDestroy disposes the thumbnail job.
 */
package com.taobao.taopai.business.module.seekLine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class SeekLineLayoutForFont extends FrameLayout {
    /**
     * Pixels per millisecond of the visible window, and its inverse, both set in initData; for
     * example, 1050 px of items over a 10000 ms window gives 0.105 px/ms and about 9.52 ms/px.
     */
    private float averagePxMs;
    private float averageMsPx;
    private long sourceDurationMs;
    private List<ClipVideoFrameAdapter.FrameInfo> mFrameInfoList = new ArrayList<>();
    private ClipVideoFrameAdapter mFrameAdapter;
    /**
     * Minimum selectable range passed to the seek bar; it also caps the duration reported through
     * reachMin.
     */
    private long minCutTime = 500;
    /**
     * Number of frame items that fill one visible window of maxDurationMs.
     */
    private int minCount = 10;
    private int rangePerCount = 10;
    /**
     * Pixels of usable width left over after minCount items; with a usable width of 1056 px and
     * itemWidth 105, this is 6.
     */
    private int addValue;
    private long maxDurationMs;
    private FrameLayout mSeekChooseLayout;
    private RecyclerView mFrameRecycleView;
    private LinearLayout mSeekBarLayout;
    private int mScaledTouchSlop;
    private int lastScrollX;
    private ImageView mPositionImageView;
    private ValueAnimator animator;
    /**
     * Selected range in source milliseconds, equal to the seek bar values plus the scroll offset.
     */
    private long leftProgress;
    private long rightProgress;
    /**
     * scrollMs is set only by initData, while scrollPos also follows user scrolling; the
     * fullScreen variants read scrollMs.
     */
    private long scrollMs;
    private long scrollPos = 0;
    /**
     * Playback time the marker animation starts from; it is reset to 0 after each animation start.
     */
    private long currentMs;
    private long surceStartMs;
    private long sorceEndMs;
    private RangeSeekBar mRangeSeekBar;
    SeekTimelineCallback mSeekTimelineCallback;
    SeekProgressCallback seekProgressCallback;
    private boolean autoFrame = true;
    private boolean attatched = false;
    private boolean autoplay = false;
    int defaultWaveRes = R.drawable.taopai_music_wave_frame_gray;
    int confirmWaveRes = R.drawable.taopai_music_wave_frame;
    int seekBarLeftRes = R.drawable.lf_ic_handle_left;
    int seekBarRightRes = R.drawable.lf_ic_handle_right;
    int seekBarLRCenterRes = R.drawable.lf_ic_handle_center;
    /**
     * -1 means no custom color; initData then resolves the color from the theme.
     */
    int colorShader = -1;
    int colorAttr = -1;
    private boolean fullScreen = false;

    public void setAutoPlay(boolean v){
        this.autoplay=v;
    }
    public void setTouchEnable(boolean v){
        mRangeSeekBar.setTouchEnable(v);
    }
    public void setShowTime(boolean show){
        mRangeSeekBar.setShowTime(show);
    }
    /**
     * Only positive resource ids replace the defaults, and they take effect at the next initData,
     * where the adapter is built.
     */
    public void setCustomSeekLineRes(int defaultWaveRes,int confirmWaveRes){
        if(defaultWaveRes>0){
            this.defaultWaveRes=defaultWaveRes;
        }
        if(confirmWaveRes>0){
            this.confirmWaveRes=confirmWaveRes;
        }
    }
    /**
     * Updates an existing seek bar at once and also applies to bars created by later initData
     * calls; colorAttr is left unchanged here.
     */
    public void setCustomSeekbarRes(int seekBarLeftRes,int seekBarRightRes,int seekBarLRCenterRes,int colorRes){
        if(seekBarLeftRes>0){
            this.seekBarLeftRes=seekBarLeftRes;
        }
        if(seekBarRightRes>0){
            this.seekBarRightRes=seekBarRightRes;
        }
        if(seekBarLRCenterRes>0){
            this.seekBarLRCenterRes=seekBarLRCenterRes;
        }
        if(colorRes>0){
            colorShader=ContextCompat.getColor(getContext(),colorRes);
        }
        if(mRangeSeekBar!=null){
            mRangeSeekBar.setCustomRes(this.seekBarLeftRes,this.seekBarRightRes,this.seekBarLRCenterRes,colorShader,colorAttr);
        }

    }
    public SeekLineLayoutForFont(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SeekLineLayoutForFont(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekLineLayoutForFont(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Inflates the layout into this view and attaches the scroll listener that turns strip
     * scrolling into a scroll offset in milliseconds.
     */
    private void init(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_seek_timeline, this);
        mSeekChooseLayout = findViewById(R.id.seek_timeline_choose_layout);
        mPositionImageView = findViewById(R.id.seek_timeline_choose_imageview);
        mFrameRecycleView = findViewById(R.id.seek_timeline_choose_recycleview);
        mFrameRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mFrameRecycleView.addOnScrollListener(mFrameScollListener);
        mSeekBarLayout = findViewById(R.id.seek_timeline_choose_seekBarLayout);
    }
    /**
     * Selects the whole source, from 0 to videoDurationMs, and reuses the stored scrollMs as the
     * scroll position. currentMs is set after the call so that the next positionAnim starts the
     * marker from it.
     */
    public void initData(TimelineThumbnailer thumbnailer, long videoDurationMs, long maxDurationMs, long currentMs) {
        initData(thumbnailer, videoDurationMs, maxDurationMs, 0, videoDurationMs, scrollMs,true);
        this.currentMs = currentMs;
    }

    public void initData(TimelineThumbnailer thumbnailer, long videoDurationMs, long maxDurationMs, long surceStartMs, long sorceEndMs, long scrollPos,boolean autoFrame,boolean fullScreen) {
        // Stored before delegating because the last step of initData reads it to place the thumbs.
        this.fullScreen=fullScreen;
        initData(thumbnailer, videoDurationMs, maxDurationMs, surceStartMs, sorceEndMs, scrollPos, autoFrame);
    }
    public void initData(TimelineThumbnailer thumbnailer, long videoDurationMs, long maxDurationMs, long surceStartMs, long sorceEndMs, long scrollPos) {
        initData(thumbnailer, videoDurationMs, maxDurationMs, surceStartMs, sorceEndMs, scrollPos,true);
    }

    /**
     * start position   end position    screen show duration    scrollPos
     * ==================|------------|-----------------------|---------=================
     *
     * @param videoDurationMs 原视频时长(完整素材时长)
     * @param maxDurationMs   屏幕为可视区域的最大时长
     * @param surceStartMs    目标素材跟原视频的:开始位置
     * @param sorceEndMs      目标素材跟原视频的:结束位置
     * @param scrollPos       从原视频展示区域的开始点
     * */
    public void initData(TimelineThumbnailer mThumbnailer,long videoDurationMs, long maxDurationMs, long surceStartMs, long sorceEndMs, long scrollPos,boolean autoFrame) {
        sourceDurationMs = videoDurationMs;
        this.maxDurationMs = maxDurationMs;
        this.surceStartMs = surceStartMs;
        this.sorceEndMs = sorceEndMs;
        this.scrollPos = scrollPos;
        this.scrollMs = scrollPos;
        this.autoFrame = autoFrame;
        // With a zero duration there is nothing to play, so the marker and, further down, the seek
        // bar are hidden.
        mPositionImageView.setVisibility(sourceDurationMs==0?GONE:VISIBLE);
        // 生成的图片数量
        int frameCount;
        // A zero duration gives minCount+1 placeholder items, a source that fits the window gives
        // minCount, and a longer source gives ceil(duration/max*minCount); for example, 25500 ms
        // in a 10000 ms window gives ceil(25.5) = 26.
        if(videoDurationMs==0){
            frameCount=minCount+1;
        }else if (videoDurationMs <= maxDurationMs) {
            frameCount = minCount;
        } else {
            frameCount = (int) Math.ceil((double) videoDurationMs / maxDurationMs * minCount);
        }
        mFrameInfoList.clear();
        for (int i = 0; i < frameCount; i++) {
            ClipVideoFrameAdapter.FrameInfo frameInfo = new ClipVideoFrameAdapter.FrameInfo();
            // The last item of a long source is shrunk to its partial length; for 25500 ms, i=25
            // and the per-item length is 10000/10 = 1000 ms, so lastDuration = 500 and scale =
            // 0.5.
            if (frameCount > minCount && i == frameCount - 1) {
                long lastDuration = videoDurationMs - maxDurationMs / minCount * i;
                float scale = (float) lastDuration / (maxDurationMs / minCount);
                frameInfo.scale = scale;
            }
            mFrameInfoList.add(frameInfo);
        }
        int resPicHolder =videoDurationMs==0?defaultWaveRes: confirmWaveRes;
        // Usable width (screen minus 24dp) is split into rangePerCount equal items; integer
        // division drops the remainder, which becomes addValue.
        int itemWidth = (ScreenUtils.getScreenWidth(getContext()) - TPViewUtil.dip2px(getContext(), 24)) / rangePerCount;
        mFrameAdapter = new ClipVideoFrameAdapter(mFrameInfoList, itemWidth,getContext(),autoFrame? ClipVideoFrameAdapter.Type.TYPE_VIDEO: ClipVideoFrameAdapter.Type.TYPE_MUSIC, resPicHolder);
        mFrameRecycleView.setAdapter(mFrameAdapter);
        mFrameAdapter.notifyDataSetChanged();
        // Thumbnails are requested only in video mode: frameCount images across 0 to
        // sourceDurationMs*1000. Each progress callback fills the list entry at its index.
        if(autoFrame){
            this.mThumbnailer=mThumbnailer;
            mThumbnailer.setTimeRange(0, sourceDurationMs * 1000, frameCount);
            int imageSize = getResources().getDimensionPixelSize(R.dimen.taopai_editor_preview_image_width);
            mThumbnailer.setImageSize(imageSize);
            mThumbnailer.setOnProgressCallback(this::onThumbnailerProgress);
            mThumbnailerJob = mThumbnailer.start();
        }
        // The previous decoration is removed first so that repeated initData calls do not stack
        // padding; the 12dp inset is dropped for an empty source.
        ClipVideoItemDecoration itemDecoration = new ClipVideoItemDecoration(sourceDurationMs==0?0:TPViewUtil.dip2px(getContext(), 12),frameCount);
        if(hasItemDecoration()&&mFrameRecycleView.getItemDecorationAt(0)!=null){
            mFrameRecycleView.removeItemDecoration(mFrameRecycleView.getItemDecorationAt(0));
        }
        mFrameRecycleView.addItemDecoration(itemDecoration);
        leftProgress = 0;
        // The visible window covers at most maxDurationMs, so a longer source is reached by
        // scrolling the strip.
        rightProgress = videoDurationMs > maxDurationMs ? maxDurationMs : videoDurationMs;
        int screenWidth = ScreenUtils.getScreenWidth(getContext()) - TPViewUtil.dip2px(getContext(), 24);
        addValue = screenWidth - itemWidth * minCount;
        averagePxMs = (itemWidth * minCount) * 1.f / (rightProgress - leftProgress);
        averageMsPx = ((rightProgress - leftProgress)) / (itemWidth * minCount * 1.f);
        // Uses the full usable width, including addValue, to turn milliseconds into the pixel
        // values given to setNormalizedInValue and smoothScrollBy.
        float scale = 1 * screenWidth * 1.f / (rightProgress - leftProgress);
        // Every initData replaces the seek bar, so listeners and limits set below apply only to
        // the new bar.
        if (mRangeSeekBar != null) {
            mSeekBarLayout.removeView(mRangeSeekBar);
        }
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.custom_attr_color, typedValue, true);
        // The theme color is read only when no custom color was given through setCustomSeekbarRes.
        if (colorShader == -1) {
            colorShader = ContextCompat.getColor(getContext(), typedValue.resourceId);
            colorAttr = colorShader;
        }
        mRangeSeekBar = new RangeSeekBar(getContext(), leftProgress, rightProgress,seekBarLeftRes,seekBarRightRes,seekBarLRCenterRes,colorShader,colorAttr);
        mRangeSeekBar.setVisibility(sourceDurationMs==0?GONE:VISIBLE);
        mSeekBarLayout.addView(mRangeSeekBar);
        mRangeSeekBar.setAbsoluteMinValuePrim(leftProgress);
        mRangeSeekBar.setAbsoluteMaxValuePrim(rightProgress);
        mRangeSeekBar.setSelectedMinValue(leftProgress);
        mRangeSeekBar.setSelectedMaxValue(rightProgress);
        mRangeSeekBar.setMin_cut_time(minCutTime);
        mRangeSeekBar.setNotifyWhileDragging(true);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        mRangeSeekBar.setShowTime(autoFrame);
        // The check reads the fields, but the assignments go to the parameters, so the zero
        // defaults affect only the thumb placement below.
        if (this.sorceEndMs == 0) {
            sorceEndMs = rightProgress;
        }
        if (this.surceStartMs == 0) {
            surceStartMs = leftProgress;
        }
        //手动设置左右滑块
        long min = surceStartMs - (fullScreen?0:scrollPos);
        long max = sorceEndMs - (fullScreen?0:scrollPos);
        mRangeSeekBar.setNormalizedInValue(scale * min, scale * max);
        // Scrolls the strip so that the stored scroll offset in milliseconds becomes the first
        // visible position.
        mFrameRecycleView.smoothScrollBy((int) (scale * this.scrollPos), 0);
    }

    /**
     * getItemDecorationAt throws when no decoration exists, so that case is caught and reported as
     * false.
     */
    public boolean hasItemDecoration(){
        try{
            if(mFrameRecycleView.getItemDecorationAt(0)!=null){
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }
    private Disposable mThumbnailerJob;
    private TimelineThumbnailer mThumbnailer;
    /**
     * Null bitmaps are ignored; index i must fall within mFrameInfoList, which has the same
     * frameCount that was passed to setTimeRange.
     */
    private void onThumbnailerProgress(TimelineThumbnailer thumbnailer, int i, Bitmap bitmap) {
        if (bitmap != null) {
            mFrameInfoList.get(i).bitmap = bitmap;
            mFrameAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Stops thumbnail generation; the marker animator is released separately in
     * onDetachedFromWindow.
     */
    public void onDestroy() {
        if (mThumbnailerJob != null) {
            mThumbnailerJob.dispose();
            mThumbnailerJob = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing attatched makes positionAnim a no-op until the view is attached again.
        super.onDetachedFromWindow();
        attatched = false;
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attatched = true;
    }

    /**
     * Drag start records the range and marks the touch; when scrolling settles after a drag, each
     * side that changed calls restart.
     */
    private final RecyclerView.OnScrollListener mFrameScollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    if(handTouched){
                        if (lastleftOffset != leftProgress) {
                            restart(false);
                        }
                        if (lastRightOffset != rightProgress) {
                            restart(false);
                        }
                        handTouched =false;
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    lastleftOffset = leftProgress;
                    lastRightOffset = rightProgress;
                    handTouched =true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only user-driven scrolls update the offset; scrolls started by initData leave
            // handTouched false.
            if (handTouched) {
                int curScrollX = getScrollXDistance();
                if (Math.abs(lastScrollX - curScrollX) < mScaledTouchSlop) {
                    return;
                }
                // -12dp is the leading decoration inset at the very start of the strip, which
                // means offset 0.
                if (curScrollX == -TPViewUtil.dip2px(getContext(), 12)) {
                    scrollPos = 0;
                } else {
                    // Adds back the leftover width and inset, then converts to ms; with curScrollX
                    // 1038, addValue 6 and a 36px inset, 1080 px at about 9.52 ms/px gives 10285
                    // ms.
                    scrollPos = (long) (averageMsPx * (curScrollX + addValue + TPViewUtil.dip2px(getContext(), 12)));
                }
                leftProgress = mRangeSeekBar.getSelectedMinValue() + scrollPos;
                rightProgress = mRangeSeekBar.getSelectedMaxValue() + scrollPos;
                // Updated only after passing the slop check, so small moves add up until they
                // exceed it.
                lastScrollX = curScrollX;
                seekTo((int) leftProgress);
            }
        }
    };

    /**
     * Assumes all items have the width of the first visible one; position 3, width 105 and left
     * -20 give 335. The leading inset makes the value negative at the start, and the result is 0
     * when no view is laid out.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mFrameRecycleView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if(firstVisiableChildView==null){
            return 0;
        }
        int itemWidth = firstVisiableChildView.getWidth();
        return (position) * itemWidth - firstVisiableChildView.getLeft();
    }

    private void restart(boolean fullScreen) {
        restart(fullScreen,false);
    }

    /**
     * Always restarts the marker animation, but tells the callback to restart from leftProgress
     * only during a user touch or when playback has passed the right edge.
     */
    private void restart(boolean fullScreen,boolean overPlay){
        mPositionImageView.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        positionAnim(fullScreen);
        if (mSeekTimelineCallback!=null&&(handTouched||overPlay)) {
            mSeekTimelineCallback.restart((int) leftProgress,fullScreen);
        }
    }

    /**
     * The marker is hidden on every seek and shown again by the next positionAnim.
     */
    private void seekTo(int time) {
        if (mSeekTimelineCallback != null&&handTouched) {
            mSeekTimelineCallback.seekTo(time);
        }
        mPositionImageView.setVisibility(View.GONE);
    }

    public void positionAnim() {
        positionAnim(false);
    }

    /**
     * Animates the marker's left margin from the current time to the source end, both offset by
     * the scroll, with a duration equal to the remaining milliseconds. With currentMs 2000, offset
     * 0, 0.105 px/ms and 14dp = 42 px, the margin runs from 252 px to 1074 px over 8000 ms.
     */
    public void positionAnim(boolean fullScreen) {
        if(!attatched){
            return;
        }
        mPositionImageView.setVisibility(sourceDurationMs==0?GONE:VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPositionImageView.getLayoutParams();
        int leftMargin = 14;
        float scrollMax = (currentMs - (fullScreen ? scrollMs : scrollPos)) * averagePxMs;
        int startMargin = (int) (TPViewUtil.dip2px(getContext(), leftMargin) + scrollMax);
        float scrollMax2 = (sourceDurationMs - (fullScreen ? scrollMs : scrollPos)) * averagePxMs;
        int endMargin = (int) (TPViewUtil.dip2px(getContext(), 8) + scrollMax2);
        // The scroll offsets cancel, so this skips the animation whenever the selected range is
        // empty or inverted.
        if (rightProgress - scrollPos - (leftProgress - scrollPos) <= 0) {
            return;
        }

        animator = ValueAnimator.ofInt(startMargin, endMargin)
                .setDuration(sourceDurationMs - scrollPos - (currentMs - scrollPos));
        // Linear timing keeps the marker moving at playback speed.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.leftMargin = (Integer) animation.getAnimatedValue();
                mPositionImageView.setLayoutParams(params);
            }
        });
        animator.start();
        // Later calls without a new initData animate from time 0.
        currentMs = 0;
    }

    /*
     * 播放或者暂停
     * */
    public void setTargetPlaying(boolean playing) {
        // Only pauses or resumes an existing animation and never creates one.
        if (playing) {
            if (animator != null && animator.isPaused()) {
                animator.resume();
            }
        } else {
            if (animator != null && animator.isRunning()) {
                animator.pause();
            }
        }
    }

    /**
     * The parameter hides the field and is only compared with the right edge. Reaching it restarts
     * with overPlay set so that the callback fires, unless autoplay is on, which also skips
     * starting a missing animation.
     */
    public void updateCurrentTimeMillis(int currentMs) {
        if (currentMs >= rightProgress) {
            if(autoplay){
                return;
            }
            restart(false,true);
        }
        if (animator == null) {
            positionAnim();
        }
    }

    /**
     * Thumb values are relative to the visible window, so the scroll offset is added back. On DOWN
     * the touch is marked, MOVE seeks to the dragged edge and reports it, and UP restarts playback
     * from the left edge.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb, boolean fullScreen) {
            leftProgress = minValue + (fullScreen ? scrollMs : scrollPos);
            rightProgress = maxValue + (fullScreen ? scrollMs : scrollPos);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    handTouched =true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (RangeSeekBar.Thumb.MAX == pressedThumb) {
                        seekTo((int) rightProgress);
                        if (seekProgressCallback != null) {
                            seekProgressCallback.getRightProgress(rightProgress);
                        }
                    } else {
                        seekTo((int) leftProgress);
                        if (seekProgressCallback != null) {
                            seekProgressCallback.getLeftProgress(leftProgress);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    restart(fullScreen);
                    // Cleared after restart because restart needs handTouched to notify the
                    // callback.
                    handTouched =false;
                    break;
                default:
                    break;
            }
            // Reports the current length, capped at minCutTime, whenever the bar signals the
            // minimum.
            if (isMin) {
                if (!fullScreen) {
                    if (mSeekTimelineCallback != null) {
                        mSeekTimelineCallback.reachMin(Math.min(minCutTime, (rightProgress - leftProgress)));
                    }
                }
            }
        }

        @Override
        public void onReachMin(final long maxValue) {
            if (mSeekTimelineCallback != null) {
                mSeekTimelineCallback.reachMin(Math.min(minCutTime, (rightProgress - leftProgress)));
            }
        }
    };


    /**
     * Returns 0 before initData has created the seek bar; otherwise the thumb value plus the
     * scroll offset.
     */
    public long getLeftProgress() {
        if(mRangeSeekBar==null){
            return 0;
        }
        return mRangeSeekBar.getSelectedMinValue() + scrollPos;
    }

    public long getLeftProgress(boolean fullScreen) {
        if(mRangeSeekBar==null){
            return 0;
        }
        return mRangeSeekBar.getSelectedMinValue() + (fullScreen ? scrollMs : scrollPos);
    }

    public long getRightProgress() {
        if(mRangeSeekBar==null){
            return 0;
        }
        return mRangeSeekBar.getSelectedMaxValue() + scrollPos;
    }

    public long getRightProgress(boolean fullScreen) {
        if(mRangeSeekBar==null){
            return 0;
        }
        return mRangeSeekBar.getSelectedMaxValue() + (fullScreen ? scrollMs : scrollPos);
    }

    public long getScrollPos() {
        return scrollPos;
    }

    /**
     * scrollMs keeps the value given to initData, while scrollPos follows user scrolling.
     */
    public long getScrollPos(boolean fullScreen) {
        return fullScreen ? scrollMs : scrollPos;
    }

    public void setSeekTimelineCallback(SeekTimelineCallback seekTimelineCallback) {
        this.mSeekTimelineCallback = seekTimelineCallback;
    }

    public void setSeekProgressCallback(SeekProgressCallback callback) {
        this.seekProgressCallback = callback;
    }

    /**
     * Receives playback control: restart with a start time in milliseconds, seek while the user
     * drags, and the minimum-length signal.
     */
    public interface SeekTimelineCallback {
        /*
         * 重新开始播放位置
         * */
        void restart(int start, boolean allScreen);

        /*
         * seek播放位置
         * */
        void seekTo(int time);

        void reachMin(long duration);
    }

    /**
     * Receives the edge being dragged, in source milliseconds, during thumb moves.
     */
    public interface SeekProgressCallback {
        void getLeftProgress(long leftProgress);

        void getRightProgress(long rightProgress);
    }

    private void initSeekbar() {
    }

    /**
     * True from a touch or drag start until it ends, and gates the seek and restart callbacks.
     */
    boolean handTouched =false;
    /**
     * Removes the children of the choose layout, so this view should not be used afterwards.
     */
    public void destroy() {
        mSeekChooseLayout.removeAllViews();
        mSeekChooseLayout.destroyDrawingCache();
    }

    /**
     * Range recorded when a strip drag starts, compared once scrolling settles.
     */
    long lastleftOffset = 0;
    long lastRightOffset = 0;

}

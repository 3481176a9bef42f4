/*
 * Shows a horizontally scrolling strip of frame thumbnails or wave images with a two-thumb range
 * bar on top and a moving playhead image, and turns thumb drags and strip scrolls into millisecond
 * positions. initData must run first: it builds the frame list, adapter, spacing decoration and a
 * fresh range bar, and the range bar is what setTouchEnable and setShowTime act on. Both the bar
 * listener and the scroll listener set leftProgress and rightProgress to the bar's selected values
 * plus a scroll offset in ms. They pass seeks and restarts to SeekTimelineCallback while a touch
 * is active. positionAnim moves the playhead across the selection, setTargetPlaying pauses or
 * resumes it, and onDestroy stops thumbnail generation.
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

public class SeekLineLayoutForMusic extends FrameLayout {

    private FrameLayout mSeekChooseLayout;
    private ImageView mPositionImageView;
    private RecyclerView mFrameRecycleView;
    private LinearLayout mSeekBarLayout;
    private RangeSeekBarForMusic mRangeSeekBar;
    private ClipVideoFrameAdapterForMusic mFrameAdapter;
    private List<ClipVideoFrameAdapterForMusic.FrameInfo> mFrameInfoList = new ArrayList<>();
    /**
     * End of the selection passed to initData; zero means "use rightProgress" when the bar's start
     * values are set.
     */
    private long sorceEndMs;
    /**
     * Start of the selection passed to initData; zero means "use leftProgress".
     */
    private long surceStartMs;
    /**
     * Absolute selection end in ms: the bar's selected max plus the current scroll offset.
     */
    private long rightProgress;
    /**
     * Absolute selection start in ms: the bar's selected min plus the current scroll offset.
     */
    private long leftProgress;
    private long maxDurationMs;
    private long sourceDurationMs;
    /**
     * Shortest selection the range bar allows, in ms; also the upper bound reported through
     * reachMin.
     */
    private long minCutTime = 5 * 1000;
    /**
     * Frames that fill one screen width; a source no longer than maxDurationMs always gets exactly
     * this many.
     */
    private int minCount = 10;
    private int rangePerCount = 10;
    private ValueAnimator animator;
    private TimelineThumbnailer mThumbnailer;
    private Disposable mThumbnailerJob;
    /**
     * Scroll offset in ms, set by initData and then recomputed from the strip's pixel offset on
     * every user scroll.
     */
    private long scrollPos = 0;
    /**
     * Scroll offset fixed at initData time; the fromShow variants of the getters and listeners use
     * it instead of scrollPos.
     */
    private long scrollMs;
    /**
     * Pixels per ms of the visible selection; used to place the playhead.
     */
    private float averagePxMs;
    /**
     * Ms per pixel, the inverse of averagePxMs; turns scroll pixels back into scrollPos.
     */
    private float averageMsPx;
    private boolean autoFrame = true;
    SeekTimelineCallback mSeekTimelineCallback;
    SeekProgressCallback seekProgressCallback;
    /**
     * Tracks window attachment so positionAnim does nothing while the view is detached.
     */
    private boolean attatched = false;
    private boolean autoplay = false;
    int defaultWaveRes = R.drawable.taopai_music_wave_frame_gray;
    int confirmWaveRes = R.drawable.taopai_music_wave_frame;
    int seekBarLeftRes = R.drawable.lf_ic_handle_left;
    int seekBarRightRes = R.drawable.lf_ic_handle_right;
    int seekBarLRCenterRes = R.drawable.lf_ic_handle_center;
    /**
     * Color handed to the range bar; -1 means not yet resolved, so initData fills it from the
     * theme.
     */
    int colorShader = -1;
    int colorAttr = -1;


    public SeekLineLayoutForMusic(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SeekLineLayoutForMusic(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekLineLayoutForMusic(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setAutoPlay(boolean play) {
        autoplay = play;
    }

    public void setTouchEnable(boolean enable) {
        mRangeSeekBar.setTouchEnable(enable);
    }

    public void setShowTime(boolean show) {
        mRangeSeekBar.setShowTime(show);
    }

    /**
     * Ids of zero or less keep the current drawable; the new ones take effect at the next
     * initData.
     */
    public void setCustomSeekLineRes(int defaultWaveRes, int confirmWaveRes) {
        if (defaultWaveRes > 0) {
            this.defaultWaveRes = defaultWaveRes;
        }
        if (confirmWaveRes > 0) {
            this.confirmWaveRes = confirmWaveRes;
        }
    }

    public void setCustomSeekbarRes(int seekbarLeftRes, int seekbarRightRes, int seekBarLRCenterRes, int color_attr) {
        if (seekbarLeftRes > 0) {
            this.seekBarLeftRes = seekbarLeftRes;
        }
        if (seekbarRightRes > 0) {
            this.seekBarRightRes = seekbarRightRes;
        }
        if (seekBarLRCenterRes > 0) {
            this.seekBarLRCenterRes = seekBarLRCenterRes;
        }
        // A positive color_attr is treated as a color resource id and resolved right away into
        // colorShader.
        if (color_attr > 0) {
            this.colorShader = ContextCompat.getColor(getContext(), color_attr);
        }
        // Applies the handle resources to an existing bar; before initData they are only stored
        // for the bar initData creates.
        if (mRangeSeekBar != null) {
            mRangeSeekBar.setCustomRes(this.seekBarLeftRes, this.seekBarRightRes, this.seekBarLRCenterRes, colorShader, colorAttr);
        }
    }

    private void init(Context context) {
        // Inflates the timeline layout into this view, so the findViewById calls below find its
        // children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_seek_timeline, this);

        mSeekChooseLayout = findViewById(R.id.seek_timeline_choose_layout);
        mPositionImageView = (ImageView) findViewById(R.id.seek_timeline_choose_imageview);
        mFrameRecycleView = findViewById(R.id.seek_timeline_choose_recycleview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mFrameRecycleView.setLayoutManager(linearLayoutManager);
        // The scroll listener turns strip scrolling into scrollPos updates and seeks.
        mFrameRecycleView.addOnScrollListener(mFrameScollListener);

        mSeekBarLayout = findViewById(R.id.seek_timeline_choose_seekBarLayout);
    }

    /**
     * Selects the whole source from the start, with no scroll and with thumbnails generated.
     */
    public void initData(TimelineThumbnailer seekThumbnailer, long sourceDurationMs, long maxDurationMs) {
        this.initData(seekThumbnailer, sourceDurationMs, maxDurationMs, 0, sourceDurationMs, 0, true);
    }

    private boolean fullScreen = false;

    public void initData(TimelineThumbnailer seekThumbnailer, long sourceDurationMs, long maxDurationMs, long startMs, long endMs, long scrollPos) {
        this.initData(seekThumbnailer, sourceDurationMs, maxDurationMs, startMs, endMs, scrollPos, true);
    }

    public void initData(TimelineThumbnailer seekThumbnailer, long sourceDurationMs, long maxDurationMs, long startMs, long endMs, long scrollPos, boolean autoCut, boolean fullScreen) {
        this.fullScreen = fullScreen;
        this.initData(seekThumbnailer, sourceDurationMs, maxDurationMs, startMs, endMs, scrollPos, autoCut);
    }

    /**
     * Can be called again on the same view: it rebuilds the frame list, adapter and decoration and
     * replaces the range bar.
     */
    public void initData(TimelineThumbnailer seekThumbnailer, long sourceDurationMs, long maxDurationMs, long startMs, long endMs, long scrollPos, boolean autoCut) {
        this.sourceDurationMs = sourceDurationMs;
        this.maxDurationMs = maxDurationMs;
        this.surceStartMs = startMs;
        this.sorceEndMs = endMs;
        this.scrollPos = scrollPos;
        this.scrollMs = scrollPos;
        this.autoFrame = autoCut;

        mPositionImageView.setVisibility(sourceDurationMs == 0 ? View.GONE : VISIBLE);

        //count相当于sourceDurationMs会被切分为多少帧
        int count;
        if (sourceDurationMs == 0) {
            count = 11;
        } else if (sourceDurationMs <= maxDurationMs) {
            count = minCount;
        } else {
            // Example: 40000 ms of source with a 30000 ms maximum gives ceil(13.33) = 14 frames,
            // so the strip scrolls past one screen.
            count = (int) Math.ceil((double) sourceDurationMs / maxDurationMs * minCount);
        }

        mFrameInfoList.clear();
        for (int i = 0; i < count; i++) {
            ClipVideoFrameAdapterForMusic.FrameInfo frameInfo = new ClipVideoFrameAdapterForMusic.FrameInfo();
            // Only the last frame beyond minCount is scaled. In the 40000/30000 example each frame
            // covers 30000/10 = 3000 ms, so the 14th frame gets (40000 − 3000·13)/3000 ≈ 0.33 of a
            // full width.
            if (count > minCount && i == count - 1) {
                //如果count超过最小count，多余的frame缩放处理
                frameInfo.scale = (float) (sourceDurationMs - maxDurationMs / minCount * i) / (maxDurationMs / minCount);//只针对最后一帧进行缩放
            }
            mFrameInfoList.add(frameInfo);
        }

        // A zero-length source keeps the gray placeholder wave; any other length uses the
        // confirmed wave drawable.
        int res = defaultWaveRes;
        if (sourceDurationMs != 0) {
            res = confirmWaveRes;
        }
        //一个图片宽度
        int frame_width = (ScreenUtils.getScreenWidth(getContext()) - TPViewUtil.dip2px(getContext(), 24)) / rangePerCount;
        mFrameAdapter = new ClipVideoFrameAdapterForMusic(mFrameInfoList, frame_width, getContext(),
                autoCut ? ClipVideoFrameAdapterForMusic.Type.TYPE_VIDEO : ClipVideoFrameAdapterForMusic.Type.TYPE_MUSIC,
                res);
        mFrameRecycleView.setAdapter(mFrameAdapter);
        mFrameAdapter.notifyDataSetChanged();

        //需要截取缩略图
        if (autoCut) {
            //生成帧图
            mThumbnailer = seekThumbnailer;
            // The thumbnailer range is given in microseconds, so ms are multiplied by 1000, and it
            // asks for one image per frame slot.
            mThumbnailer.setTimeRange(0, (this.sourceDurationMs) * 1000, count);
            int width = getResources().getDimensionPixelSize(R.dimen.taopai_editor_preview_image_width);
            mThumbnailer.setImageSize(width);
            // Bitmaps arrive by index and are stored into the matching FrameInfo, so the
            // thumbnailer count must equal mFrameInfoList's size.
            mThumbnailer.setOnProgressCallback((thumbnailer, index, bitmap) -> onThumbnailerProgress(thumbnailer, index, bitmap));
            mThumbnailerJob = mThumbnailer.start();
        }

        //横向边距
        ClipVideoItemDecoration decoration = new ClipVideoItemDecoration(sourceDurationMs == 0 ? 0 : TPViewUtil.dip2px(getContext(), 12), count);

        // Removes the previous decoration first so repeated initData calls do not stack horizontal
        // padding.
        if (hasItemDecoration() && mFrameRecycleView.getItemDecorationAt(0) != null) {
            mFrameRecycleView.removeItemDecoration(mFrameRecycleView.getItemDecorationAt(0));
        }
        mFrameRecycleView.addItemDecoration(decoration);

        //裁剪起始时间
        leftProgress = 0;
        //裁剪结束时间
        rightProgress = sourceDurationMs > maxDurationMs ? maxDurationMs : sourceDurationMs;

        //屏幕宽度减去左右共24dp的边距
        int width1 = ScreenUtils.getScreenWidth(getContext()) - TPViewUtil.dip2px(getContext(), 24);
        //spare待填充值
        //约定宽度 = minCount帧总宽度 + spare
        int spare = width1 - frame_width * minCount;
        // addValue is the pixel remainder of the integer division above, at most rangePerCount −
        // 1; onScrolled adds it back when converting pixels to ms.
        addValue = spare;

        int width2 = frame_width * minCount;
        long duration = rightProgress - leftProgress;
        // Ten frames span the selected duration. Example: 1000 px over 30000 ms gives 0.0333 px/ms
        // and 30 ms/px.
        averagePxMs = (width2 * 1f) / (duration);
        averageMsPx = duration / (width2 * 1f);

        // Pixels per ms across the full usable width, including the spare pixels; used for the
        // bar's start values and the initial scroll.
        float temp = (width1 * 1f) / duration;

        //当前,重复初始化
        if (mRangeSeekBar != null) {
            // Removes the bar from an earlier initData before a new one is added.
            mSeekBarLayout.removeView(mRangeSeekBar);
        }
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.custom_attr_color, typedValue, true);
        // The theme color is only used when no custom color was set through setCustomSeekbarRes.
        if (colorShader == -1) {
            colorShader = ContextCompat.getColor(getContext(), typedValue.resourceId);
            colorAttr = colorShader;
        }
        mRangeSeekBar = new RangeSeekBarForMusic(getContext(), this.leftProgress, this.rightProgress, seekBarLeftRes, seekBarRightRes, seekBarLRCenterRes, colorShader, colorAttr);
        mRangeSeekBar.setVisibility(sourceDurationMs == 0 ? GONE : VISIBLE);
        mSeekBarLayout.addView(mRangeSeekBar);

        //seekbar刻度范围
        mRangeSeekBar.setAbsoluteMinValuePrim(this.leftProgress);
        mRangeSeekBar.setAbsoluteMaxValuePrim(this.rightProgress);

        mRangeSeekBar.setSelectedMinValue(this.leftProgress);
        mRangeSeekBar.setSelectedMaxValue(this.rightProgress);

        mRangeSeekBar.setMin_cut_time(minCutTime);

        mRangeSeekBar.setNotifyWhileDragging(true);

        mRangeSeekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        mRangeSeekBar.setShowTime(autoCut);

        // Zero start or end values fall back to the defaults computed above.
        long right = sorceEndMs == 0 ? rightProgress : sorceEndMs;
        long left = surceStartMs == 0 ? leftProgress : surceStartMs;
        //设置百分比值
        mRangeSeekBar.setNormalizedInValue(
                (left - (fullScreen ? 0 : scrollPos)) * temp,
                (right - (!fullScreen ? scrollPos : 0)) * temp);

        // Scrolls the strip to the saved offset, converting ms to pixels with the same factor used
        // for the bar.
        mFrameRecycleView.smoothScrollBy((int) (this.scrollPos * temp), 0);

        mRangeSeekBar.setEnabled(false);
    }

    /**
     * getItemDecorationAt throws when the index is out of range, so the catch turns "no
     * decoration" into false.
     */
    public boolean hasItemDecoration() {
        boolean result = false;
        try {
            RecyclerView.ItemDecoration itemDecoration = mFrameRecycleView.getItemDecorationAt(0);
            if (itemDecoration != null) result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Null bitmaps are ignored and the slot keeps its placeholder; only the changed item is
     * redrawn.
     */
    private void onThumbnailerProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap) {
        if (null != bitmap) {
            mFrameInfoList.get(index).bitmap = bitmap;
            mFrameAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Disposes the thumbnail job so no more callbacks reach the adapter; safe to call twice
     * because the field is cleared.
     */
    public void onDestroy() {
        if (mThumbnailerJob != null) {
            mThumbnailerJob.dispose();
            mThumbnailerJob = null;
        }
    }

    //单位同millis
    private final RangeSeekBarForMusic.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBarForMusic.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBarForMusic bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBarForMusic.Thumb pressedThumb, boolean fromShow) {
            // Bar values are relative to the visible window, so the scroll offset is added to get
            // absolute ms in the source.
            leftProgress = minValue + (fromShow ? scrollMs : scrollPos);
            rightProgress = maxValue + (fromShow ? scrollMs : scrollPos);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    handTouched = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging the right thumb seeks to the selection end and dragging the left
                    // thumb seeks to the start, so the preview shows the edge being moved.
                    if (RangeSeekBarForMusic.Thumb.MAX == pressedThumb) {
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
                    // On release, playback restarts from leftProgress while handTouched is still
                    // true, so the callback is told; the flag is cleared only afterwards.
                    restart(fromShow);
                    handTouched = false;
                    break;
                default:
                    break;
            }
            // A bar change flagged isMin reports min(minCutTime, current selection length) through
            // reachMin, but only when fromShow is false.
            if (isMin && !fromShow) {
                if (mSeekTimelineCallback != null) {
                    mSeekTimelineCallback.reachMin(Math.min(minCutTime, rightProgress - leftProgress));
                }
            }
        }

        @Override
        public void onReachMin(long leftMs) {
            if (mSeekTimelineCallback != null) {
                mSeekTimelineCallback.reachMin(Math.min(minCutTime, rightProgress - leftProgress));
            }
        }
    };

    /**
     * Selection values captured when a strip drag begins, compared when scrolling stops.
     */
    long lastleftOffset = 0;
    long lastRightOffset = 0;
    boolean handTouched = false;

    private final RecyclerView.OnScrollListener mFrameScollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE://0 停止不动
                    // Playback restarts only when a user drag moved the selection; restart may run
                    // twice if both edges changed, and each call cancels the previous animation.
                    if (handTouched) {
                        if (lastleftOffset != leftProgress) {
                            restart(false);
                        }
                        if (lastRightOffset != rightProgress) {
                            restart(false);
                        }
                        handTouched = false;
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING://1 拖动
                    lastleftOffset = leftProgress;
                    lastRightOffset = rightProgress;
                    handTouched = true;
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Programmatic scrolls, such as the smoothScrollBy in initData, are ignored because no
            // touch is active.
            if (!handTouched) {
                return;
            }
            int offset = getScrollXDistance();
            if (Math.abs(lastScrollX - offset) < mScaledTouchSlop) {
                return;
            }
            // An offset of −12 dp means the first frame sits right after the leading decoration
            // padding, which is taken as scroll position zero.
            if (offset == -TPViewUtil.dip2px(getContext(), 12)) {
                scrollPos = 0;
            } else {
                // Example: at 30 ms/px with 36 px padding, an offset of 488 and addValue 4 give
                // (36 + 488 + 4) · 30 = 15840 ms.
                scrollPos = (long) (averageMsPx * (TPViewUtil.dip2px(getContext(), 12) + offset + addValue));
            }
            leftProgress = mRangeSeekBar.getSelectedMinValue() + scrollPos;
            rightProgress = mRangeSeekBar.getSelectedMaxValue() + scrollPos;
            lastScrollX = offset;

            // While scrolling, the preview follows the selection start.
            seekTo((int) leftProgress);
        }
    };
    private int addValue;
    private int mScaledTouchSlop;
    private int lastScrollX;

    /**
     * Works out the strip's pixel scroll from the first visible item, assuming every item before
     * it has that item's width. Example: position 2, width 100, left −30 gives 230.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mFrameRecycleView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) {
            return 0;
        }
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();
    }

    private void restart(boolean fromShow) {
        restart(fromShow, false);
    }

    /**
     * The callback is notified only during a touch or when forced, but the playhead animation
     * always restarts.
     */
    private void restart(boolean fromShow, boolean force) {
        if (mSeekTimelineCallback != null
                && (handTouched || force)
        ) {
            mSeekTimelineCallback.restart((int) leftProgress, fromShow);
        }
        mPositionImageView.clearAnimation();

        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }

        positionAnim(fromShow);
    }

    /**
     * Hides the playhead while seeking; the next positionAnim makes it visible again.
     */
    private void seekTo(int msec) {
        if (mSeekTimelineCallback != null && handTouched) {
            mSeekTimelineCallback.seekTo(msec);
        }
        mPositionImageView.setVisibility(GONE);
    }

    public void positionAnim() {
        positionAnim(false);
    }

    public void positionAnim(boolean fromShow) {
        if (!attatched) {
            return;//界面已经从窗口移除
        }
        // The playhead is shown again here, before the length check below, so it stays visible
        // even when no animation starts.
        mPositionImageView.setVisibility(sourceDurationMs == 0 ? GONE : VISIBLE);

        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) mPositionImageView.getLayoutParams();

        // Converts the selection edges to pixels in the visible window. The 14 dp and 8 dp insets
        // place the playhead between the handles.
        final int start = (int) (TPViewUtil.dip2px(getContext(), 14) + (leftProgress - (fromShow ? scrollMs : scrollPos)) * averagePxMs);
        int end = (int) (TPViewUtil.dip2px(getContext(), 8) + (rightProgress - (fromShow ? scrollMs : scrollPos)) * averagePxMs);
        // The scroll offset cancels out, so this checks right − left ≤ 0 and skips animating an
        // empty or inverted selection.
        if (rightProgress - scrollPos - (leftProgress - scrollPos) <= 0) {
            return;
        }
        // The animation lasts the selection length in ms, so at normal speed the playhead reaches
        // the end just as playback does.
        this.animator = ValueAnimator.ofInt(start, end).setDuration((rightProgress - scrollPos) - (leftProgress - scrollPos));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                imageParams.leftMargin = (int) animation.getAnimatedValue();
                mPositionImageView.setLayoutParams(imageParams);
            }
        });
        animator.start();
    }

    /**
     * Cancels and drops the animator; after reattaching, updateCurrentTimeMillis finds it null and
     * starts a new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attatched = false;
        if (null != animator) {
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
     * Pauses or resumes the playhead animation without restarting it.
     */
    public void setTargetPlaying(boolean playing) {
        if (playing) {
            if (null != animator && animator.isPaused()) {
                animator.resume();
            }
        } else {
            if (null != animator && animator.isRunning()) {
                animator.pause();
            }
        }
    }

    /**
     * At or past the selection end, autoplay mode returns without restarting. Otherwise a forced
     * restart notifies the callback even with no touch. A missing animator is then started from
     * the current selection.
     */
    public void updateCurrentTimeMillis(int position) {
        if (position >= rightProgress) {
            if (autoplay) {
                return;
            } else {
                restart(false, true);
            }
        }
        if (null == animator) {
            positionAnim();
        }
    }

    public long getLeftProgress() {
        if (null == mRangeSeekBar) {
            return 0;
        }
        // Reads the live bar value rather than leftProgress and adds scrollPos to return the
        // absolute selection start.
        return mRangeSeekBar.getSelectedMinValue() + scrollPos;
    }

    public long getLeftProgress(boolean fromShow) {
        if (null == mRangeSeekBar) {
            return 0;
        }
        // fromShow uses the scroll offset fixed at initData instead of the one updated by
        // scrolling.
        return mRangeSeekBar.getSelectedMinValue() + (fromShow ? scrollMs : scrollPos);
    }

    public long getRightProgress() {
        if (null == mRangeSeekBar) {
            return 0;
        }
        return mRangeSeekBar.getSelectedMaxValue() + scrollPos;
    }

    public long getRightProgress(boolean fromShow) {
        if (null == mRangeSeekBar) {
            return 0;
        }
        // Like getLeftProgress(boolean), but for the selection end.
        return mRangeSeekBar.getSelectedMaxValue() + (fromShow ? scrollMs : scrollPos);
    }

    public long getScrollPos() {
        return scrollPos;
    }

    public long getScrollPos(boolean fromShow) {
        return fromShow ? scrollMs : scrollPos;
    }

    public void setSeekTimelineCallback(SeekTimelineCallback seekTimelineCallback) {
        this.mSeekTimelineCallback = seekTimelineCallback;
    }

    public void setSeekProgressCallback(SeekProgressCallback seekProgressCallback) {
        this.seekProgressCallback = seekProgressCallback;
    }

    /**
     * Callbacks for the host player; positions are absolute ms in the source, including the scroll
     * offset.
     */
    public interface SeekTimelineCallback {
        /**
         * 播放进度跳转
         *
         * @param position 毫秒
         */
        void seekTo(int position);

        /**
         * 播放重新定位
         *
         * @param position 毫秒
         * @param fromShow 是否按scrollMs计算
         */
        void restart(int position, boolean fromShow);

        /**
         * 到达选取最小值
         * @param duration
         */
        void reachMin(long duration);
    }

    /**
     * Reports live edge positions while a thumb is dragged, left or right depending on the thumb.
     */
    public interface SeekProgressCallback {
        /**
         * 获取当前左边seekbar的起始位置
         */
        void getLeftProgress(long leftProgress);

        /**
         * 获取当前右边seekbar的结束位置
         */
        void getRightProgress(long rightProgress);
    }

    private void initSeekbar() {
    }

    /**
     * Empties the selection container; the view cannot be used afterwards without inflating it
     * again.
     */
    public void destroy() {
        mSeekChooseLayout.removeAllViews();
        mSeekChooseLayout.destroyDrawingCache();
    }
}

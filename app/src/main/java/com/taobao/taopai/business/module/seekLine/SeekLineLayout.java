/*
 * Shows a horizontally scrollable strip of video thumbnails or music-wave cells with a draggable
 * range bar over it, and turns scroll and drag positions into start and end times in milliseconds.
 * initData builds the cell list, starts thumbnail extraction in video mode, derives the
 * pixel-per-millisecond scales and recreates the RangeSeekBar, so it must run before any method
 * that touches the bar. The scroll listener keeps scrollPos, the millisecond offset of the
 * scrolled cells, and leftProgress and rightProgress add it to the bar's selected values. The
 * range-bar and scroll listeners report seeks and restarts through SeekTimelineCallback.
 * positionAnim moves an indicator across the selection in real time; it runs only while attached
 * to a window and is driven by setTargetPlaying and updateCurrentTimeMillis.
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

import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * 视频裁剪时间轴
 */
public class SeekLineLayout extends FrameLayout {
    private FrameLayout mSeekChooseLayout;
    private ImageView mPositionImageView;
    /**
     * Horizontal list of equal-width cells; its scroll offset, converted with averageMsPx, becomes
     * scrollPos.
     */
    private RecyclerView mFrameRecycleView;
    /**
     * Recreated on every initData call and null before the first one, which is why the getters
     * return 0 until then.
     */
    private RangeSeekBar mRangeSeekBar;
    private LinearLayout mSeekBarLayout;
    private ClipVideoFrameAdapter mFrameAdapter;
    /**
     * One entry per timeline cell, shared with mFrameAdapter; thumbnail callbacks write bitmaps
     * into it by index.
     */
    private List<ClipVideoFrameAdapter.FrameInfo> mFrameInfoList = new ArrayList<>();
    private TimelineThumbnailer mThumbnailer;
    /**
     * Handle of the running thumbnail job, kept so onDestroy can dispose it.
     */
    private Disposable mThumbnailerJob;

    private long sourceDurationMs;//原时长，视频时长或音乐时长
    private long maxDurationMs;//最长时长
    private long surceStartMs;//原裁剪开始时间
    private long sorceEndMs;//原裁剪结束时间
    private long leftProgress;//裁剪开始时间
    private long rightProgress;//裁剪结束时间
    /**
     * Passed to the range bar as the shortest allowed selection, and used as the upper bound of
     * values reported through reachMin.
     */
    private long minCutTime = 5000;//最短裁剪时长
    /**
     * Number of cells that span maxDurationMs; the millisecond-to-pixel scales are based on this
     * many cells.
     */
    private int minCount = 10;//默认10格
    /**
     * Divides the usable screen width to get one cell's pixel width.
     */
    private int rangePerCount = 10;//一屏10格
    private long scrollPos = 0;//滑动距离的实际时间
    /**
     * Set only by initData to the scrollPos given there; the scroll listener updates scrollPos
     * only, so the "current" getters use the offset from the last initData call.
     */
    private long scrollMs;//滑动距离的实际时间
    private boolean autoFrame = true;//是否自动调用视频截帧，false则截取音乐
    /**
     * positionAnim returns early while false, so the indicator is never animated on a detached
     * view.
     */
    private boolean attatched = false;//是否已附加到窗口

    private ValueAnimator animator;
    private float averagePxMs; //每毫秒实际像素占多少
    private float averageMsPx; //每一个像素点代表实际多少毫秒
    /**
     * Pixels left over because the cell width is rounded down, for example 1008 - 100 * 10 = 8;
     * added back when converting scroll pixels to time.
     */
    private int addValue;

    int defaultWaveRes = R.drawable.taopai_music_wave_frame_gray;
    int confirmWaveRes = R.drawable.taopai_music_wave_frame;
    int seekBarLeftRes = R.drawable.lf_ic_handle_left;//默认左侧选框
    int seekBarRightRes = R.drawable.lf_ic_handle_right;//默认右侧选框
    int seekBarLRCenterRes = R.drawable.lf_ic_handle_center;//默认中线
    /**
     * -1 means unset; initData then resolves it from the theme attribute custom_attr_color and
     * copies it into colorAttr.
     */
    int colorShader = -1;//设置呈现色
    int colorAttr = -1;//设置选取框色

    private boolean fullScreen = false;


    public SeekLineLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SeekLineLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekLineLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置是否自动播放，场景为音乐裁剪。
     */
    public void setAutoPlay(boolean bool) {
        // When true, updateCurrentTimeMillis does nothing once playback reaches the right edge.
        this.autoplay = bool;
    }

    public void setTouchEnable(boolean touchEnable) {
        // Requires initData to have run first, because mRangeSeekBar is created there.
        mRangeSeekBar.setTouchEnable(touchEnable);
    }

    public void setShowTime(boolean isShowTime) {
        mRangeSeekBar.setShowTime(isShowTime);
    }

    /**
     * 设置波形资源，defaultWaveRes：无时长时的波形，confirmWaveRes：有时长时的波形
     */
    public void setCustomSeekLineRes(int defaultWaveRes, int confirmWaveRes) {
        // Values of 0 or less leave the current resource unchanged; the new ones take effect on
        // the next initData.
        if (defaultWaveRes > 0) {
            this.defaultWaveRes = defaultWaveRes;
        }
        if (confirmWaveRes > 0) {
            this.confirmWaveRes = confirmWaveRes;
        }
    }

    /**
     * 设置裁剪框样式 leftRes：左三角  rightRes： 右三角，bottomLineRes :中间最底部分割线  colorRes：选中波形对应颜色
     */
    public void setCustomSeekbarRes(int leftRes, int rightRes, int bottomLineRes, int colorRes) {
        if (leftRes > 0) {
            this.seekBarLeftRes = leftRes;
        }
        if (rightRes > 0) {
            this.seekBarRightRes = rightRes;
        }
        if (bottomLineRes > 0) {
            this.seekBarLRCenterRes = bottomLineRes;
        }
        // Storing a real color here stops initData from replacing it with the theme color.
        if (colorRes > 0) {
            this.colorShader = ContextCompat.getColor(getContext(), colorRes);
        }
        // Applies at once when a bar already exists; otherwise the values are used when initData
        // creates the bar.
        if (mRangeSeekBar != null) {
            mRangeSeekBar.setCustomRes(seekBarLeftRes, seekBarRightRes, seekBarLRCenterRes, colorShader, colorAttr);
        }
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_seek_timeline, this);
        mSeekChooseLayout = view.findViewById(R.id.seek_timeline_choose_layout);
        mPositionImageView = view.findViewById(R.id.seek_timeline_choose_imageview);
        mFrameRecycleView = view.findViewById(R.id.seek_timeline_choose_recycleview);
        mFrameRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The scroll listener turns list scrolling into scrollPos, so it is attached once here and
        // reused across initData calls.
        mFrameRecycleView.addOnScrollListener(mFrameScollListener);
        mSeekBarLayout = view.findViewById(R.id.seek_timeline_choose_seekBarLayout);
    }

    /**
     * 初始化 ，sourceDurationMs 原音乐时长， surceStartMs上次裁剪开始时 scrollPos
     */
    public void initData(TimelineThumbnailer thumbnailer, long sourceDurationMs, long maxDurationMs) {
        // Defaults to the whole source as the earlier cut, no scroll offset and video thumbnails.
        initData(thumbnailer, sourceDurationMs, maxDurationMs, 0, sourceDurationMs, 0, true);
    }

    public void initData(TimelineThumbnailer thumbnailer, long sourceDurationMs, long maxDurationMs,
                         long surceStartMs, long sorceEndMs, long scrollPos, boolean autoFrame, boolean fullScreen) {
        // Stored before delegating and kept for later calls of the other overloads; when true, the
        // earlier cut is placed on the bar without subtracting scrollPos.
        this.fullScreen = fullScreen;
        initData(thumbnailer, sourceDurationMs, maxDurationMs, surceStartMs, sorceEndMs, scrollPos, autoFrame);
    }

    public void initData(TimelineThumbnailer thumbnailer, long sourceDurationMs, long maxDurationMs,
                         long surceStartMs, long sorceEndMs, long scrollPos) {
        initData(thumbnailer, sourceDurationMs, maxDurationMs, surceStartMs, sorceEndMs, scrollPos, true);
    }

    public void initData(TimelineThumbnailer thumbnailer, long sourceDurationMs, long maxDurationMs,
                         long surceStartMs, long sorceEndMs, long scrollPos, boolean autoFrame) {
        this.sourceDurationMs = sourceDurationMs;
        this.maxDurationMs = maxDurationMs;
        this.surceStartMs = surceStartMs;
        this.sorceEndMs = sorceEndMs;
        this.scrollPos = scrollPos;
        this.scrollMs = scrollPos;
        this.autoFrame = autoFrame;
        mPositionImageView.setVisibility(sourceDurationMs == 0 ? View.GONE : View.VISIBLE);
        int count;//设置刻度，最少10个
        // With 15000 ms as maximum: no source gives 11 cells, 12000 ms gives 10, and 40000 ms
        // gives ceil(40000 / 15000 * 10) = 27.
        if (sourceDurationMs == 0) {
            //默认没音乐的时候，十一个刻度
            count = minCount + 1;
        } else if (sourceDurationMs <= maxDurationMs) {
            count = minCount;
        } else {
            count = (int) Math.ceil(sourceDurationMs / (double) maxDurationMs * minCount);
        }
        mFrameInfoList.clear();
        for (int i = 0; i < count; i++) {
            ClipVideoFrameAdapter.FrameInfo frameInfo = new ClipVideoFrameAdapter.FrameInfo();
            // Every cell stands for maxDurationMs / minCount ms (integer division); the last cell
            // is scaled to the time left, e.g. (40000 - 1500 * 26) / 1500 = 0.67 for the 27-cell
            // case.
            if (count > minCount && i == count - 1) {
                //如果大于最小时长，重新计算最后一个刻度
                float scale =
                    (sourceDurationMs - (maxDurationMs / minCount) * i) / (float)(maxDurationMs / minCount);
                frameInfo.scale = scale;
            }
            mFrameInfoList.add(frameInfo);
        }
        int resId = sourceDurationMs == 0 ? defaultWaveRes : confirmWaveRes;
        // Cell width is a tenth of the screen minus 24 dp, rounded down, e.g. (1080 - 72) / 10 =
        // 100 px.
        int wave_width = (ScreenUtils.getScreenWidth(getContext()) - TPViewUtil.dip2px(getContext(), 24)) / rangePerCount;
        mFrameAdapter = new ClipVideoFrameAdapter(mFrameInfoList, wave_width, getContext(),
            autoFrame ? ClipVideoFrameAdapter.Type.TYPE_VIDEO : ClipVideoFrameAdapter.Type.TYPE_MUSIC, resId);
        mFrameRecycleView.setAdapter(mFrameAdapter);
        mFrameAdapter.notifyDataSetChanged();
        // Only video mode uses the thumbnailer, so a thumbnailer must be supplied when autoFrame
        // is true; music mode shows the wave drawable instead.
        if (autoFrame) {
            mThumbnailer = thumbnailer;
            // Requests exactly count images over the whole source, so callback indices line up
            // with mFrameInfoList; the end time is the millisecond duration multiplied by 1000.
            mThumbnailer.setTimeRange(0, sourceDurationMs * 1000, count);
            int imageWidth = getResources().getDimensionPixelSize(R.dimen.taopai_editor_preview_image_width);
            mThumbnailer.setImageSize(imageWidth);
            mThumbnailer.setOnProgressCallback((thumbnailer1, index, bitmap) -> {
                onThumbnailerProgress(thumbnailer1, index, bitmap);
            });
            mThumbnailerJob = mThumbnailer.start();
        }
        ClipVideoItemDecoration itemDecoration = new ClipVideoItemDecoration(
            sourceDurationMs == 0 ? 0 : TPViewUtil.dip2px(getContext(), 12), count);
        // Only the first decoration is removed, which is enough when each initData adds one.
        if (hasItemDecoration() && mFrameRecycleView.getItemDecorationAt(0) != null) {
            mFrameRecycleView.removeItemDecoration(mFrameRecycleView.getItemDecorationAt(0));
        }
        mFrameRecycleView.addItemDecoration(itemDecoration);
        //计算最大时间与音乐总时间关系，大于最大时间按最大时间处理
        leftProgress = 0;
        // The bar's selectable window covers at most maxDurationMs; longer sources are reached by
        // scrolling the cells.
        rightProgress = sourceDurationMs > maxDurationMs ? maxDurationMs : sourceDurationMs;
        int rangeAllWidth = ScreenUtils.getScreenWidth(getContext()) - TPViewUtil.dip2px(getContext(), 24);
        //总宽度减去所有格子宽度后的剩余值
        addValue = rangeAllWidth - wave_width * minCount;
        // Both scales use the pixel width of minCount cells only, e.g. 1000 px over 15000 ms gives
        // 0.0667 px/ms and 15 ms/px.
        averagePxMs = (wave_width * minCount * 1f) / ((rightProgress - leftProgress));//每毫秒占多少像素
        averageMsPx = ((rightProgress - leftProgress)) / (wave_width * minCount * 1f);//每一个像素点代表实际多少毫秒
        // Unlike averagePxMs this uses the full width including addValue; it converts the earlier
        // cut and scroll offset to pixels.
        float total = (rangeAllWidth * 1f / (rightProgress - leftProgress));
        // A new bar is built on each call, so the old one is removed first to avoid stacking bars
        // in the layout.
        if (mRangeSeekBar != null) {
            mSeekBarLayout.removeView(mRangeSeekBar);
        }
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.custom_attr_color, typedValue, true);
        if (colorShader == -1) {
            this.colorShader = ContextCompat.getColor(getContext(), typedValue.resourceId);
            this.colorAttr = colorShader;
        }
        mRangeSeekBar = new RangeSeekBar(getContext(), leftProgress, rightProgress, seekBarLeftRes, seekBarRightRes,
            seekBarLRCenterRes, colorShader, colorAttr);
        mRangeSeekBar.setVisibility(sourceDurationMs == 0 ? View.GONE : View.VISIBLE);
        mSeekBarLayout.addView(mRangeSeekBar);
        mRangeSeekBar.setAbsoluteMinValuePrim(leftProgress);
        mRangeSeekBar.setAbsoluteMaxValuePrim(rightProgress);
        mRangeSeekBar.setSelectedMinValue(leftProgress);
        mRangeSeekBar.setSelectedMaxValue(rightProgress);
        mRangeSeekBar.setMin_cut_time(minCutTime);
        mRangeSeekBar.setNotifyWhileDragging(true);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        mRangeSeekBar.setShowTime(autoFrame);
        // These reassign the parameters, not the fields; a 0 end means the whole window, and a 0
        // start stays 0.
        if (sorceEndMs == 0) {
            sorceEndMs = rightProgress;
        }
        if (surceStartMs == 0) {
            surceStartMs = leftProgress;
        }
        // Earlier cut times are made relative to the scrolled window and then scaled, e.g. start
        // 6000 with scrollPos 3000 and total 0.0672 gives about 202 px.
        mRangeSeekBar.setNormalizedInValue((surceStartMs - (fullScreen ? 0 : scrollPos)) * total,
            (sorceEndMs - (fullScreen ? 0 : scrollPos)) * total);
        // Scrolls the cells back to the earlier offset; the scroll listener only updates scrollPos
        // while handTouched is true.
        mFrameRecycleView.smoothScrollBy((int) (this.scrollPos * total), 0);
    }

    /**
     * getItemDecorationAt throws when the index is out of range, so the catch turns "no
     * decoration" into false.
     */
    public boolean hasItemDecoration() {
        try {
            return !(mFrameRecycleView.getItemDecorationAt(0) == null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs once per extracted thumbnail; a null bitmap leaves the cell unchanged.
     */
    private void onThumbnailerProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap) {
        if (bitmap != null) {
            mFrameInfoList.get(index).bitmap = bitmap;
            mFrameAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Disposes the thumbnail job so no more callbacks reach mFrameInfoList after teardown.
     */
    public void onDestroy() {
        if (mThumbnailerJob != null) {
            mThumbnailerJob.dispose();
            mThumbnailerJob = null;
        }
    }

    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                                boolean isMin, RangeSeekBar.Thumb pressedThumb, boolean fromScroll) {
            // Bar values are relative to the visible window; adding the offset gives absolute
            // times, with scrollMs for scroll-originated events and scrollPos otherwise.
            leftProgress = fromScroll ? scrollMs + minValue : scrollPos + minValue;
            rightProgress = fromScroll ? scrollMs + maxValue : scrollPos + maxValue;
            switch (action) {
                // handTouched gates seekTo and restart callbacks, so it is set when a thumb is
                // pressed and cleared on release.
                case MotionEvent.ACTION_DOWN:
                    handTouched = true;
                    if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                        ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Shijianzhoue", "a2f12",
                            "b21655", "c55310", "d114519", null);
                    } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                        ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Shijianzhouec", "a13",
                            "b21655", "c55310", "d114519", null);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Seeks to the edge being dragged so the preview shows that frame, and reports
                    // that edge through seekProgressCallback.
                    if (RangeSeekBar.Thumb.MAX == pressedThumb) {
                        seekTo((int)rightProgress);
                        if (seekProgressCallback != null) {
                            seekProgressCallback.getRightProgress(rightProgress);
                        }
                    } else {
                        seekTo((int)leftProgress);
                        if (seekProgressCallback != null) {
                            seekProgressCallback.getLeftProgress(leftProgress);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // restart runs before handTouched is cleared, because it reports to the
                    // callback only while handTouched is true.
                    restart(fromScroll);
                    handTouched = false;
                    break;
            }
            // The reported value is capped at minCutTime, so a selection of 3000 ms reports 3000
            // and one of 8000 ms reports 5000.
            if (isMin && !fromScroll && mSeekTimelineCallback != null) {
                mSeekTimelineCallback.reachMin(Math.min(minCutTime, rightProgress - leftProgress));
            }
        }

        @Override
        public void onReachMin(long minValue) {
            if (mSeekTimelineCallback != null) {
                mSeekTimelineCallback.reachMin(Math.min(minCutTime, rightProgress - leftProgress));
            }
        }
    };

    /**
     * Edges captured when a drag starts, compared when scrolling stops to see whether a restart is
     * needed.
     */
    long lastleftOffset = 0;
    long lastRightOffset = 0;
    /**
     * Scroll pixel position of the last processed onScrolled call, used to skip moves smaller than
     * mScaledTouchSlop.
     */
    private int lastScrollX;
    boolean handTouched = false;
    private int mScaledTouchSlop;

    private final RecyclerView.OnScrollListener mFrameScollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // After a finger-driven scroll ends, restart runs once for each edge that
                    // moved, starting playback again from the new left edge.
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
                // A finger drag starts: the current edges are saved and handTouched is set so
                // onScrolled updates the times.
                case RecyclerView.SCROLL_STATE_DRAGGING: // 手指正在拖动
                    lastleftOffset = leftProgress;
                    lastRightOffset = rightProgress;
                    handTouched = true;
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING: // 手指做了抛的动作（手指离开屏幕前，用力滑了一下）
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (handTouched) {
                int scrollXDistance = getScrollXDistance();
                if (Math.abs(lastScrollX - scrollXDistance) < mScaledTouchSlop) {
                    return;
                }
                // A scroll position of -12 dp is treated as the start of the list; any other value
                // is converted to time, e.g. (264 + 36 + 8) * 15 = 4620 ms.
                if (scrollXDistance == -TPViewUtil.dip2px(getContext(), 12)) {
                    scrollPos = 0;
                } else {
                    scrollPos = (long)((scrollXDistance + TPViewUtil.dip2px(getContext(), 12) + addValue) * averageMsPx);
                }
                // The bar's selection stays put on screen while the cells move, so both edges
                // shift by the new offset.
                leftProgress = scrollPos + mRangeSeekBar.getSelectedMinValue();
                rightProgress = scrollPos + mRangeSeekBar.getSelectedMaxValue();
                lastScrollX = scrollXDistance;
                // Seeks to the new left edge so the preview follows the scroll.
                seekTo((int) leftProgress);
            }
        }
    };

    /**
     * Receives seek, restart and minimum-length notifications; every call site checks it for null.
     */
    SeekTimelineCallback mSeekTimelineCallback;
    SeekProgressCallback seekProgressCallback;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attatched = false;
        if (animator != null) {
            // Cancelling and dropping the animator stops it from changing layout params after
            // detach; updateCurrentTimeMillis builds a new one when needed.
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
     * Computes the horizontal scroll in pixels from the first visible cell, e.g. position 3 with
     * 100 px cells and left -36 gives 336. This assumes equal cell widths and returns 0 when no
     * cell is laid out.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mFrameRecycleView.getLayoutManager());
        int pos = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(pos);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemWidth = firstVisiableChildView.getWidth();
        return -firstVisiableChildView.getLeft() + (pos) * itemWidth;
    }

    private void restart(boolean fromScroll) {
        restart(fromScroll, false);
    }

    /**
     * force lets playback-driven restarts notify the callback without a touch; the indicator
     * animation is restarted either way.
     */
    private void restart(boolean fromScroll, boolean force) {
        if (mSeekTimelineCallback != null && (handTouched || force)) {
            mSeekTimelineCallback.restart((int) leftProgress, fromScroll);
        }
        mPositionImageView.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        positionAnim(fromScroll);
    }

    /**
     * Hides the indicator while seeking; positionAnim shows it again.
     */
    private void seekTo(int number) {
        if (mSeekTimelineCallback != null && handTouched) {
            mSeekTimelineCallback.seekTo(number);
        }
        mPositionImageView.setVisibility(View.GONE);
    }

    public void positionAnim() {
        positionAnim(false);
    }

    /**
     * Moves the indicator from the left edge to the right edge over the selection's length in
     * milliseconds, so it tracks playback in real time. For example, edges 2000 and 12000 with
     * offset 0 and 0.0667 px/ms go from 14 dp + 133 px to 8 dp + 800 px over 10000 ms.
     */
    public void positionAnim(boolean current) {
        if (!attatched) {
            return;
        }
        mPositionImageView.setVisibility(sourceDurationMs == 0 ? View.GONE : View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPositionImageView.getLayoutParams();
        int left = (int) (TPViewUtil.dip2px(getContext(), 14)
                + averagePxMs * (leftProgress - (current ? scrollMs : scrollPos)));
        int right = (int) (TPViewUtil.dip2px(getContext(), 8)
                + averagePxMs * (rightProgress - (current ? scrollMs : scrollPos)));
        // A selection of zero or negative length would give a zero or negative duration, so no
        // animation is started.
        if (rightProgress - scrollPos - (leftProgress - scrollPos) <= 0) {
            // div zero
            return;
        }
        animator = ValueAnimator.ofInt(left, right).setDuration(
            (rightProgress - scrollPos) - (leftProgress - scrollPos));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // Only the left margin is changed on each frame, which moves the indicator without
            // resizing it.
            params.leftMargin = (int) animation.getAnimatedValue();
            mPositionImageView.setLayoutParams(params);
        });
        animator.start();
    }

    private boolean autoplay = false;

    /**
     * Pauses or resumes the indicator to match playback; it does nothing when no animator exists.
     */
    public void setTargetPlaying(boolean isPlaying) {

        if (isPlaying) {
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
     * When playback reaches the right edge, a forced restart tells the callback to play again from
     * leftProgress, unless autoplay is set; if no animator exists yet, one is started.
     */
    public void updateCurrentTimeMillis(int currentTimeMillis) {
        if (currentTimeMillis >= rightProgress) {
            if (autoplay) {
                return;
            }
            restart(false, true);
        }
        if (animator == null) {
            positionAnim();
        }
    }

    /**
     * 获取起始刻度
     */
    public long getLeftProgress() {
        if (mRangeSeekBar == null) {
            return 0;
        } else {
            // Absolute start time, the offset of the scrolled cells plus the bar's selected
            // minimum.
            return scrollPos + mRangeSeekBar.getSelectedMinValue();
        }
    }

    /**
     * 获取起始刻度，传入参数为当前状态，true即视为已滑动
     */
    public long getLeftProgress(boolean current) {
        if (mRangeSeekBar == null) {
            return 0;
        } else {
            // true uses the offset from the last initData call, false uses the latest scroll
            // offset.
            return (current ? scrollMs : scrollPos) + mRangeSeekBar.getSelectedMinValue();
        }
    }

    /**
     * 获取结束刻度
     */
    public long getRightProgress() {
        if (mRangeSeekBar == null) {
            return 0;
        } else {
            return scrollPos + mRangeSeekBar.getSelectedMaxValue();
        }
    }

    /**
     * 获取结束刻度，传入参数为当前状态，true即视为已滑动
     */
    public long getRightProgress(boolean current) {
        if (mRangeSeekBar == null) {
            return 0;
        } else {
            return (current ? scrollMs : scrollPos) + mRangeSeekBar.getSelectedMaxValue();
        }
    }

    /**
     * 返回滑动距离
     */
    public long getScrollPos() {
        return scrollPos;
    }

    /**
     * 返回滑动距离状态，true 即当前值
     */
    public long getScrollPos(boolean current) {
        return current ? scrollMs : scrollPos;
    }

    /**
     * 设置回调
     */
    public void setSeekTimelineCallback(SeekTimelineCallback callback) {
        this.mSeekTimelineCallback = callback;
    }

    public void setSeekProgressCallback(SeekProgressCallback seekProgressCallback) {
        this.seekProgressCallback = seekProgressCallback;
    }

    public void destroy() {
        // Removes the child views of the selection layout and frees its drawing cache; the view
        // cannot be reused afterwards without a new layout.
        mSeekChooseLayout.removeAllViews();
        mSeekChooseLayout.destroyDrawingCache();
    }

    private void initSeekbar() {
    }

    /**
     * seekTo is called while the user drags, restart with the new left edge after a drag ends or
     * playback reaches the end, and reachMin with the selection length capped at minCutTime.
     */
    public interface SeekTimelineCallback {
        void seekTo(int timeMs);

        void restart(int timeMs, boolean fromScroll);

        void reachMin(long timeMs);
    }

    /**
     * Reports the absolute time of whichever bar edge is being dragged.
     */
    public interface SeekProgressCallback {
        void getLeftProgress(long progress);

        void getRightProgress(long progress);
    }
}

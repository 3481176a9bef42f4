/*
 * Shows a horizontal strip of thumbnail frames from a video or music source so the user can pick
 * one frame. initData sizes the frame list from the source and maximum durations, builds a
 * GifSelectFrameAdapter over it, and configures and starts the thumbnailer. Each finished
 * thumbnail comes back through onThumbnailerProgress, which fills the matching FrameInfo and
 * refreshes that item. A tap on a cover passes its time to SeekTimelineCallback.gifSelect.
 * onDestroy cancels the thumbnail job, and getSelectFrame returns null until initData has run.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.impl.modules.gif.EleTimelineThumbnailer;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class GifSelectLayout extends FrameLayout {


    private RecyclerView mFrameRecycleView;
    private GifSelectFrameAdapter mFrameAdapter;
    /**
     * Shared by the adapter and the thumbnail callback; initData clears and refills it, and the
     * thumbnailer reports indexes into it.
     */
    private List<GifSelectFrameAdapter.FrameInfo> mFrameInfoList = new ArrayList<>();

    private long sorceEndMs;
    private long surceStartMs;
    private long sourceDurationMs;//视频/音乐总时长
    private long maxDurationMs;

    private long minCutTime = 3 * 1000;
    /**
     * Frame count used when the source fits within the maximum duration; it also sets how many
     * items span the selectable range.
     */
    private int minCount = 20;//最少个数 20 张帧
    /**
     * Number of items that fit across the usable screen width.
     */
    private int rangePerCount = 10;

    private int lastScrollX;

    private long scrollPos = 0;
    //是否自动裁剪
    private boolean autoFrame = true;

    private boolean attatched = false;

    /**
     * 预览视图中,进行循环播放
     */
    private boolean autoplay = false;


    /**
     * 缩略图生成器
     */
    private TimelineThumbnailer mThumbnailer;

    private Disposable mThumbnailerJob;

    /**
     * 默认状态下缩略图
     */
    int defaultWaveRes = R.drawable.taopai_music_wave_frame_gray;
    /**
     * 确定状态下的缩略图
     */
    int confirmWaveRes = R.drawable.taopai_music_wave_frame;

    int seekBarLeftRes = R.drawable.lf_ic_handle_left;
    int seekBarRightRes = R.drawable.lf_ic_handle_right;
    int seekBarLRCenterRes = R.drawable.lf_ic_handle_center;
    /**
     * -1 means no colour has been set yet; initData fills it from the theme only while it is still
     * -1.
     */
    int colorShader = -1;
    int colorAttr = -1;

    private boolean fullScreen = false;


    public void setAutoPlay(boolean autoplay) {
        this.autoplay = autoplay;

    }

    /**
     * Arguments of zero or less keep the current defaults. A colour given here is resolved at
     * once, so colorShader is no longer -1 and initData will not replace it with the theme colour.
     */
    public void setCustomSeekbarRes(@DrawableRes int seekBarLeftRes, @DrawableRes int seekBarRightRes,
                                    @DrawableRes int seekBarLRCenterRes, @ColorRes int colorRes) {


        if (seekBarLeftRes > 0) {
            this.seekBarLeftRes = seekBarLeftRes;
        }
        if (seekBarRightRes > 0) {
            this.seekBarRightRes = seekBarRightRes;
        }
        if (seekBarLRCenterRes > 0) {
            this.seekBarLRCenterRes = seekBarLRCenterRes;
        }

        if (colorRes > 0) {
            colorShader = ContextCompat.getColor(getContext(), colorRes);
        }


    }


    public GifSelectLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GifSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GifSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_git_select, this);
        mFrameRecycleView = findViewById(R.id.seek_timeline_choose_recycleview);
        mFrameRecycleView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

    }


    public void initData(TimelineThumbnailer timelineThumbnailer, long sourceDurationMs, long maxDurationMs) {

        // Uses the whole source as the range, starts at 0 and leaves autoFrame true.
        this.initData(timelineThumbnailer, sourceDurationMs, maxDurationMs, 0, sourceDurationMs, 0);
    }


    /**
     * Only this overload sets fullScreen; the others keep whatever value was set before.
     */
    public void initData(TimelineThumbnailer timelineThumbnailer, long sourceDurationMs, long maxDurationMs, long surceStartMs, long sorceEndMs, long posMs, boolean autoFrame, boolean fullScreen) {
        this.fullScreen = fullScreen;
        this.initData(timelineThumbnailer, sourceDurationMs, maxDurationMs, surceStartMs, sorceEndMs, posMs, autoFrame);
    }


    public void initData(TimelineThumbnailer timelineThumbnailer, long sourceDurationMs, long maxDurationMs, long surceStartMs, long sorceEndMs, long posMs) {
        this.initData(timelineThumbnailer, sourceDurationMs, maxDurationMs, surceStartMs, sorceEndMs, posMs, true);
    }


    public void initData(final TimelineThumbnailer timelineThumbnailer, long sourceDurationMs, long maxDurationMs, long surceStartMs, long sorceEndMs, long posMs, boolean autoFrame) {
        this.sourceDurationMs = sourceDurationMs;
        this.maxDurationMs = maxDurationMs;
        this.surceStartMs = surceStartMs;
        this.sorceEndMs = sorceEndMs;
        this.scrollPos = posMs;
        this.scrollMs = posMs;


        this.autoFrame = autoFrame;


        // Example: a 60000 ms source with a 15000 ms maximum gives ceil(60000 / 15000 * 20) = 80
        // frames. A zero duration gives 11 placeholder frames.
        int count = 0;
        if (sourceDurationMs == 0) {
            count = 11;
        } else if (sourceDurationMs <= maxDurationMs) {
            count = minCount;
        } else {
            count = (int) Math.ceil(sourceDurationMs * 1.0 / maxDurationMs * minCount);
        }

        mFrameInfoList.clear();
        for (int i = 0; i < count; i++) {
            GifSelectFrameAdapter.FrameInfo frameInfo = new GifSelectFrameAdapter.FrameInfo();
            // The first frame starts out selected.
            if (i == 0) {
                frameInfo.select = true;
            }
            mFrameInfoList.add(frameInfo);
        }

        // A zero duration shows the grey placeholder drawable instead of the confirmed one.
        int res = sourceDurationMs == 0 ? defaultWaveRes : confirmWaveRes;

        // Screen width minus a 24dp margin, split into rangePerCount items. Example: a 1080 px
        // screen at density 3 loses 72 px, so 1008 / 10 = 100 px per item.
        int itemWidth = (int) ((ScreenUtils.getScreenWidth(getContext()) - TPViewUtil.dip2px(getContext(), 24)) / rangePerCount);
        mFrameAdapter = new GifSelectFrameAdapter(mFrameInfoList, itemWidth, getContext(), GifSelectFrameAdapter.Type.TYPE_VIDEO, res);
        mFrameAdapter.setOnCoverClickListener(new GifSelectFrameAdapter.OnCoverClickListener() {
            @Override
            public void onCoverClick(int pos, long ms) {
                if (mSeekTimelineCallback != null) {
                    mSeekTimelineCallback.gifSelect(ms);
                }
            }
        });
        mFrameRecycleView.setAdapter(mFrameAdapter);
        mFrameAdapter.notifyDataSetChanged();


        this.mThumbnailer = timelineThumbnailer;


        // Milliseconds are multiplied by 1000 to get microseconds, and the range ends 1.5 s before
        // the end of the source. Passing count makes the thumbnail indexes line up with
        // mFrameInfoList.
        this.mThumbnailer.setTimeRange(0, sourceDurationMs * 1000 - 1500000, count);

        int size = getResources().getDimensionPixelSize(R.dimen.taopai_poster_image_size);
        mThumbnailer.setImageSize(size);

        // The callback is registered before start() so that no early thumbnail is missed.
        mThumbnailer.setOnProgressCallback((thumbnailer, i, output) -> onThumbnailerProgress(thumbnailer, i, output));

        // The Disposable is kept so that onDestroy can cancel the job.
        mThumbnailerJob = this.mThumbnailer.start();

        this.leftProgress = 0;
        // The selectable range is capped at maxDurationMs. Example: 60000 ms of source with a
        // 15000 ms maximum gives 0 to 15000.
        this.rightProgress = sourceDurationMs > maxDurationMs ? maxDurationMs : sourceDurationMs;
        addValue = ScreenUtils.getScreenWidth(getContext()) - TPViewUtil.dip2px(getContext(), 24) - itemWidth * minCount;//余多少距离给边界留下距离
        averagePxMs = (itemWidth * minCount * 1.0f) / (rightProgress - leftProgress);
        averageMsPx = (rightProgress - leftProgress) / (itemWidth * minCount * 1.0f);

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.custom_attr_color, typedValue, true);

        // The theme attribute is used only when setCustomSeekbarRes has not already given a
        // colour.
        if (colorShader == -1) {
            colorShader = ContextCompat.getColor(getContext(), typedValue.resourceId);
            colorAttr = colorShader;
        }

        if (sorceEndMs == 0) sorceEndMs =this.rightProgress;
        if(surceStartMs ==0 )surceStartMs = this.leftProgress;


    }

    /**
     * Cached from the first callback and reused for every later frame.
     */
    private long[] timeUsList;

    /**
     * Runs once for each thumbnail produced, with i being its position in the range set in
     * initData.
     */
    private void onThumbnailerProgress(TimelineThumbnailer thumbnailer, int i, Bitmap output) {

        try {
            // The list is only available from EleTimelineThumbnailer. With any other thumbnailer
            // it stays null and FrameInfo.time is left unchanged.
            if(timeUsList==null && mThumbnailer instanceof  EleTimelineThumbnailer)
                timeUsList=((EleTimelineThumbnailer)mThumbnailer).getTimeUsList();
            // A null bitmap leaves the frame and its adapter item as they were.
            if (output != null) {
                mFrameInfoList.get(i).bitmap = output;
                if (timeUsList != null) {
                    mFrameInfoList.get(i).time = timeUsList[i];
                }
                mFrameAdapter.notifyItemChanged(i);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Cancels the thumbnail job started in initData. The field is nulled, so a second call does
     * nothing.
     */
    public void onDestroy() {
        if (mThumbnailerJob != null) {
            mThumbnailerJob.dispose();
            mThumbnailerJob = null;
        }

    }

    //////////////////////////TimelineSeekChoose-start//////////////////////////////////////


    private long leftProgress, rightProgress, scrollMs;

    //每毫秒多少像素
    private float averagePxMs;

    //每个像素是多少毫秒
    private float averageMsPx;

    private int addValue;

    // 事件分发
    private int mScaledTouchSlop;


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This flag is written here and in onAttachedToWindow.
        attatched = false;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attatched = true;

    }

    private void initSeekbar() {


    }

    //////////////////////////TimelineSeekChoose-end//////////////////////////////////////

    //////////////////////////CallBack-start//////////////////////////////////////

    SeekTimelineCallback mSeekTimelineCallback;


    /**
     * Implemented by the host to receive the time of the tapped frame.
     */
    public interface SeekTimelineCallback {

        /**
         * @param centerTimeMs 选中帧的时间点
         */
        void gifSelect(long centerTimeMs);

    }


    public void setSeekTimelineCallback(SeekTimelineCallback seekTimelineCallback) {
        mSeekTimelineCallback = seekTimelineCallback;
    }

    /**
     * Delegates to the adapter's selection; it returns null until initData has created the
     * adapter.
     */
    public GifSelectFrameAdapter.FrameInfo getSelectFrame(){
        if(mFrameAdapter!=null){
            return mFrameAdapter.getSelectFrame();
        }
        return null;
    }

    //////////////////////////CallBack-end//////////////////////////////////////

    public void destroy() {
    }


    public void setTargetPlaying(boolean playing) {

    }


}

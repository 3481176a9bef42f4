/*
 * Shows a row of thumbnail frames and a draggable overlay that marks a clip range over them,
 * reporting the range in milliseconds. setDuration creates the thumbnail ImageViews and starts a
 * TimelineThumbnailer, whose progress callback fills them. initClipAreaOverlay must run after
 * setDuration, because it divides the parent width by mDuration to get mPxPerMs and the pixel
 * bounds that every later placement and drag uses. Three inner touch listeners change the
 * overlay's margins and width, then turn pixels back into milliseconds. Both notify methods send
 * each new bound to the listener and refresh the duration label.
 */
package com.taobao.taopai.business.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * 视频裁剪区域
 * 视频的关键帧展示，以及裁剪区域的展示和拖拽，并提供裁剪区域改变的回调
 */
public class TPVideoClipAreaView extends FrameLayout {
    private static final String TAG = "VideoClipArea";

    /**
     * One ImageView per thumbnail index, in container order, so that a thumbnailer index maps
     * straight to a list position.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();
    private int mImageCount = 7;
    private Context context;
    private long mDuration;  //总时长 单位为毫秒
    /**
     * Set once the thumbnail views exist and the thumbnailer is started; it does not mean that any
     * bitmap has arrived. It is volatile so a read from another thread sees the write.
     */
    private volatile boolean keyFrameFilled;  // 关键帧控件是否已创建

    private LinearLayout mImageContainer;
    private LinearLayout mDragAreaOverlay;
    private ImageView mLeftDragView,mRightDragView;
    private TextView mTvClipTimeTip;

    private VideoClipAreaChangedListener mClipAreaChangedListener;  //裁剪区域改变监听

    /**
     * Zero until initClipAreaOverlay runs; every conversion between milliseconds and pixels
     * divides or multiplies by it.
     */
    private double mPxPerMs;  // 每毫秒占用多少像素

    private int mMaxClipDuration = 60 * 1000;  // 最大可裁剪时长 单位为毫秒
    private int mMinClipDuration = 1 * 1000;   // 最小可裁剪时长 单位为毫秒

    /**
     * Both widths are derived in initClipAreaOverlay, so any change to the min or max duration
     * must happen before that call to take effect.
     */
    private double mMaxClipAreaWidth;  //裁剪区域最大宽度（像素为单位）
    private double mMinClipAreaWidth;  // 裁剪区域最小宽度

    /**
     * -1 keeps the duration label unchanged until both bounds have been reported at least once.
     */
    private long mClipStartTimeMiles = -1;  // 裁剪起点时间 -1说明未设置
    private long mClipEndTimeMiles = -1;  // 裁剪终点时间 -1说明未设置

    private TimelineThumbnailer thumbnailer;

    public TPVideoClipAreaView(Context context) {
        super(context);
        init(context);
    }

    public TPVideoClipAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TPVideoClipAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;

        View.inflate(context,R.layout.taopai_view_clip_select_clip_area,this);

        mImageContainer = findViewById(R.id.ll_taopai_clip_local_video_key_frames_container);
        mDragAreaOverlay = findViewById(R.id.ll_taopai_clip_local_video_clip_area_overlay);

        mLeftDragView = findViewById(R.id.img_taopai_clip_local_video_indicator_start);
        mRightDragView = findViewById(R.id.img_taopai_clip_local_video_indicator_end);
        mTvClipTimeTip = findViewById(R.id.tv_taopai_clip_local_video_video_cliped_duration);

        // Each handle gets its own listener, and the overlay body gets a third for sliding the
        // whole range.
        mLeftDragView.setOnTouchListener(new LeftDragTouchListener());
        mRightDragView.setOnTouchListener(new RightDragTouchListener());
        mDragAreaOverlay.setOnTouchListener(new CenterDragTouchListener());

    }

    /**
     * 隐藏视频裁剪区域蒙层
     */
    public void hideClipAreaOverlay(){
        // Only toggles to GONE when currently visible; a null or already hidden overlay is left as
        // is.
        if(mDragAreaOverlay != null){
            if(mDragAreaOverlay.getVisibility() == View.VISIBLE){
                mDragAreaOverlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示裁剪蒙层
     * @param startTime  时间位置
     * @param endTime
     */
    public void showDragOverlayRange(int startTime,int endTime){
        mDragAreaOverlay.setVisibility(VISIBLE);
        FrameLayout.LayoutParams params = (LayoutParams) mDragAreaOverlay.getLayoutParams();

        // Example: with mPxPerMs 0.005, a range of 2000 to 10000 ms gives leftMargin 10, width 40
        // and rightMargin getWidth() - 50. The right margin is what the drag listeners use as the
        // distance to the right edge.
        params.leftMargin = (int) (startTime * mPxPerMs);
        params.width = (int)((endTime - startTime) * mPxPerMs);
        params.rightMargin = getWidth() - (int)(endTime * mPxPerMs);

        mDragAreaOverlay.setLayoutParams(params);
        // Start is reported before end, so the label is computed from the new start and the old
        // end first, then corrected by the second call.
        notifyVideoClipStartChanged(startTime);
        notifyVideoClipEndChanged(endTime);
    }

    /**
     * 初始化裁剪区域，用于编辑预览界面将裁剪区域起点置于屏幕中心进行显示，裁剪时长为clipDuration
     *
     * @param clipDuration ms
     */
    public void showInitClipAreaOverlay(int clipDuration){
        mDragAreaOverlay.setVisibility(VISIBLE);
        FrameLayout.LayoutParams params = (LayoutParams) mDragAreaOverlay.getLayoutParams();

        int[] location = new int[2];
        getLocationInWindow(location);
        int locationXInScreen = location[0];   //x坐标

        // Example: screen width 1080 and this view at x 40 in the window give a left margin of 500
        // px, which puts the overlay's left edge at screen centre.
        int margin = TPViewUtil.getScreenWidth(getContext())/2 - locationXInScreen;  //以屏幕中心为裁剪区域左边界
        params.leftMargin = margin;

        params.width = (int)(clipDuration * mPxPerMs);
        params.rightMargin = getWidth() - (int)(clipDuration * mPxPerMs) - margin;
        mDragAreaOverlay.setLayoutParams(params);

        // The start time comes from the view width, not from mPxPerMs: margin 500, width 600 and
        // duration 120000 ms give 100000 ms.
        int startTime = (int) ((margin*1.0f / getWidth()) * mDuration);
        notifyVideoClipStartChanged(startTime);
        notifyVideoClipEndChanged(startTime + clipDuration);
    }

    /**
     * 根据父控件长度来初始化当前
     * @param parentWidth
     * @param clipEnd
     */
    public void initClipAreaOverlay(int parentWidth,int clipEnd){

        // Example: parentWidth 600 and mDuration 120000 give 0.005 px per ms, so a 1000 ms minimum
        // is 5 px wide.
        mPxPerMs = parentWidth * 1.0 / mDuration;
        mMinClipAreaWidth = mMinClipDuration * mPxPerMs;
        // A video longer than the limit caps the overlay at the maximum width (60000 ms is 300 px
        // above) and reports 0 to the limit. A shorter video allows the whole width.
        if (mDuration > mMaxClipDuration) {
            mMaxClipAreaWidth = mMaxClipDuration * mPxPerMs;

            FrameLayout.LayoutParams params = (LayoutParams) mDragAreaOverlay.getLayoutParams();
            params.width = (int) (mMaxClipDuration * mPxPerMs);
            params.rightMargin = parentWidth - (int) (mMaxClipDuration * mPxPerMs);
            mDragAreaOverlay.setLayoutParams(params);

            notifyVideoClipStartChanged(0);
            notifyVideoClipEndChanged(mMaxClipDuration);
        } else {
            mMaxClipAreaWidth = mPxPerMs * mDuration;

            notifyVideoClipStartChanged(0);
            notifyVideoClipEndChanged(mDuration);
        }

        // This second layout pass overrides the width set above with clipEnd, e.g. 30000 ms gives
        // width 150 and rightMargin 450. Only the end is reported again, so the start stays 0.
        int rightMargin = parentWidth - (int)(clipEnd * mPxPerMs);
        FrameLayout.LayoutParams params = (LayoutParams) mDragAreaOverlay.getLayoutParams();
        params.width = (int)(clipEnd * mPxPerMs);
        params.rightMargin = rightMargin;
        mDragAreaOverlay.setLayoutParams(params);

        notifyVideoClipEndChanged(clipEnd);
    }

    /**
     * 关键帧图片给ImageView赋值
     * @param thumbnailer
     * @param index
     * @param bitmap
     */
    private void setBitmapByIndex(TimelineThumbnailer thumbnailer,int index,Bitmap bitmap){
        // Indexes outside the created views are ignored, so callbacks for a larger count do
        // nothing.
        if(index < mImageViewList.size() && index >= 0){
            ImageView view = mImageViewList.get(index);
            if(bitmap == null){
                view.setImageBitmap(null);
            }else {
                // Displays an immutable copy rather than the bitmap handed to the callback; a null
                // bitmap clears the slot.
                view.setImageBitmap(bitmap.copy(bitmap.getConfig(),false));
            }
        }
    }

    /**
     * 设置总时长
     */
    public void setDuration(TimelineThumbnailer thumbnailer, long duration,int imageCount) {
        // The duration is stored even when negative, but then no views are created and no
        // thumbnailer is started.
        mDuration = duration;
        if(mDuration < 0){
            return;
        }
        mImageCount = imageCount;
        // Each thumbnail is a square of this dimension, and the thumbnailer is asked for images of
        // the same size.
        int width = context.getResources().getDimensionPixelSize(R.dimen.taopai_text_timeline_image_size);

        for (int i = 0; i < mImageCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageContainer.addView(imageView,new LayoutParams(width,width));
            this.mImageViewList.add(imageView);
        }
        //生成Key帧
        keyFrameFilled = true;
        // The view is kept so this view holds the thumbnailer it started.
        this.thumbnailer = thumbnailer;

        // Covers 0 to duration multiplied by 1000, split into imageCount frames, one per ImageView
        // created above.
        thumbnailer.setTimeRange(0,duration*1000,imageCount);
        thumbnailer.setImageSize(width);
        // Each produced frame is routed by index into the matching ImageView.
        thumbnailer.setOnProgressCallback((thumbnailer1, index, bitmap) -> {
            setBitmapByIndex(thumbnailer1,index,bitmap);
        } );
        thumbnailer.start();
    }

    /**
     * 设置裁剪区域改变监听回调
     * @param clipAreaChangedListener
     */
    public void setClipAreaChangedListener(VideoClipAreaChangedListener clipAreaChangedListener){
        mClipAreaChangedListener = clipAreaChangedListener;
    }

    /**
     * 设置最大可裁剪时长，超过该时长裁剪区域拉到最大界限无法继续
     *
     * @param duration
     */
    public void setMaxClipDuration(int duration){
        mMaxClipDuration = duration;
    }

    /**
     * 设置最小可裁剪时长，小于该时长裁剪区域拉到最小界限无法继续
     *
     * @param duration
     */
    public void setMinClipDuration(int duration){
        mMinClipDuration = duration;
    }

    /**
     * 通知左边界时间改变，同时计算裁剪时长并显示
     *
     * @param clipStartTimeMiles
     */
    private void notifyVideoClipStartChanged(long clipStartTimeMiles){
        // The listener is called before the field is updated.
        if(mClipAreaChangedListener != null){
            mClipAreaChangedListener.onClipStartChanged(clipStartTimeMiles);
        }
        mClipStartTimeMiles = clipStartTimeMiles;
        // The label shows one decimal in seconds, e.g. start 4000 and end 34000 give "30.0s"; an
        // end not after the start leaves the old text.
        if(mClipStartTimeMiles >= 0 && mClipEndTimeMiles >= 0 ){
            if(mClipEndTimeMiles > mClipStartTimeMiles){
                String showValue = String.format("%.1f",((mClipEndTimeMiles - mClipStartTimeMiles) * 1.0) / 1000 );
                mTvClipTimeTip.setText(showValue + "s");
            }
        }
    }

    /**
     * 通知右边界时间改变，同时计算裁剪时长并显示
     *
     * @param clipEndTimeMiles
     */
    private void notifyVideoClipEndChanged(long clipEndTimeMiles){
        // Same order as the start notifier: listener first, then field, then label.
        if(mClipAreaChangedListener != null){
            mClipAreaChangedListener.onClipEndChanged(clipEndTimeMiles);
        }
        mClipEndTimeMiles = clipEndTimeMiles;
        if(mClipEndTimeMiles >= 0 && mClipStartTimeMiles >= 0){
            if(mClipEndTimeMiles > mClipStartTimeMiles){
                String showValue = String.format("%.1f",((mClipEndTimeMiles - mClipStartTimeMiles) * 1.0) / 1000 );
                mTvClipTimeTip.setText(showValue + "s");
            }
        }
    }

    public boolean isKeyFrameFilled() {
        return keyFrameFilled;
    }

    /**
     * onDragStart fires on every touch down of a handle or the overlay. onDragEnd fires only on
     * ACTION_UP, so a cancelled gesture ends without it.
     */
    public interface VideoClipAreaChangedListener{
        /**
         * 左边界时间改变
         *
         * @param clipStartTimeMiles 裁剪开始时间 单位毫秒
         */
        void onClipStartChanged(long clipStartTimeMiles);

        /**
         * 右边界时间改变
         *
         * @param clipEndTimeMiles 裁剪结束时间 单位毫秒
         */
        void onClipEndChanged(long clipEndTimeMiles);

        /**
         * 拖拽开始
         */
        void onDragStart();

        /**
         * 拖拽完成
         */
        void onDragEnd();
    }

    /**
     * Moves the left edge: the left margin and width change by opposite amounts, so the right edge
     * stays fixed.
     */
    public class LeftDragTouchListener implements  OnTouchListener {

        /**
         * Working copies of width and margin, captured on touch down and updated only when a move
         * is applied.
         */
        private float mClipAreaWidth;
        private float mStartX;
        private float mStartLeftMargin;
        /**
         * Lets each bound toast show once per gesture; it is cleared only on touch down.
         */
        private boolean mHasReachBounds = false;

        private LeftDragTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            final int action = MotionEventCompat.getActionMasked(event);
            Log.e(TAG,"[LeftDragTouchListener] mClipAreaWidth: " + mClipAreaWidth);
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragStart();
                    }

                    // Raw screen coordinates are used, so moving the overlay does not shift the
                    // reference point.
                    mStartX = event.getRawX();
                    mClipAreaWidth = mDragAreaOverlay.getWidth();
                    LayoutParams params = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mStartLeftMargin = params.leftMargin;
                    mHasReachBounds = false;

                    return true;
                // Returning true from every case, touch down included, keeps the rest of the
                // gesture coming to this listener.
                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getRawX();
                    float currentOffsetX = currentX - mStartX;
                    // Dragging left by d grows the width by d; a move that would exceed the
                    // maximum or fall under the minimum is dropped without moving mStartX. Moving
                    // back later is then measured from the last applied position.
                    if (mClipAreaWidth - currentOffsetX > mMaxClipAreaWidth) {
                        if (!mHasReachBounds) {
                            ToastUtil.toastShow(getContext(), "已达最大时长");
                            mHasReachBounds = true;
                        }

                        return true;
                    }

                    if(mClipAreaWidth - currentOffsetX < mMinClipAreaWidth ) {
                        if (!mHasReachBounds) {
                            ToastUtil.toastShow(getContext(), "已达最小时长");
                            mHasReachBounds = true;
                        }
                        return true;
                    }

                    // Stops the left edge at the view's left side.
                    if(mStartLeftMargin + currentOffsetX < 0){
                        return true;
                    }

                    // Example: width 300 and a 20 px drag right give leftMargin +20 and width 280;
                    // with 0.005 px per ms, margin 20 reports a start of 4000 ms.
                    mStartLeftMargin = mStartLeftMargin + currentOffsetX;
                    mClipAreaWidth = mClipAreaWidth - currentOffsetX;

                    LayoutParams p = (LayoutParams) mDragAreaOverlay.getLayoutParams();

                    p.leftMargin = Math.round(mStartLeftMargin);
                    p.width = Math.round(mClipAreaWidth);
                    Log.e(TAG,"[LeftDragTouchListener] mClipAreaWidth after change: " + mClipAreaWidth);
                    mDragAreaOverlay.setLayoutParams(p);

                    // The reference point is reset after each applied move, so each offset is the
                    // step since the previous event.
                    mStartX = event.getRawX();
                    Log.e(TAG,"[LeftDragTouchListener] mStartX after change: " + mStartX);

                    if (mClipAreaChangedListener != null) {
                        // The start is reported only when a listener is registered, so without one
                        // the label is not refreshed by drags.
                        long duration = Math.round(mStartLeftMargin / mPxPerMs);
                        notifyVideoClipStartChanged(duration);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragEnd();
                    }
                    mStartX = 0;
                    return true;

                // Other actions, cancel included, only reset the reference point.
                default:
                    mStartX = 0;
                    return true;
            }
        }
    }


    /**
     * Moves the right edge: the width grows and the right margin shrinks by the same offset, so
     * the left margin is unchanged.
     */
    public class RightDragTouchListener implements OnTouchListener {

        private float mEndRightMargin;
        private float mClipAreaWidth;
        private float mStartX;

        /**
         * Unlike the left handle, this flag is cleared after every applied move, so a bound's
         * toast can show again within one gesture.
         */
        private boolean mHasReachedBounds;

        private RightDragTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = MotionEventCompat.getActionMasked(event);
            Log.e(TAG,"[LeftDragTouchListener] mClipAreaWidth: " + mClipAreaWidth);
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragStart();
                    }

                    mStartX = event.getRawX();
                    mClipAreaWidth = mDragAreaOverlay.getWidth();
                    FrameLayout.LayoutParams params = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mEndRightMargin = params.rightMargin;
                    mHasReachedBounds = false;

                    return true;
                case MotionEvent.ACTION_MOVE:

                    float currentX = event.getRawX();
                    float offsetX = currentX - mStartX;
                    FrameLayout.LayoutParams p = (LayoutParams) mDragAreaOverlay.getLayoutParams();

                    // A blocked move leaves mStartX unchanged, so the offset keeps growing from
                    // the last applied position until it fits again.
                    if (mClipAreaWidth + offsetX > mMaxClipAreaWidth) {
                        if (mHasReachedBounds == false) {
                            mHasReachedBounds = true;
                            ToastUtil.toastShow(getContext(), "已达最大时长");
                        }
                        return false;
                    }

                    if(mClipAreaWidth + offsetX < mMinClipAreaWidth){
                        if(mHasReachedBounds == false){
                            mHasReachedBounds = true;
                            ToastUtil.toastShow(getContext(), "已达最小时长");
                        }
                        return false;
                    }

                    // Stops the right edge at the view's right side, using the right margin as the
                    // distance left to it.
                    if(mEndRightMargin - offsetX < 0){
                        return false;
                    }
                    mHasReachedBounds = false;

                    mEndRightMargin = mEndRightMargin - offsetX;
                    mClipAreaWidth = mClipAreaWidth + offsetX;

                    p.rightMargin = Math.round(mEndRightMargin);
                    p.width =  Math.round(mClipAreaWidth);

                    Log.e(TAG,"[LeftDragTouchListener] mClipAreaWidth after change: " + mClipAreaWidth);

                    mDragAreaOverlay.setLayoutParams(p);

                    mStartX = event.getRawX();
                    Log.e(TAG,"[LeftDragTouchListener] mStartX after change: " + mStartX);


                    if (mClipAreaChangedListener != null) {
                        // End time is the right edge's pixel position over mPxPerMs: leftMargin 10
                        // and width 150 at 0.005 px per ms give 32000 ms.
                        long duration = Math.round((mClipAreaWidth + p.leftMargin) / mPxPerMs);
                        notifyVideoClipEndChanged(duration);
                    }

                    return false;
                case MotionEvent.ACTION_UP:
                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragEnd();
                    }
                    mStartX = 0;
                    return false;

                // Cancel and other actions only reset the reference point, without calling
                // onDragEnd.
                default:
                    mStartX = 0;
                    return false;
            }
        }
    }

    /**
     * Slides the whole range: both margins shift by the same offset, so the width and the clip
     * duration stay constant.
     */
    public class CenterDragTouchListener implements OnTouchListener {

        private float mStartX;
        private float mStartLeftMargin;
        private float mStartRightMargin;

        private CenterDragTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = MotionEventCompat.getActionMasked(event);

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragStart();
                    }

                    mStartX = event.getRawX();
                    FrameLayout.LayoutParams params = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    // Both margins are captured so that each move can be checked against the two
                    // edges.
                    mStartRightMargin = params.rightMargin;
                    mStartLeftMargin = params.leftMargin;

                    return true;
                case MotionEvent.ACTION_MOVE:

                    float currentX = event.getRawX();
                    float offsetX = currentX - mStartX;

                    // A move is rejected if either margin would go negative, so the range stops
                    // flush at either end of the view.
                    if (mStartLeftMargin + offsetX < 0) {
                        return false;
                    }

                    if(mStartRightMargin - offsetX < 0){
                        return false;
                    }

                    // Example: margins 10 and 440 with a 30 px drag right become 40 and 410.
                    mStartLeftMargin = mStartLeftMargin + offsetX;
                    mStartRightMargin = mStartRightMargin - offsetX;

                    LayoutParams p = (LayoutParams)mDragAreaOverlay.getLayoutParams();
                    p.rightMargin = Math.round(mStartRightMargin);
                    p.leftMargin = Math.round(mStartLeftMargin);
                    mDragAreaOverlay.setLayoutParams(p);

                    mStartX = event.getRawX();
                    if (mClipAreaChangedListener != null) {
                        long duration = Math.round(mStartLeftMargin / mPxPerMs);
                        notifyVideoClipStartChanged(duration);

                        // The end is computed from the rounded layout values, so at 0.005 px per
                        // ms a left margin of 40 and width 150 give 38000 ms.
                        duration = Math.round((p.leftMargin + p.width) / mPxPerMs);
                        notifyVideoClipEndChanged(duration);
                    }

                    return false;
                case MotionEvent.ACTION_UP:

                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragEnd();
                    }
                    mStartX = 0;
                    return false;

                // Other actions, cancel included, reset the reference point without ending the
                // drag for the listener.
                default:
                    mStartX = 0;
                    return false;
            }
        }
    }
}

/*
 * Lets the user pick a time range of a video by dragging a highlighted overlay across a row of
 * thumbnails. The overlay's left margin and width are converted to a clip start and end in
 * milliseconds by dividing by a pixels-per-millisecond scale. That scale comes from the view's
 * inner width and the video duration. Thumbnails are decoded on a background thread and posted
 * back to the UI thread into a fixed row of image views. The two handle listeners resize the
 * overlay between the min and max clip widths, and the thumbnail-row listener slides it. Every
 * change goes through the notify methods, which forward to the listener and refresh the duration
 * label.
 */
package com.taobao.taopai.business.record.videopicker;

import android.annotation.SuppressLint;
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

import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.TPLogUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class SelectClipAreaView extends FrameLayout {

    private final static String TAG = "ClipArea";
    private LinearLayout mImageContainer;
    /**
     * Holds the thumbnail slots in left-to-right order; filled once in init and never resized, so
     * it always has IMAGE_MAX_COUNT entries.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();
    private ImageView       mRightDragView;
    private ImageView       mLeftDragView;
    private LinearLayout    mDragAreaOverlay;

    private TextView  mTvClipTimeTip;
    private String mVideoPath;
    private long mDuration;
    private static final int IMAGE_MAX_COUNT = 7;
    /**
     * Number of thumbnails actually shown; setBitmapByIndex uses it to center fewer thumbnails
     * inside the fixed row of slots.
     */
    private int mImageCount=IMAGE_MAX_COUNT;

    private VideoClipAreaChangedListener mClipAreaChangedListener;
    /**
     * Pixels per millisecond of video, set by initClipAreaOverlay; every drag divides a pixel
     * position by it to get milliseconds.
     */
    private double mPxPerMs;

    /**
     * Clip duration limits in milliseconds; the setters take effect only on the next
     * initClipAreaOverlay, which turns them into pixel widths.
     */
    private int mMaxClipDuration=180*1000;
    private int mMinClipDuration=1000;

    /**
     * Overlay width limits in pixels, derived from the duration limits and mPxPerMs, checked by
     * both handle listeners.
     */
    private double mMaxClipAreaWidth;
    private double mMinClipAreaWidth;
    /**
     * Both start at -1 so the duration label stays untouched until a start and an end have each
     * been reported at least once.
     */
    private long mClipStartTimeMiles=-1;
    private long mClipEndTimeMiles=-1;


    public SelectClipAreaView(Context context) {
        super(context);
        init(context);

    }

    public SelectClipAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectClipAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout, wires one touch listener to each handle and one to the thumbnail row,
     * and adds IMAGE_MAX_COUNT square image views sized from a dimension resource.
     */
    private void init(Context context) {
        inflate(context, R.layout.taopai_view_clip_select_clip_area, this);
        mImageContainer = (LinearLayout) findViewById(R.id.ll_taopai_clip_local_video_key_frames_container);
        mDragAreaOverlay = (LinearLayout) findViewById(R.id.ll_taopai_clip_local_video_clip_area_overlay);
        mLeftDragView = (ImageView) findViewById(R.id.img_taopai_clip_local_video_indicator_start);
        mRightDragView = (ImageView) findViewById(R.id.img_taopai_clip_local_video_indicator_end);
        mTvClipTimeTip = (TextView) findViewById(R.id.tv_taopai_clip_local_video_video_cliped_duration);

        mLeftDragView.setOnTouchListener(new LeftDragTouchListener());
        mRightDragView.setOnTouchListener(new RightDragTouchListener());
        mImageContainer.setOnTouchListener(new CenterDragTouchListener());

        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.taopai_text_timeline_image_size);
        for (int i = 0; i < IMAGE_MAX_COUNT; i ++) {
            ImageView image = (ImageView) new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageContainer.addView(image, new LayoutParams(imageSize, imageSize));
            mImageViewList.add(image);
        }

        // Posted so it runs after the first layout, when getWidth is known; it only builds the
        // overlay if setDuration already supplied a positive duration.
        post(new Runnable() {
            @Override
            public void run() {
                if(mDuration>0)
                    initClipAreaOverlay();
            }
        });

    }
    /**
     * Derives the pixel scale and the pixel limits from the inner width and mDuration, sizes the
     * overlay, and reports an initial clip starting at 0.
     */
    public void initClipAreaOverlay(){

//        宽度
            int areaWidth = getWidth()-getPaddingLeft() - getPaddingRight();
            // Example: 700 px inner width and a 350000 ms video give 0.002 px/ms, so the default
            // 1000 ms minimum is 2 px wide.
            mPxPerMs = areaWidth*1.0/mDuration;
            mMinClipAreaWidth = mPxPerMs * mMinClipDuration;
            // longer than the max clip duration: limit the selectable area to the max duration
            if(mDuration>mMaxClipDuration){

                mMaxClipAreaWidth= (mPxPerMs * mMaxClipDuration);
                // Continuing the example, the 180000 ms default maximum becomes a 360 px overlay
                // with a 340 px right margin, so it sits at the left end.
                FrameLayout.LayoutParams layoutParams = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                layoutParams.width=(int) (mMaxClipDuration*mPxPerMs);
                layoutParams.rightMargin=areaWidth-(int)(mMaxClipDuration*mPxPerMs);
                mDragAreaOverlay.setLayoutParams(layoutParams);
                notifyVideoClipStartChanged(0);
                notifyVideoClipEndChanged(mMaxClipDuration);

            }else{
                // A video no longer than the maximum can be selected in full, so the max width is
                // the whole strip and the initial end is the duration; the overlay size keeps its
                // layout values.
                mMaxClipAreaWidth=mDuration*mPxPerMs;
                notifyVideoClipStartChanged(0);
                notifyVideoClipEndChanged(mDuration);
            }
    }

    /**
     * Stores the path and starts a new decoding thread; the thread reads mDuration when it runs,
     * so the duration should be set first for the timestamps to spread over the video.
     */
    public void initCoversView(String videoPath) {
        this.mVideoPath = videoPath;
        new PrepareCoverThread().start();
    }

	/**
	 * Decodes IMAGE_MAX_COUNT key frames at evenly spaced times, one after another, and hands each
	 * bitmap to the UI thread as soon as it is ready.
	 */
	public class PrepareCoverThread extends Thread {

        private PrepareCoverThread() {}

        @Override
        public void run() {
            super.run();
            int imageCount = IMAGE_MAX_COUNT;
            // Example: a 7000 ms video gives a 1000 ms span, so frames are taken at 0, 1000, ...,
            // 6000 ms; floor keeps the last time inside the video.
            long timeSpan = (long) Math.floor(mDuration*1.0 / imageCount);
            for (int i = 0 ; i < imageCount; ++i) {
                Bitmap bitmap = MediaUtil.getKeyFrame(mVideoPath, i * timeSpan, 480);
                // Copied into an effectively final local because the anonymous Runnable captures
                // it.
                int finalI = i;
                // Image views may only be touched on the UI thread, so each bitmap is posted
                // rather than set from this worker thread.
                UIPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        setBitmapByIndex(bitmap, finalI);
                    }
                });
            }
        }
    }

    /**
     * Caps the count at IMAGE_MAX_COUNT but applies no lower bound; returns this so calls can be
     * chained.
     */
    public SelectClipAreaView setImageCount(int imageCount){

        mImageCount = imageCount > IMAGE_MAX_COUNT? IMAGE_MAX_COUNT : imageCount;
        return this;

    }
    public int getThumbnailsCount(){
        return IMAGE_MAX_COUNT;
    }

    /**
     * Shifts index by half the unused slots so a smaller mImageCount is centered; out-of-range
     * indexes are ignored and a null bitmap clears the slot.
     */
    public void setBitmapByIndex(Bitmap bitmap, int index) {
        // Example: mImageCount 5 gives an offset of 1, so index 0 lands in slot 1 and index 6
        // would map to slot 7 and be dropped.
        int i = (IMAGE_MAX_COUNT - mImageCount) / 2;
        if(index + i < mImageViewList.size() && index>=0){

            ImageView imageView = mImageViewList.get(index + i);
            if(bitmap==null){
                imageView.setImageBitmap(null);
                return;
            }

            // Shows an immutable copy, so the view does not share the bitmap object the decoder
            // returned.
            imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(),false));
        }

    }

    /**
     * If the view is not laid out yet the width is 0, and the overlay is built later by the
     * Runnable posted in init.
     */
    public void setDuration(long duration) {
        mDuration = duration;
        int areaWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        if (areaWidth > 0) {
            initClipAreaOverlay();
        }
    }

    @SuppressLint("DefaultLocale")
    public String formatDuration(long duration) {
        // Example: 1234 ms becomes "1.2" followed by the unit suffix, one decimal place.
        return String.format("%.1f", duration * 1.0 / 1000) + "秒";
    }

    public void setClipAreaChangedListener(VideoClipAreaChangedListener listener) {
        mClipAreaChangedListener = listener;
    }

    public void setMaxClipDuration(int maxClipDuration)
    {   mMaxClipDuration = maxClipDuration;
    }
    public void setMinClipDuration(int minClipDuration)
    {   mMinClipDuration = minClipDuration;
    }
    /**
     * Only the handles lose their listeners; the thumbnail row can still slide the overlay at its
     * current width.
     */
    public void setUnSelecteable(){
        mLeftDragView.setOnTouchListener(null);
        mRightDragView.setOnTouchListener(null);
    }

    /**
     * Moves the overlay's left edge: it changes the left margin and width together, keeping the
     * right edge fixed, and reports a new start time.
     */
    public class LeftDragTouchListener implements OnTouchListener {
        private float mStartX;
        private float mClipAreaWidth;
        private float mStartLeftMargin;
        private boolean mHasReachBounds = false;

        private LeftDragTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(TAG, "[LeftDragTouchListener] mClipAreaWidth: " + mClipAreaWidth);
            switch (MotionEventCompat.getActionMasked(event)) {
                // Snapshots the position and overlay geometry; returning true here is what makes
                // the view receive the following move events.
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getRawX();
                    LayoutParams lp = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mClipAreaWidth = mDragAreaOverlay.getWidth();
                    mStartLeftMargin = lp.leftMargin;
                    mHasReachBounds = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = event.getRawX() - mStartX;

                    // Dragging right shrinks the width, so the new width is the old one minus
                    // deltaX; the bounds toast is shown once per gesture because the flag is reset
                    // only on down.
                    if (mClipAreaWidth - deltaX > mMaxClipAreaWidth) {
                        if (!mHasReachBounds) {
                            ToastUtil.toastShow(getContext(), "已达最大时长");
                            mHasReachBounds = true;
                        }
                    } else if (mClipAreaWidth - deltaX < mMinClipAreaWidth) {
                        if (!mHasReachBounds) {
                            ToastUtil.toastShow(getContext(), "已达最小时长");
                            mHasReachBounds = true;
                        }
                    } else {
                        // Stops the left edge from moving past the start of the strip; the move is
                        // skipped and mStartX is kept, so later moves measure from the same point.
                        if (mStartLeftMargin + deltaX < 0) {
                        } else {
                            mStartLeftMargin += deltaX;
                            mClipAreaWidth -= deltaX;
                            LayoutParams lpc = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                            lpc.leftMargin = Math.round(mStartLeftMargin);
                            lpc.width = Math.round(mClipAreaWidth);
                            Log.e(TAG, "[LeftDragTouchListener] mClipAreaWidth after change: " + mClipAreaWidth);
                            mDragAreaOverlay.setLayoutParams(lpc);
                            // Resetting the anchor makes each later deltaX the step since the last
                            // applied move, not since the finger went down.
                            mStartX = event.getRawX();
                            Log.e(TAG, "[LeftDragTouchListener] mStartX after change: " + mStartX);
                            if (mClipAreaChangedListener != null) {
                                // The left margin in pixels divided by the scale is the start
                                // time, e.g. 100 px at 0.002 px/ms gives 50000 ms.
                                long value = Math.round(mStartLeftMargin / mPxPerMs);
                                notifyVideoClipStartChanged(value);
                            }
                        }
                    }
                    break;
                default:
                    mStartX = 0;
            }
            return false;
        }
    }

    /**
     * Slides the whole overlay by moving both margins by the same amount, so its width and clip
     * length stay fixed while start and end both change.
     */
    public class CenterDragTouchListener implements OnTouchListener {
        private float mStartX;
        private float mStartRightMargin;
        private float mStartLeftMargin;

        private CenterDragTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getRawX();
                    LayoutParams lp = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mStartRightMargin = lp.rightMargin;
                    mStartLeftMargin = lp.leftMargin;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = event.getRawX() - mStartX;
                    // Refuses any step that would push either edge past the strip; margins and
                    // anchor stay as they were.
                    if (mStartLeftMargin + deltaX < 0) {
                        return false;
                    } else if (mStartRightMargin - deltaX < 0) {
                        return false;
                    }
                    mStartLeftMargin += deltaX;
                    mStartRightMargin -= deltaX;
                    LayoutParams lpc = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    lpc.rightMargin = Math.round(mStartRightMargin);
                    lpc.leftMargin = Math.round(mStartLeftMargin);
                    mDragAreaOverlay.setLayoutParams(lpc);
                    mStartX = event.getRawX();

                    if (mClipAreaChangedListener != null) {
                        long value = Math.round(mStartLeftMargin / mPxPerMs);
                        notifyVideoClipStartChanged(value);
                        // The end time is the right edge, left margin plus the layout width,
                        // converted to milliseconds.
                        value = Math.round((lpc.leftMargin+lpc.width) / mPxPerMs);
                        notifyVideoClipEndChanged(value);
                    }
                    break;
                default:
                    mStartX = 0;
            }
            return false;
        }
    }

    /**
     * Moves the overlay's right edge: it changes the right margin and width together, keeping the
     * left margin fixed, and reports a new end time.
     */
    public class RightDragTouchListener implements OnTouchListener {
        private float mStartX;
        private float mClipAreaWidth;
        private float mEndRightMargin;
        private boolean mHasReachedBounds;

        private RightDragTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(TAG, "[LeftDragTouchListener] mClipAreaWidth: " + mClipAreaWidth);
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getRawX();
                    mClipAreaWidth = mDragAreaOverlay.getWidth();
                    LayoutParams lp = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mEndRightMargin = lp.rightMargin;
                    mHasReachedBounds = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = event.getRawX() - mStartX;
                    LayoutParams lpc = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    // Dragging right grows the width by deltaX, checked against the pixel limits
                    // before anything is applied.
                    if (mClipAreaWidth + deltaX > mMaxClipAreaWidth) {
                        if (!mHasReachedBounds) {
                            ToastUtil.toastShow(getContext(), "已达最大时长");
                            mHasReachedBounds = true;
                        }
                    } else if (mClipAreaWidth + deltaX < mMinClipAreaWidth) {
                        if (!mHasReachedBounds) {
                            ToastUtil.toastShow(getContext(), "已达最小时长");
                            mHasReachedBounds = true;
                        }
                    } else {
                        if (mEndRightMargin - deltaX < 0) {
                        } else {
                            // Unlike the left handle, a successful step clears the flag, so the
                            // bounds toast can appear again in the same gesture.
                            mHasReachedBounds = false;
                            mEndRightMargin -= deltaX;
                            mClipAreaWidth += deltaX;
                            lpc.rightMargin = Math.round(mEndRightMargin);
                            lpc.width = Math.round(mClipAreaWidth);
                            Log.e(TAG, "[LeftDragTouchListener] mClipAreaWidth after change: " + mClipAreaWidth);
                            mDragAreaOverlay.setLayoutParams(lpc);
                            mStartX = event.getRawX();
                            Log.e(TAG, "[LeftDragTouchListener] mStartX after change: " + mStartX);

                            if (mClipAreaChangedListener != null) {
                                // End time is left margin plus the new width in milliseconds, e.g.
                                // (0 + 360) px at 0.002 px/ms gives 180000 ms.
                                long value = Math.round((lpc.leftMargin+mClipAreaWidth) / mPxPerMs);
                                notifyVideoClipEndChanged(value);
                            }
                        }
                    }
                    break;
                default:
                    mStartX = 0;
            }
            return false;
        }
    }


    /**
     * Receives clip bounds in milliseconds from the video start, once on setup and on every
     * applied drag step.
     */
    public interface VideoClipAreaChangedListener {
        void onClipStartChanged(long clipStart);
        void onClipEndChanged(long clipEnd);
    }

    /**
     * Forwards the start, records it, and refreshes the label only when both bounds are known and
     * the end is after the start.
     */
    private void notifyVideoClipStartChanged(long clipStart) {
        TPLogUtils.d("notifyVideoClipStartChanged: start=" + clipStart);
        if (mClipAreaChangedListener != null) {
            mClipAreaChangedListener.onClipStartChanged(clipStart);
        }
        mClipStartTimeMiles = clipStart;
        if(mClipStartTimeMiles>=0 && mClipEndTimeMiles>=0 && mClipEndTimeMiles>mClipStartTimeMiles){
            // Example: start 0 and end 180000 give "180s"; "%.0f" rounds to whole seconds, so 2500
            // ms shows as "3s".
            String value = String.format("%.0f",((mClipEndTimeMiles-mClipStartTimeMiles))*1.0/1000);
            mTvClipTimeTip.setText(value+"s");
        }

    }
    /**
     * Mirror of the start notifier for the end bound, using the same label rule.
     */
    private void notifyVideoClipEndChanged(long clipEnd) {
        TPLogUtils.d("notifyVideoClipEndChanged: end=" + clipEnd);
        if (mClipAreaChangedListener != null) {
            mClipAreaChangedListener.onClipEndChanged(clipEnd);
        }
        mClipEndTimeMiles = clipEnd;
        if(mClipEndTimeMiles>=0 && mClipStartTimeMiles>=0 && mClipEndTimeMiles>mClipStartTimeMiles){
            String value = String.format("%.0f",((mClipEndTimeMiles-mClipStartTimeMiles))*1.0/1000);
            mTvClipTimeTip.setText(value+"s");
        }
    }
}

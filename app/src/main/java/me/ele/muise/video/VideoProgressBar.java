/*
 * Renders a 20dp video progress strip with two bars: a thin ProgressBar during playback, and a
 * SeekBar with a dot while a finger is down. The horizontal touch position is turned into a
 * percentage of the screen width. That value goes to both bars and to a ProgressListener, first
 * while dragging and then once more on release. Playback updates sent through setProgress are
 * ignored during a drag so they do not fight the finger.
 */
package me.ele.muise.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class VideoProgressBar extends RelativeLayout {

    private int mDownX;
    private ProgressListener mProgressListener;
    /**
     * Becomes true once a move passes 2px from the down point. It gates drag updates and the seek
     * callback, and it blocks outside setProgress calls.
     */
    private boolean mIsDealTouch = false;
    private final ProgressBar mProgressBar;
    private final SeekBar mSeekBar;
    /**
     * Read once at construction. Progress is measured against the screen width, not this view's
     * width, so the mapping fits a bar that spans the whole screen.
     */
    private final int mScreenWidth;

    public VideoProgressBar(Context context) {
        this(context, null);
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.sc_view_ele_video_progress, this, true);

        mProgressBar = (ProgressBar) findViewById(R.id.video_progress_bar);
        mSeekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        mScreenWidth = ScreenUtil2.getScreenWidth();
        //初始化进度条
        mProgressBar.setProgress(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact 20dp height whatever the parent offers; the width spec passes through
        // unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil2.dpToPx(20.0F), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 只在ACTION_DOWN时拦截子控件的触摸事件
     *
     * @param ev 触摸事件
     * @return 是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on DOWN keeps the gesture from the child bars, so the rest of it is
        // handled in onTouchEvent below.
        return (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mIsDealTouch = false;
                showSeekDot();
                break;
            case MotionEvent.ACTION_MOVE:
                // The 2px slop keeps a plain tap from seeking: a tap shows and hides the dot but
                // changes no progress and fires no callback.
                if (!mIsDealTouch && Math.abs(touchX - mDownX) > 2) {
                    mIsDealTouch = true;
                }
                setTouchProgress(touchX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTouchProgress(touchX);
                if (mIsDealTouch && null != mProgressListener) {
                    // Computed the same way as in setTouchProgress. For example, touchX 540 on a
                    // 1080px screen gives 50.
                    mProgressListener.onProgressSeeked((int) ((touchX / (float) mScreenWidth) * 100));
                }
                hideSeekDot();
                // Cleared so that playback updates through setProgress apply again.
                mIsDealTouch = false;
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 对外主要暴露给控制层，更新进度
     *
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        if (null != mProgressBar && !mIsDealTouch) {
            mProgressBar.setProgress(progress);
        }
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    private void showSeekDot() {
        mSeekBar.setVisibility(VISIBLE);
        // Starts the dot at the current playback position rather than at the touch point.
        mSeekBar.setProgress(mProgressBar.getProgress());
        mProgressBar.setVisibility(GONE);
    }

    private void hideSeekDot() {
        mSeekBar.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    private void setTouchProgress(int x) {
        if (mIsDealTouch) {
            // Integer truncation of a percentage: x 300 on a 1080px screen gives 27.
            int progress = (int) ((x / (float) mScreenWidth) * 100);
            mProgressBar.setProgress(progress);
            mSeekBar.setProgress(progress);

            if (null != mProgressListener) {
                mProgressListener.onProgressChanged(progress);
            }
        }
    }

    /**
     * 对外使用的进度监听
     */
    public interface ProgressListener {
        /**
         * 当拖动进度更新时回调
         * @param progress 进度值
         */
        void onProgressChanged(int progress);


        /**
         * 拖动进度条完毕的回调
         *
         * @param progress 最后的进度值
         */
        void onProgressSeeked(int progress);
    }
}

/*
 * A SurfaceView that, once given a video size, replaces its measured size with one derived from
 * the video's width-to-height ratio. With no size set, it measures normally.
 */
package me.ele.application.ui.splash.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CustomSurfaceView extends SurfaceView {

    /**
     * Either value being 0 disables the adjustment in onMeasure.
     */
    private int videoHeight;
    private int videoWidth;


    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoHeight != 0 && videoWidth != 0) {
            adjust(videoWidth, videoHeight);
        }

    }

    public void setVideoHeightWidth(int height, int width) {
        videoHeight = height;
        videoWidth = width;
        invalidate();
    }

    /**
     * Example: measured 1080x1920 with a 1280x720 video gives a ratio of 1.78 and a height of
     * 1920. Since 1920 is not greater than 1920, the width stays 1080 and the result is 1080x1920.
     */
    private void adjust(int videoWidth, int videoHeight) {
        int originalWidth = getMeasuredWidth();
        int originalHeight = getMeasuredHeight();
        double videoRatio = (double) videoWidth / (double) videoHeight;
        int adjustHeight = (int) (originalWidth * videoRatio);

        int adjustWidth;
        if (originalHeight > adjustHeight) {
            adjustHeight = originalHeight;
            adjustWidth = (int) (originalHeight / videoRatio);
        } else {
            adjustWidth = originalWidth;
        }
        setMeasuredDimension(adjustWidth, adjustHeight);
    }
}

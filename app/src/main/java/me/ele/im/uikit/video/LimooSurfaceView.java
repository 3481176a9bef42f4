/*
 * SurfaceView that, once it is given the video's dimensions, replaces its measured size with one
 * that follows the video's aspect ratio.
 */
package me.ele.im.uikit.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class LimooSurfaceView extends SurfaceView {

    private int videoHeight;
    private int videoWidth;

    public LimooSurfaceView(Context context) {
        super(context);
    }

    public LimooSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimooSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until setVideoHeightWidth stores non-zero sizes, the normal measured size is kept.
        if (videoHeight != 0 && videoWidth != 0) {
            adjust(videoWidth, videoHeight);
        }
    }

    /**
     * Arguments come height first, then width.
     */
    public void setVideoHeightWidth(int videoHeight, int videoWidth) {
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        invalidate();
    }

    /**
     * Example: measured 1080x1920 with a 720x1280 video gives ratio 0.5625 and newHeight 607;
     * since 1920 > 607, the size becomes 3413x1920.
     */
    private void adjust(int w, int h) {
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        double ratio = w / (double) h;
        int newHeight = (int)(width * ratio);
        int newWidth = width;
        if (height > newHeight) {
            newWidth = (int)(height / ratio);
            newHeight = height;
        }
        setMeasuredDimension(newWidth, newHeight);
    }

}

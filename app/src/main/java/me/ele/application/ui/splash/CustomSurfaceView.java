/*
 * A SurfaceView that, once it has a video size, replaces its measured dimensions in onMeasure
 * using the video's aspect ratio. setVideoHeightWidth stores the size, and until both values are
 * non-zero the default SurfaceView measurement is kept.
 */
package me.ele.application.ui.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CustomSurfaceView
        extends SurfaceView {

    static {
        ReportUtil.addClassCallTime(39277421);
    }

    private int videoHeight;
    private int videoWidth;

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.videoHeight != 0 && this.videoWidth != 0) {
            adjust(videoWidth, videoHeight);
        }
    }

    /**
     * Takes height first and width second. The stored size is used at the next onMeasure pass.
     */
    public void setVideoHeightWidth(int videoHeight, int videoWidth) {
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        invalidate();
    }

    /**
     * Example: a 1600x800 video gives radio 2.0. With a measured size of 1000x1500, newHeight =
     * 2000, and 1500 is not greater, so 1000x2000 is set. With 1000x2500, 2500 > 2000, so width
     * becomes 2500 / 2.0 = 1250 and 1250x2500 is set.
     */
    private void adjust(int videoWidth, int videoHeight) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        double radio = 1.0 * videoWidth / videoHeight;

        int newHeight = (int) (width * radio);
        if (height > newHeight) {
            width = (int) (height / radio);
            newHeight = height;
        }
        setMeasuredDimension(width, newHeight);
    }
}

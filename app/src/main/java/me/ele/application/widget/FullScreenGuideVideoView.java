/*
 * Sizes a video view to cover the whole screen while keeping the video's aspect ratio. It crops
 * the overflow evenly on both sides by shifting the view. init records the screen size once at
 * construction. onMeasure then fills along the axis that needs the larger scale and offsets the
 * view by half of the overflow.
 */
package me.ele.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.ecamera.utils.ScreenUtils;

public class FullScreenGuideVideoView extends VideoView {
    /**
     * Assumed source video size; onMeasure uses only its ratio.
     */
    public float mVideoWith = 606f;
    public float mVideoHeight = 1080f;
    public int screenWidth = 0;
    public int screenHeight = 0;

    public FullScreenGuideVideoView(Context context) {
        super(context);
        InstantFixClassMap.get(11673, 57247);
        init(context);
    }

    public FullScreenGuideVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(11673, 57248);
        init(context);
    }

    public FullScreenGuideVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(11673, 57249);
        init(context);
    }

    private void init(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11673, 57250);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57250, this, context);
            return;
        }
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(11673, 57251);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57251, this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec));
            return;
        }
        int width = screenWidth;
        int height = screenHeight;
        // The parent's height is used only when it exceeds the recorded screen height; the width
        // always comes from init.
        int screenHeightNew = MeasureSpec.getSize(heightMeasureSpec);
        if (screenHeightNew > screenHeight) {
            height = screenHeightNew;
        }

        // Scale needed to fill the screen in each direction
        float widthScale = width / mVideoWith;
        float heightScale = height / mVideoHeight;
        // Example: a 1080x1920 screen with the default 606x1080 video gives widthScale 1.782 and
        // heightScale 1.778. Height becomes round(1.782*1080) = 1925, and the view moves up 2.5
        // pixels so the crop is even.
        if (widthScale > heightScale) {
            int heightNew = Math.round(widthScale * mVideoHeight);
            setMeasuredDimension(width, heightNew);
            setTranslationY(-((heightNew - height) * 0.5f));
            setTranslationX(0);
        } else if (widthScale < heightScale) {
            int widthNew = Math.round(mVideoWith * heightScale);
            float drX = (widthNew - width) * 0.5f;
            setMeasuredDimension(widthNew, height);
            setTranslationX(-drX);
            setTranslationY(0);
        } else {
            // Equal scales mean the ratios match, so no crop is needed and the translation is left
            // as it was.
            setMeasuredDimension(width, height);
        }
    }

    /**
     * The new value is used on the next measure; no re-layout is requested here.
     */
    public void setVideoHeight(float videoHeight) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11673, 57252);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57252, this, new Float(videoHeight));
            return;
        }
        this.mVideoHeight = videoHeight;
    }

    public void setVideoWith(float videoWith) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11673, 57253);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57253, this, new Float(videoWith));
            return;
        }
        this.mVideoWith = videoWith;
    }
}

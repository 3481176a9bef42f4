/*
 * A View that sets one measured side from the other, using a width/height ratio given at runtime.
 * With a ratio of zero or less it measures like a plain View.
 */
package me.ele.lightinteraction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AspectRatioView extends View {
    private float aspectRatio;

    public AspectRatioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        aspectRatio = 0;
    }

    public AspectRatioView(@NonNull Context context) {
        this(context, null);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * The aspect ratio.
     *
     * @param aspectRatio width/height
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // requestLayout makes the new ratio take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When width is MATCH_PARENT or fixed, height becomes width / ratio, exactly. For example,
        // width 1080 at ratio 0.5625 gives height 1920. When width is WRAP_CONTENT, width becomes
        // height * ratio only if height is MATCH_PARENT or fixed. If both sides wrap, the specs
        // pass through unchanged. getDefaultSize(0, spec) yields the spec size for EXACTLY and
        // AT_MOST, and 0 for UNSPECIFIED.
        int w = widthMeasureSpec;
        int h = heightMeasureSpec;
        if (aspectRatio > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT &&
                    layoutParams.width < 0) {
                if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT ||
                        layoutParams.height >= 0) {
                    w = MeasureSpec.makeMeasureSpec((int) (getDefaultSize(0, heightMeasureSpec) * aspectRatio), MeasureSpec.EXACTLY);
                }
            } else {
                h = MeasureSpec.makeMeasureSpec((int) (getDefaultSize(0, widthMeasureSpec) / aspectRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(w, h);
    }
}

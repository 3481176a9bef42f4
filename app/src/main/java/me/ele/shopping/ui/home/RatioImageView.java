/*
 * Measures an image view so its height is ratio times its width. The ratio comes from a styled
 * attribute at construction or from setAspectRatio, and onMeasure reads it on each layout pass.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.ele.Styleables;

public class RatioImageView extends ImageView {
    private float ratio = 1f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.RatioImageView, defStyleAttr, 0);
        ratio = a.getFloat(0, 1f);
        a.recycle();
    }

    public void setAspectRatio(float aspectRatio) {
        // Nonpositive values become 1 and larger ones are capped at 1, so after this call the
        // height never exceeds the width.
        if (aspectRatio <= 0) {
            ratio = 1f;
        } else {
            ratio = Math.min(aspectRatio, 1f);
        }
        invalidate();
        // Makes onMeasure run again so the new ratio takes effect.
        requestLayout();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED side yields Integer.MAX_VALUE here, so it never fails the fit checks
        // below.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);

        // An exact width wins when its derived height fits: a width of 300 at ratio 0.5 gives a
        // height of 150.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            int h = (int) Math.ceil(width * ratio);
            if (h <= height) {
                setMeasuredDimension(width, h);
                return;
            }
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int w = (int) Math.ceil(height / ratio);
            if (w <= width) {
                setMeasuredDimension(w, height);
                return;
            }
        }

        // With neither exact side fitting, fill the width if possible, else the height: bounds of
        // 400 by 100 at 0.5 give h 200, too tall, so the view measures 200 by 100.
        int h = (int) Math.ceil(width * ratio);
        if (h <= height) {
            setMeasuredDimension(width, Math.min(h, height));
        } else {
            int w = (int) Math.ceil(height / ratio);
            setMeasuredDimension(w, height);
        }
    }
}

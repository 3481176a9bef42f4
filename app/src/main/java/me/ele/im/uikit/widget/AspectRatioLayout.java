/*
 * FrameLayout that derives one side from the other using an aspect ratio, width divided by height,
 * read from a layout attribute. onMeasure picks the side to derive from the layout params and
 * replaces that side's measure spec before the normal FrameLayout measuring. A ratio of 0 or less,
 * the default when the attribute is missing, leaves measuring unchanged.
 */
package me.ele.im.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class AspectRatioLayout extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Read once in the constructor and never changed afterwards.
     */
    private final float aspectRatio;

    public AspectRatioLayout(@NonNull Context context) {
        this(context, (AttributeSet)null);
    }

    public AspectRatioLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.im_AspectRatioLayout);
        // A missing attribute yields 0, which turns the resize off in onMeasure.
        this.aspectRatio = a.getFloat(R.styleable.im_AspectRatioLayout_arl_aspect_ratio, 0.0F);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17316")) {
            change.ipc$dispatch("17316", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
        } else {
            if (this.aspectRatio > 0.0F) {
                ViewGroup.LayoutParams params = this.getLayoutParams();
                // Only a negative width other than -1 takes this branch; width is then derived
                // from height when height is -1 or fixed, and nothing changes if height is also
                // negative other than -1.
                if (params.width != -1 && params.width < 0) {
                    if (params.height == -1 || params.height >= 0) {
                        // Height 200 px at ratio 1.5 gives a fixed width of 300 px; getDefaultSize
                        // returns 0 for an unspecified spec, giving width 0 then.
                        int computeHeight = (int)((float)this.getDefaultSize(0, heightMeasureSpec) * this.aspectRatio);
                        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(computeHeight, 1073741824);
                    }
                } else {
                    // The value is a height: width 300 px at ratio 1.5 gives 200 px, with the
                    // fraction truncated toward zero.
                    int computeWidth = (int)((float)this.getDefaultSize(0, widthMeasureSpec) / this.aspectRatio);
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(computeWidth, 1073741824);
                }
            }

            // Runs in every case, with one spec replaced or none.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

/*
 * Sizes an image view to a fixed width-to-height ratio when one side is wrap_content, deriving
 * that side from the other side's measure spec. setRatio stores the ratio, and onMeasure applies
 * it on the next measure pass. The measured size comes straight from the adjusted specs, without
 * consulting the drawable.
 */
package com.lorradex.ry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

@VersionInfo({0,1,143,1623})
public class RatioImageView
        extends ImageView {

    private static transient IpChange $ipChange;

   public RatioImageView(final Context context){
      this(context, null);
    }

    public RatioImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206875")) {
            change.ipc$dispatch("206875", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Reads the layout params, so the view must already have them when it is measured.
        int width = getLayoutParams().width;
        int height = getLayoutParams().height;

        // With a ratio of 0 (the default) or a negative ratio, both specs pass through unchanged.
        if (ratio > 0) {
            // Width is checked first, so when both sides are wrap_content the width is derived
            // from the height. For a height of 100 and a ratio of 1.5, the width becomes 150.
            if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                int w = (int) (heightSize * ratio);
                widthSize = w;
                widthMode = MeasureSpec.EXACTLY;
            } else if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // For a width of 300 and a ratio of 1.5, the height becomes 200; the cast
                // truncates any fraction.
                int h = (int) (widthSize / ratio);
                heightSize = h;
                heightMode = MeasureSpec.EXACTLY;
            }
        }

        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                View.MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

    public float ratio;

    // Takes effect only on the next measure pass; nothing here requests a new layout.
    public void setRatio(final float ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206884")) {
            change.ipc$dispatch("206884", new Object[]{this, ratio});
            return;
        }

        this.ratio = ratio;
    }
}

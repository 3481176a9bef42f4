/*
 * Image view that measures normally, then resizes so one side keeps its spec size and the other is
 * that side times a ratio. Ratio and orientation come from XML attributes or the setters;
 * HORIZONTAL keys off the width, VERTICAL off the height.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class RatioImageView extends AppCompatImageView {
    private static transient IpChange $ipChange;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public static final float DEFAULT_RATIO = 0.5f;

    /**
     * Factor from the driving side to the other side; a value of 0 or below leaves the normal
     * measurement untouched.
     */
    private float mRatio = DEFAULT_RATIO;
    private int mOrientation = HORIZONTAL;

    /**
     * Without attributes the field defaults apply: ratio 0.5, HORIZONTAL.
     */
    public RatioImageView(final Context context) {
        super(context);
    }

    public RatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Declared outside the try so finally can recycle it even when reading an attribute
        // throws.
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.PissarroRatioImageView);
            mRatio = typedArray.getFloat(R.styleable.PissarroRatioImageView_piso_ratio, DEFAULT_RATIO);
            mOrientation = typedArray.getInt(R.styleable.PissarroRatioImageView_piso_orientation, HORIZONTAL);
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87912")) {
            change.ipc$dispatch("87912", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // Measured first so the superclass result stands when the ratio check below returns early.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mRatio <= 0) return;

        int width = 0, height = 0;

        if (mOrientation == HORIZONTAL) {
            // E.g. a width spec size of 400 with ratio 0.5 gives 400x200; the spec size is used
            // whatever its mode.
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = (int) (width * mRatio);
        } else if (mOrientation == VERTICAL) {
            // E.g. height 300 with ratio 0.5 gives 150x300. An orientation other than the two
            // constants leaves both sides 0.
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = (int) (height * mRatio);
        }
        setMeasuredDimension(width, height);
    }

    public float getRatio() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87901")) {
            return (Float) change.ipc$dispatch("87901", new Object[]{this});
        }
        return mRatio;
    }

    public void setRatio(final float ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87936")) {
            change.ipc$dispatch("87936", new Object[]{this, ratio});
            return;
        }
        this.mRatio = ratio;
        // A new ratio triggers a fresh measure pass.
        requestLayout();
    }

    public int getOrientation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87892")) {
            return (Integer) change.ipc$dispatch("87892", new Object[]{this});
        }
        return mOrientation;
    }

    public void setOrientation(final int orientation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87921")) {
            change.ipc$dispatch("87921", new Object[]{this, orientation});
            return;
        }
        // Takes effect at the next measure pass; no layout is requested here.
        mOrientation = orientation;
    }

}

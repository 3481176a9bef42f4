/*
 * Frame layout that rescales the size offered by its parent from design units to device pixels,
 * then measures its children within that size. The ratio is screen width over the designPixel
 * attribute, which defaults to 750. Both ratio terms are read once in the constructor.
 */
package me.ele.component.widget.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.R;

public class DesignLayout extends FrameLayout {

    private int mDesignPixel;
    private int mDeviceWidthPixel;

    public DesignLayout(Context context) {
        this(context, null);
    }

    public DesignLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DesignLayout);
        mDesignPixel = a.getDimensionPixelSize(R.styleable.DesignLayout_designPixel, 750);
        a.recycle();

        mDeviceWidthPixel = context.getResources().getDisplayMetrics().widthPixels;
    }

    private int getMeasureSize(int measureSpec) {
        return (MeasureSpec.getSize(measureSpec) * mDeviceWidthPixel) / mDesignPixel;
    }

    private int mActualWidth;

    public int getActualWidth() {
        return mActualWidth;
    }

    private int mActualHeight;

    public int getActualHeight() {
        return mActualHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mActualWidth = getMeasureSize(widthMeasureSpec);
        mActualHeight = getMeasureSize(heightMeasureSpec);
        // Both dimensions are passed as EXACTLY, so the incoming spec mode is dropped and a
        // WRAP_CONTENT offer is scaled like any other size. Children are measured against these
        // exact sizes.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(mActualWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mActualHeight, MeasureSpec.EXACTLY)
        );
    }

}

/*
 * Plain view that treats the size offered during measurement as a design-canvas value and scales
 * it by screen width over the designPixel attribute, default 750. getActualWidth and
 * getActualHeight expose the last scaled result.
 */
package me.ele.component.widget.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import me.ele.R;

public class DesignView extends View {

    private int mDesignPixel;
    private int mDeviceWidthPixel;

    public DesignView(Context context) {
        this(context, null);
    }

    public DesignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DesignView);
        mDesignPixel = a.getDimensionPixelSize(R.styleable.DesignView_designPixel, 750);
        a.recycle();

        // Read once at construction, so the ratio stays as it was when the view was built.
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
        // For a 1080 px screen and the 750 default, a 100 px height offer becomes 100 * 1080 / 750
        // = 144, stored before the parent measure runs.
        mActualWidth = getMeasureSize(widthMeasureSpec);
        mActualHeight = getMeasureSize(heightMeasureSpec);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(mActualWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mActualHeight, MeasureSpec.EXACTLY)
        );
    }

}

/*
 * Image view whose measured size is the incoming spec size rescaled from a design canvas width to
 * the device's screen width. Layout values written against the design (750 px unless designPixel
 * is set) then map proportionally onto any screen. The constructor fixes both widths once, and
 * each measure pass stores the scaled size before forcing it on the parent class.
 */
package me.ele.component.widget.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import me.ele.R;

public class DesignImageView extends AppCompatImageView {

    private int mDesignPixel;
    private int mDeviceWidthPixel;

    public DesignImageView(Context context) {
        this(context, null);
    }

    public DesignImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DesignImageView);
        mDesignPixel = a.getDimensionPixelSize(R.styleable.DesignImageView_designPixel, 750);
        a.recycle();

        mDeviceWidthPixel = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Integer scaling that truncates: a spec size of 375 on a 1080 px wide screen with a 750
     * design gives 375 * 1080 / 750 = 540.
     */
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
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(mActualWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mActualHeight, MeasureSpec.EXACTLY)
        );
    }

}

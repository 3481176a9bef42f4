/*
 * A RelativeLayout that is measured as a square. The fitMode attribute picks which side drives the
 * other, and it is read once at construction. Before the normal RelativeLayout measure runs,
 * onMeasure replaces both measure specs with an EXACTLY spec of the driving side's size. This
 * happens only when the parent has not already fixed the other side exactly.
 */
package me.ele.order.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import me.ele.order.R;

/**
 * 这是一个RelativeLayout，可以设置成高宽相等。
 */
public class SquareRelativeLayout extends RelativeLayout {
    private FitMode fitMode;

    public SquareRelativeLayout(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as from the first constructor, no value is found, so the default 0 maps
        // to width mode.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout);
        fitMode = FitMode.fromId(ta.getInt(R.styleable.SquareRelativeLayout_fitMode, 0));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) returns the spec size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED. For example, a width spec of AT_MOST 300 makes both specs EXACTLY 300,
        // while an UNSPECIFIED width yields a 0 by 0 square.
        if (FitMode.width.equals(fitMode) && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int w = resolveSize(0, widthMeasureSpec);
            heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        }
        // This mirrors the width case. Because fitMode holds one value, at most one of the two
        // branches runs per measure.
        if (FitMode.height.equals(fitMode) && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int h = resolveSize(0, heightMeasureSpec);
            widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private enum FitMode {
        width(0), height(1);

        private int id;

        FitMode(int id) {
            this.id = id;
        }

        /**
         * Ids without a match fall back to height, whereas the attribute's default of 0 resolves
         * to width.
         */
        static FitMode fromId(int id) {
            for (FitMode f : values()) {
                if (f.id == id) {
                    return f;
                }
            }
            return height;
        }
    }
}

/*
 * FrameLayout that takes its size from the parent's measure specs with a preferred size of zero,
 * then measures its children as a square whose side is its measured width.
 */
package me.ele.ecamera.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures children with the measured width in both directions to keep the layout square.
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With a desired size of 0, resolveSize returns the spec size only for EXACTLY; AT_MOST
        // and UNSPECIFIED give 0, e.g. EXACTLY 720 gives 720 but AT_MOST 720 gives 0.
        final int width = resolveSize(0, widthMeasureSpec);
        final int height = resolveSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        final int squareMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        // With EXACTLY specs, FrameLayout sets its measured size to the spec size, so the height
        // ends up equal to the width.
        super.onMeasure(squareMeasureSpec, squareMeasureSpec);
    }
}

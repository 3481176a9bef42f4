/*
 * A FrameLayout that draws a light gray line along its top edge. The line starts at an inset equal
 * to the shop logo margin plus padding and runs to the right edge. setShowDivider turns the line
 * on or off and redraws only when the value changes.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class DividerFrameLayout extends FrameLayout {

    private boolean showDivider = true;
    private Paint dividerPaint = new Paint();

    private static final int DIVIDER_INSET = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_logo_margin) + ResourceUtils
            .getDimensionPixelSize(R.dimen.sp_shop_logo_padding);

    public DividerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DividerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DividerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // Anti-aliasing and the color are set here, after delegating, so they apply to views built
        // through the one- and two-argument constructors.
        dividerPaint.setAntiAlias(true);
        //#dddddd
        dividerPaint.setColor(0xffdddddd);
    }

    public void setShowDivider(boolean showDivider) {
        if (this.showDivider != showDivider) {
            this.showDivider = showDivider;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            canvas.drawLine(DIVIDER_INSET, 0, getMeasuredWidth(), 0, dividerPaint);
        }
    }
}

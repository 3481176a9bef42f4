/*
 * Draws a faint horizontal divider along the top edge of a FrameLayout, inset by left and right
 * margins read from dimension resources. Callers toggle it through update, which stores a flag
 * that onDraw reads after the normal drawing.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.base.utils.ResourceUtils;
import me.ele.newretail.R;

public class DividerFrameLayout extends FrameLayout {

    /**
     * Resolved once when the class loads and shared by every instance.
     */
    public static final int mDividerPaddingR = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_logo_margin);
    public static final int mDividerPaddingL = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_info_margin_left);

    public Paint mDividerPaint = new Paint();
    public boolean isDrawDivider = true;

    public DividerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DividerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);


        // Runs after the three-argument constructor returns, and also for the one-argument
        // constructor, which delegates here.
        mDividerPaint.setAntiAlias(true);
        // ARGB black with alpha 0x19, so the line is mostly transparent.
        mDividerPaint.setColor(0x19000000);
    }

    public DividerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void update(boolean isDraw) {
        // Invalidates only when the flag actually changes, so repeated calls with the same value
        // cause no redraw.
        if (isDrawDivider != isDraw) {
            isDrawDivider = isDraw;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDrawDivider) {


            // The default stroke width of zero draws a hairline at y = 0. For example, a width of
            // 1080 with insets L=48 and R=32 spans x 48 to 1048.
            canvas.drawLine(mDividerPaddingL, 0, getMeasuredWidth() - mDividerPaddingR, 0, mDividerPaint);
        }
    }
}

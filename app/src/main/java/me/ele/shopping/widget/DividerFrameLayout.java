/*
 * A frame layout that can draw a thin horizontal divider along its top edge, inset by two
 * dimension resources; update turns the line on or off and redraws only when the setting changes.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;

public class DividerFrameLayout extends FrameLayout {

    private static transient IpChange $ipChange;
    /**
     * Both insets are read once, when the class loads, and are shared by every instance.
     */
    private static final int mDividerPaddingL = ResourceHelper.getDimension(R.dimen.sp_shop_info_margin_left);
    private static final int mDividerPaddingR = ResourceHelper.getDimension(R.dimen.sp_shop_logo_margin);
    private boolean isDrawDivider;
    private Paint mDividerPaint;

    public DividerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isDrawDivider = true;
        this.mDividerPaint = new Paint();
    }

    public DividerFrameLayout(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public DividerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // Anti-aliased line in a fixed ARGB color; the one-argument constructor also reaches this
        // setup through its null-attribute call.
        this.mDividerPaint.setAntiAlias(true);
        this.mDividerPaint.setColor(419430400);
    }

    /**
     * Calls invalidate only when the value actually changes.
     */
    public void update(boolean isDrawDivider2) {
        if (AndroidInstantRuntime.support($ipChange, "49993")) {
            $ipChange.ipc$dispatch("49993", new Object[]{this, Boolean.valueOf(isDrawDivider2)});
        } else if (this.isDrawDivider != isDrawDivider2) {
            this.isDrawDivider = isDrawDivider2;
            invalidate();
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "49990")) {
            $ipChange.ipc$dispatch("49990", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        if (this.isDrawDivider) {
            canvas.drawLine((float) mDividerPaddingL, 0.0f, (float) (getMeasuredWidth() - mDividerPaddingR), 0.0f, this.mDividerPaint);
        }
    }
}

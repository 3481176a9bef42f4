/*
 * Frame layout that draws a thin horizontal line along its top edge, inset from the left and right
 * by two shared dimension resources. update() turns the line on or off and redraws only when the
 * setting actually changes.
 */
package me.ele.search.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;

public class DividerFrameLayout extends FrameLayout {

    private static transient IpChange $ipChange;

    /**
     * Resolved once in the static block at class load, so every instance shares the same insets.
     */
    private static final int mDividerPaddingR;
    private static final int mDividerPaddingL;
    private boolean isDrawDivider = true;
    private Paint mDividerPaint = new Paint();

    static {
        ReportUtil.addClassCallTime(-888461032);
        mDividerPaddingR = ResourceUtils.getDimensionPixelSize(R.dimen.sc_shop_logo_margin);
        mDividerPaddingL = ResourceUtils.getDimensionPixelSize(R.dimen.sc_shop_info_margin_left);
    }

    public DividerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DividerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mDividerPaint.setAntiAlias(true);
        // Black at alpha 0x19, about 10% opacity; the stroke width stays at the Paint default of
        // zero, which draws a hairline. Only the one- and two-argument constructors reach these
        // calls.
        mDividerPaint.setColor(0x19000000);
    }

    public DividerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void update(boolean isDrawDivider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5216")) {
            ipChange.ipc$dispatch("5216", new Object[]{this, Boolean.valueOf(isDrawDivider)});
        } else if (this.isDrawDivider != isDrawDivider) {
            this.isDrawDivider = isDrawDivider;
            invalidate();
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5206")) {
            ipChange.ipc$dispatch("5206", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        if (this.isDrawDivider) {
            // The line is drawn at y = 0 after super.onDraw, so children, which are drawn later,
            // paint over it. For example, a width of 1080 with a left inset of 36 and a right
            // inset of 24 gives a line from x = 36 to x = 1056.
            canvas.drawLine((float) mDividerPaddingL, 0.0f, (float) (getMeasuredWidth() - mDividerPaddingR), 0.0f, this.mDividerPaint);
        }
    }
}

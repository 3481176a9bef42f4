/*
 * Draws a dark rounded bubble with a small upward triangle near its left edge, and holds content
 * inflated from a layout, including a close icon. Clicking that icon runs the Runnable given to
 * the constructor, so the owner decides how the tip is dismissed. The top padding keeps children
 * out of the strip where the triangle is painted. dispatchDraw paints both shapes before the
 * children, so the content sits on top of the bubble.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.OnClick;

import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class AddressAlterTip extends LinearLayout {

    /**
     * Height of the triangle strip. It is used both as top padding and as the bubble's top edge,
     * so the children and the bubble start just below the triangle.
     */
    private static final int topInset = DisplayUtils.dpToPx(8.0F);

    private RectF bubbleRect;
    private Path arrowPath;
    private Paint backgroundPaint;

    private Runnable closeAction;

    public AddressAlterTip(Context context, Runnable closeAction) {
        super(context);
        this.closeAction = closeAction;
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, topInset, 0, 0);
        inflate(context, R.layout.sp_view_address_alter_tip, this);
        ViewInjector.inject(this, this);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#fc333333"));
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @OnClick(R.id.close_icon)
    protected void onClose(View v) {
        closeAction.run();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Built on the first draw from the measured size and then cached. Later draws reuse the
        // rectangle sized at that time.
        if (bubbleRect == null) {
            bubbleRect = new RectF(0, topInset, getMeasuredWidth(), getMeasuredHeight());
        }
        if (arrowPath == null) {
            // The triangle's base runs from 12dp to 22dp along y = topInset, and its apex is at x
            // = 17dp, y = 0. That makes it 10dp wide and as tall as topInset.
            arrowPath = new Path();
            arrowPath.moveTo(DisplayUtils.dpToPx(12.0F), topInset);
            arrowPath.lineTo(DisplayUtils.dpToPx(12.0F) + DisplayUtils.dpToPx(10.0F) / 2, 0);
            arrowPath.lineTo(DisplayUtils.dpToPx(12.0F) + DisplayUtils.dpToPx(10.0F), topInset);
            arrowPath.lineTo(DisplayUtils.dpToPx(12.0F), topInset);
        }
        // The bubble and the triangle share one paint, so they read as one shape. super is called
        // last so the children draw over them.
        canvas.drawRoundRect(bubbleRect, DisplayUtils.dpToPx(2.0F), DisplayUtils.dpToPx(2.0F), backgroundPaint);
        canvas.drawPath(arrowPath, backgroundPaint);
        super.dispatchDraw(canvas);
    }

}

/*
 * A dark tip bubble with a small upward arrow on its left, holding an inflated layout whose close
 * view runs the caller-supplied cancel task. The constructor sets up the layout, view binding and
 * fill paint. Each draw paints the rounded background and arrow with that shared paint, then draws
 * the children over them.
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

import me.ele.base.ViewInjector;
import me.ele.base.utils.ScreenUtils;

public class AddressAlterTip extends LinearLayout {

    /**
     * The arrow strip height is reserved both as top padding and as the background rectangle's top
     * offset.
     */
    private static final int ARROW_HEIGHT = ScreenUtils.dp2px(8.0f);

    private Runnable cancelTask;

    private RectF bgRect;
    private Path bgArrowPath;
    private Paint bgPaint;

    public AddressAlterTip(Context context, Runnable cancelTask) {
        super(context);

        this.cancelTask = cancelTask;

        setGravity(Gravity.CENTER_VERTICAL);
        // Top padding pushes the children below the arrow strip so they sit inside the rounded
        // body.
        setPadding(0, ARROW_HEIGHT, 0, 0);

        inflate(context, 2131494571, this);
        ViewInjector.inject(this, this);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#fc333333"));
        bgPaint.setStyle(Paint.Style.FILL);
    }

    @OnClick(2131493740)
    public void onClose(View view) {
        cancelTask.run();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (bgRect == null) {
            // Built once, from the measured size at the first draw.
            bgRect = new RectF(0, ARROW_HEIGHT, getMeasuredWidth(), getMeasuredHeight());
        }
        // Upward-pointing arrow drawn above the rounded background
        if (bgArrowPath == null) {
            bgArrowPath = new Path();
            bgArrowPath.moveTo(ScreenUtils.dp2px(12.0f), ARROW_HEIGHT);
            // Apex trace: the base runs from x=12dp to x=22dp at y=8dp, so the tip sits at x=17dp,
            // y=0.
            bgArrowPath.lineTo(ScreenUtils.dp2px(12.0f) + ScreenUtils.dp2px(10.0f) / 2, 0);
            bgArrowPath.lineTo(ScreenUtils.dp2px(12.0f) + ScreenUtils.dp2px(10.0f), ARROW_HEIGHT);
            bgArrowPath.lineTo(ScreenUtils.dp2px(12.0f), ARROW_HEIGHT);
        }

        canvas.drawRoundRect(bgRect, ScreenUtils.dp2px(2.0f), ScreenUtils.dp2px(2.0f), bgPaint);
        canvas.drawPath(bgArrowPath, bgPaint);

        // Children are drawn after the background so they appear on top of it.
        super.dispatchDraw(canvas);
    }

}

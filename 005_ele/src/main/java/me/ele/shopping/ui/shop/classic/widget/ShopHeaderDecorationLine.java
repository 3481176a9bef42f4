/*
 * Draws two light gray horizontal lines across the view: a 2dp stroke through the vertical middle,
 * and a 1px divider 2dp below it. onSizeChanged records the size, and onDraw reads it.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import me.ele.DisplayUtils;

public class ShopHeaderDecorationLine extends View {
    /**
     * The thick line: anti-aliased, with a 2dp stroke.
     */
    private Paint linePaint = new Paint() {
        {
            setColor(0xffeeeeee);
            setStrokeWidth(DisplayUtils.dpToPx(2.0F));
            setAntiAlias(true);
        }
    };

    private Paint dividerPaint = new Paint() {
        {
            setColor(0xffeeeeee);
            setStrokeWidth(1);
            setAntiAlias(true);
        }
    };

    public ShopHeaderDecorationLine(Context context) {
        super(context);
    }

    public ShopHeaderDecorationLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopHeaderDecorationLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private int width;
    private int height;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division places the middle line at y 5 for a height of 11, and the divider sits
        // 2dp lower.
        canvas.drawLine(0, height / 2, width, height / 2, linePaint);
        canvas.drawLine(0, height / 2 + DisplayUtils.dpToPx(2.0F), width, height / 2 + DisplayUtils.dpToPx(2.0F), dividerPaint);
    }
}

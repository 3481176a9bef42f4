/*
 * Draws two horizontal lines across the view's full width: a thicker one centred vertically and a
 * thinner one just below it. The size comes from onSizeChanged and is read in onDraw.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import me.ele.base.utils.DensityUtils;

public class ShopHeaderDecorationLine extends View {

    private Paint mThickPaint = new Paint() {
        {
            setColor(0xffeeeeee);
            setStrokeWidth(DensityUtils.dp2px(2));
            setAntiAlias(true);
        }
    };

    private Paint mThinPaint = new Paint() {
        {
            setColor(0xffeeeeee);
            setStrokeWidth(1);
            setAntiAlias(true);
        }
    };

    /**
     * Both stay 0 until the first onSizeChanged, so drawing before layout gives lines of zero
     * length.
     */
    private int mWidth;
    private int mHeight;

    public ShopHeaderDecorationLine(Context context) {
        super(context);
    }

    public ShopHeaderDecorationLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopHeaderDecorationLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division, so a 5 px tall view puts the thick line at y=2.
        canvas.drawLine(0, mHeight / 2, mWidth, mHeight / 2, mThickPaint);
        canvas.drawLine(0, mHeight / 2 + DensityUtils.dp2px(2), mWidth, mHeight / 2 + DensityUtils.dp2px(2), mThinPaint);
    }
}

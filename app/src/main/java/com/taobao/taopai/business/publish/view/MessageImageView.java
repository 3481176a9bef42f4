/*
 * Image view that can paint a small filled dot over its top-right corner, inside the padding;
 * setShow turns the dot on or off and redraws the view.
 */
package com.taobao.taopai.business.publish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MessageImageView extends AppCompatImageView {

    private Paint mPaint = new Paint();

    private boolean showTip;

    private float mDensity;
    private float mRadius;

    public MessageImageView(Context context) {
        this(context, null);
    }

    public MessageImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ff4b33"));

        mDensity = getResources().getDisplayMetrics().density;

        // Dot radius is 3dp in pixels, so a density of 2 gives 6px.
        mRadius = mDensity * 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showTip) {
            // Drawn after the image so the dot sits on top of it. The centre is inset by the
            // radius so the dot touches the right and top padding edges: width 100, no padding and
            // radius 6 give centre (94, 6).
            canvas.drawCircle(getWidth() - getPaddingRight() - mRadius,getPaddingTop() + mRadius,mRadius,mPaint);
        }
    }

    public void setShow(boolean show){
        showTip = show;
        invalidate();
    }
}

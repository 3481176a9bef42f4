/*
 * Rounds the visible corners of a RelativeLayout. After the children draw, it builds a full-size
 * bitmap that is white except for a cleared rounded rectangle with a 6dp radius, then draws it on
 * top so only the four corners are painted white. The constructor switches the view to a software
 * layer for this compositing.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 封面圆角
 */

public class CoverRelativeLayout extends RelativeLayout {
    private float density;
    private Paint mPaint = new Paint();

    public CoverRelativeLayout(Context context) {
        this(context, null);
    }

    public CoverRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        density = getResources().getDisplayMetrics().density;
        setLayerType(LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, getWidth(), getHeight());

        mPaint.setColor(Color.WHITE);
        canvas1.drawRect(rect, mPaint);//画白色背景
        //清除圆角矩形区域，只留下四角的白色
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        mPaint.setColor(Color.BLUE);
        canvas1.drawRoundRect(rectF, 6 * density, 6 * density, mPaint);
        // The same paint is reused on the next frame, so the transfer mode is reset here.
        // Otherwise the white fill would also clear.
        mPaint.setXfermode(null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // 还原画布
        canvas.restore();
    }
}

/*
 * Rounds the corners of a RelativeLayout after its children are drawn. It paints a full-size
 * overlay in roundColor and clears a 6 dp rounded rectangle out of it, so only the four corners
 * stay covered. The color defaults to opaque black and can be changed with setRoundColor.
 */
package com.taobao.taopai.template.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CoverRelativeLayout extends RelativeLayout {

    // 绘制的颜色
    private int roundColor =  0xFF000000;
    private Paint mPaint;
    private float density;

    public CoverRelativeLayout(Context context) {
        this(context,null);
    }

    public CoverRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CoverRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mPaint = new Paint();
        mPaint.setAntiAlias(true);

        Resources mResources = getResources();
       density = mResources.getDisplayMetrics().density;

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        Rect r = new Rect(0, 0, getWidth(), getHeight());
        mPaint.setColor(roundColor);
        c.drawRect(r, mPaint);
        // CLEAR zeroes every pixel it covers whatever the paint color, so the blue color has no
        // visible effect and the rounded area becomes transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rectF = new RectF(0f, 0f, getWidth(), getHeight());
        mPaint.setColor(Color.BLUE);
        // The radius is 6 dp scaled by density, for example 18 px at density 3.
        c.drawRoundRect(rectF, 6 * density, 6 * density, mPaint);

        // Resetting the Xfermode keeps the next draw's full-size fill from being cleared too.
        mPaint.setXfermode(null);
        canvas.drawBitmap(bitmap, 0, 0, null);

        canvas.restore();
    }


    public void setRoundColor(int mRoundColor){
        this.roundColor = mRoundColor;
    }


}

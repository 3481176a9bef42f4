/*
 * Clips a LinearLayout to rounded corners. Each draw renders the children into an offscreen ARGB
 * bitmap, erases the corner areas with a cached alpha mask, and copies the result to the real
 * canvas. The radius comes from a constructor argument or from the taolive_shop_allRadius or
 * taolive_shop_radius attributes.
 */
package com.taobao.live.baby.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taobao.live.baby.R;

public class TRoundLinearLayout extends LinearLayout {

    private static final float CORNER_RADIUS = 10.0f;
    /**
     * 弧度
     */
    private float cornerRadius;
    /**
     * view像素数据画笔
     */
    private Paint paint;
    /**
     * 矩形画笔
     */
    private Paint maskPaint;
    /**
     * 矩形 bitmap
     */
    private Bitmap maskBitmap;

    public TRoundLinearLayout(Context context) {
        super(context);
        init(context, null, 0, -1);
    }

    public TRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, -1);
    }

    public TRoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, -1);
    }

    public TRoundLinearLayout(Context context, float cornerRadius) {
        super(context);
        init(context, null, 0, cornerRadius);
    }

    /**
     * A cornerRadius of -1 marks "not given". The allRadius attribute overrides it, and only a
     * value that is still negative falls back to the radius attribute; anything negative after
     * that becomes 0. Example: with no attributes set, -1 stays -1 and then becomes 0, so the
     * corners stay square.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, float cornerRadius) {
        float radius = cornerRadius;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.TaoLiveShopRoundFeature);
            radius = typedArray.getDimension(R.styleable.TaoLiveShopRoundFeature_taolive_shop_allRadius, radius);
            if (radius < 0) {
                radius = typedArray.getDimension(R.styleable.TaoLiveShopRoundFeature_taolive_shop_radius, radius);
            }
            typedArray.recycle();
        }
        if (radius < 0) {
            radius = 0;
        }
        this.cornerRadius = radius;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // CLEAR mode makes drawing the mask erase destination pixels wherever the mask is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Without this, a layout with no background can be drawn through dispatchDraw alone, which
        // bypasses this draw() override and its corner clipping.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects zero sizes, so an empty canvas draws nothing.
        if (canvas == null || canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        super.draw(c);
        // The mask is built once from the canvas size at the first draw and is reused on later
        // frames.
        if (this.maskBitmap == null) {
            this.maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }
        float x = 0;
        float y = 0;
        c.drawBitmap(maskBitmap, x, y, maskPaint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    private Bitmap createMask(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The mask starts fully opaque and then has the rounded rectangle cleared, which leaves
        // alpha only in the four corner regions outside the curve.
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        return bitmap;
    }

}

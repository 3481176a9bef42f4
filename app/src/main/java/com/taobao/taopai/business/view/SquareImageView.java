/*
 * Draws its image as a circle with a ring around it, inside a view that is always measured square.
 * onMeasure reuses the width spec for the height. onDraw turns the drawable into a bitmap and
 * scales it into the area inside the ring through a cached BitmapShader. It then strokes the ring
 * and fills a circle with that shader, which clips the image to a disc.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @des 正方形ImageView
 */
public class SquareImageView extends ImageView {
    private Paint mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix mMatrix = new Matrix();
    private Bitmap mRawBitmap;
    private BitmapShader mShader;
    /**
     * Ring stroke width, 2dp in pixels; field initializers run after the ImageView constructor
     * returns, so getResources() already works here.
     */
    private float mBorderWidth = dip2px(2);
    private int mBorderColor = 0xFFFFFFFF;
    private int color;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes the measured height follow the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawables that are neither bitmaps nor solid colors fall back to normal ImageView
        // drawing, with no circle or ring.
        Bitmap bitmap = getBitmap(getDrawable());
        if (null == bitmap){
            super.onDraw(canvas);
            return;
        }
        // Everything is laid out in a square whose side is the smaller view dimension, anchored at
        // the top-left corner.
        float max = Math.min(getWidth(), getHeight());
        // step1：初始化BitmapShader
        if (mShader == null || !bitmap.equals(mRawBitmap)) {
            // The shader is rebuilt only when a different bitmap arrives, so repeated draws of the
            // same image reuse it; CLAMP extends edge pixels past the bitmap.
            mRawBitmap = bitmap;
            mShader = new BitmapShader(mRawBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        // step2：初始化bitmap画笔属性
        if (mShader != null) {
            // The two axes are scaled separately, so non-square images stretch: side 100, border
            // 4, bitmap 200x100 gives sx 0.46 and sy 0.92, both filling 92 pixels.
            float sx = (float) (max - mBorderWidth * 2) / bitmap.getWidth();
            float sy = (float) (max - mBorderWidth * 2) / bitmap.getHeight();
            mMatrix.setScale(sx, sy);
            mShader.setLocalMatrix(mMatrix);
        }
        mPaintBitmap.setShader(mShader);
        // step3：初始化border画笔属性
        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setStrokeWidth(mBorderWidth);
        mPaintBorder.setColor(mBorderColor);
        // step4：绘制border
        canvas.drawCircle(max / 2, max / 2, max / 2 - mBorderWidth / 2, mPaintBorder);
        // step5：绘制bitmap
        canvas.translate(mBorderWidth, mBorderWidth);
        // After the translate by the border width, the shader origin sits at the inner square's
        // corner, and the center max/2 - border maps back to max/2 in view coordinates.
        canvas.drawCircle(max / 2 - mBorderWidth, max / 2 - mBorderWidth, max / 2 - mBorderWidth, mPaintBitmap);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof ColorDrawable) {
            // createBitmap rejects a zero width or height, so a ColorDrawable must already have
            // non-empty bounds.
            Rect rect = drawable.getBounds();
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            int color = ((ColorDrawable) drawable).getColor();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
            return bitmap;
        }
        return null;
    }

    private int dip2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2dp at density 2.75 gives 5.5
        // + 0.5, which becomes 6.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}

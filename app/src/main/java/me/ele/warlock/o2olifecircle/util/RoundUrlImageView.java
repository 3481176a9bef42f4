/*
 * Draws the view's current drawable through a bitmap shader scaled to cover the whole view,
 * clipped to a rounded rectangle of radius mBorderRadius. setRadis and setCornerStyle choose the
 * radius and which corners are rounded, and onDraw reads both on every draw, so a change made
 * later shows only after a redraw. For a one-sided style, onDraw draws a rounded strip along that
 * side, then a plain rectangle over the rest, which squares off the other corners. A drawable that
 * is not a BitmapDrawable is first rendered into a new bitmap by drawableToBitmap.
 */
package me.ele.warlock.o2olifecircle.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 一个为{@link TUrlImageView}实现圆角效果的view
 */
@SuppressLint("AppCompatCustomView")
public class RoundUrlImageView extends TUrlImageView {

    private BitmapShader mBitmapShader;
    private Paint mPaint;
    private Matrix mMatrix;

    /**
     * Radius in pixels, used for both the x and y corner radii; in one-sided styles the rounded
     * strip is twice this deep.
     */
    private int mBorderRadius = 10;// 圆角的大小

    /**
     * 所有圆角
     */
    public static final int ALL = 0;

    /**
     * 左上和左下
     */
    public static final int LEFT= 1;

    /**
     * 右上和右下
     */
    public static final int RIGHT = 2;

    /**
     * 左上和右上
     */
    public static final int TOP = 3;

    /**
     * 左下和右下
     */
    public static final int BOTTOM = 4;

    @IntDef({ALL, LEFT, RIGHT, TOP, BOTTOM})
    public @interface CornerType {
    }

    // 圆角样式，一次只能使用其中一种
    private int cornerType = ALL;


    /**
     * Uses a radius of 10, the same value as the field default.
     */
    public RoundUrlImageView(Context context) {
        this(context, 10);
    }

    /**
     * Runs the attribute-set constructor with null attrs first, then applies radis; a negative
     * value leaves the radius at 10.
     */
    public RoundUrlImageView(Context context, int radis){
        this(context, null);
        setRadis(radis);

    }

    public RoundUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so mMatrix and the anti-aliased mPaint exist before any draw.
     */
    public RoundUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * 设置圆角大小，小于0时忽略
     * @param radis 不能小于0
     * @return 返回自身，用于链式调用
     */
    public RoundUrlImageView setRadis(int radis){
        // Negative radii are ignored, while zero is accepted and gives square corners.
        if(radis >= 0){
            this.mBorderRadius = radis;
        }
        return this;
    }

    /**
     * 设置圆角样式，见{@link #TOP}等常量
     * @param cornerType 圆角样式
     * @return 返回自身，用于链式调用
     */
    public RoundUrlImageView setCornerStyle(@CornerType int cornerType){
        this.cornerType = cornerType;
        return this;
    }

    /**
     * super.onDraw is not called, so the ImageView's own scale type and image matrix are bypassed
     * and only the shader drawing below appears.
     */
    @Override
    public void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale = 1.0f;
        // Scales uniformly by the larger ratio so the bitmap covers the view. Example: a 100x50
        // bitmap in a 200x200 view gives max(2, 4) = 4, a 400x200 image anchored at the top-left
        // whose right half falls outside the view. CLAMP repeats edge pixels wherever the scaled
        // bitmap falls short.
        if ((bitmapWidth != getWidth() || bitmapHeight != getHeight())) {
            scale = Math.max(
                    getWidth() * 1.0f / bitmap.getWidth(),
                    getHeight() * 1.0f / bitmap.getHeight());
        }
        // shader的变换矩阵，我们这里主要用于放大或者缩小
        mMatrix.setScale(scale, scale);
        // 设置变换矩阵
        mBitmapShader.setLocalMatrix(mMatrix);
        // 设置shader
        mPaint.setShader(mBitmapShader);
        RectF fillArea = null;
        RectF roundArea;
        // Example for TOP with radius 10 in a 200x100 view: roundArea is 0,0,200,20, whose lower
        // corners are rounded too, then fillArea 0,10,200,100 paints over them as a plain
        // rectangle, so only the two top corners stay rounded.
        switch (cornerType) {
            case TOP:
                roundArea = new RectF(0, 0, getWidth(), mBorderRadius * 2);
                fillArea = new RectF(0, mBorderRadius, getWidth(), getHeight());
                break;
            case BOTTOM:
                // Math.max keeps the strip from starting above the view when the view is shorter
                // than twice the radius.
                roundArea = new RectF(0, Math.max(getHeight() - mBorderRadius * 2, 0), getWidth(), getHeight());
                fillArea = new RectF(0, 0, getWidth(), getHeight() - mBorderRadius);
                break;
            case LEFT:
                roundArea = new RectF(0, 0, mBorderRadius * 2, getHeight());
                fillArea = new RectF(mBorderRadius, 0, getWidth(), getHeight());
                break;
            case RIGHT:
                roundArea = new RectF(Math.max(getWidth() - mBorderRadius * 2, 0), 0, getWidth(), getHeight());
                fillArea = new RectF(0, 0, getWidth() - mBorderRadius, getHeight());
                break;
            // ALL and any unknown value round all four corners and draw no fill rectangle.
            case ALL: default:
                roundArea = new RectF(0, 0, getWidth(), getHeight());
                break;
        }
        canvas.drawRoundRect(roundArea, mBorderRadius, mBorderRadius, mPaint);
        if(null != fillArea){
            canvas.drawRect(fillArea, mPaint);
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap directly. Any other drawable is drawn into a new
     * ARGB_8888 bitmap sized from its intrinsic size, falling back to the view's size when that is
     * zero or negative, as for color drawables. As a side effect, the drawable's bounds are set to
     * that size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return bitmap;
    }
}

/*
 * An ImageView that measures itself as a square and draws its drawable with rounded corners. The
 * corner radius is read from a styled attribute at construction, and onLayout records the view
 * size. onDraw renders the drawable once into a cached bitmap of that size, then composites it
 * onto a rounded rectangle inside an offscreen layer. onDraw does not call the superclass, so the
 * image appears only through this path.
 */
package me.ele.im.uikit.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import me.ele.im.uikit.R;

public class SquareImageView extends AppCompatImageView {

    private Paint mPaint;
    private Xfermode mPorterDuffXfermode;
    /**
     * The drawable is rendered into this at the first draw and reused afterwards, keeping the size
     * the view had then.
     */
    private Bitmap mBitmap;
    /**
     * Corner radius in pixels, taken from index 0 of im_SquareImageView, or 2dp when the attribute
     * is unset.
     */
    private int mRadius;
    private float mWidth;
    private float mHeight;
    private RectF mRectF;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        parseAttrs(context, attrs);
    }

    private void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.im_SquareImageView);
        mRadius = typedArray.getDimensionPixelOffset(0, Utils.dp2px(getContext(), 2f));
        typedArray.recycle();
    }

    // Measures as a square whose side is the smaller of the constrained dimensions.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the measured width and height exist. For example, EXACTLY 300 by
        // EXACTLY 200 gives 200. An EXACTLY 300 width with a measured width of 300 gives 300. With
        // neither side exact, a measured 120 by 80 gives 80.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int specWidthSize;
        int specHeightSize;
        int size;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            size = specWidthSize > specHeightSize ? specHeightSize : specWidthSize;
        } else if (widthMode == MeasureSpec.EXACTLY) {
            size = specWidthSize > width ? width : specWidthSize;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            size = specHeightSize > height ? height : specHeightSize;
        } else {
            size = width > height ? height : width;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw, which sizes the layer, the bitmap and the rectangle from these
        // values.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    // Draws the drawable clipped to a rounded rectangle.
    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        // The offscreen layer confines SRC_IN to what is drawn inside it, so the bitmap is masked
        // by the rounded rectangle rather than by whatever the window already holds.
        int sc = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap((int) mWidth, (int) mHeight, Bitmap.Config.ARGB_8888);
            Canvas targetCanvas = new Canvas(mBitmap);
            // Drawable.draw paints within the drawable's current bounds, so the cached bitmap
            // shows the drawable as positioned at this moment.
            drawable.draw(targetCanvas);
        }
        if (mRectF == null) {
            mRectF = new RectF(0, 0, mWidth, mHeight);
        }
        // The shape and bitmap are drawn only when the radius is positive and no larger than
        // either side. Otherwise the layer is restored empty and nothing appears.
        if (mRadius > 0 && mRadius <= mWidth && mRadius <= mHeight) {
            mPaint.setXfermode(null);
            // The rounded rectangle, drawn with no transfer mode, becomes the mask. SRC_IN then
            // keeps bitmap pixels only where that mask is opaque.
            canvas.drawRoundRect(mRectF, (float) mRadius, (float) mRadius, mPaint);
            mPaint.setXfermode(mPorterDuffXfermode);
            canvas.drawBitmap(mBitmap, 0.0F, 0.0F, mPaint);
        }
        // Restoring to sc composites the offscreen layer back onto the view's canvas.
        canvas.restoreToCount(sc);
    }

}

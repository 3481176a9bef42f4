/*
 * A FrameLayout that paints a blurred rounded-rectangle outline behind its children and caches it
 * in an offscreen bitmap the size of the measured view. Setting the radius or color, or any layout
 * request, marks the cache stale. The next dispatchDraw rebuilds the bitmap with a blurred stroke
 * at the shadow color's own alpha, then composites it with the same paint set to the opaque shadow
 * color before drawing the children. The bitmap is recycled when the view leaves the window.
 */
package me.ele.shopping.ui.shop.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.DisplayUtils;

public class ShadowLayout extends FrameLayout {
    private float shadowRadius;
    private int shadowColor;
    private int shadowAlpha;

    /**
     * Shared by the hardware layer and both drawing passes; setShadowRadius replaces its blur mask
     * filter.
     */
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
        {
            setDither(true);
            setFilterBitmap(true);
        }
    };

    /**
     * Offscreen cache of the outline, sized to shadowBounds; null until the first draw at a
     * non-zero size, and again after detach.
     */
    private Bitmap shadowBitmap;
    private final Canvas shadowCanvas = new Canvas();
    private final Rect shadowBounds = new Rect();
    /**
     * True when the cached bitmap must be rebuilt on the next dispatchDraw; requestLayout sets it
     * and a rebuild clears it.
     */
    private boolean needsRedraw = true;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears the will-not-draw flag that ViewGroups set by default, so the view's own draw
        // pass is not skipped.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_HARDWARE, shadowPaint);
        // The defaults are a 2dp radius and an opaque black shadow; each setter also resets the
        // padding and requests a layout.
        setShadowRadius(DisplayUtils.dp2px(2.0F));
        setShadowColor(Color.BLACK);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (shadowBitmap != null) {
            shadowBitmap.recycle();
            shadowBitmap = null;
        }
    }

    /**
     * Returns the shadow radius in pixels
     */
    public float getShadowRadius() {
        return shadowRadius;
    }

    /**
     * Sets the shadow's radius in pixels.
     */
    public void setShadowRadius(float shadowRadiusPx) {
        shadowRadius = shadowRadiusPx;

        // In the layout editor no blur filter is created and the padding is left as it is.
        if (!isInEditMode()) {
            shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
            updatePadding();
        }
    }

    /**
     * Returns the shadow color
     */
    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * Sets the shadows color and alpha using a {@link android.graphics.Color}-like ARGB int.
     * Transparent value means no shadow.
     */
    public void setShadowColor(int shadowArgb) {
        shadowColor = shadowArgb;
        // The alpha is stored separately so the rebuild pass can use it while the composite pass
        // forces 255; for example, 0x80000000 gives shadowAlpha 128.
        shadowAlpha = Color.alpha(shadowArgb);
        updatePadding();
    }

    /**
     * Sets a fixed 2dp padding on all sides
     */
    private void updatePadding() {
        int space = DisplayUtils.dp2px(2.0F);

        setPadding(space, space, space, space);
        requestLayout();
    }

    /**
     * Rebuilds the shadow color, keeping red, green and blue and using either the stored alpha or
     * 255; for shadowColor 0x80FF0000 it returns 0x80FF0000 or 0xFFFF0000.
     */
    private int argbColor(boolean fullAlpha) {
        return Color.argb(fullAlpha ? 255 : shadowAlpha, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The cache covers the whole measured area, padding included, with its origin at the
        // view's top-left corner.
        shadowBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void requestLayout() {
        // Every layout request invalidates the cached outline, because the size or the children
        // may have changed.
        needsRedraw = true;
        super.requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A zero width or height is skipped because Bitmap.createBitmap rejects sizes that are not
        // positive.
        if (needsRedraw && shadowBounds.width() != 0 && shadowBounds.height() != 0) {
            shadowBitmap = Bitmap.createBitmap(shadowBounds.width(), shadowBounds.height(), Bitmap.Config.ARGB_8888);
            shadowCanvas.setBitmap(shadowBitmap);

            needsRedraw = false;

            // The children are first drawn into the offscreen bitmap, which is then cleared, so it
            // ends up holding only the stroked outline.
            super.dispatchDraw(shadowCanvas);
            shadowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            shadowPaint.setColor(argbColor(false));
            shadowPaint.setStyle(Paint.Style.STROKE);

            // The stroke follows the view bounds with 2dp corner radii and is blurred by the mask
            // filter set in setShadowRadius.
            shadowCanvas.drawRoundRect(new RectF(shadowBounds), DisplayUtils.dp2px(2.0F), DisplayUtils.dp2px(2.0F), shadowPaint);
        }

        shadowPaint.setColor(argbColor(true)); // Reuse the shadow paint at full alpha

        // The bitmap is null before the first rebuild and recycled after detach; in either case
        // only the children are drawn.
        if (shadowCanvas != null && shadowBitmap != null && !shadowBitmap.isRecycled()) {
            canvas.drawBitmap(shadowBitmap, 0, 0, shadowPaint);
        }

        super.dispatchDraw(canvas);
    }
}

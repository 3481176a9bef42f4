/*
 * Wraps its children in a FrameLayout that draws an offscreen bitmap underneath them, holding a
 * blurred rounded-rectangle stroke in the shadow colour. Setting the radius or colour reapplies
 * padding and requests layout. Each requestLayout marks the bitmap dirty, onMeasure records the
 * measured size, and the next dispatchDraw rebuilds the bitmap at that size before drawing it and
 * then the children. The bitmap is released when the view leaves the window.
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
    /**
     * One paint serves both the blurred stroke and the bitmap copy, and dispatchDraw switches its
     * colour between the two uses.
     */
    private final Paint shadowPaint = new Paint(1) {
        {
            setDither(true);
            setFilterBitmap(true);
        }
    };
    private final Canvas shadowCanvas = new Canvas();
    private final Rect contentBounds = new Rect();
    private Bitmap shadowBitmap;
    private boolean needsRedraw = true;
    private int shadowAlpha;
    private int shadowColor;
    private float shadowRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(2, this.shadowPaint);
        setShadowRadius(DisplayUtils.dp2px(2.0f));
        setShadowColor(-16777216);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.shadowBitmap != null) {
            this.shadowBitmap.recycle();
            // With the bitmap gone, drawing skips the shadow until a later requestLayout marks it
            // dirty again.
            this.shadowBitmap = null;
        }
    }

    public float getShadowRadius() {
        return this.shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        if (!isInEditMode()) {
            this.shadowPaint.setMaskFilter(new BlurMaskFilter(this.shadowRadius, BlurMaskFilter.Blur.NORMAL));
            applyShadowPadding();
        }
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        // The alpha is kept apart so the stroke can use it while the bitmap copy is drawn opaque.
        this.shadowAlpha = Color.alpha(shadowColor);
        applyShadowPadding();
    }

    private void applyShadowPadding() {
        int padding = DisplayUtils.dp2px(2.0f);
        setPadding(padding, padding, padding, padding);
        requestLayout();
    }

    private int colorWithAlpha(boolean opaque) {
        // For example, colour 0x80112233 gives alpha 0x80 when opaque is false and 0xFF when it is
        // true, keeping red 0x11, green 0x22 and blue 0x33.
        return Color.argb(opaque ? 255 : this.shadowAlpha, Color.red(this.shadowColor), Color.green(this.shadowColor), Color.blue(this.shadowColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.contentBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void requestLayout() {
        // Layout requests from the setters or bubbling up from children all force a rebuild on the
        // next draw.
        this.needsRedraw = true;
        super.requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // After a layout pass, rebuild the offscreen bitmap holding the blurred rounded outline
        if (this.needsRedraw && this.contentBounds.width() != 0 && this.contentBounds.height() != 0) {
            // A zero width or height skips the rebuild and leaves needsRedraw set.
            this.shadowBitmap = Bitmap.createBitmap(this.contentBounds.width(), this.contentBounds.height(), Bitmap.Config.ARGB_8888);
            this.shadowCanvas.setBitmap(this.shadowBitmap);
            this.needsRedraw = false;
            super.dispatchDraw(this.shadowCanvas);
            // CLEAR wipes the children just drawn into the bitmap, leaving only the stroke drawn
            // next.
            this.shadowCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.shadowPaint.setColor(colorWithAlpha(false));
            this.shadowPaint.setStyle(Paint.Style.STROKE);
            RectF shadowRect = new RectF(this.contentBounds);
            // The stroke follows the full measured bounds with 2dp corners, and the paint's blur
            // mask softens it.
            this.shadowCanvas.drawRoundRect(shadowRect, DisplayUtils.dp2px(2.0f), DisplayUtils.dp2px(2.0f), this.shadowPaint);
        }
        this.shadowPaint.setColor(colorWithAlpha(true));
        // The shadow is drawn only while a live bitmap exists, so nothing is drawn before the
        // first rebuild.
        if (!(this.shadowCanvas == null || this.shadowBitmap == null || this.shadowBitmap.isRecycled())) {
            canvas.drawBitmap(this.shadowBitmap, 0.0f, 0.0f, this.shadowPaint);
        }
        // Children are drawn last, on top of the shadow.
        super.dispatchDraw(canvas);
    }
}

/*
 * Paints a layout node's background color or background drawable inside float bounds, and uses a
 * BorderManager to clip to and draw its border. draw works in a fixed order: onPrepareCanvas saves
 * and clips the canvas, the background and onDraw paint only when the bounds are non-empty,
 * onRestoreCanvas pops the save, and the border is drawn last. When a RestoreClipDrawable takes
 * this drawable as its clip source, that drawable does the restore instead, so anything drawn in
 * between stays clipped. onRelease and mount clear and refill state so one instance can be reused.
 */
package com.lorrezo.android.mist.flex.node;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.node.pool.ComponentReusable;

public class NodeDrawable extends Drawable implements ComponentReusable {

    private static final boolean DEBUG_BOUNDS = false;

    /**
     * Null means no color fill; the paint color is only set from a non-null value.
     */
    protected Integer backgroundColor;

    protected Drawable backgroundDrawable;

    protected boolean clip = false;

    /**
     * When true, draw leaves its save on the canvas so a RestoreClipDrawable can restore it later.
     */
    private boolean clipChild = false;

    protected BorderManager mBorderManager;

    protected Paint mPaint;

    protected Rect roundBounds;

    protected RectF boundsF;

    /**
     * Save count returned by canvas.save in onPrepareCanvas. It is null until a save happens after
     * the last setClip or onRelease, and both restore paths check it before restoring.
     */
    private Integer canvasSaveIndex = null;

    public NodeDrawable() {
        // The paint is anti-aliased and used for the background fill; a stroke width of 0 makes
        // the line branches in drawBackground draw a hairline.
        mPaint = new Paint();
        mPaint.setFlags(mPaint.getFlags() | Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(0);
    }

    @Override
    public void onRelease() {
        // Clears per-use state. backgroundColor and the bounds are left as they are, and the next
        // mount replaces them.
        backgroundDrawable = null;
        if (mBorderManager != null) {
            mBorderManager.clearBorder();
        }
        canvasSaveIndex = null;
        clip = false;
        clipChild = false;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
        // Drops a save count left from an earlier draw so it is not restored after clipping
        // changes.
        canvasSaveIndex = null;
    }

    public void setClipChild(boolean clipChild) {
        this.clipChild = clipChild;
    }

    public Integer getCanvasSaveIndex() {
        return canvasSaveIndex;
    }

    protected void onPrepareCanvas(Canvas canvas) {
        // Any BorderManager triggers the save and clip, even one emptied by clearBorder.
        if (clip || mBorderManager != null) {
            canvasSaveIndex = canvas.save();
            canvas.clipRect(getRoundBounds());
            if (mBorderManager != null) {
                // The border manager adds its own clip on top of the rectangular one before
                // anything is painted.
                mBorderManager.applyClip(canvas, getBounds(), null);
            }
        }
    }

    protected void onRestoreCanvas(Canvas canvas) {
        // Skipped when clipChild is set, so the clip stays in force until RestoreClipDrawable
        // restores the same count.
        if (!clipChild && canvasSaveIndex != null) {
            canvas.restoreToCount(canvasSaveIndex);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        onPrepareCanvas(canvas);
        // Zero-sized bounds skip painting but still go through save and restore, which keeps the
        // save stack balanced.
        if (getBounds().width() > 0 && getBounds().height() > 0) {
            drawBackground(canvas);
            this.onDraw(canvas);
        }
        onRestoreCanvas(canvas);
        // Drawn after the restore so the clip does not cut the stroke; when clipChild is set, no
        // restore has happened and the border is drawn still clipped.
        if (mBorderManager != null) {
            mBorderManager.applyDraw(canvas, boundsF);
        }
    }

    protected void drawBackground(Canvas canvas) {
        Rect rect = getBounds();
        if (backgroundColor != null) {
            // A box exactly 1 unit wide is drawn as a vertical line snapped to the device pixel
            // grid. Example: left 10, right 11, density 3: (10 + 11) / 2 is integer division
            // giving 10, times 3 is 30, and rounding then dividing back gives 10.0.
            if (Float.compare(boundsF.width(), 1) == 0) {
                //just align lineWidth
                float center = Math.round((rect.left + rect.right) / 2 * MistContext.density) / MistContext.density;
                canvas.drawLine(center, boundsF.top, center, boundsF.bottom, mPaint);
            } else if (Float.compare(boundsF.height(), 1) == 0) {
                float center = Math.round((rect.top + rect.bottom) / 2 * MistContext.density) / MistContext.density;
                canvas.drawLine(boundsF.left, center, boundsF.right, center, mPaint);
            } else {
                canvas.drawRect(boundsF, mPaint);
            }
        }
        if (backgroundDrawable != null) {
            // The drawable is sized to the integer bounds on every draw.
            backgroundDrawable.setBounds(rect);
            backgroundDrawable.draw(canvas);
        }
    }

    protected float alignPixel(double val) {
        // Math.round rounds half up: 10.5 becomes 11 and -10.5 becomes -10.
        return Math.round(val);
    }

    protected void onDraw(Canvas canvas) {

    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public void setAlpha(int paramInt) {
        // With a translucent background color, the new alpha is multiplied into the current paint
        // alpha instead of replacing it, so repeated calls compound: paint alpha 128 and
        // setAlpha(128) give round(128 * 128 / 255) = 64. With an opaque color or no color, the
        // alpha is set directly, and nothing is invalidated when it is unchanged.
        if (this.backgroundColor != null && Color.alpha(
            ((Integer)this.backgroundColor).intValue()) != 255) {
            this.mPaint.setAlpha(Math.round(this.mPaint.getAlpha() * (paramInt / 255.0F)));
            invalidateSelf();
        } else if (paramInt != this.mPaint.getAlpha()) {
            this.mPaint.setAlpha(paramInt);
            invalidateSelf();
        }
    }

    private BorderManager getBorderManager() {
        if (mBorderManager == null) {
            // Created lazily and then kept; its presence alone turns on clipping in
            // onPrepareCanvas.
            mBorderManager = createBorderManger();
        }
        return mBorderManager;
    }

    protected BorderManager createBorderManger() {
        return new BorderManager();
    }

    public void setBorderInfo(int[] borderWidth, int[] borderColor, boolean antiAlias,
        BorderStyle borderStyle, float[] roundRadius, boolean resetWhenZero) {
        // A manager is only created when there is something to draw: a positive width, any
        // non-zero color bits, or an explicit style. A call with all zeros leaves a missing
        // manager missing but does not reset an existing one.
        if (anyPositive(borderWidth) || bitsOr(borderColor) != 0 || borderStyle != null) {
            getBorderManager()
                .setBorder(borderWidth, borderColor, antiAlias, borderStyle, resetWhenZero);
        }
        if (roundRadius != null) {
            getBorderManager().setRoundedRadius(roundRadius);
        }
    }

    private boolean anyPositive(int[] paramArrayOfInt) {
        // Returns true at the first element above zero; an empty array gives false.
        int length = paramArrayOfInt.length;
        for (int i = 0; ; i++) {
            if (i >= length) {
                return false;
            }
            if (paramArrayOfInt[i] > 0) {
                return true;
            }
        }
    }

    private int bitsOr(int[] paramArrayOfInt) {
        // ORs all values together; the result is zero only when every element is zero or the array
        // is empty.
        int i = 0;
        for (int m : paramArrayOfInt) {
            i |= m;
        }
        return i;
    }

    public void clearBorder() {
        if (mBorderManager != null) {
            mBorderManager.clearBorder();
        }
    }

    public Rect getRoundBounds() {
        // Builds a new Rect on each call by rounding each float edge, or copies the integer bounds
        // when no float bounds were set.
        if (boundsF == null) {
            roundBounds = new Rect(getBounds());
        } else {
            roundBounds = new Rect(Math.round(boundsF.left), Math.round(boundsF.top),
                Math.round(boundsF.right), Math.round(boundsF.bottom));
        }
        return roundBounds;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    public void setBackgroundColor(Integer color) {
        backgroundColor = color;
        if (backgroundColor != null) {
            mPaint.setColor(backgroundColor);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
    }

    public void setBounds(RectF bounds) {
        // Keeps the RectF object itself, and rounds each edge through alignPixel for the integer
        // bounds, e.g. left 10.4 becomes 10 and right 20.6 becomes 21.
        this.boundsF = bounds;
        setBounds((int) (alignPixel(bounds.left)), (int) (alignPixel(bounds.top)),
            (int) (alignPixel(bounds.right)), (int) (alignPixel(bounds.bottom)));
    }

    public void mount(Integer color, RectF bounds, Drawable bg) {
        // A shader left over from earlier use would take the place of the background color in the
        // paint.
        mPaint.setShader(null);
        setBounds(bounds);
        setBackgroundColor(color);
        setBackgroundDrawable(bg);
        invalidateSelf();
    }

    /**
     * Ends the clip its source NodeDrawable leaves open, then draws its own border, sized from the
     * source's float bounds when a source is set.
     */
    public static class RestoreClipDrawable extends Drawable implements IBorderProvider {

        BorderManager borderManager;

        RectF boundsF;

        NodeDrawable source;

        public void setClipSource(NodeDrawable source) {
            this.source = source;
            // Tells the source to keep its save so that this drawable performs the restore.
            this.source.setClipChild(true);
        }

        public void setBoundsF(RectF bounds) {
            this.boundsF = bounds;
        }

        @Override
        public void draw(Canvas canvas) {
            if (canvas == null) {
                return;
            }
            // Restores to the source's save count, which removes the source's clip for everything
            // drawn afterwards.
            if (source != null && source.getCanvasSaveIndex() != null){
                canvas.restoreToCount(source.getCanvasSaveIndex());
            }
            if (borderManager != null) {
                if (source != null) {
                    borderManager.applyDraw(canvas, source.boundsF);
                } else {
                    borderManager.applyDraw(canvas, boundsF);
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        public void setBorder(int[] borderWidth, int[] borderColor, boolean antialias,
            BorderStyle borderStyle, boolean needClip) {
            if (borderManager == null) {
                borderManager = new BorderManager();
            }
            borderManager.setBorder(borderWidth, borderColor, antialias, borderStyle, needClip);
        }

        @Override
        public void setRoundedRadius(float[] radius) {
            if (borderManager == null) {
                borderManager = new BorderManager();
            }
            borderManager.setRoundedRadius(radius);
        }

        @Override
        public void clearBorder() {
            // Also drops the source, so later draws neither restore nor draw a border until new
            // values are set.
            boundsF = null;
            borderManager = null;
            source = null;
        }

    }
}

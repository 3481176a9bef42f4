/*
 * Border manager whose applyClipF never clips; corners are drawn instead. drawRect fills a path,
 * rounded when radii exist, with a solid color. drawBackgroundDrawable copies drawRadii into
 * GradientDrawable or PaintDrawable backgrounds before drawing them. Subclasses can still reach
 * the base clipping through superApplyClipF.
 */
package com.lorrezo.android.mist.flex.border;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.View;

import androidx.annotation.Nullable;

public class NoClipBorderManger extends BorderManager {

    /**
     * Created on the first drawRect call and reused for later fills.
     */
    private Paint mBgPaint;

    // Gives subclasses access to BorderManager's clipping, which this class disables
    @Nullable
    protected Integer superApplyClipF(Canvas canvas, RectF bounds) {
        // Passes a null target view to the base clip.
        return super.applyClipF(canvas, bounds, null);
    }

    @Override
    @Nullable
    public Integer applyClipF(Canvas canvas, RectF bounds, View target) {
        // Returning null here means no canvas clip is applied for this manager.
        return null;
    }

    public void drawRect(Canvas canvas, int color) {
        checkPaint();

        // The shared paint is recolored on every call, so each fill uses the requested color.
        mBgPaint.setColor(color);

        path.reset();
        RectF borderRect = getDrawBounds(canvas, bounds, true);
        if (radii != null) {
            path.addRoundRect(borderRect, drawRadii, Path.Direction.CW);
        } else {
            path.addRect(borderRect, Path.Direction.CW);
        }
        this.prepareCanvas(canvas);

        canvas.drawPath(path, mBgPaint);
    }

    public void drawBackgroundDrawable(Canvas canvas, Rect bound, Drawable backgroundDrawable) {
        // Only these two drawable types accept corner radii; any other drawable is drawn
        // unrounded.
        if(backgroundDrawable instanceof GradientDrawable) {
            ((GradientDrawable)backgroundDrawable).setCornerRadii(drawRadii);
        }else if(backgroundDrawable instanceof PaintDrawable) {
            ((PaintDrawable)backgroundDrawable).setCornerRadii(drawRadii);
        }
        // Bounds are reapplied on every call so the drawable fills the given rect.
        backgroundDrawable.setBounds(bound);
        backgroundDrawable.draw(canvas);
    }

    private void checkPaint() {
        if (mBgPaint == null) {
            mBgPaint = new Paint();
            mBgPaint.setAntiAlias(true);
            mBgPaint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);
        }
    }

}

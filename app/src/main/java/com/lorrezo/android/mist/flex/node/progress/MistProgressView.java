/*
 * Draws a progress ring or bar by hand in onDraw with a single Paint. Its owner sets percent,
 * colors, stroke width and shape and then calls setup, which sizes the drawing rect from the
 * layout params. onDraw reads those fields to paint a background track and then the active part
 * over it. Border calls go to a BorderManager created on first use, and setBackgroundColor is
 * overridden to store the track color.
 */
package com.lorrezo.android.mist.flex.node.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;

public class MistProgressView extends DisplayNode.MistView implements IBorderProvider {
    private static transient IpChange $ipChange;
    /**
     * Expected in 0..100, since onDraw divides it by 100 to get a fraction.
     */
    private float percent;
    private Shape shape = Shape.Rectangle;

    private int activeColor;
    /**
     * Track color; 0 is fully transparent, so no track shows until setBackgroundColor is called.
     */
    private int backgroundColor = 0;
    /**
     * One Paint serves both track and active part, so onDraw sets style and color again before
     * each draw.
     */
    private Paint paint = new Paint();
    private BorderManager borderManager;
    private RectF rect = new RectF();
    /**
     * Pixels, already scaled by the caller.
     */
    private int strokeWidth;

    public MistProgressView(Context context) {
        super(context);
    }

    public void setShape(Shape shape) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79590")) {
            change.ipc$dispatch("79590", new Object[]{this, shape});
            return;
        }
        this.shape = shape;
    }

    /**
     * invalidate is called when already on the main thread; from any other thread postInvalidate
     * queues the redraw.
     */
    public void setPercent(float percent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79580")) {
            change.ipc$dispatch("79580", new Object[]{this, percent});
            return;
        }
        this.percent = percent;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public float getPercent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79556")) {
            return (Float) change.ipc$dispatch("79556", new Object[]{this});
        }
        return this.percent;
    }

    public void setActiveColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79563")) {
            change.ipc$dispatch("79563", new Object[]{this, color});
            return;
        }
        this.activeColor = color;
        paint.setColor(this.activeColor);
    }

    @Override
    public void setBackgroundColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79569")) {
            change.ipc$dispatch("79569", new Object[]{this, color});
            return;
        }
        // Only stores the color for onDraw; View's own background is not changed.
        this.backgroundColor = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79597")) {
            change.ipc$dispatch("79597", new Object[]{this, strokeWidth});
            return;
        }
        this.strokeWidth = strokeWidth;
    }

    /**
     * Needs MarginLayoutParams with their width and height set. For Round the rect is inset by
     * half the stroke so the stroke stays inside the bounds. Example: 100x100 with stroke 10 gives
     * a rect from 5,5 to 95,95.
     */
    public void setup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79601")) {
            change.ipc$dispatch("79601", new Object[]{this});
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (shape == Shape.Round) {
            float offset = strokeWidth / 2F;
            this.rect.set(offset, offset, layoutParams.width - offset, layoutParams.height - offset);
        } else if (shape == Shape.Rectangle) {
            this.rect.set(0, 0, layoutParams.width, layoutParams.height);
        }
    }

    /**
     * Created on first use, so views without borders never allocate one.
     */
    BorderManager getBorderManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79553")) {
            return (BorderManager) change.ipc$dispatch("79553", new Object[]{this});
        }
        if (borderManager == null) {
            borderManager = new BorderManager();
        }
        return borderManager;
    }

    @Override
    public void setBorder(int[] width, int[] color, boolean color_change, BorderStyle style, boolean style_change) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79573")) {
            change.ipc$dispatch("79573", new Object[]{this, width, color, color_change, style, style_change});
            return;
        }
        getBorderManager().setBorder(width, color, color_change, style, style_change);
    }

    @Override
    public void setRoundedRadius(float[] radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79589")) {
            change.ipc$dispatch("79589", new Object[]{this, radius});
            return;
        }
        getBorderManager().setRoundedRadius(radius);
    }

    @Override
    public void clearBorder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79549")) {
            change.ipc$dispatch("79549", new Object[]{this});
            return;
        }
        // Avoids creating a manager just to clear it.
        if (borderManager != null) {
            getBorderManager().clearBorder();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79558")) {
            change.ipc$dispatch("79558", new Object[]{this, canvas});
            return;
        }
        // Round draws a full circle as the track starting at the top (270 degrees), then the
        // active arc sweeping clockwise 3.6 degrees per percent. Example: 25 percent sweeps 90
        // degrees.
        if (shape == Shape.Round) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(backgroundColor);
            canvas.drawArc(rect, 270, 360, false, paint);
            paint.setColor(activeColor);
            canvas.drawArc(rect, 270, 360 * percent / 100, false, paint);
        } else if (shape == Shape.Rectangle) {
            // Rectangle fills the whole rect as the track, then draws a bar strokeWidth tall,
            // centered vertically, from the left edge to width*percent/100. Example: rect 200x20,
            // stroke 6 and 50 percent give top 7, bottom 13 and right 100.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            canvas.drawRect(rect, paint);
            paint.setColor(activeColor);
            float top = (rect.height() - strokeWidth) / 2f;
            float bottom = top + strokeWidth;
            float right = (rect.width() * percent / 100);
            canvas.drawRect(rect.left, top, right, bottom, paint);
        }
    }
}

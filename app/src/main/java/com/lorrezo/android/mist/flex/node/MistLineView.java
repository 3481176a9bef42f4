/*
 * Draws one straight line, solid or dashed, along the longer side of the view, with the shorter
 * side as its thickness. `updateAttributes` builds the `Paint` and `Path` from a color and the
 * dash and space lengths. `onDraw` reuses them, setting the stroke width and retracing the centre
 * line on every draw. `updateAttributes` has to run before the first draw, because the
 * one-argument constructor leaves `paint` and `path` null.
 */
package com.lorrezo.android.mist.flex.node;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MistLineView extends View {
    /**
     * Each method reads this first; when `AndroidInstantRuntime.support` reports true for that
     * method's id, the call goes to `ipc$dispatch` with `this` and the arguments, and the rest of
     * the body is skipped.
     */
    private static transient IpChange $ipChange;
    public int color = 0;
    public float dashLength, spaceLength;
    private Paint paint = null;
    private Path path = null;

    /**
     * Leaves `paint` and `path` null, so `onDraw` would fail until `updateAttributes` has been
     * called.
     */
    public MistLineView(Context context) {
        super(context);
    }

    public MistLineView(Context context, int color, float dashLength, float spaceLength) {
        super(context);
        updateAttributes(color, dashLength, spaceLength);
    }

    public void updateAttributes(int color, float dashLength, float spaceLength) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79486")) {
            change.ipc$dispatch("79486", new Object[]{this, color, dashLength, spaceLength});
            return;
        }
        this.color = color;
        this.dashLength = dashLength;
        this.spaceLength = spaceLength;
        // A new `Paint` is made on every call, so an earlier dash effect does not carry over;
        // calling again with a dash length of 0 gives a solid line.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Dashes apply only when both lengths are positive; for example 4 and 2 give 4 px drawn
        // and 2 px skipped, starting at phase 0.
        if (dashLength > 0 && spaceLength > 0) {
            PathEffect effects = new DashPathEffect(new float[]{dashLength, spaceLength}, 0);
            paint.setPathEffect(effects);
        }
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79480")) {
            change.ipc$dispatch("79480", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // The line runs along the longer side; the shorter side is its thickness.
        boolean isVertical = getHeight() > getWidth();
        // For a 300x4 view this is horizontal with stroke 4, and the path runs from x 0 to 300 at
        // y 2, so half the stroke lies on each side and the stroke fills the view's height.
        int thickness = isVertical ? getWidth() : getHeight();
        paint.setStrokeWidth(thickness);
        // The path object is kept between draws, so without the reset each frame would add another
        // segment to the old ones.
        path.reset();
        if (isVertical) {
            path.moveTo(getWidth() / 2, 0);
            path.lineTo(getWidth() / 2, getHeight());
        } else {
            path.moveTo(0, getHeight() / 2);
            path.lineTo(getWidth(), getHeight() / 2);
        }
        canvas.drawPath(path, paint);
    }
}

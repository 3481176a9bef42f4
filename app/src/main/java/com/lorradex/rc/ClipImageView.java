/*
 * An ImageView that, while clipping is on, confines all its drawing to a rounded rectangle
 * matching its current size, and can paint a solid fill inside that shape beneath the image. Radii
 * come from setRadius or setRoundRadius and the fill color from setBackgroundColor. onDraw
 * rebuilds the shape on every draw before the ImageView paints its content.
 */
package com.lorradex.rc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1609, 1610})
public class ClipImageView extends ImageView {
    private static transient IpChange $ipChange;
    // Path and bounds are allocated once, by initDrawObjects, and reset on each draw.
    public RectF bounds;
    public boolean clipEnabled = true;
    public Path clipPath;
    public Paint fillPaint;
    // Eight values as x,y radius pairs, one pair per corner, which is the layout Path.addRoundRect
    // takes.
    public float[] radii;


    public ClipImageView(Context context) {
        super(context);
        initDrawObjects(context);
    }


    public void initDrawObjects(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226152")) {
            Object[] objArr = {this, context};
            ipChange.ipc$dispatch("226152", objArr);
            return;
        }
        this.clipPath = new Path();
        this.bounds = new RectF();
    }


    public void setRadius(float[] fArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226138")) {
            Object[] objArr = {this, fArr};
            ipChange.ipc$dispatch("226138", objArr);
        } else if (fArr != null && fArr.length == 8) {
            this.radii = fArr;
        }
    }


    @Override
    public void setBackgroundColor(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226120")) {
            Object[] objArr = {this, new Integer(i)};
            ipChange.ipc$dispatch("226120", objArr);
            return;
        }
        // Does not call super, so no background drawable is set; the color is used only by onDraw
        // as an anti-aliased fill inside the clip shape.
        Paint paint = new Paint(1);
        this.fillPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(i);
    }


    @Override
    public void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226112")) {
            Object[] objArr = {this, canvas};
            ipChange.ipc$dispatch("226112", objArr);
            return;
        }
        if (this.clipEnabled) {
            this.clipPath.reset();
            // Bounds follow the current width and height on every draw, so a resized view gets
            // matching corners without another call.
            this.bounds.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            float[] fArr = this.radii;
            if (fArr != null) {
                this.clipPath.addRoundRect(this.bounds, fArr, Path.Direction.CW);
            }
            // Flags 3 turn on anti-aliasing and bitmap filtering. The order is clip, then fill,
            // then super.onDraw, so both the fill and the image stay inside the shape and the
            // image lies over the fill.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.clipPath(this.clipPath);
            Paint paint = this.fillPaint;
            if (paint != null) {
                canvas.drawPath(this.clipPath, paint);
            }
        }
        super.onDraw(canvas);
    }


    public void setRoundRadius(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226143")) {
            Object[] objArr = {this, new Integer(i)};
            ipChange.ipc$dispatch("226143", objArr);
        } else if (i > 0) {
            setRadius(new float[]{(float) i, (float) i, (float) i, (float) i, (float) i, (float) i, (float) i, (float) i});
        }
    }


    public void setClip(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226128")) {
            Object[] objArr = {this, new Boolean(z)};
            ipChange.ipc$dispatch("226128", objArr);
            return;
        }
        this.clipEnabled = z;
    }
}

/*
 * Displays a linear gradient as an Android view. The node calls mount with its background and
 * layout bounds, then setShader, and draw paints through a LinearGradientDrawable. mount moves the
 * bounds to the origin, so a shader built from them afterwards uses view-local coordinates.
 * setShader copies the mounted state into the drawable, so mount must come first. The background
 * setters do not reach the superclass, which leaves the drawable and the border manager as the
 * only painters.
 */
package com.lorrezo.android.mist.flex.node.gradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.image.MistImageView;

public class GradientView extends MistImageView {
    // hot-patch hook
    private static transient IpChange $ipChange;
    private Integer backgroundColor = null;
    private Drawable backgroundDrawable = null;
    private RectF bounds;

    private LinearGradientDrawable drawable;

    public GradientView(Context context) {
        super(context);
    }

    public void mount(Integer backgroundColor, RectF bounds, Drawable backgroundDrawable) {
        IpChange change = $ipChange;
        // When a handler is registered for this key, the call is forwarded to it and the body
        // below is skipped. Each method below opens with the same pattern.
        if (AndroidInstantRuntime.support(change, "80869")) {
            change.ipc$dispatch("80869", new Object[]{this, backgroundColor, bounds, backgroundDrawable});
            return;
        }
        this.backgroundColor = backgroundColor;
        this.bounds = bounds;
        this.backgroundDrawable = backgroundDrawable;
        // This changes the caller's RectF in place. For example, (30,40,230,140) becomes
        // (0,0,200,100), and the node then builds its shader from this shifted rectangle.
        this.bounds.offset(-this.bounds.left, -this.bounds.top);
    }

    public void setShader(Shader shader) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80884")) {
            change.ipc$dispatch("80884", new Object[]{this, shader});
            return;
        }
        // The drawable is created once and reused across setShader calls. draw relies on it
        // existing, so setShader must run before the first draw.
        if (drawable == null) {
            drawable = new LinearGradientDrawable();
        }
        drawable.clearBorder();
        drawable.setClip(true);
        drawable.mount(backgroundColor, bounds, backgroundDrawable);
        drawable.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80864")) {
            change.ipc$dispatch("80864", new Object[]{this, canvas});
            return;
        }
        if (canvas == null) return;
        // A non-null result is a save count. Restoring it after the gradient is drawn means the
        // border from applyDraw is painted outside that saved clip state.
        Integer sc = mBorderManager.applyClip(canvas, this);

        drawable.draw(canvas);

        if (sc != null) {
            canvas.restoreToCount(sc);
        }
        mBorderManager.applyDraw(canvas);
    }

    @Override
    public void setBackground(Drawable background) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80873")) {
            // The superclass is never called, so a background set this way has no effect. The
            // drawable uses the background passed to mount instead.
            change.ipc$dispatch("80873", new Object[]{this, background});
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80879")) {
            // This works like setBackground: the superclass is never called, so the color is not
            // applied to the view.
            change.ipc$dispatch("80879", new Object[]{this, color});
        }
    }
}

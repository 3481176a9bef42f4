/*
 * Renders a document track onto a canvas through a DefaultDocumentDrawable, optionally fitting a
 * view box into the canvas with uniform scaling and centering. setDrawing and setViewBox store
 * their input and call invalidate to request a redraw. onAnimate advances the drawable's play time
 * and redraws only when a track is set and the drawable reports animation. onDraw sizes the
 * drawable to the canvas, clears the canvas and draws. Every method first checks
 * AndroidInstantRuntime.support; when that returns true, the call goes to the dispatcher and the
 * body below it is skipped.
 */
package com.taobao.taopai.stage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.dom.nle.Track;

public class DrawingElement extends CanvasElement {
    private static transient IpChange $ipChange;

    /**
     * Kept beside the drawable so getDrawing returns the same track that setDrawing passed to
     * setNode.
     */
    private Track drawingTrack;
    private final DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();

    /**
     * Only elements 2 and 3 are read, as the box width and height. When this is null, the document
     * is drawn unscaled from the canvas origin.
     */
    @Nullable
    private int[] viewBox;

    static {
        ReportUtil.addClassCallTime(-420428555);
    }

    public DrawingElement(Handler owner) {
        super(owner);
    }

    /**
     * The Handler created here is bound to the Looper of the constructing thread, so that thread
     * must have one.
     */
    public DrawingElement() {
        super(new Handler());
    }

    public void setTypefaceResolver(TypefaceResolver typefaceResolver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177307")) {
            ipChange.ipc$dispatch("177307", new Object[]{this, typefaceResolver});
            return;
        }
        drawable.setTypefaceResolver(typefaceResolver);
    }

    public void setDrawing(Track drawingTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177274")) {
            ipChange.ipc$dispatch("177274", new Object[]{this, drawingTrack});
            return;
        }
        this.drawingTrack = drawingTrack;
        drawable.setNode(drawingTrack);
        invalidate();
    }

    public void setViewBox(int[] viewBox) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177337")) {
            ipChange.ipc$dispatch("177337", new Object[]{this, viewBox});
            return;
        }
        this.viewBox = viewBox;
        invalidate();
    }

    public Track getDrawing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177220")) {
            return (Track) ipChange.ipc$dispatch("177220", new Object[]{this});
        }
        return drawingTrack;
    }

    @Override
    protected void onAnimate(float currentTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177242")) {
            ipChange.ipc$dispatch("177242", new Object[]{this, currentTime});
            return;
        }
        // Both early returns skip invalidate, so an absent or static drawing causes no redraw on
        // an animation tick.
        if (null == drawingTrack) {
            return;
        }
        if (!drawable.hasAnimation()) {
            return;
        }
        drawable.setCurrentPlayTime(currentTime);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177251")) {
            ipChange.ipc$dispatch("177251", new Object[]{this, canvas});
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The bounds are set before the view box transform, so under a view box they are measured
        // in scaled units.
        drawable.setBounds(0, 0, width, height);

        // fit the view box into the canvas, centered
        if (null != viewBox) {
            canvas.save();
            float tw = viewBox[2];
            float th = viewBox[3];
            // Example: a 1080x1920 canvas with a 540x540 box gives scale = min(2.0, 3.56) = 2.0.
            // The translation is x = (1080-1080)/2 = 0 and y = (1920-1080)/2 = 420, so the box
            // fills the width and is centered vertically. A zero box width or height gives an
            // infinite or NaN scale.
            float scale = Math.min(((float) width) / tw, ((float) height) / th);
            canvas.translate((((float) width) - (tw * scale)) / 2f, (((float) height) - (th * scale)) / 2f);
            canvas.scale(scale, scale);
        }
        // clear the canvas before drawing the document
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawable.draw(canvas);

        // Uses the same null check as the save above, so save and restore always pair.
        if (null != viewBox) {
            canvas.restore();
        }
    }
}

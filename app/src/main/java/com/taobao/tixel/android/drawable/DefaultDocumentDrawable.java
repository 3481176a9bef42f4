/*
 * Renders a document Node onto a Canvas through a CanvasDocumentRenderer, and drives the node's
 * animations by seeking them rather than running them. setNode builds the ValueAnimator array from
 * the node. setCurrentPlayTime stores the time and seeks each animator whose window contains it.
 * draw then hands the node, the stored time and a viewport the size of the bounds to the renderer.
 * Typeface and text options go straight to the renderer, so they can be set before or after a
 * node. Every public method first checks the IpChange dispatcher; when it reports support for the
 * method key, the call is forwarded and the body is skipped.
 */
package com.taobao.tixel.android.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.android.drawable.DocumentDrawable;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.graphics.AnimationInstantiator;

/**
 * Drawable rendering a document Node
 */
public class DefaultDocumentDrawable extends DocumentDrawable implements Animatable {
    private static transient IpChange $ipChange;

    /**
     * Holds the animators the instantiator builds from the current node, or null when no node is
     * set. setNode replaces the whole array each time it is called.
     */
    private ValueAnimator[] animators;

    /**
     * Created once and reused by every draw call, which resets its canvas and viewport each time.
     */
    private final CanvasDocumentRenderer renderer = new CanvasDocumentRenderer();
    private Node node;
    /**
     * Last time passed to setCurrentPlayTime, in seconds, starting at 0. draw passes it to the
     * renderer, so a redraw after invalidateSelf shows the same moment.
     */
    private float currentPlayTime;

    static {
        ReportUtil.addClassCallTime(-1635295967);
        ReportUtil.addClassCallTime(-310707797);
    }

    public void setTypefaceResolver(TypefaceResolver resolver) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180021")) {
            change.ipc$dispatch("180021", new Object[]{this, resolver});
            return;
        }
        renderer.setTypefaceResolver(resolver);
    }

    @Override
    public void setDrawText(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179980")) {
            change.ipc$dispatch("179980", new Object[]{this, enabled});
            return;
        }
        renderer.setDrawingKind(2, enabled);
    }

    @Override
    public void setNode(Node node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179991")) {
            change.ipc$dispatch("179991", new Object[]{this, node});
            return;
        }
        this.node = node;

        if (null != node) {
            // A new node discards the old animators. The new ones are not seeked until
            // setCurrentPlayTime is next called, while currentPlayTime keeps its old value for
            // drawing.
            animators = new AnimationInstantiator().instantiate(node);
        } else {
            animators = null;
        }

        invalidateSelf();
    }

    @Override
    public void setCurrentPlayTime(float timeInSeconds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179964")) {
            change.ipc$dispatch("179964", new Object[]{this, timeInSeconds});
            return;
        }
        currentPlayTime = timeInSeconds;

        if (null != animators) {
            // Converts seconds to whole milliseconds by truncating, so 1.2345 s becomes 1234 ms.
            long msPlayTime = (long)(timeInSeconds * 1000);

            for(ValueAnimator animator : animators) {
                long startDelay = animator.getStartDelay();
                long endDelay = startDelay + animator.getDuration();

                // Each animator is active over the half-open window [startDelay, startDelay +
                // duration). Example: at 1.5 s (1500 ms), an animator with delay 1000 and duration
                // 1000 is seeked to 500 ms. At exactly 2000 ms it is skipped and keeps whatever
                // value its last seek left.
                if (startDelay <= msPlayTime && msPlayTime < endDelay) {
                    animator.setCurrentPlayTime(msPlayTime - startDelay);
                }
            }
        }

        // Redraws even when there are no animators, because the renderer also receives
        // currentPlayTime directly.
        invalidateSelf();
    }

    public boolean hasAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179929")) {
            return (Boolean) change.ipc$dispatch("179929", new Object[]{this});
        }
        // False when no node is set or when the node yielded no animations.
        if (null != animators && animators.length > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179906")) {
            change.ipc$dispatch("179906", new Object[]{this, canvas});
            return;
        }
        // Nothing is drawn until setNode receives a non-null node.
        if (null == this.node) {
            return;
        }

        // Saving here means any transform or clip the renderer applies is undone by the matching
        // restore below, leaving the canvas as the caller passed it.
        canvas.save();

        // configure renderer
        renderer.setCanvas(canvas);
        Rect viewport = getBounds();
        // Only the size of the bounds reaches the renderer, not their left and top offset.
        renderer.setViewport(viewport.width(), viewport.height());

        renderer.drawNode(this.node, currentPlayTime);

        // restore canvas
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179919")) {
            return (Integer) change.ipc$dispatch("179919", new Object[]{this});
        }
        // Reports a height of 1 (and a width of 1 below); the drawn content is sized from
        // getBounds in draw, not from these values.
        return 1;
    }

    @Override
    public int getIntrinsicWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179924")) {
            return (Integer) change.ipc$dispatch("179924", new Object[]{this});
        }
        return 1;
    }

    @Override
    public int getOpacity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179926")) {
            return (Integer) change.ipc$dispatch("179926", new Object[]{this});
        }
        return PixelFormat.TRANSLUCENT;
    }

    /** implements for Animatable */
    @Override
    public boolean isRunning() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179941")) {
            return (Boolean) change.ipc$dispatch("179941", new Object[]{this});
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179953")) {
            change.ipc$dispatch("179953", new Object[]{this, alpha});
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179960")) {
            change.ipc$dispatch("179960", new Object[]{this, colorFilter});
        }
    }

    @Override
    public void setShardMask(int mask) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180011")) {
            change.ipc$dispatch("180011", new Object[]{this, mask});
        }
    }

    @Override
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180034")) {
            change.ipc$dispatch("180034", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180038")) {
            change.ipc$dispatch("180038", new Object[]{this});
        }
    }
}

/*
 * Extends TUrlImageView so an image can carry borders and rounded corners and remember the layout
 * node mounted on it. The border setters only hand their values to mBorderManager, and draw later
 * uses that state. It clips the canvas, lets the image draw, restores the canvas and then draws
 * the borders on top. The mounted node is held through a weak reference.
 */
package me.ele.component.mist.node;

import android.content.Context;
import android.graphics.Canvas;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.WeakReference;

public class EleMistImageView extends TUrlImageView implements IBorderProvider, IViewReusable {
    private static transient IpChange $ipChange;

    /**
     * Owns all border state for this view; values from setBorder, setRoundedRadius and clearBorder
     * are read by the next draw.
     */
    protected BorderManager mBorderManager = new BorderManager();
    private WeakReference<DisplayNode> mMountedNode;

    public EleMistImageView(Context context) {
        super(context);
        this.setAutoRelease(false);
    }

    @Override
    public void setBorder(int[] borderWidths, int[] borderColors, boolean flag, BorderStyle style, boolean otherFlag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57068")) {
            change.ipc$dispatch("57068", new Object[]{this, borderWidths, borderColors, flag, style, otherFlag});
        } else {
            this.mBorderManager.setBorder(borderWidths, borderColors, flag, style, otherFlag);
        }
    }

    @Override
    public void setRoundedRadius(float[] radii) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57070")) {
            change.ipc$dispatch("57070", new Object[]{this, radii});
        } else {
            this.mBorderManager.setRoundedRadius(radii);
        }
    }

    @Override
    public void clearBorder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57065")) {
            change.ipc$dispatch("57065", new Object[]{this});
        } else {
            this.mBorderManager.clearBorder();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57066")) {
            change.ipc$dispatch("57066", new Object[]{this, canvas});
        } else {
            // applyClip returns a save count when it clipped the canvas, or null when it did not,
            // and only a non-null count is restored.
            Integer saveCount = this.mBorderManager.applyClip(canvas);
            super.draw(canvas);
            if (saveCount != null) {
                canvas.restoreToCount(saveCount);
            }

            // Borders are drawn after the restore, so the clip applied to the image does not cut
            // them off.
            this.mBorderManager.applyDraw(canvas);
        }
    }

    @Override
    public void setMountedNode(DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57069")) {
            change.ipc$dispatch("57069", new Object[]{this, node});
        } else {
            // The WeakReference stops this view from keeping the node reachable. Passing null
            // stores a reference to null.
            this.mMountedNode = new WeakReference<>(node);
        }
    }

    @Override
    public DisplayNode getMountedNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57067")) {
            return (DisplayNode)change.ipc$dispatch("57067", new Object[]{this});
        } else {
            // Null both when no node was ever set and when the node has been garbage collected.
            return this.mMountedNode != null ? (DisplayNode)this.mMountedNode.get() : null;
        }
    }
}

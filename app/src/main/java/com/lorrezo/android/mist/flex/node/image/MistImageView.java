/*
 * An ImageView that draws its picture clipped by a BorderManager and then paints the border on
 * top. It also keeps a weak link to the DisplayNode it is mounted for, and the ImageInfo last
 * bound to it. The border setters only pass their values to the manager, and draw reads that
 * manager's state on every frame, so a new border shows from the next draw. Each method first asks
 * AndroidInstantRuntime about its own id and, when that id is supported, hands the call to
 * $ipChange instead of running its own body.
 */
package com.lorrezo.android.mist.flex.node.image;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class MistImageView extends ImageView implements IBorderProvider, IViewReusable, ImageInfoHost {
    /**
     * Handler that each method checks first; when its id is supported, the call goes through
     * ipc$dispatch with this and the arguments boxed into an Object array, and the local body is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Set only by bindImageInfo and read only by getImageInfo; it stays null until something is
     * bound.
     */
    private ImageInfo mLoadedImageInfo = null;
    /**
     * Holds the border and corner-radius state given through the IBorderProvider methods, which
     * draw later applies.
     */
    protected BorderManager mBorderManager = new BorderManager();
    /**
     * Weak so that the view does not keep its node reachable; null while nothing is mounted.
     */
    private WeakReference<DisplayNode> mNode;

    static {
        ReportUtil.addClassCallTime(1218164242);
        ReportUtil.addClassCallTime(-697181101);
        ReportUtil.addClassCallTime(-1609793124);
        ReportUtil.addClassCallTime(400262624);
    }

    public MistImageView(Context context) {
        super(context);
    }

    @Override
    public void setBorder(int[] dividerColor, int[] dividerSize, boolean showDivider, BorderStyle style, boolean rtl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163317")) {
            ipChange.ipc$dispatch("163317", new Object[]{this, dividerColor, dividerSize, new Boolean(showDivider), style, new Boolean(rtl)});
            return;
        }
        this.mBorderManager.setBorder(dividerColor, dividerSize, showDivider, style, rtl);
    }

    @Override
    public void setRoundedRadius(float[] rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163319")) {
            ipChange.ipc$dispatch("163319", new Object[]{this, rect});
            return;
        }
        this.mBorderManager.setRoundedRadius(rect);
    }

    @Override // com.lorrezo.android.mist.flex.border.IBorderProvider
    public void clearBorder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163313")) {
            ipChange.ipc$dispatch("163313", new Object[]{this});
            return;
        }
        this.mBorderManager.clearBorder();
    }

    @Override
    public void draw(Canvas canvas) {
        Integer tag;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163314")) {
            ipChange.ipc$dispatch("163314", new Object[]{this, canvas});
        } else if (canvas != null) {
            // applyClip may return a canvas save count; null means no clip state was saved, so
            // nothing is restored after the content is drawn.
            tag = this.mBorderManager.applyClip(canvas);
            super.draw(canvas);
            if (tag != null) {
                // Restoring before applyDraw means the border is drawn without the clip that was
                // set for the image content.
                canvas.restoreToCount(tag.intValue());
            }
            // The border is painted last, so it sits over the image pixels.
            this.mBorderManager.applyDraw(canvas);
        }
    }

    @Override // com.lorrezo.android.mist.flex.node.IViewReusable
    public void setMountedNode(DisplayNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163318")) {
            ipChange.ipc$dispatch("163318", new Object[]{this, node});
        } else if (node == null) {
            // A null node clears the mount instead of wrapping null in a reference.
            this.mNode = null;
        } else {
            this.mNode = new WeakReference<>(node);
        }
    }

    @Override // com.lorrezo.android.mist.flex.node.IViewReusable
    public DisplayNode getMountedNode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163316")) {
            return (DisplayNode) ipChange.ipc$dispatch("163316", new Object[]{this});
        }
        WeakReference<DisplayNode> node = this.mNode;
        if (node != null) {
            // This can be null even after a mount, once the node has been garbage collected.
            return node.get();
        } else {
            return null;
        }
    }

    @Override // com.lorrezo.android.mist.flex.node.image.ImageInfoHost
    public void bindImageInfo(ImageInfo imageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163312")) {
            ipChange.ipc$dispatch("163312", new Object[]{this, imageInfo});
            return;
        }
        // Replaces any earlier info; passing null clears it.
        this.mLoadedImageInfo = imageInfo;
    }

    @Override // com.lorrezo.android.mist.flex.node.image.ImageInfoHost
    public ImageInfo getImageInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163315")) {
            return (ImageInfo) ipChange.ipc$dispatch("163315", new Object[]{this});
        }
        return this.mLoadedImageInfo;
    }
}

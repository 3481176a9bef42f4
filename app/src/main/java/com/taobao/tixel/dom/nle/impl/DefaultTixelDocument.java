/*
 * Represents one editing document: a root track group holding the track tree, plus duration,
 * canvas size, an optional view box, metadata and a public sequence counter. fastjson builds it
 * through the constructor that takes "root". Width and height are kept out of JSON individually
 * and travel instead as the two-element array from getCanvasSize, which setCanvasSize(int[]) reads
 * back. createNode maps each supported interface to a new default implementation, and getFactory
 * does the same for the canvas factory. adoptNode detaches a node from its current parent so it
 * can be inserted elsewhere.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.DrawingGroup2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultCanvasMake;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.io.Serializable;

public class DefaultTixelDocument implements TixelDocument, Serializable {

    private static transient IpChange $ipChange;

    /**
     * Never null, because the constructor substitutes an empty group when JSON supplies no root.
     * getDocumentElement can therefore be used without a null check.
     */
    private final DefaultTrackGroup documentElement;

    /**
     * [0]: the min-x of the viewBox.
     * [1]: the min-y of the viewBox.
     * [2]: the width of the viewBox.
     * [3]: the height of the viewBox.
     */
    private final int[] viewBox;

    /**
     * Stored as given, with no check for negative values.
     */
    private float duration;
    private int width;
    private int height;

    private Metadata<? extends TixelDocument> metadata;

    /**
     * Public and not touched by any method here, so it stays 0 unless a caller sets it.
     */
    public int sequence;

    static {
        ReportUtil.addClassCallTime(-1615098842);
        ReportUtil.addClassCallTime(1020746006);
        ReportUtil.addClassCallTime(1028243835);
    }

    @JSONCreator
    public DefaultTixelDocument(@JSONField(name = "root") DefaultTrackGroup documentElement) {
        // Always allocated with four zeroes. getViewBox treats that as "no view box" until
        // setViewBox supplies a non-zero width and height.
        this.viewBox = new int[4];
        this.documentElement = null != documentElement ? documentElement : new DefaultTrackGroup();
    }

    @Override
    public float getDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179724")) {
            return (Float) change.ipc$dispatch("179724", new Object[]{this});
        }
        return duration;
    }

    @Override
    public void setDuration(float seconds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179810")) {
            change.ipc$dispatch("179810", new Object[]{this, seconds});
            return;
        }
        this.duration = seconds;
    }

    /**
     * Left out of JSON because width and height are written together as the canvasSize array.
     */
    @JSONField(serialize = false)
    @Override
    public int getWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179751")) {
            return (Integer) change.ipc$dispatch("179751", new Object[]{this});
        }
        return this.width;
    }

    /**
     * Left out of JSON for the same reason as getWidth.
     */
    @JSONField(serialize = false)
    @Override
    public int getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179737")) {
            return (Integer) change.ipc$dispatch("179737", new Object[]{this});
        }
        return height;
    }

    @Override
    public void setCanvasSize(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179765")) {
            change.ipc$dispatch("179765", new Object[]{this, width, height});
            return;
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the live array only when both width and height are non-zero, and null otherwise, so
     * fastjson's default omission of nulls drops the field. After setViewBox(10, 20, 1280, 0) it
     * returns null. After setViewBox(10, 20, 1280, 720) it returns [10, 20, 1280, 720], which a
     * caller can modify in place.
     */
    @JSONField(name = "viewBox")
    @Override
    public int[] getViewBox() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179750")) {
            return (int[]) change.ipc$dispatch("179750", new Object[]{this});
        }
        // The defined-wide/height cannot be ZERO.
        return viewBox[2] != 0 && viewBox[3] != 0 ? viewBox : null;
    }

    @Override
    public void setViewBox(int x, int y, int w, int h) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179828")) {
            change.ipc$dispatch("179828", new Object[]{this, x, y, w, h});
            return;
        }
        // Any values are accepted. A zero width or height hides the whole box, so the x and y
        // offsets are not returned either.
        viewBox[0] = x;
        viewBox[1] = y;
        viewBox[2] = w;
        viewBox[3] = h;
    }

    @Nullable
    @Override
    public Metadata<? extends TixelDocument> getMetadata() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179742")) {
            return (Metadata) change.ipc$dispatch("179742", new Object[]{this});
        }
        return metadata;
    }

    @Override
    public void setMetadata(Metadata<? extends TixelDocument> metadata) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179816")) {
            change.ipc$dispatch("179816", new Object[]{this, metadata});
            return;
        }
        this.metadata = metadata;
    }

    @JSONField(name = "root")
    @Override
    public DefaultTrackGroup getDocumentElement() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179711")) {
            return (DefaultTrackGroup) change.ipc$dispatch("179711", new Object[]{this});
        }
        return documentElement;
    }

    public int[] getCanvasSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179704")) {
            return (int[]) change.ipc$dispatch("179704", new Object[]{this});
        }
        // Builds a new array on every call, so editing the result does not change the document.
        return new int[]{width, height};
    }

    public void setCanvasSize(int[] size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179794")) {
            change.ipc$dispatch("179794", new Object[]{this, size});
            return;
        }
        // Each element is read only if it is present. A null array keeps both values, [720] sets
        // only the width, and [720, 1280, 3] sets both and ignores the third element.
        if (null != size && size.length > 0) {
            width = size[0];
        }
        if (null != size && size.length > 1) {
            height = size[1];
        }
    }

    @Override
    public <T extends Node> T createNode(Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179689")) {
            return (T) change.ipc$dispatch("179689", new Object[]{this, type});
        }
        // Each branch compares the exact Class object with ==, so only these interface types are
        // recognized. Passing an implementation class such as DefaultTextTrack.class falls through
        // to null. Each call returns a newly created node.
        if (TrackGroup.class == type) {
            return (T) new DefaultTrackGroup();
        }

        if (EffectTrack.class == type) {
            return (T) new DefaultEffectTrack();
        }

        if (StickerTrack.class == type) {
            return (T) new DefaultStickerTrack();
        }
        if (TextTrack.class == type) {
            return (T) new DefaultTextTrack();
        }
        if (FilterTrack.class == type) {
            return (T) new DefaultFilterTrack();
        }
        if (AudioTrack.class == type) {
            return (T) new DefaultAudioTrack();
        }

        if (VideoTrack.class == type) {
            return (T) new DefaultVideoTrack();
        }
        if (ImageTrack.class == type) {
            return (T) new DefaultImageTrack();
        }
        if (AnimationTrack.class == type) {
            return (T) new DefaultAnimationTrack();
        }
        if (FaceShaperTrack.class == type) {
            return (T) new DefaultFaceShaperTrack();
        }
        if (SkinBeautifierTrack.class == type) {
            return (T) new DefaultSkinBeautifierTrack();
        }
        if (PasterTrack.class == type) {
            return (T) new DefaultPasterTrack();
        }
        if (DrawingTrack.class == type) {
            return (T) new DefaultDrawingTrack();
        }
        // Two-dimensional shapes and drawing groups are also nodes, so they come from this same
        // method.
        if (PathShape2D.class == type) {
            return (T) new DefaultPathShape2D();
        }
        if (DrawingGroup2D.class == type) {
            return (T) new DefaultDrawingGroup2D();
        }
        if (EditableMaterialTrack.class == type) {
            return (T) new DefaultEditableMaterialTrack();
        }
        // An unrecognized type yields null, so callers must check the result before using it.
        return null;
    }

    @Override
    public <T> T getFactory(Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179727")) {
            return (T) change.ipc$dispatch("179727", new Object[]{this, type});
        }
        // Only CanvasMake is recognized, and every call creates a new factory. Any other type
        // returns null.
        if (CanvasMake.class == type) {
            return (T) new DefaultCanvasMake();
        }

        return null;
    }

    @Override
    public <T extends Node> T adoptNode(T node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179686")) {
            return (T) change.ipc$dispatch("179686", new Object[]{this, node});
        }
        // The node must not be null, since getParentNode is called on it directly. A node that is
        // still attached is removed from its parent first, so it has no parent when the caller
        // inserts it elsewhere. A node with no parent is returned unchanged.
        Node parentNode = node.getParentNode();
        if (null != parentNode) {
            parentNode.removeChild(node);
        }
        return node;
    }

}

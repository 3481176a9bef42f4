/*
 * Visual track whose children are 2D drawing nodes, placed inside a view box of x, y, width and
 * height. The view box has two write paths, the four-element "viewBox" array used by JSON and
 * setFloatProperty ids 11 to 14, and both write the same four fields. Children are exposed to JSON
 * as "tracks": getTracks copies the current child nodes into a new list, and setTracks appends
 * each given drawing as a child.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.nle.AbstractVisualTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * DisableCircularReferenceDetect makes fastjson write repeated objects in full rather than as $ref
 * references.
 */
@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName, SerializerFeature.DisableCircularReferenceDetect}, typeName = DefaultDrawingTrack.TYPE_NAME)
public class DefaultDrawingTrack extends AbstractVisualTrack implements DrawingTrack {

    private static transient IpChange $ipChange;

    static final String TYPE_NAME = "drawing";

    // The four view box fields start at 0 and are written only through setViewBox or
    // setFloatProperty; there is no setter for a single field.
    private float viewBoxX;

    private float viewBoxY;

    private float viewBoxWidth;

    private float viewBoxHeight;

    static {
        ReportUtil.addClassCallTime(-1200074932);
        ReportUtil.addClassCallTime(1932993628);
    }

    @Override
    public float getViewBoxX() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179731")) {
            return (Float) change.ipc$dispatch("179731", new Object[]{this});
        }
        return viewBoxX;
    }

    @Override
    @JSONField(deserialize = false)
    public float getViewBoxY() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179756")) {
            return (Float) change.ipc$dispatch("179756", new Object[]{this});
        }
        return viewBoxY;
    }

    @Override
    @JSONField(deserialize = false)
    public float getViewBoxWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179716")) {
            return (Float) change.ipc$dispatch("179716", new Object[]{this});
        }
        return viewBoxWidth;
    }

    @Override
    @JSONField(deserialize = false)
    public float getViewBoxHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179710")) {
            return (Float) change.ipc$dispatch("179710", new Object[]{this});
        }
        return viewBoxHeight;
    }

    @Override
    public boolean setFloatProperty(@PropertyId int propertyId, float value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179764")) {
            return (Boolean) change.ipc$dispatch("179764", new Object[]{this, propertyId, value});
        }
        // Ids 11 to 14 set the view box x, y, width and height. Any other id goes to
        // AbstractVisualTrack, and its answer is returned.
        switch (propertyId) {
            case 11: {
                this.viewBoxX = value;
                break;
            }
            case 12: {
                this.viewBoxY = value;
                break;
            }
            case 13: {
                this.viewBoxWidth = value;
                break;
            }
            case 14: {
                this.viewBoxHeight = value;
                break;
            }
            default: {
                return super.setFloatProperty(propertyId, value);
            }
        }

        return true;
    }

    @JSONField(name = "tracks")
    public List<AbstractDrawing2D> getTracks() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179688")) {
            return (List) change.ipc$dispatch("179688", new Object[]{this});
        }
        // Builds a fresh list on each call by iterating this node's children in order. Each child
        // is cast to AbstractDrawing2D, so a child of any other type throws ClassCastException.
        // Changing the returned list does not change the children.
        ArrayList<AbstractDrawing2D> list = new ArrayList<>();
        for (Node node : this) {
            list.add((AbstractDrawing2D) node);
        }

        return list;
    }

    @JSONField(name = "tracks")
    public void setTracks(AbstractDrawing2D[] tracks) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179813")) {
            change.ipc$dispatch("179813", new Object[]{this, tracks});
            return;
        }
        // A null array leaves the children as they are. Otherwise each drawing is appended in
        // array order after any existing children, which are not removed first.
        if (null != tracks) {
            for (AbstractDrawing2D track : tracks) {
                this.appendChild(track);
            }
        }
    }

    @JSONField(name = "viewBox")
    public void setViewBox(float[] viewBox) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179830")) {
            change.ipc$dispatch("179830", new Object[]{this, viewBox});
            return;
        }
        // Only a non-null array of exactly four values is accepted, read as x, y, width, height:
        // [0, 0, 720, 1280] gives width 720 and height 1280. Any other length is ignored and the
        // old values stay.
        if (null != viewBox && viewBox.length == 4) {
            this.viewBoxX = viewBox[0];
            this.viewBoxY = viewBox[1];
            this.viewBoxWidth = viewBox[2];
            this.viewBoxHeight = viewBox[3];
        }
    }

    @JSONField(name = "viewBox")
    public float[] getViewBox() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179701")) {
            return (float[]) change.ipc$dispatch("179701", new Object[]{this});
        }
        // Returns a new array on each call, in the same order that setViewBox reads, so the four
        // values survive a JSON round trip.
        return new float[]{this.viewBoxX, this.viewBoxY, this.viewBoxWidth, this.viewBoxHeight};
    }
}

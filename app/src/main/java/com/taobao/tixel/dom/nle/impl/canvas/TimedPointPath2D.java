/*
 * Wraps a float array of timed points as a 2D path that fastjson writes and reads under the type
 * name "timePointPath", with the array stored under the "timedPointArray" key. The array can be
 * read through its getter or through property id 256 of getObjectProperty.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.v1.canvas.Path2D;

/**
 * <p>
 * A path described by an array of timed points.
 */

@JSONType(typeName = TimedPointPath2D.TYPE_NAME, serialzeFeatures = SerializerFeature.WriteClassName)
public class TimedPointPath2D extends AbstractPath implements Path2D {
    private static transient IpChange $ipChange;
    static final String TYPE_NAME = "timePointPath";
    /**
     * Kept by reference and never copied; it is null if the path was built with null.
     */
    private final float[] points;

    static {
        ReportUtil.addClassCallTime(315487973);
        ReportUtil.addClassCallTime(-1187117217);
    }

    @JSONCreator
    public TimedPointPath2D(@JSONField(name = "timedPointArray") float[] timedPointArray) {
        this.points = timedPointArray;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes the path.
     */
    public float[] getTimedPointArray() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179564")) {
            return (float[]) change.ipc$dispatch("179564", new Object[]{this});
        }
        return points;
    }

    @Override
    public <T> T getObjectProperty(int property) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179550")) {
            return (T) change.ipc$dispatch("179550", new Object[]{this, property});
        }
        // Id 256 returns the array cast to the caller's type parameter, so a caller expecting
        // anything but float[] gets a ClassCastException at its own assignment. Other ids fall
        // back to AbstractPath, which returns null.
        switch (property) {
            case 256: // timed point array
                return (T) points;
            default:
                return super.getObjectProperty(property);
        }
    }
}

/*
 * Circle shape that adds one float radius to AbstractShape. fastjson writes the type name circle
 * into its serialized output. The radius is read by getRadius and written by setRadius or by the
 * copy constructor.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Circle2D;

@JSONType(typeName = DefaultCircle2D.TYPE, serialzeFeatures = SerializerFeature.WriteClassName)
public class DefaultCircle2D extends AbstractShape implements Circle2D {
    private static transient IpChange $ipChange;
    final static String TYPE = "circle";

    static {
        ReportUtil.addClassCallTime(1011823371);
        ReportUtil.addClassCallTime(-1767221963);
    }

    public DefaultCircle2D() {
        // Passes 5 to AbstractShape; each shape class here passes its own distinct value.
        super(5);
    }

    public DefaultCircle2D(DefaultCircle2D other) {
        // The inherited state is copied by the parent copy constructor first, then radius, the
        // only field this class adds.
        super(other);
        this.radius = other.radius;
    }

    @Override
    public final float getRadius() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179784")) {
            return (Float) change.ipc$dispatch("179784", new Object[]{this});
        }
        return radius;
    }

    @JSONField(name = "radius")
    public final void setRadius(float radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179835")) {
            change.ipc$dispatch("179835", new Object[]{this, radius});
            return;
        }
        this.radius = radius;
    }

    /**
     * Starts at 0f and is not range-checked, so a negative radius is stored as given.
     */
    private float radius;
}

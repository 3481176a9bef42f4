/*
 * Rectangle shape that adds one float cornerRadius to AbstractShape. fastjson writes the type name
 * rect. The value is set through setCornerRadius or copied by the copy constructor.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Rectangle2D;

@JSONType(typeName = DefaultRectangle2D.TYPE, serialzeFeatures = SerializerFeature.WriteClassName)
public class DefaultRectangle2D extends AbstractShape implements Rectangle2D {
    private static transient IpChange $ipChange;
    final static String TYPE = "rect";

    static {
        ReportUtil.addClassCallTime(791460728);
        ReportUtil.addClassCallTime(41513230);
    }

    public DefaultRectangle2D() {
        // Passes 4 to AbstractShape.
        super(4);
    }

    public DefaultRectangle2D(DefaultRectangle2D other) {
        // Copies the parent state first, then cornerRadius, the only field this class adds.
        super(other);
        this.cornerRadius = other.cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179806")) {
            change.ipc$dispatch("179806", new Object[]{this, cornerRadius});
            return;
        }
        this.cornerRadius = cornerRadius;
    }

    public float getCornerRadius() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179790")) {
            return (Float) change.ipc$dispatch("179790", new Object[]{this});
        }
        return this.cornerRadius;
    }

    /**
     * Starts at 0f and is stored as given with no range check, so zero or negative values pass
     * through.
     */
    private  float cornerRadius;
}

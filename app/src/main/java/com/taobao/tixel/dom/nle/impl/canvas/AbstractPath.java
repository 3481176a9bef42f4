/*
 * Base for 2D paths that fastjson reads polymorphically through the "type" key, with
 * TimedPointPath2D as the only listed subclass.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.io.Serializable;

@JSONType(seeAlso = {
        TimedPointPath2D.class
},
        typeKey = AbstractPath.TYPE_KEY)
public abstract class AbstractPath implements Path2D, Serializable {
    private static transient IpChange $ipChange;

    protected static final String TYPE_KEY = "type";

    static {
        ReportUtil.addClassCallTime(1875537308);
        ReportUtil.addClassCallTime(1028243835);
        ReportUtil.addClassCallTime(-1187117217);
    }

    public AbstractPath() {

    }

    // Returns null for every property id. Subclasses answer the ids they know and fall back to
    // this method for the rest.
    @Override
    public <T> T getObjectProperty(int property) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179552")) {
            return (T) change.ipc$dispatch("179552", new Object[]{this, property});
        }
        return null;
    }

    // Accepts the type key during deserialization without storing it; which class is built comes
    // from the annotation, not from this field.
    public final void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179561")) {
            change.ipc$dispatch("179561", new Object[]{this, type});
        }
        // just for json
    }
}

/*
 * Base for 2D paints that fastjson reads polymorphically: the "type" key names the concrete class,
 * and seeAlso lists the subclasses it may pick, solid color and backdrop mosaic.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

import java.io.Serializable;

@JSONType(
        typeKey = AbstractPaint2D.TYPE_KEY,
        seeAlso = {
                DefaultSolidColor.class,
                BackdropMosaic.class
        }
)
public abstract class AbstractPaint2D implements Paint2D, Serializable {
    private static transient IpChange $ipChange;
    static final String TYPE_KEY = "type";

    static {
        ReportUtil.addClassCallTime(892522073);
        ReportUtil.addClassCallTime(1844154888);
        ReportUtil.addClassCallTime(1028243835);
    }

    protected AbstractPaint2D() {

    }

    // Takes the type key during deserialization and discards it; the concrete class already
    // carries its own type name in its annotation.
    public final void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179536")) {
            change.ipc$dispatch("179536", new Object[]{this, type});
        }
        // just for json
    }
}

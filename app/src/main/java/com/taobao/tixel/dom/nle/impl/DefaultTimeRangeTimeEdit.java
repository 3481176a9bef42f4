/*
 * Keeps a start and an end value for a time-range edit, serialized by fastjson under the type name
 * "time-range". The two bounds are independent plain fields. Neither setter compares them, so
 * nothing orders or clamps them. setType accepts a type name but stores nothing, so it has no
 * effect on the object's state.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = "time-range")
public class DefaultTimeRangeTimeEdit extends AbstractTimeEdit implements TimeRangeTimeEdit {

    private static transient IpChange $ipChange;

    static final String TYPE_NAME = "time-range";

    /**
     * Both bounds default to 0. setRangeStart(2) followed by setRangeEnd(1) is stored exactly as
     * given, with the start above the end.
     */
    private float rangeStart;
    private float rangeEnd;

    static {
        ReportUtil.addClassCallTime(1858003176);
        ReportUtil.addClassCallTime(1313519064);
    }

    public DefaultTimeRangeTimeEdit() {

    }

    /**
     * The argument is ignored, so a "type" value read from JSON leaves this object unchanged. When
     * the hook handles the call, control still falls through to this empty body, which does
     * nothing more.
     */
    @Override
    public void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179642")) {
            change.ipc$dispatch("179642", new Object[]{this, type});
        }
        // no-op
    }

    @Override
    public float getRangeStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179614")) {
            return (Float) change.ipc$dispatch("179614", new Object[]{this});
        }
        return rangeStart;
    }

    @Override
    public void setRangeStart(float rangeStart) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179628")) {
            change.ipc$dispatch("179628", new Object[]{this, rangeStart});
            return;
        }
        this.rangeStart = rangeStart;
    }

    @Override
    public float getRangeEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179603")) {
            return (Float) change.ipc$dispatch("179603", new Object[]{this});
        }
        return rangeEnd;
    }

    @Override
    public void setRangeEnd(float rangeEnd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179620")) {
            change.ipc$dispatch("179620", new Object[]{this, rangeEnd});
            return;
        }
        this.rangeEnd = rangeEnd;
    }

}

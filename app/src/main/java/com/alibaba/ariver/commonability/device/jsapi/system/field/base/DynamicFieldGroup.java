/*
 * Base for field groups whose values are recomputed on each putFieldValues call. It supplies
 * onCreate and onRelease bodies that do nothing once the guard passes, so a subclass only
 * implements getFieldNames and putFieldValues and needs no setup or teardown.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.base;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class DynamicFieldGroup implements FieldGroup {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1100343401);
        ReportUtil.addClassCallTime(1248455858);
    }

    /**
     * No state is set up or released here, so for these groups the order of onCreate and onRelease
     * has no effect on the values produced.
     */
    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public void onCreate(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201231")) {
            change.ipc$dispatch("201231", new Object[]{this, context});
        }
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public void onRelease(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201238")) {
            change.ipc$dispatch("201238", new Object[]{this, context});
        }
    }
}

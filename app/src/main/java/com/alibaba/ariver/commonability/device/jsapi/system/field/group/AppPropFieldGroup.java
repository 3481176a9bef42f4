/*
 * Supplies one cached field, platformType, taken from the app's instance type. As a
 * StaticFieldGroup it is computed on the first putFieldValues after onCreate and reused after
 * that.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppPropFieldGroup extends StaticFieldGroup {
    private static transient IpChange $ipChange;
    private static final String PLATFORM_TYPE = "platformType";

    static {
        ReportUtil.addClassCallTime(-1290619864);
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public List<String> getFieldNames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201260")) {
            return (List) change.ipc$dispatch("201260", new Object[]{this});
        }
        ArrayList arrayList = new ArrayList();
        // This literal equals PLATFORM_TYPE, the key that putStaticValues writes.
        arrayList.add("platformType");
        return arrayList;
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup
    protected void putStaticValues(Context context, App app, Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201270")) {
            change.ipc$dispatch("201270", new Object[]{this, context, app, map});
            return;
        }
        // With a null app nothing is written, the cache stays empty, and the lookup is retried on
        // the next putFieldValues. Once a value is stored, later calls return it even if they pass
        // a different app, until clearCache.
        if (app != null) {
            map.put("platformType", app.getInstanceType().getValue());
        }
    }
}

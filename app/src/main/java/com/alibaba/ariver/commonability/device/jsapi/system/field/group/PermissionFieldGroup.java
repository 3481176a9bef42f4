/*
 * Supplies four boolean fields to a DynamicFieldGroup that report whether camera, location,
 * microphone and notifications are allowed. getFieldNames lists the keys, and putFieldValues
 * writes a value for each key into the caller's map. The notification state and runtime
 * permissions are read from the given Context through SystemUtils. The App argument is not used.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.core.service.SystemUtils;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.DynamicFieldGroup;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionFieldGroup extends DynamicFieldGroup {
    private static transient IpChange $ipChange;
    /**
     * getFieldNames and putFieldValues share these four keys, so a key added to one method has to
     * be handled by the other as well.
     */
    private static final String CAMERA_AUTHORIZED = "cameraAuthorized";
    private static final String LOCATION_AUTHORIZED = "locationAuthorized";
    private static final String MICROPHONE_AUTHORIZED = "microphoneAuthorized";
    private static final String NOTIFICATION_AUTHORIZED = "notificationAuthorized";

    static {
        ReportUtil.addClassCallTime(-146483659);
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public List<String> getFieldNames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201274")) {
            return (List) change.ipc$dispatch("201274", new Object[]{this});
        }
        // A new list is built on each call, so a caller may modify it without affecting later
        // results.
        ArrayList arrayList = new ArrayList();
        arrayList.add(CAMERA_AUTHORIZED);
        arrayList.add(LOCATION_AUTHORIZED);
        arrayList.add(MICROPHONE_AUTHORIZED);
        arrayList.add(NOTIFICATION_AUTHORIZED);
        return arrayList;
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public void putFieldValues(Context context, App app, Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201281")) {
            change.ipc$dispatch("201281", new Object[]{this, context, app, map});
            return;
        }
        // Notification state is written first because it is checked on every API level, including
        // the early-return branch below.
        map.put(NOTIFICATION_AUTHORIZED, Boolean.valueOf(SystemUtils.isNotificationsEnabled(context)));
        // runtime permissions only exist from API 23 on
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 the three permission fields are reported true without any check, since
            // there are no runtime grants to query.
            map.put(CAMERA_AUTHORIZED, true);
            map.put(LOCATION_AUTHORIZED, true);
            map.put(MICROPHONE_AUTHORIZED, true);
            return;
        }
        map.put(CAMERA_AUTHORIZED, Boolean.valueOf(SystemUtils.hasPermission(context, "android.permission.CAMERA")));
        // Location counts as authorized when either the coarse or the fine permission is held, so
        // an app with only coarse access still reports true.
        map.put(LOCATION_AUTHORIZED, Boolean.valueOf(SystemUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") || SystemUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")));
        map.put(MICROPHONE_AUTHORIZED, Boolean.valueOf(SystemUtils.hasPermission(context, "android.permission.RECORD_AUDIO")));
    }
}

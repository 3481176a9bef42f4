/*
 * Supplies two cached device fields: a performance value from RVCommonAbilityProxy, and the total
 * size of the internal data partition formatted by AOMPDeviceUtils. As a StaticFieldGroup both are
 * computed once, on the first putFieldValues after onCreate, and reused until clearCache.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.core.util.AOMPDeviceUtils;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceFieldGroup extends StaticFieldGroup {
    private static transient IpChange $ipChange;
    private static final String PERFORMANCE = "performance";
    private static final String STORAGE = "storage";
    private static final String TAG = "CommonAbility#DeviceFieldGroup";

    static {
        ReportUtil.addClassCallTime(-1455142276);
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup
    public List<String> getFieldNames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201232")) {
            return (List) change.ipc$dispatch("201232", new Object[]{this});
        }
        // Capacity 2 matches the two keys; the literal "storage" equals the STORAGE constant.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(PERFORMANCE);
        arrayList.add("storage");
        return arrayList;
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.StaticFieldGroup
    protected void putStaticValues(Context context, App app, Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201243")) {
            change.ipc$dispatch("201243", new Object[]{this, context, app, map});
            return;
        }
        // Both entries are always written, so the cache is non-empty after the first fill even
        // when storage is the empty string, and neither value is read again until clearCache.
        map.put(PERFORMANCE, RVProxy.get(RVCommonAbilityProxy.class).getDevicePerformance());
        map.put("storage", getInternalMemorySize());
    }

    /**
     * Total bytes are the block size times the block count of the data directory's filesystem,
     * which is the partition's full capacity, not its free space. For example, 4096-byte blocks
     * times 1,000,000 blocks gives 4,096,000,000 bytes before formatting.
     */
    private static String getInternalMemorySize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201235")) {
            return (String) change.ipc$dispatch("201235", new Object[0]);
        }
        // getBlockSizeLong and getBlockCountLong exist only from API 18, so older devices get an
        // empty string. Any Throwable while reading is logged and also yields an empty string.
        if (Build.VERSION.SDK_INT < 18) {
            return "";
        }
        try {
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            return AOMPDeviceUtils.formatFileSize(statFs.getBlockSizeLong() * statFs.getBlockCountLong());
        } catch (Throwable th) {
            RVLogger.e(TAG, "getInternalMemorySize...", th);
            return "";
        }
    }
}

/*
 * A data source that, when update is called, sends a DataSourceInfo of type 8 to its listeners
 * only while RGSwitches reports the module switch as off.
 */
package com.taobao.android.resourceguardian.data.source;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.resourceguardian.data.model.DataSourceInfo;
import com.taobao.android.resourceguardian.utils.RGSwitches;

public class Switcher extends BaseDataSource {
    private static transient IpChange $ipChange;

    @Override
    void update(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159195")) {
            ipChange.ipc$dispatch("159195", new Object[]{this, context});
            return;
        }
        // When the switch is on, nothing is sent. While it stays off, every update call sends
        // another event.
        if (!RGSwitches.isModuleSwitchOn()) {
            onUpdated(new DataSourceInfo.Builder().withType(8).build());
        }
    }
}

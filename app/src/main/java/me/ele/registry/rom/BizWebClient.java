/*
 * Uses the device's build display identifier as the system build name for one manufacturer branch,
 * returning null when that property is blank or cannot be read.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BizWebClient implements BinderViewHolder {

    private static transient /* synthetic */ IpChange $ipChange;

    BizWebClient() {
    }

    @Override
    public String getRomName() {
        IpChange ipChange = $ipChange;
        // When the runtime supports key 169095, its dispatched result is returned instead of the
        // property lookup.
        if (AndroidInstantRuntime.support(ipChange, "169095")) {
            return (String) ipChange.ipc$dispatch("169095", new Object[]{this});
        }
        String meizu = ExternalUrlOpener.getProp("ro.build.display.id");
        return ExternalUrlOpener.isBlank(meizu) ? null : meizu;
    }
}

/*
 * Reports the system build version for one manufacturer branch by returning a single system
 * property unchanged, or null if it is blank.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BizData implements BinderViewHolder {

    private static transient /* synthetic */ IpChange $ipChange;

    BizData() {
    }

    @Override
    public String getRomName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169099")) {
            return (String) ipChange.ipc$dispatch("169099", new Object[]{this});
        }
        String huawei = ExternalUrlOpener.getProp("ro.build.version.emui");
        // Whitespace-only values also map to null, while non-blank values keep any surrounding
        // spaces because the trim is used only for the check.
        return ExternalUrlOpener.isBlank(huawei) ? null : huawei;
    }
}

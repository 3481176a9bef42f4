/*
 * Returns the raw value of one system property as the ROM version, unchanged, through
 * SystemPropertyUtil.getProp, or null when that property cannot be read or holds only whitespace.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EmuiRomVersion implements RomVersion {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1931728709);
        ReportUtil.addClassCallTime(1170706055);
    }

    EmuiRomVersion() { // hide constructor
    }

    @Override
    public String getRomVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174694")) {
            return (String) change.ipc$dispatch("174694", new Object[]{this});
        }
        String version = SystemPropertyUtil.getProp("ro.build.version.emui");
        // No label is added here, so callers get the property text exactly as it was printed.
        return SystemPropertyUtil.isBlank(version) ? null : version;
    }

}

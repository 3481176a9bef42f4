/*
 * Returns the build display id system property as the ROM version, with no prefix, or null when
 * reading it fails or it is blank.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FlymeRomVersion implements RomVersion {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-244069310);
        ReportUtil.addClassCallTime(1170706055);
    }

    FlymeRomVersion() { // hide constructor
    }

    @Override
    public String getRomVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174677")) {
            return (String) change.ipc$dispatch("174677", new Object[]{this});
        }
        String version = SystemPropertyUtil.getProp("ro.build.display.id");
        // Whitespace-only text counts as blank, so a value of three spaces becomes null rather
        // than being returned.
        return SystemPropertyUtil.isBlank(version) ? null : version;
    }

}

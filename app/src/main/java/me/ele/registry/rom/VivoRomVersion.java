/*
 * Builds a ROM version from two system properties, an OS name and a version, each read through
 * SystemPropertyUtil.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public class VivoRomVersion implements RomVersion {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1932263125);
        ReportUtil.addClassCallTime(1170706055);
    }

    VivoRomVersion() { // hide constructor
    }

    @Override
    public String getRomVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174707")) {
            return (String) change.ipc$dispatch("174707", new Object[]{this});
        }
        String name = SystemPropertyUtil.getProp("ro.vivo.os.name");
        // Without a name nothing useful can be built, so the version property is not read at all.
        if (SystemPropertyUtil.isBlank(name)) {
            return null;
        }

        String version = SystemPropertyUtil.getProp("ro.vivo.os.version");
        if (SystemPropertyUtil.isBlank(version)) {
            return name;
        } else {
            // For example, name X and version 2.0 give X 2.0, while a blank version leaves just
            // the name.
            return String.format(Locale.US, "%s %s", name, version);
        }
    }

}

/*
 * Reads one system property through SystemPropertyUtil and puts a fixed label in front of it, or
 * returns null when the property is missing or blank.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public class ColorOsRomVersion implements RomVersion {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1932061129);
        ReportUtil.addClassCallTime(1170706055);
    }

    ColorOsRomVersion() { // hide constructor
    }

    @Override
    public String getRomVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174691")) {
            return (String) change.ipc$dispatch("174691", new Object[]{this});
        }
        // A blank or absent property gives null rather than a label followed by nothing, and
        // Locale.US fixes the formatting locale.
        String version = SystemPropertyUtil.getProp("ro.build.version.opporom");
        return SystemPropertyUtil.isBlank(version) ?
                null : String.format(Locale.US, "ColorOS %s", version);
    }

}

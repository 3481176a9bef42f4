/*
 * Reads a single system property and, when it holds non-blank text, returns it after a fixed OS
 * label, otherwise null.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public class MiuiRomVersion implements RomVersion {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1931963193);
        ReportUtil.addClassCallTime(1170706055);
    }

    MiuiRomVersion() { // hide constructor
    }

    @Override
    public String getRomVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174692")) {
            return (String) change.ipc$dispatch("174692", new Object[]{this});
        }
        String miuiVersion = SystemPropertyUtil.getProp("ro.miui.ui.version.name");
        // For example, a property value of V12 becomes the label, a space, then V12, and Locale.US
        // keeps the formatting the same whatever the device locale is.
        return SystemPropertyUtil.isBlank(miuiVersion) ?
            null : String.format(Locale.US, "MIUI %s", miuiVersion);
    }

}

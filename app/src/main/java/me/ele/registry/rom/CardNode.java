/*
 * Combines an OS name property and an OS version property into one build name, falling back to the
 * name alone when the version is blank.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;

public class CardNode implements BinderViewHolder {

    private static transient /* synthetic */ IpChange $ipChange;

    CardNode() {
    }

    @Override
    public String getRomName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169103")) {
            return (String) ipChange.ipc$dispatch("169103", new Object[]{this});
        }
        String version = ExternalUrlOpener.getProp("ro.vivo.os.name");
        // Without a name there is nothing to report, so the version property is never read.
        if (ExternalUrlOpener.isBlank(version)) {
            return null;
        }
        String level = ExternalUrlOpener.getProp("ro.vivo.os.version");
        if (ExternalUrlOpener.isBlank(level)) {
            return version;
        }
        // Name Foo and version 3.0 give "Foo 3.0".
        return String.format(Locale.US, "%s %s", new Object[]{version, level});
    }
}

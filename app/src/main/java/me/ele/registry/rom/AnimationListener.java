/*
 * Builds a display name for the system UI from one system property read through ExternalUrlOpener,
 * returning null when that property is blank or unreadable.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;

public class AnimationListener implements BinderViewHolder {

    private static transient /* synthetic */ IpChange $ipChange;

    AnimationListener() {
    }

    @Override
    public String getRomName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169102")) {
            return (String) ipChange.ipc$dispatch("169102", new Object[]{this});
        }
        String version = ExternalUrlOpener.getProp("ro.miui.ui.version.name");
        // A value of 12 yields the fixed label, a space, then 12.
        return ExternalUrlOpener.isBlank(version) ? null : String.format(Locale.US, "MIUI %s", version);
    }
}

/*
 * Reports the system UI version for one manufacturer branch by reading a single system property
 * and prefixing it with a fixed label, or null when the property is blank.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;

public class ItemBinder implements BinderViewHolder {

    private static transient /* synthetic */ IpChange $ipChange;

    ItemBinder() {
    }

    @Override
    public String getRomName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169100")) {
            return (String) ipChange.ipc$dispatch("169100", new Object[]{this});
        }
        String color = ExternalUrlOpener.getProp("ro.build.version.opporom");
        // A value of 7.1 yields the label, a space, then 7.1.
        return ExternalUrlOpener.isBlank(color) ? null : String.format(Locale.US, "ColorOS %s", color);
    }
}

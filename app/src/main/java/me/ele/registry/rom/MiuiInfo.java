/*
 * Describes MIUI by prefixing the ro.miui.ui.version.name property, or returns null when it is
 * blank.
 */
package me.ele.registry.rom;

import java.util.Locale;

/**
 * 小米 MIUI
 */
public class MiuiInfo implements RomInfo {

    MiuiInfo() {
    }

    @Override
    public String describe() {
        final String prop = SystemProps.getProp("ro.miui.ui.version.name");
        if (SystemProps.isBlank(prop)) {
            return null;
        }
        // For example, "V10" becomes "MIUI V10".
        return String.format(Locale.US, "MIUI %s", prop);
    }
}

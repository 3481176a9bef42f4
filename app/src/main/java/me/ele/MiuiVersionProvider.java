/*
 * Reads the ro.miui.ui.version.name system property and formats it behind a fixed prefix, or
 * returns null when it is empty.
 */
package me.ele;

import java.util.Locale;

class MiuiVersionProvider implements RomVersionProvider {

    @Override
    public String getVersion() {
        String result = SystemPropertyUtils.get("ro.miui.ui.version.name");
        if (SystemPropertyUtils.isEmpty(result)) {
            return null;
        }
        return String.format(Locale.US, "MIUI %s", result);
    }
}

/*
 * Reports the ColorOS version read from the opporom system property, or null when it is blank or
 * unreadable.
 */
package me.ele.registry.rom;

import java.util.Locale;

/**
 * Oppo ColorOS
 */
public class ColorOsInfo implements RomInfo {

    ColorOsInfo() {
    }

    @Override
    public String describe() {
        final String prop = SystemProps.getProp("ro.build.version.opporom");
        if (SystemProps.isBlank(prop)) {
            return null;
        }
        // Prefixes the raw value, so "V5.2" gives "ColorOS V5.2".
        return String.format(Locale.US, "ColorOS %s", prop);
    }

}

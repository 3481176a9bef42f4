/*
 * Combines the vivo OS name and version properties into one description; the name is required and
 * the version is optional.
 */
package me.ele.registry.rom;

import java.util.Locale;

/**
 * VIVO
 */
public class VivoInfo implements RomInfo {

    VivoInfo() {
    }

    @Override
    public String describe() {
        final String name = SystemProps.getProp("ro.vivo.os.name");
        if (SystemProps.isBlank(name)) {
            return null;
        }
        final String version = SystemProps.getProp("ro.vivo.os.version");
        // A blank version still returns the bare name rather than null.
        if (SystemProps.isBlank(version)) {
            return name;
        }
        return String.format(Locale.US, "%s %s", name, version);
    }
}

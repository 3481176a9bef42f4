/*
 * Builds the OS label from ro.vivo.os.name and, when present, ro.vivo.os.version joined by a
 * space; returns null when the name is empty and the name alone when the version is empty.
 */
package me.ele;

import java.util.Locale;

class VivoVersionProvider implements RomVersionProvider {

    @Override
    public String getVersion() {
        String name = SystemPropertyUtils.get("ro.vivo.os.name");
        if (SystemPropertyUtils.isEmpty(name)) {
            return null;
        }

        String version = SystemPropertyUtils.get("ro.vivo.os.version");

        if (SystemPropertyUtils.isEmpty(version)) {
            return name;
        }

        return String.format(Locale.US, "%s %s", name, version);
    }
}

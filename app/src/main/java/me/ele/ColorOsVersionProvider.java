/*
 * Reads the ro.build.version.opporom system property and formats it behind a fixed prefix, or
 * returns null when it is empty.
 */
package me.ele;

import java.util.Locale;

class ColorOsVersionProvider implements RomVersionProvider {

    @Override
    public String getVersion() {
        String result = SystemPropertyUtils.get("ro.build.version.opporom");
        if (SystemPropertyUtils.isEmpty(result)) {
            return null;
        }
        return String.format(Locale.US, "ColorOS %s", result);
    }
}

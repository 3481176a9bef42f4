/*
 * Holds one static on/off switch, enabled by default, that any code can read or set.
 */
package me.ele.naivetoast.compat;

public class CompatFlag {

    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        CompatFlag.enabled = enabled;
    }

    public static boolean getEnabled() {
        return enabled;
    }

}

package me.ele.naivetoast.compat;

public class ToastFixSwitch {

    /**
     * On by default. When off, ContextFixer.applyContextWorkaround does nothing.
     */
    private static boolean enabled = true;

    /**
     * Set the switch of toast fix compat
     *
     * @param b true on, false off
     */
    public static void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * @return the switch of the toast fix compat
     */
    public static boolean isEnabled() {
        return enabled;
    }
}

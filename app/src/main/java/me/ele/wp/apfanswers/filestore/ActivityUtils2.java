package me.ele.wp.apfanswers.filestore;

/**
 * The reporting switch as seen by the activity-side trackers; ApfConfig.setEnabled keeps it in
 * step with its own flag.
 */
public final class ActivityUtils2 {
    private static volatile boolean enabled = true;

    private ActivityUtils2() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

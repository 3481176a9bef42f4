package me.ele.base.utils;

/**
 * Experiment checks under the names the checkout, search and shop code use: whether the value of
 * the experiment's key, through the new interface, equals the target; see {@link AbTestHelper}.
 */
public class AbTestUtils extends AbTestHelper {

    public static boolean isEnabled(String experimentCode, String configKey, String defaultValue, String value) {
        return isTargetValueNew(experimentCode, configKey, defaultValue, value);
    }

    public static boolean isConfigOn(String experimentCode, String configKey, String defaultValue, String value) {
        return isTargetValueNew(experimentCode, configKey, defaultValue, value);
    }

    public static boolean isConfigEqual(String experimentCode, String configKey, String defaultValue, String value) {
        return isTargetValueNew(experimentCode, configKey, defaultValue, value);
    }

    public static boolean isExperimentEnabled(String experimentCode, String configKey, String defaultValue, String value) {
        return isTargetValueNew(experimentCode, configKey, defaultValue, value);
    }

    public static boolean isOpen(String experimentCode, String configKey, String defaultValue, String value) {
        return isTargetValueNew(experimentCode, configKey, defaultValue, value);
    }

    public static boolean isSwitchOn(String experimentCode, String configKey, String defaultValue, String value) {
        return isTargetValueNew(experimentCode, configKey, defaultValue, value);
    }

    public static boolean matches(String experimentCode, String configKey, String defaultValue, String value) {
        return isTargetValueNew(experimentCode, configKey, defaultValue, value);
    }

    /** The value of the experiment's key through the new interface, or the default. */
    public static Object getConfig(String experimentCode, String configKey, Object defaultValue) {
        return getActivatedValueNew(experimentCode, configKey, defaultValue);
    }
}

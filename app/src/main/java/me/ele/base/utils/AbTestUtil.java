package me.ele.base.utils;

/** Experiment checks under the name some views use; see {@link AbTestUtils}. */
public class AbTestUtil extends AbTestUtils {

    public static boolean isHit(String experimentCode, String configKey, String defaultValue, String value) {
        return isTargetValueNew(experimentCode, configKey, defaultValue, value);
    }

    public static boolean isExperimentOn(String experimentCode, String configKey, String defaultValue, String value) {
        return isTargetValueNew(experimentCode, configKey, defaultValue, value);
    }
}

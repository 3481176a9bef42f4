package com.alibaba.ut.abtest;

import java.util.Collections;

/**
 * Entry point of A/B tests: activates a component's module into the experiment the device is
 * bucketed into, and tells the track id of what was activated. The experiments come from the
 * experiment server, which is not reachable here, so a module is in no experiment: its variation
 * set is empty and no track id is activated.
 */
public class UTABTest {

    private UTABTest() {
    }

    public static VariationSet activate(String component, String module) {
        return new VariationSet(Collections.<Variation>emptyList());
    }

    /** The track id of the experiment last activated; "" when none was. */
    public static String getAppActivateTrackId() {
        return "";
    }
}

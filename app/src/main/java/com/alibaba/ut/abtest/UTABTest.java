package com.alibaba.ut.abtest;

import android.content.Context;

import java.util.Collections;

/**
 * Entry point of A/B tests: activates a component's module into the experiment the device is
 * bucketed into, and tells the track id of what was activated. The experiments come from the
 * experiment server, which is not reachable here, so a module is in no experiment: its variation
 * set is empty and no track id is activated.
 */
public class UTABTest {

    private static volatile Context context;
    private static volatile UTABConfiguration configuration;
    private static volatile String userNick;
    private static volatile String userId;

    private UTABTest() {
    }

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }

    /** Starts the A/B test client with its configuration; later calls are ignored. */
    public static synchronized void initialize(Context appContext, UTABConfiguration config) {
        if (configuration != null) {
            return;
        }
        context = appContext == null ? null : appContext.getApplicationContext();
        configuration = config;
    }

    /** The signed-in account the device's buckets are for; nulls for a signed-out user. */
    public static void updateUserAccount(String nick, String id) {
        userNick = nick;
        userId = id;
    }

    public static VariationSet activate(String component, String module) {
        return new VariationSet(Collections.<Variation>emptyList());
    }

    /** The track id of the experiment last activated; "" when none was. */
    public static String getAppActivateTrackId() {
        return "";
    }
}

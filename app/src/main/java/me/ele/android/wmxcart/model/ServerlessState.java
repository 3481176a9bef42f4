/*
 * Serverless plugin states, plus a check of integer status codes against them.
 */
package me.ele.android.wmxcart.model;

public enum ServerlessState {
    WMXaaSPluginServerlessNone,
    WMXaaSPluginServerlessStatus,
    WMXaaSPluginServerlessDelivery,
    WMXaaSPluginServerlessSoldOut,
    WMXaaSPluginServerlessFood;

    /**
     * Compares by ordinal, so only 0 (None) and 2 (Delivery) pass; reordering constants changes
     * the result.
     */
    public static boolean validStatus(int status) {
        return status == WMXaaSPluginServerlessNone.ordinal() || status == WMXaaSPluginServerlessDelivery.ordinal();
    }
}

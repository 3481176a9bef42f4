/*
 * Lists the serverless plugin states; validStatus takes an ordinal and accepts only None (0) and
 * Delivery (2).
 */
package me.ele.android.wmxcart.vos;

public enum ServerlessStatus {
    WMXaaSPluginServerlessNone,
    WMXaaSPluginServerlessStatus,
    WMXaaSPluginServerlessDelivery,
    WMXaaSPluginServerlessSoldOut,
    WMXaaSPluginServerlessFood;
    public static boolean validStatus(int status){
        return status == WMXaaSPluginServerlessNone.ordinal() || status == WMXaaSPluginServerlessDelivery.ordinal();
    }
}

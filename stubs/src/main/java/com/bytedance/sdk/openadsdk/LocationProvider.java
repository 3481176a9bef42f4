/*
 * Stand-in for the ad SDK's location interface (com.bytedance.sdk.openadsdk): a position the app
 * hands to the SDK in place of its own lookup.
 */
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {

    double getLatitude();

    double getLongitude();
}
